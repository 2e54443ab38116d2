/*
 * Builds JSON request bodies for a time-series database query API from chart descriptors and
 * activity inputs. There are two request shapes: a plain query request holding a list of metric
 * queries, and an expression request holding time, filters, metrics, expressions and outputs.
 * buildTsdbRequestJson picks the shape by whether the descriptor has an expression filter.
 * Placeholders such as "$table_path", "$fqdn", "$index" and "$volume_name" in descriptor tags and
 * filters are replaced with values from the caller. Downsampling comes from the descriptor's time
 * section, a "0all" interval covering the whole range, or AdminUtils working from start and end
 * parsed as longs. For activity charts, buildBaselineRequestJson runs first and its response is
 * fed to buildActivityColumnarMetricJson.
 */
package com.galvitor.admin.util;

import com.galvitor.admin.lib.AdminUtils;
import com.galvitor.admin.lib.JsonUtility;
import com.galvitor.admin.model.metric.ActivityInput;
import com.galvitor.admin.model.metric.ChartDescriptor;
import com.galvitor.admin.model.metric.ChartMetricQuery;
import com.galvitor.admin.model.metric.ChartQueryExpDownsampler;
import com.galvitor.admin.model.metric.ChartQueryExpExpression;
import com.galvitor.admin.model.metric.ChartQueryExpFilter;
import com.galvitor.admin.model.metric.ChartQueryExpFilterTag;
import com.galvitor.admin.model.metric.ChartQueryExpTime;
import com.galvitor.admin.model.metric.Constraint;
import com.galvitor.admin.model.metric.TsdbDefaultResponse;
import com.galvitor.admin.model.metric.TsdbMetricQuery;
import com.galvitor.admin.model.metric.TsdbQueryExpRequest;
import com.galvitor.admin.model.metric.TsdbQueryRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.validation.ValidationException;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Stateless holder of static builders; the logger is its only shared member.
 */
public final class TsdbQueryUtil {

	private static final Logger log = LogManager.getLogger(TsdbQueryUtil.class);

	/**
	 * Default aggregator and downsample function, used wherever the descriptor or input supplies
	 * none or only a blank value.
	 */
	private static final String AGG_OR_DOWNSAMPLE_FUNCTION = "sum";

	/**
	 * A constraint or substituted value containing this character is given the wildcard filter
	 * type instead of literal_or.
	 */
	private static final String WILD_CARD_PATTERN = "*";

	private static final String LITERAL = "literal_or";

	private static final String WILD_CARD = "wildcard";
	/**
	 * Table-level activity metric; the volume metric below replaces it only when the secondary
	 * constraint key is volume_name.
	 */
	private static final String MAPRDB_ACTIVITY_METRICS = "mapr.db.table.rpcs";
	private static final String VOLUME_ACTIVITY_METRICS = "mapr.volume.total_used";

	private static final String INDEX_NAME = "index";

	private static final String TABLE_PATH = "table_path";

	private static final String FQDN = "fqdn";

	private static final String VOLUME_NAME = "volume_name";

	/**
	 * A regex for String.split that splits on commas; the parts are not trimmed, so descriptor
	 * constraint names must be listed without spaces around the commas.
	 */
	private static final String COMMA_SEPARATOR = "\\,";

	private TsdbQueryUtil() {
	}

	/**
	 * Build baseLine chart request json.
	 *
	 * @param activityInput Activity request payload
	 * @return baseline request json
	 */
	public static String buildBaselineRequestJson(ActivityInput activityInput) {
		// Runs first and reports every missing field in one exception, so the steps below can
		// dereference time and both constraints without null checks.
		validateActivityInput(activityInput);

		// defaults to table level activity
		String metric = MAPRDB_ACTIVITY_METRICS;

		// This check dereferences the secondary constraint and relies on the validation above
		// having rejected a null one.
		if (isVolumeActivityRequest(activityInput)) {
			metric = VOLUME_ACTIVITY_METRICS;
		}

		List<ChartQueryExpFilterTag> queryExpFilter = new ArrayList<>();

		// parsing primary constraint
		for (Constraint constraint : activityInput.getPrimaryConstraints()) {
			// Each primary constraint becomes one filter; a value with "*" becomes a grouped
			// wildcard filter, any other value becomes a literal_or filter with groupBy left
			// unset.
			ChartQueryExpFilterTag.Builder primaryConstraintBuilder = parseConstraint(constraint);
			ChartQueryExpFilterTag primaryConstraintFilterTag = primaryConstraintBuilder.build();
			queryExpFilter.add(primaryConstraintFilterTag);
		}

		// The secondary constraint is always grouped, so the response holds one series per
		// secondary tag value; buildActivityColumnarMetricJson later reads those tags.
		ChartQueryExpFilterTag.Builder secondaryConstraintBuilder = parseConstraint(
			activityInput.getSecondaryConstraint());
		secondaryConstraintBuilder.groupBy(true);
		ChartQueryExpFilterTag secondaryConstraintFilterTag = secondaryConstraintBuilder.build();

		queryExpFilter.add(secondaryConstraintFilterTag);

		String aggregatorFunction = getAggregatorFunction(activityInput);

		TsdbMetricQuery.Builder metricBuilder = new TsdbMetricQuery.Builder();
		metricBuilder.aggregator(aggregatorFunction);
		// Collapses the whole range into one point per series, e.g. aggregator "avg" gives
		// downsample "0all-avg".
		metricBuilder.downsample("0all-" + aggregatorFunction);
		metricBuilder.filters(queryExpFilter);
		metricBuilder.metric(metric);

		TsdbQueryRequest tsdbQueryRequest = new TsdbQueryRequest();
		// Start and end are trimmed here, while the other builders pass them on untrimmed.
		tsdbQueryRequest.setStart(activityInput.getTime().getStart().trim());
		tsdbQueryRequest.setEnd(activityInput.getTime().getEnd().trim());
		tsdbQueryRequest.setQueries(Collections.singletonList(metricBuilder.build()));

		JsonUtility jsonUtility = new JsonUtility(TsdbQueryRequest.class);
		return jsonUtility.toString(tsdbQueryRequest);
	}

	private static boolean isVolumeActivityRequest(ActivityInput activityInput) {
		return VOLUME_NAME.equals(activityInput.getSecondaryConstraint().getKey());
	}

	/**
	 * Makes the same metric choice as buildBaselineRequestJson but accepts a null secondary
	 * constraint, returning the table metric in that case.
	 */
	public static String getBaselineMetric(ActivityInput activityInput) {
		// defaults to table level activity
		String metric = MAPRDB_ACTIVITY_METRICS;
		if (activityInput.getSecondaryConstraint() != null &&
				VOLUME_NAME.equals(activityInput.getSecondaryConstraint().getKey())) {
			// overriding for volume level activity
			metric = VOLUME_ACTIVITY_METRICS;
		}
		return metric;
	}

	/**
	 * Turns the baseline result into one literal_or filter on the secondary key. Every response
	 * series' value for that tag is joined with "|", e.g. series tagged /t1 and /t2 give filter
	 * "/t1|/t2". Duplicates are kept, and an empty response gives an empty filter string. The
	 * descriptor is then checked against the request's constraint values before the request is
	 * built.
	 */
	public static String buildActivityColumnarMetricJson(ChartDescriptor chartDescriptor,
														 ActivityInput activityInput,
														 String chartName,
														 List<TsdbDefaultResponse> baselineResponse) {
		log.debug("baselineResponse = " + baselineResponse + "\n");

		// There is no validation here, so the secondary constraint must be non-null.
		String secondaryConstraintKey = activityInput.getSecondaryConstraint().getKey();
		String table = activityInput.getConstraintValue(TABLE_PATH);
		String fqdnHosts = activityInput.getConstraintValue(FQDN);
		String index = activityInput.getConstraintValue(INDEX_NAME);
		String volumes = activityInput.getConstraintValue(VOLUME_NAME);

		// gathering secondary constraint values
		List<String> secondaryConstraintValues = baselineResponse.stream()
			.map(TsdbDefaultResponse::getTags)
			.map(Map::entrySet)
			.flatMap(Collection::stream)
			.filter(entry -> entry.getKey().equals(secondaryConstraintKey))
			.map(Map.Entry::getValue)
			.collect(Collectors.toList());

		ChartQueryExpFilterTag filterTag = new ChartQueryExpFilterTag();
		filterTag.setType(LITERAL);
		filterTag.setTagk(secondaryConstraintKey);
		filterTag.setFilter(String.join("|", secondaryConstraintValues));
		filterTag.setGroupBy(true);// by default all group by will be true

		// setting downsampler to 0all
		ChartDescriptor chartDescriptorUpdated = ChartDescriptorUtil.set0allDownsampler(chartDescriptor);

		// replacing the json filter with secondary constraint filter
		chartDescriptorUpdated = ChartDescriptorUtil.setFilterTag(chartDescriptorUpdated, filterTag);

		// Validating if constraints present in chart descriptor is passed as request parameter
		if (StringUtils.isNotBlank(chartDescriptorUpdated.getConstraints())) {
			// Each constraint the descriptor names must have a non-empty value in the request, or
			// a ValidationException names both the constraint and the chart.
			String[] constraints = chartDescriptorUpdated.getConstraints().split(COMMA_SEPARATOR);
			Set<String> set = new HashSet<>(Arrays.asList(constraints));
			// isEmpty lets a whitespace-only value through; only null or "" is rejected.
			if (set.contains(TABLE_PATH) && StringUtils.isEmpty(table)) {
				throw new ValidationException(TABLE_PATH + " parameter is mandatory for the chart: " + chartName);
			}
			if (set.contains(INDEX_NAME) && StringUtils.isEmpty(index)) {
				throw new ValidationException(INDEX_NAME + " parameter is mandatory for the chart: " + chartName);
			}
			if (set.contains(FQDN) && StringUtils.isEmpty(fqdnHosts)) {
				throw new ValidationException(FQDN + " parameter is mandatory for the chart: " + chartName);
			}
			if (set.contains(VOLUME_NAME) && StringUtils.isEmpty(volumes)) {
				throw new ValidationException(VOLUME_NAME + " parameter is mandatory for the chart: " + chartName);
			}
		}

		// Only the secondary key is grouped; buildQueryExpFilter uses this set when a filter has
		// no explicit groupBy.
		Set<String> groupBySet = Collections.singleton(activityInput.getSecondaryConstraint().getKey());


		return buildTsdbRequestJson(chartDescriptorUpdated, activityInput.getTime().getStart(),
			activityInput.getTime().getEnd(), table, fqdnHosts, index, volumes, groupBySet);
	}

	/**
	 * Routes to the expression builder when the descriptor has an expression filter, otherwise to
	 * the plain query builder; both take the same substitution values.
	 */
	public static String buildTsdbRequestJson(ChartDescriptor chartDescriptor,
											  String start, String end,
											  String tablePath, String fqdnHosts,
											  String index, String volume,
											  Set<String> groupBySet) {
		if (ChartDescriptorUtil.queryHasExpFilter(chartDescriptor)) {
			return buildTsdbRequestJsonForQueryExp(chartDescriptor, start, end, tablePath, fqdnHosts,
				index, volume, groupBySet);
		} else {
			return buildTsdbRequestJsonForQuery(chartDescriptor, start, end, tablePath, fqdnHosts,
				index, volume, groupBySet);
		}
	}

	/**
	 * Copies the descriptor's annotation and resolution flags only when they are set. With a null
	 * query list, no queries are set, though start and end are always written.
	 */
	public static String buildTsdbRequestJsonForQuery(ChartDescriptor chartDescriptor,
													  String start, String end,
													  String tablePath, String fqdnHosts,
													  String index, String volumes,
													  Set<String> groupBySet) {

		TsdbQueryRequest tsdbQueryRequest = new TsdbQueryRequest();
		if (chartDescriptor.getGlobalAnnotations() != null) {
			tsdbQueryRequest.setGlobalAnnotations(chartDescriptor.getGlobalAnnotations());
		}
		if (chartDescriptor.getMsResolution() != null) {
			tsdbQueryRequest.setMsResolution(chartDescriptor.getMsResolution());
		}
		if (chartDescriptor.getNoAnnotations() != null) {
			tsdbQueryRequest.setNoAnnotations(chartDescriptor.getNoAnnotations());
		}
		if (chartDescriptor.getQueries() != null) {
			List<TsdbMetricQuery> tsdbMetricQueries = getTsdbMetricQueries(chartDescriptor, start, end,
				tablePath, fqdnHosts, index, volumes, groupBySet);
			tsdbQueryRequest.setQueries(tsdbMetricQueries);
		}
		tsdbQueryRequest.setStart(start);
		tsdbQueryRequest.setEnd(end);

		JsonUtility jsonUtility = new JsonUtility(TsdbQueryRequest.class);
		return jsonUtility.toString(tsdbQueryRequest);
	}


	/**
	 * Takes the substitution values and the group-by key from the activity input; the secondary
	 * constraint must be non-null.
	 */
	public static List<TsdbMetricQuery> getTsdbMetricQueries(ChartDescriptor chartDescriptor,
															 ActivityInput activityInput) {
		String table = activityInput.getConstraintValue(TABLE_PATH);
		String fqdnHosts = activityInput.getConstraintValue(FQDN);
		String index = activityInput.getConstraintValue(INDEX_NAME);
		String volumes = activityInput.getConstraintValue(VOLUME_NAME);

		Set<String> groupBySet = Collections.singleton(activityInput.getSecondaryConstraint().getKey());

		return getTsdbMetricQueries(chartDescriptor, activityInput.getTime().getStart(),
			activityInput.getTime().getEnd(), table, fqdnHosts, index, volumes, groupBySet);
	}

	public static List<TsdbMetricQuery> getTsdbMetricQueries(ChartDescriptor chartDescriptor,
															 String start, String end,
															 String tablePath, String fqdnHosts,
															 String index, String volumes,
															 Set<String> groupBySet) {
		log.debug("chartDescriptor=" + chartDescriptor);
		log.debug("start=" + start);
		log.debug("end=" + end);
		log.debug("tablePath=" + tablePath);
		log.debug("fqdnHosts=" + fqdnHosts);
		log.debug("index=" + index);
		log.debug("volumes=" + volumes);
		log.debug("groupBySet=" + groupBySet);

		List<TsdbMetricQuery> tsdbMetricQueries = new ArrayList<>();
		// Produces one TsdbMetricQuery per descriptor query, in order; the query list must be
		// non-null here.
		for (ChartMetricQuery chartMetricQuery : chartDescriptor.getQueries()) {
			TsdbMetricQuery.Builder builder = getTsdbMetricQueryBuilder(chartDescriptor, start,
				end, tablePath, fqdnHosts, index, volumes, groupBySet, chartMetricQuery);
			tsdbMetricQueries.add(builder.build());
		}
		log.debug(tsdbMetricQueries);
		return tsdbMetricQueries;
	}

	/**
	 * Builds an expression request section by section, copying each optional section only when the
	 * descriptor has it and, for lists, when it is non-empty.
	 */
	public static String buildTsdbRequestJsonForQueryExp(ChartDescriptor chartDescriptor,
														 String start, String end,
														 String tablePath, String fqdnHosts,
														 String index, String volumes,
														 Set<String> groupBySet) {
		TsdbQueryExpRequest tsdbQueryExpRequest = new TsdbQueryExpRequest();
		if (chartDescriptor.getTime() != null) {
			ChartQueryExpTime.Builder builder = new ChartQueryExpTime.Builder();
			ChartQueryExpTime chartQueryExpTime = chartDescriptor.getTime();
			// Start is set only when the descriptor holds the "$start" placeholder (any case); any
			// other value leaves the built start unset rather than copying it. End works the same
			// way.
			if (chartQueryExpTime.getStart() != null && chartQueryExpTime.getStart().equalsIgnoreCase("$start")) {
				builder.start(start);
			}
			if (chartQueryExpTime.getEnd() != null && chartQueryExpTime.getEnd().equalsIgnoreCase("$end")) {
				builder.end(end);
			}
			// A blank or missing time aggregator falls back to sum; the downsampler aggregator
			// below does the same.
			String aggregator = StringUtils.isNotBlank(chartQueryExpTime.getAggregator()) ?
				chartQueryExpTime.getAggregator() : AGG_OR_DOWNSAMPLE_FUNCTION;
			builder.aggregator(aggregator);
			String downsampleFunction;
			if (chartDescriptor.getTime().getDownsampler() != null) {
				downsampleFunction = StringUtils.isNotBlank(chartDescriptor.getTime().getDownsampler()
					.getAggregator()) ? chartDescriptor.getTime().getDownsampler().getAggregator() : AGG_OR_DOWNSAMPLE_FUNCTION;
			} else {
				downsampleFunction = AGG_OR_DOWNSAMPLE_FUNCTION;
			}
			// For example, a "0all" interval with start 1000 and end 4600 gives "3600s"; the
			// downsampler is attached only when the computed rate is non-blank.
			String downSampleRate = getDownsampleRate(chartDescriptor, start, end);
			if (StringUtils.isNotBlank(downSampleRate)) {
				ChartQueryExpDownsampler ds = new ChartQueryExpDownsampler();
				ds.setInterval(downSampleRate);
				ds.setAggregator(downsampleFunction);
				builder.downsampler(ds);
			}
			builder.rate(chartQueryExpTime.getRate());
			tsdbQueryExpRequest.setTime(builder.build());
		}
		if (chartDescriptor.getExpFilter() != null) {
			List<ChartQueryExpFilter> chartQueryExpFilters = new ArrayList<>();
			// Each filter is rebuilt keeping its id, with its tags passed through placeholder
			// substitution and group-by resolution.
			for (ChartQueryExpFilter chartQueryExpFilter : chartDescriptor.getExpFilter()) {
				ChartQueryExpFilter.Builder builder = new ChartQueryExpFilter.Builder();
				builder.id(chartQueryExpFilter.getId());
				if (chartQueryExpFilter.getTags() != null && chartQueryExpFilter.getTags().size() > 0) {
					List<ChartQueryExpFilterTag> queryExpFilterTags = new ArrayList<>();
					for (ChartQueryExpFilterTag tag : chartQueryExpFilter.getTags()) {
						queryExpFilterTags.add(buildQueryExpFilter(tag, tablePath, fqdnHosts, index, volumes,
							groupBySet));
					}
					builder.tags(queryExpFilterTags);
				}
				chartQueryExpFilters.add(builder.build());
			}
			tsdbQueryExpRequest.setFilters(chartQueryExpFilters);
		}
		if (chartDescriptor.getMetrics() != null && chartDescriptor.getMetrics().size() > 0) {
			tsdbQueryExpRequest.setMetrics(chartDescriptor.getMetrics());
		}
		if (chartDescriptor.getExpressions() != null && chartDescriptor.getExpressions().size() > 0) {
			// For rate charts, each expression is wrapped and divided by the interval in seconds,
			// e.g. "a+b" with a 5m interval becomes "(a+b)/300". setExpr changes the descriptor's
			// own expression objects, and the request then holds that same list.
			if (chartDescriptor.getChartYAxis() != null && chartDescriptor.getChartYAxis().isConvertToRate()) { // Check whether metric query values convert to rate
				List<ChartQueryExpExpression> expressions = chartDescriptor.getExpressions();
				// get downsample rate and set to expression to normalize for RATE conversion
				Long downSampleRate = getDownsampleRateInSeconds(chartDescriptor, start, end);
				expressions.forEach(e -> e.setExpr("(" + e.getExpr() + ")/" + downSampleRate));
				tsdbQueryExpRequest.setExpressions(expressions);
			} else {
				tsdbQueryExpRequest.setExpressions(chartDescriptor.getExpressions());
			}
		}
		if (chartDescriptor.getOutputs() != null && chartDescriptor.getOutputs().size() > 0) {
			tsdbQueryExpRequest.setOutputs(chartDescriptor.getOutputs());
		}
		JsonUtility jsonUtility = new JsonUtility(TsdbQueryExpRequest.class);

		return jsonUtility.toString(tsdbQueryExpRequest);
	}

	/**
	 * Resolves the sub-query downsample function in this order: the query's own value, then the
	 * descriptor's downsampler aggregator, then sum.
	 */
	protected static String getDownsampleFunctionForSubQuery(ChartDescriptor chartDescriptor,
															 ChartMetricQuery chartMetricQuery) {
		if (StringUtils.isNotBlank(chartMetricQuery.getDownsample())) {
			return chartMetricQuery.getDownsample();
		}
		// A descriptor without a time section or downsampler falls back to sum.
		if (chartDescriptor.getTime() == null || chartDescriptor.getTime().getDownsampler() == null) {
			return AGG_OR_DOWNSAMPLE_FUNCTION;
		}
		String dsFunc = chartDescriptor.getTime().getDownsampler().getAggregator();
		return StringUtils.isNotBlank(dsFunc) ? dsFunc : AGG_OR_DOWNSAMPLE_FUNCTION;
	}

	/**
	 * Converts an interval string to seconds: "90s" gives 90, "5m" gives 300 and "2h" gives 7200.
	 * Any other form, such as "1d", throws a ValidationException.
	 */
	protected static long getDownsampleRateInSeconds(ChartDescriptor chartDescriptor, String start, String end) {
		String downsampleRate = TsdbQueryUtil.getDownsampleRate(chartDescriptor, start, end);
		if (Pattern.matches("[0-9]+s", downsampleRate)) { // e.g. 1s, 2s, 60s
			String rate = downsampleRate.substring(0, downsampleRate.length() - 1);
			return Long.valueOf(rate);
		} else if (Pattern.matches("[0-9]+m", downsampleRate)) { // e.g. 1m, 5m, 10m
			String rate = downsampleRate.substring(0, downsampleRate.length() - 1);
			return Long.valueOf(rate) * 60L;
		} else if (Pattern.matches("[0-9]+h", downsampleRate)) { // e.g. 1h, 3h, 24h
			String rate = downsampleRate.substring(0, downsampleRate.length() - 1);
			return Long.valueOf(rate) * 60L * 60L;
		} else { // Unknown downsample rate pattern
			throw new ValidationException("Can't parse DownsampleInterval " + downsampleRate);
		}
	}

	/**
	 * Chooses the interval in this order: the whole span in seconds for "0all", then the
	 * descriptor's explicit interval, then one computed by AdminUtils from start and end.
	 */
	private static String getDownsampleRate(ChartDescriptor chartDescriptor, String start, String end) {
		if(has0allDownsamplerInterval(chartDescriptor)) {
			// The order of start and end is not checked here; start 500 and end 200 gives "-300s",
			// which getDownsampleRateInSeconds rejects because it does not match a digits-only
			// pattern.
			return Long.valueOf(end) - Long.valueOf(start) + "s";
		}
		else if (chartDescriptor.getTime() != null && chartDescriptor.getTime().getDownsampler() != null &&
				StringUtils.isNotBlank(chartDescriptor.getTime().getDownsampler().getInterval())) {
			return chartDescriptor.getTime().getDownsampler().getInterval();
		} else {
			return AdminUtils.getDownSampleRate(Long.valueOf(start), Long.valueOf(end));
		}
	}

	/**
	 * Builds one metric query. Aggregator and downsample handling depend on whether the query has
	 * percentiles, and tag and filter placeholders are substituted.
	 */
	private static TsdbMetricQuery.Builder getTsdbMetricQueryBuilder(ChartDescriptor chartDescriptor,
																	 String start, String end,
																	 String tablePath, String fqdnHosts,
																	 String index, String volumes,
																	 Set<String> groupBySet,
																	 ChartMetricQuery chartMetricQuery) {
		TsdbMetricQuery.Builder builder = new TsdbMetricQuery.Builder();
		builder.metric(chartMetricQuery.getMetric());
		// Non-percentile branch: the aggregator comes from the query, then the descriptor's time
		// section, then sum.
		if (chartMetricQuery.getPercentiles() == null || chartMetricQuery.getPercentiles().size() == 0) {
			String aggregator = getAggregatorFunction(chartMetricQuery, chartDescriptor);
			builder.aggregator(aggregator);
			String downsampleFunction = getDownsampleFunctionForSubQuery(chartDescriptor, chartMetricQuery);
			String downSampleRate;
			if (has0allDownsamplerInterval(chartDescriptor)) {
				// Under "0all" the range must be strictly increasing; equal start and end also
				// throw.
				if(Long.valueOf(end) <= Long.valueOf(start)) {
					throw new ValidationException("end time must be greater than start time");
				}
				// For example, a downsample function "max" gives "0all-max".
				downSampleRate = "0all-" + downsampleFunction;
			} else {
				// The string from AdminUtils is used as-is and only when it is non-blank.
				downSampleRate = AdminUtils.getDownSampleRate(Long.valueOf(start), Long.valueOf(end), downsampleFunction);
			}
			if (StringUtils.isNotBlank(downSampleRate)) {
				builder.downsample(downSampleRate);
			}
		} else if (chartMetricQuery.getPercentiles().size() > 0) {
			// Use sum function for percentile charts
			builder.aggregator(AGG_OR_DOWNSAMPLE_FUNCTION);
			// Percentile queries always use sum. Under "0all" the span is spelled out in seconds
			// instead, e.g. start 1000 and end 4600 give "3600s-sum".
			String downSampleRate;
			if (has0allDownsamplerInterval(chartDescriptor)) {
				if(Long.valueOf(end) <= Long.valueOf(start)) {
					throw new ValidationException("end time must be greater than start time");
				}
				String interval = Long.valueOf(end) - Long.valueOf(start) + "s";
				downSampleRate = interval + "-" + AGG_OR_DOWNSAMPLE_FUNCTION;
			} else {
				downSampleRate = AdminUtils.getDownSampleRate(Long.valueOf(start), Long.valueOf(end), AGG_OR_DOWNSAMPLE_FUNCTION);
			}
			if (StringUtils.isNotBlank(downSampleRate)) {
				builder.downsample(downSampleRate);
			}
		}
		// Tag values matching "$table_path", "$fqdn" or "$index" (any case) are overwritten in the
		// query's own map; "$volume_name" is not substituted in tags, only in filters.
		if (chartMetricQuery.getTags() != null && chartMetricQuery.getTags().size() > 0) {
			Map<String, String> tagMap = chartMetricQuery.getTags();
			for (Map.Entry entry : tagMap.entrySet()) {
				String key = (String) entry.getKey();
				String value = (String) entry.getValue();
				if (value.equalsIgnoreCase("$" + TABLE_PATH)) {
					tagMap.put(key, tablePath);
				} else if (value.equalsIgnoreCase("$" + FQDN)) {
					tagMap.put(key, fqdnHosts);
				} else if (value.equalsIgnoreCase("$" + INDEX_NAME)) {
					tagMap.put(key, index);
				}
			}
			builder.tags(tagMap);
		}
		// Filters are rebuilt rather than modified in place, each passing through
		// buildQueryExpFilter.
		if (chartMetricQuery.getFilters() != null && chartMetricQuery.getFilters().size() > 0) {
			List<ChartQueryExpFilterTag> filters = chartMetricQuery.getFilters();
			List<ChartQueryExpFilterTag> queryExpFilter = new ArrayList<>();
			for (ChartQueryExpFilterTag filter : filters) {
				queryExpFilter.add(buildQueryExpFilter(filter, tablePath, fqdnHosts, index, volumes, groupBySet));
			}
			builder.filters(queryExpFilter);
		}
		// Percentiles are copied only when non-empty, matching the branch that forced the sum
		// aggregator above.
		if (chartMetricQuery.getPercentiles() != null && chartMetricQuery.getPercentiles().size() > 0) {
			builder.percentiles(chartMetricQuery.getPercentiles());
		}
		return builder;
	}

	/**
	 * True only when the descriptor's downsampler interval is exactly "0all", in lowercase; every
	 * level is checked for null first.
	 */
	private static boolean has0allDownsamplerInterval(ChartDescriptor chartDescriptor) {
		return chartDescriptor != null && chartDescriptor.getTime() != null && chartDescriptor.getTime().getDownsampler() != null
			&& "0all".equals(chartDescriptor.getTime().getDownsampler().getInterval());
	}


	/**
	 * A filter with a null tag key comes back as an empty built tag. Otherwise an explicit groupBy
	 * wins, else it becomes true when the key is in groupBySet, else it stays unset.
	 */
	private static ChartQueryExpFilterTag buildQueryExpFilter(ChartQueryExpFilterTag filter,
															  String tablePath, String fqdnHosts,
															  String index, String volumes,
															  Set<String> groupBySet) {
		ChartQueryExpFilterTag.Builder builder = new ChartQueryExpFilterTag.Builder();
		if (filter.getTagk() != null) {
			builder.tagk(filter.getTagk());
			if (filter.getGroupBy() != null) {
				builder.groupBy(filter.getGroupBy());
			}
			else if (groupBySet.size() > 0 && groupBySet.contains(filter.getTagk())) {
				builder.groupBy(true);
			}
			// Placeholder matching here is case-sensitive, unlike the tag substitution, which
			// ignores case. Unmatched filters keep their own type and value.
			switch (filter.getFilter()) {
			case "$" + TABLE_PATH:
				builder = addFilterTag(builder, filter, tablePath);
				break;
			case "$" + INDEX_NAME:
				builder = addFilterTag(builder, filter, index);
				break;
			case "$" + FQDN:
				builder = addFilterTag(builder, filter, fqdnHosts);
				break;
			case "$" + VOLUME_NAME:
				builder = addFilterTag(builder, filter, volumes);
				break;
			default:
				builder.type(filter.getType());
				builder.filter(filter.getFilter());

			}
		}
		return builder.build();
	}

	private static ChartQueryExpFilterTag.Builder addFilterTag(ChartQueryExpFilterTag.Builder builder, ChartQueryExpFilterTag filter, String value) {

		String type = filter.getType();
		if (value.contains(WILD_CARD_PATTERN)) {
			builder.type(type != null ? type : WILD_CARD);
		} else {
			builder.type(type != null ? type : LITERAL);
		}
		builder.filter(value);
		return builder;
	}

	/**
	 * Only the first activity query's aggregator is consulted; a null list, a null first entry or
	 * an empty aggregator gives sum.
	 */
	private static String getAggregatorFunction(ActivityInput activityInput) {
		String aggregationFunction = null;
		if (activityInput.getQueries() != null && activityInput.getQueries().size() > 0) {
			if (activityInput.getQueries().get(0) != null) {
				aggregationFunction = activityInput.getQueries().get(0).getAggregator();
			}
		}

		if (StringUtils.isNotEmpty(aggregationFunction)) {
			return aggregationFunction;
		}

		return AGG_OR_DOWNSAMPLE_FUNCTION;
	}

	/**
	 * Resolves the aggregator in this order: the query's own value, then the descriptor's time
	 * aggregator, then sum; blank values count as missing.
	 */
	private static String getAggregatorFunction(ChartMetricQuery metricQuery, ChartDescriptor chartDescriptor) {
		if (StringUtils.isNotBlank(metricQuery.getAggregator())) {
			return metricQuery.getAggregator();
		} else if (chartDescriptor.getTime() != null && StringUtils.isNotBlank(chartDescriptor.getTime().getAggregator())) {
			return chartDescriptor.getTime().getAggregator();
		}
		return AGG_OR_DOWNSAMPLE_FUNCTION;
	}

	/**
	 * Each check guards against the null cases of the earlier ones, so all problems are collected
	 * and reported together, joined by newlines.
	 */
	private static void validateActivityInput(ActivityInput activityInput) {
		List<String> errors = new ArrayList<>();

		if (activityInput == null) {
			errors.add("ActivityInput couldn't be NULL");
		}

		if (activityInput != null && activityInput.getTime() == null) {
			errors.add("Time range should be present");
		}

		if (activityInput != null && activityInput.getTime() != null && activityInput.getTime().getStart() == null) {
			errors.add("Start time should be present");
		}

		if (activityInput != null && activityInput.getTime() != null && activityInput.getTime().getEnd() == null) {
			errors.add("End time should be present");
		}

		if (activityInput != null && activityInput.getPrimaryConstraints() == null) {
			errors.add("Activity metric primary constraint couldn't be NULL");
		}

		if (activityInput != null && activityInput.getSecondaryConstraint() == null) {
			errors.add("Activity metric secondary constraint couldn't be NULL yet =)");
		}

		if (!errors.isEmpty()) {
			throw new ValidationException(String.join("\n", errors));
		}
	}

	/**
	 * The constraint value must be non-null. A value containing "*" gives a grouped wildcard
	 * filter; any other value gives literal_or, with groupBy left to the caller.
	 */
	private static ChartQueryExpFilterTag.Builder parseConstraint(Constraint constraint) {
		ChartQueryExpFilterTag.Builder expFilterTagBuilder = new ChartQueryExpFilterTag.Builder();
		expFilterTagBuilder.tagk(constraint.getKey());
		expFilterTagBuilder.filter(constraint.getValue());

		if (constraint.getValue().contains(WILD_CARD_PATTERN)) {
			expFilterTagBuilder.groupBy(true);
			expFilterTagBuilder.type(WILD_CARD);
		} else {
			expFilterTagBuilder.type(LITERAL);
		}
		return expFilterTagBuilder;
	}

}
