/*
 * Turns a time-series query response string into a list of TsdbDefaultResponse entries for
 * columnar charts, each stamped with the chart descriptor's id as its metric.
 * extractColumnarResponses picks the parsing path. Expression-filtered charts go through the
 * expression output parser. Other charts go through plain JSON list parsing, with a percentile
 * check when the descriptor yields metric queries. Missing or unusable data is reported in-band as
 * an entry carrying an error message, except that JSON parse failures in the plain path propagate.
 */
package com.galvitor.admin.util;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galvitor.admin.lib.JsonUtility;
import com.galvitor.admin.model.metric.ActivityInput;
import com.galvitor.admin.model.metric.ChartDescriptor;
import com.galvitor.admin.model.metric.TsdbDefaultResponse;
import com.galvitor.admin.model.metric.TsdbMetricQuery;
import com.galvitor.admin.model.metric.TsdbQueryExpOutput;
import com.galvitor.admin.model.metric.TsdbQueryExpOutputMeta;
import com.galvitor.admin.model.metric.TsdbQueryExpResponse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import lombok.SneakyThrows;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class TsdbResponseUtil {

  private static final Logger log = LogManager.getLogger(TsdbResponseUtil.class);

  private TsdbResponseUtil() {
  }

  /**
   * A null body or the exact text "[]" yields one entry with "No data was present". Any other text
   * is parsed, including a padded empty array such as "[ ]".
   */
  public static List<TsdbDefaultResponse> extractColumnarResponses(String responseContent,
                                                                   ChartDescriptor chartDescriptor,
                                                                   ActivityInput activityInput)  {
    log.debug("extractColumnarResponses responseContent = "+responseContent);
    log.debug("extractColumnarResponses chartDescriptor = "+chartDescriptor.getId());
    List<TsdbDefaultResponse> columnResponses;
    if (responseContent != null && !"[]".equals(responseContent)) {
      // The expression check comes first, so an expression-filtered descriptor never reaches the
      // metric-query lookup or the percentile check.
      if (ChartDescriptorUtil.queryHasExpFilter(chartDescriptor)) {
        columnResponses = extractDefaultResponsesFromExpResponse(responseContent, chartDescriptor);
      } else {
        List<TsdbMetricQuery> tsdbMetricQueries = TsdbQueryUtil.getTsdbMetricQueries(chartDescriptor, activityInput);
        // With no metric queries the parsed entries only get the metric id. Unlike the percentile
        // path, entries with empty dps are not flagged with an error here.
        if (tsdbMetricQueries == null || tsdbMetricQueries.isEmpty()) {
          columnResponses = extractTsdbDefaultResponses(responseContent);
          for (TsdbDefaultResponse r : columnResponses) {
            r.setMetric(chartDescriptor.getId());
          }
        } else {
          columnResponses = getTsdbDefaultResponsesWithPercentiles(chartDescriptor, responseContent, tsdbMetricQueries);
        }
      }
    } else {
      TsdbDefaultResponse noDataResponse = getResponseWithErrorMsg(chartDescriptor.getId(), "No data was present");
      columnResponses = Collections.singletonList(noDataResponse);
    }

    return columnResponses;
  }

  /**
   * A single non-null query with two or more percentiles turns the whole result into one error
   * entry, and the body is not parsed. Null queries and queries with null percentile lists pass
   * the check. For example, percentiles [99] pass and [50, 99] fail.
   */
  public static List<TsdbDefaultResponse> getTsdbDefaultResponsesWithPercentiles(ChartDescriptor chartDescriptor, String responseContent, List<TsdbMetricQuery> tsdbMetricQueries) {
    List<TsdbDefaultResponse> columnResponses;
    Optional<TsdbMetricQuery> anyQueryWithManyPercentiles = tsdbMetricQueries.stream().filter(Objects::nonNull).
            filter(q -> q.getPercentiles() != null).
            filter(q -> q.getPercentiles().size() > 1).findAny();
    if (anyQueryWithManyPercentiles.isPresent()) {
      columnResponses = new ArrayList<>();
      TsdbDefaultResponse r = new TsdbDefaultResponse();
      r.setError("Columnar metrics supports descriptors with only one percentile value");
      columnResponses.add(r);
      r.setMetric(chartDescriptor.getId());
    } else {
      log.debug(chartDescriptor.getId()+ " one percentile extractTsdbDefaultResponses responseContent "+ responseContent);
      columnResponses = extractTsdbDefaultResponses(responseContent);
      for (TsdbDefaultResponse r : columnResponses) {
        r.setMetric(chartDescriptor.getId());
        // Entries kept here still carry their parsed data. One with null or empty dps also gets
        // the no-data error, so it is marked per series.
        if (r.getDps()==null || r.getDps().isEmpty())
          r.setError("No data was present");
      }
    }
    return columnResponses;
  }

  @SneakyThrows
  public static List<TsdbDefaultResponse> extractTsdbDefaultResponses(String responseContent) {

    ObjectMapper objectMapper = new ObjectMapper();
    // With this feature, an empty JSON array where an object is expected binds as null instead of
    // failing the read.
    objectMapper.configure(DeserializationFeature.ACCEPT_EMPTY_ARRAY_AS_NULL_OBJECT, true);
    TypeReference<List<TsdbDefaultResponse>> typeReference =
            new TypeReference<List<TsdbDefaultResponse>>() {
            };

    return objectMapper.readValue(responseContent, typeReference);
  }


  /**
   * Only the first output is used. An unreadable or output-less response gives an empty list,
   * while a first output without dps or meta gives one no-data entry. Every meta entry after index
   * 0 becomes one response, tagged with that entry's common tags.
   */
  public static List<TsdbDefaultResponse> extractDefaultResponsesFromExpResponse(String responseContent, ChartDescriptor chartDescriptor) {
    List<TsdbDefaultResponse> responseList = new ArrayList<>();
    log.debug(chartDescriptor.getId()+" extractDefaultResponsesFromExpResponse responseContent = "+responseContent+"\n\n");
    JsonUtility responseJsonUtility = new JsonUtility<>(TsdbQueryExpResponse.class);
    TsdbQueryExpResponse tsdbExpResponse = (TsdbQueryExpResponse) responseJsonUtility.readFromString(responseContent);
    if (tsdbExpResponse == null || tsdbExpResponse.getOutputs() == null || tsdbExpResponse.getOutputs().isEmpty()) {
      return responseList;
    }
    TsdbQueryExpOutput output = tsdbExpResponse.getOutputs().get(0);
    if (output == null || output.getDps() == null || output.getDps().isEmpty() || output.getMeta() == null) {
      TsdbDefaultResponse response = getResponseWithErrorMsg(chartDescriptor.getId(), "No data was present");
      return Collections.singletonList(response);
    }

    // meta entry 0 describes the timestamp column; each further entry is one value column
    for (var i = 1; i < output.getMeta().size(); i++) {
      TsdbDefaultResponse defaultResponse = new TsdbDefaultResponse();
      List<List<String>> expDps = output.getDps();
      // Only the first dps row is read, and only when its width equals the meta size; otherwise
      // the entry is returned without dps. For example, meta of size 3 and row ["t0","5","7"] give
      // {"t0":"5"} for i=1 and {"t0":"7"} for i=2.
      if (expDps != null && !expDps.isEmpty() && expDps.get(0).size() == output.getMeta().size()) {
        Map<String, String> dps = new HashMap<>();
        dps.put(expDps.get(0).get(0), expDps.get(0).get(i));
        defaultResponse.setDps(dps);
      }
      defaultResponse.setMetric(chartDescriptor.getId());
      Map<String, String> tags = new HashMap<>();
      TsdbQueryExpOutputMeta tsdbQueryExpOutputMeta = output.getMeta().get(i);
      List<TsdbQueryExpOutputMeta> metaList = new ArrayList<>();
      metaList.add(tsdbQueryExpOutputMeta);
      // Wrapping the single meta in a list lets one stream pipeline skip a null commonTags map,
      // null entries and null keys.
      metaList.stream().map(TsdbQueryExpOutputMeta::getCommonTags).filter(Objects::nonNull).map(Map::entrySet).flatMap(Collection::stream).
              filter(Objects::nonNull).
              filter(tag -> tag.getKey() != null).forEach(t -> tags.put(t.getKey(), t.getValue()));
      defaultResponse.setTags(tags);
      responseList.add(defaultResponse);
    }
    log.debug("extractDefaultResponsesFromExpResponse return responseList = "+responseList+"\n\n");
    return responseList;
  }

  public static TsdbDefaultResponse getResponseWithErrorMsg(String metric, String msg) {
    TsdbDefaultResponse response = new TsdbDefaultResponse();
    response.setMetric(metric);
    response.setError(msg);
    return response;
  }

  /**
   * The exception's message becomes the error text, so an exception without a message passes null
   * as the error.
   */
  public static TsdbDefaultResponse getResponseFromException(String metric, Exception e) {
    return getResponseWithErrorMsg(metric, e.getMessage());
  }

}
