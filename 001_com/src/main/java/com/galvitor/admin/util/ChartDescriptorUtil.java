/*
 * Finds and loads chart descriptor JSON files under a resource directory, keeps the descriptors
 * whose own constraints are all among a requested comma-separated list, and rewrites descriptors
 * in place. Files are parsed through JsonUtility. A file that parses to null aborts the whole
 * listing with a ValidationException. One mutator forces the downsampler interval to 0all,
 * creating the time block if needed. The other merges a tag filter into every expression filter
 * and metric query. Both mutators return the same descriptor instance they were given.
 */
package com.galvitor.admin.util;

import com.galvitor.admin.lib.JsonUtility;
import com.galvitor.admin.model.metric.ChartDescriptor;
import com.galvitor.admin.model.metric.ChartMetricQuery;
import com.galvitor.admin.model.metric.ChartQueryExpDownsampler;
import com.galvitor.admin.model.metric.ChartQueryExpFilter;
import com.galvitor.admin.model.metric.ChartQueryExpFilterTag;
import com.galvitor.admin.model.metric.ChartQueryExpTime;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.validation.ValidationException;

import lombok.SneakyThrows;
import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class ChartDescriptorUtil {
    private static final Logger log = LogManager.getLogger(ChartDescriptorUtil.class);
    /**
     * String.split takes a regex; the escaped comma matches a literal comma.
     */
    private static final String COMMA_SEPARATOR = "\\,";
    private static final String SLASH_SEPARATOR = "/";

    private ChartDescriptorUtil() {
    }

    /**
     * Searches the whole tree below the folder. Path.endsWith compares whole name elements, so
     * only a file named exactly chartId.json matches: for chartId c, the file abc.json does not.
     * If several files match, any one of them may be returned. A missing descriptor and an I/O
     * failure both surface as FileNotFoundException.
     */
    public static Path getChartDescriptorPath(String resourceFolder, String chartId) throws FileNotFoundException {
        try (Stream<Path> walk = Files.walk(Paths.get(resourceFolder))) {
            Optional<Path> chartDescriptor = walk
                    .filter(path -> path.getFileName().endsWith(chartId + ".json"))
                    .findAny();
            // This IOException is caught by the catch below, which turns it into the
            // FileNotFoundException.
            return chartDescriptor.orElseThrow(() -> new IOException("Can't found chart descriptor " + chartId));
        } catch(IOException e) {
            log.error(e);
            throw new FileNotFoundException("Resource not found for chart=" + chartId);
        }
    }

    /**
     * Reads only the direct entries of the lowercased category subdirectory, without recursing. A
     * missing directory gives an empty list. SneakyThrows lets the IOException from opening the
     * directory propagate without being declared.
     */
    @SneakyThrows
    public static List<ChartDescriptor> getChartDescriptorsByCategory(String resourceDirectory, String category, String constraints) {
        List<ChartDescriptor> chartDescriptors = new ArrayList<>();
        String confDirectory = resourceDirectory + SLASH_SEPARATOR + category.toLowerCase();
        if(Files.notExists(Paths.get(confDirectory))) {
            return chartDescriptors;
        }
        try (DirectoryStream<Path> directoryStream = Files.newDirectoryStream(Paths.get(confDirectory))) {
            for (Path path : directoryStream) {
                ChartDescriptor chartDescriptor = getChartDescriptorFromFile(path);
                if (chartDescriptor == null) {
                    throw new ValidationException("chart descriptor file not defined properly for the category " + category);
                } else {
                    if(chartDescriptorHasConstraint(chartDescriptor, constraints)) {
                        chartDescriptors.add(chartDescriptor);
                    }
                }
            }
        }
        return chartDescriptors;
    }

    /**
     * Both overloads build a new JsonUtility on each call and cast its result; a null result is
     * left for callers to reject.
     */
    public static ChartDescriptor getChartDescriptorFromFile(Path path) {
        JsonUtility jsonUtility = new JsonUtility(ChartDescriptor.class);
        return (ChartDescriptor) jsonUtility.readFromFile(path.toString());
    }

    public static ChartDescriptor getChartDescriptorFromFile(String path) {
        JsonUtility jsonUtility = new JsonUtility(ChartDescriptor.class);
        return (ChartDescriptor) jsonUtility.readFromFile(path);
    }

    /**
     * Unlike the category lookup, this walks every level of the tree and skips directory entries.
     * A missing root is logged and gives an empty list.
     */
    @SneakyThrows
    public static List<ChartDescriptor> getAllChartDescriptorsWithConstraints(String resourceDirectory, String constraints) {
        List<ChartDescriptor> chartDescriptors = new ArrayList<>();
        if(Files.notExists(Paths.get(resourceDirectory))) {
            log.error("Resource directory not exist: " + resourceDirectory);
            return chartDescriptors;
        }
        try (Stream<Path> directoryStream = Files.walk(Paths.get(resourceDirectory))) {
            List<Path> chartResources = directoryStream.collect(Collectors.toList());
            for (Path path : chartResources) {
                if (Files.isDirectory(path)) {
                    continue;
                }
                ChartDescriptor chartDescriptor = getChartDescriptorFromFile(path);
                if (chartDescriptor == null) {
                    throw new ValidationException("chart descriptor file not defined properly " + path.toString());
                } else if(chartDescriptorHasConstraint(chartDescriptor, constraints)) {
                        chartDescriptors.add(chartDescriptor);
                }
            }
        }
        return chartDescriptors;
    }

    /**
     * Accepts a chart only when every one of its constraints appears in the requested set. A blank
     * request accepts all charts, while a chart without constraints is rejected by any non-blank
     * request. Parts are compared without trimming, so "a, b" yields " b". For example, request
     * a,b,c accepts chart a,c but rejects chart a,d because d fails.
     */
    public static boolean chartDescriptorHasConstraint(ChartDescriptor chartDescriptor, String constraints) {
        if (StringUtils.isBlank(constraints)) {
            return true;
        }
        if (chartDescriptor.getConstraints() == null) {
            return false;
        }

        Set<String> constraintsSet = new HashSet<>(Arrays.asList(constraints.split(COMMA_SEPARATOR)));
        List<String> failedConstraints = new ArrayList<>();
        String[] chartConstraints = chartDescriptor.getConstraints().split(COMMA_SEPARATOR);
        for(String cons: chartConstraints) {
            if(!constraintsSet.contains(cons)) {
                failedConstraints.add(cons);
            }
        }
        return failedConstraints.isEmpty();
    }

    public static boolean queryHasExpFilter(ChartDescriptor chartDescriptor) {
        return chartDescriptor.getExpFilter() != null && chartDescriptor.getExpFilter().size() > 0;
    }

    /**
     * Handles three cases: no time block, a time block without a downsampler, and an existing
     * downsampler. In each case the interval ends up as 0all. A newly created time block gets the
     * literal strings $start and $end as its bounds.
     */
    public static ChartDescriptor set0allDownsampler(ChartDescriptor chartDescriptor) {
        ChartQueryExpTime time = chartDescriptor.getTime();
        if(time == null) {
            ChartQueryExpDownsampler ds = new ChartQueryExpDownsampler();
            ds.setInterval("0all");
            ChartQueryExpTime expTime = new ChartQueryExpTime();
            expTime.setDownsampler(ds);
            expTime.setStart("$start");
            expTime.setEnd("$end");
            chartDescriptor.setTime(expTime);
        }else{
            ChartQueryExpDownsampler ds = time.getDownsampler();
            if (ds == null) {
                ds = new ChartQueryExpDownsampler();
                ds.setInterval("0all");
                time.setDownsampler(ds);
            }else{
                ds.setInterval("0all");
                time.setDownsampler(ds);
            }
            chartDescriptor.setTime(time);
        }
        return chartDescriptor;
    }

    /**
     * A blank filter string leaves the descriptor untouched. For each expression filter and each
     * metric query, the tag is appended if no tag with the same tagk exists. Otherwise every tag
     * with that tagk takes the new filter, groupBy and type. The same filterTag instance is
     * appended to each list, so a later change to it shows up in all of them.
     */
    protected static ChartDescriptor setFilterTag(ChartDescriptor chartDescriptor, ChartQueryExpFilterTag filterTag) {
        if (StringUtils.isBlank(filterTag.getFilter())) {
            return chartDescriptor; //tag filter info is empty nothing to do
        }
        if (ChartDescriptorUtil.queryHasExpFilter(chartDescriptor)) {
            for (ChartQueryExpFilter f : chartDescriptor.getExpFilter()) {
                // The tag is added only to the expression filters that lack the tagk.
                if (tagkIsAbsentFromChartDescriptor(f.getTags(), filterTag)) {
                    f.getTags().add(filterTag);
                } else {
                    f.getTags().stream()
                            .filter(Objects::nonNull)
                            .filter(tag -> tag.getTagk() != null)
                            .filter(tag -> tag.getTagk().equals(filterTag.getTagk()))
                            .forEach(tag -> {
                                tag.setFilter(filterTag.getFilter());
                                tag.setGroupBy(filterTag.getGroupBy());
                                tag.setType(filterTag.getType());
                            });
                }
            }
        }
        if (chartDescriptor.getQueries() != null) {
            for (ChartMetricQuery q : chartDescriptor.getQueries()) {
                if (tagkIsAbsentFromChartDescriptor(q.getFilters(), filterTag)) {
                    q.getFilters().add(filterTag);
                } else {
                    q.getFilters().stream().filter(tag -> tag.getTagk() != null)
                            .filter(tag -> tag.getTagk().equals(filterTag.getTagk()))
                            .forEach(tag -> {
                                tag.setFilter(filterTag.getFilter());
                                tag.setGroupBy(filterTag.getGroupBy());
                                tag.setType(filterTag.getType());
                            });
                }
            }
        }
        return chartDescriptor;
    }

    /**
     * Returns true when no non-null tag in the list has a tagk equal to filterTag's. A null tagk
     * on filterTag never matches, so such a tag is always appended.
     */
    private static boolean tagkIsAbsentFromChartDescriptor(List<ChartQueryExpFilterTag> filters, ChartQueryExpFilterTag filterTag) {
        ChartQueryExpFilterTag tagExist = filters.stream()
                .filter(Objects::nonNull)
                .filter(tag -> tag.getTagk() != null)
                .filter(tag -> tag.getTagk().equals(filterTag.getTagk()))
                .findAny()
                .orElse(null);
        return tagExist == null;
    }
}
