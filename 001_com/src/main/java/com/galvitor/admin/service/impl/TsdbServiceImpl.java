/*
 * Queries an OpenTSDB-style HTTP API for per-host process CPU time and vcore metrics, and maps the
 * JSON answers into process and cluster model objects or a plain Long. Each public method builds a
 * request body with a private builder and posts it through executePost to a base URL chosen by
 * getUrl. It then parses the returned JSON. A blank reply means failure and yields an empty or
 * null result rather than an exception. All instances share static state: one pooled HttpClient
 * with a custom retry handler, and a list of server URLs that is loaded at class initialisation
 * and reloaded after a connect timeout.
 */
package com.galvitor.admin.service.impl;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galvitor.admin.lib.AdminUtils;
import com.galvitor.admin.lib.JsonUtility;
import com.galvitor.admin.model.metering.ClusterYarn;
import com.galvitor.admin.model.metering.MapRProcess;
import com.galvitor.admin.model.metric.ChartQueryExpDownsampler;
import com.galvitor.admin.model.metric.ChartQueryExpExpression;
import com.galvitor.admin.model.metric.ChartQueryExpFilter;
import com.galvitor.admin.model.metric.ChartQueryExpFilterTag;
import com.galvitor.admin.model.metric.ChartQueryExpMetric;
import com.galvitor.admin.model.metric.ChartQueryExpOutput;
import com.galvitor.admin.model.metric.ChartQueryExpTime;
import com.galvitor.admin.model.metric.TsdbDefaultResponse;
import com.galvitor.admin.model.metric.TsdbMetricQuery;
import com.galvitor.admin.model.metric.TsdbQueryExpOutput;
import com.galvitor.admin.model.metric.TsdbQueryExpOutputMeta;
import com.galvitor.admin.model.metric.TsdbQueryExpRequest;
import com.galvitor.admin.model.metric.TsdbQueryExpResponse;
import com.galvitor.admin.model.metric.TsdbQueryRequest;
import com.galvitor.admin.service.TsdbService;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.SSLException;
import javax.ws.rs.core.UriBuilder;

import lombok.SneakyThrows;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Holds no instance state; every collaborator is static, so all instances share one client and one
 * server list.
 */
public class TsdbServiceImpl implements TsdbService {
  private static final Logger log = LogManager.getLogger(TsdbServiceImpl.class);
  private static final Integer HTTP_CLIENT_RETRIES = 3;
  /**
   * Fallback base URL, used by getUrl only while the server list is empty.
   */
  private static final String OPENTSDB_URL = "http://localhost:4242";
  private static final String SLASH_SEPARATOR = "/";
  private static final String WILD_CARD_PATTERN = "*";
  /**
   * Tag filter types sent in expression queries: literal_or matches the given value literally, and
   * wildcard matches a pattern such as the * above.
   */
  private static final String LITERAL = "literal_or";
  private static final String WILD_CARD = "wildcard";
  private static final String OPENTSDB_SERVICE_NAME = "opentsdb";
  private static final String YARN_METRIC_AVAILABLE_VCORES = "mapr.nm.available_vcores";
  private static final String YARN_METRIC_ALLOCATED_VCORES = "mapr.nm.allocated_vcores";
  /**
   * Base URLs of running servers. The static block and updateListOnHttpResponseFailure replace the
   * whole list by assignment and never mutate it in place, so readers take a local reference
   * first, as getUrl does.
   */
  private static List<String> opentsdbServers = new CopyOnWriteArrayList<>();
  /**
   * Must be declared before httpClient, because static fields initialise in textual order and the
   * client is built from this manager.
   */
  private static PoolingHttpClientConnectionManager cm =
      new PoolingHttpClientConnectionManager();
  /**
   * Built once and shared by every call; its retry handler decides which I/O failures are
   * re-executed before executePost sees them.
   */
  private static HttpClient httpClient =
      HttpClients.custom().setRetryHandler(getHttpRequestRetryHandler())
          .setConnectionManager(cm).build();

  static {
    // Runs after the field initialisers, so the empty list created above is replaced by the
    // discovered URLs before any method can call getUrl.
    opentsdbServers = AdminUtils.getRunningServiceUrls(OPENTSDB_SERVICE_NAME, true);
  }

  /**
   * Returns one entry per process on host with the 15-minute max of its summed CPU time, or an
   * empty list on any failure or length mismatch.
   */
  @Override
  @SneakyThrows
  public List<MapRProcess> getAllProcessesLast15MinMaxCpuCoreInSeconds(String host) {
    log.debug("getAllProcessesLast15MinMaxCpuCoreInSeconds() start");
    List<MapRProcess> processes = new ArrayList<>();

    // Build CPU Core JSON Request using openTsdb expression API
    String reqJson = buildCpuCoreJsonRequest(host);
    // executePost returns an empty string on a non-200 status or an I/O failure, and the blank
    // check below turns that into an empty list.
    String response = executeApiQueryExpPost(reqJson);
    if (StringUtils.isBlank(response)) {
      log.warn("Failed to obtain running processes information.");
      return processes;
    }

    log.debug("Response: " + response);
    // @SneakyThrows lets checked parse exceptions from readFromString escape without being
    // declared.
    JsonUtility jsonUtility = new JsonUtility<TsdbQueryExpResponse>(
        TsdbQueryExpResponse.class);
    TsdbQueryExpResponse queryExpResponse = (TsdbQueryExpResponse) jsonUtility
        .readFromString(response);

    // All three guards are needed because the code below indexes element 0 of the outputs, the
    // data point rows and the metas.
    if (queryExpResponse.getOutputs().size() > 0
        && queryExpResponse.getOutputs().get(0).getDps().size() > 0
        && queryExpResponse.getOutputs().get(0).getMeta().size() > 0) {
      // Only the first row of data points is read: a timestamp followed by one value per process
      // series, in the same order as metas.
      List<String> outputs = queryExpResponse.getOutputs().get(0).getDps()
          .get(0);
      List<TsdbQueryExpOutputMeta> metas = queryExpResponse.getOutputs()
          .get(0).getMeta();
      // A length mismatch means values cannot be paired with their tags, so an empty list is
      // returned rather than a partial one.
      if (outputs.size() != metas.size()) {
        return processes;
      }
      // index 0 holds the timestamp, the process values follow it
      for (int i = 1; i < metas.size(); i++) {
        // Values arrive as strings; for example "12.6" rounds to 13 and "3.4" to 3, and the int
        // from Math.round(float) widens to long.
        long cpuCoreInSeconds = Math
            .round(Float.valueOf(outputs.get(i)));
        // process_name is a common tag because the wildcard filter groups by it; a missing tag
        // gives a null name.
        String processName = metas.get(i).getCommonTags().get("process_name");
        log.debug("Adding process: " + processName + " ,cpuCoreInSeconds: "
            + cpuCoreInSeconds);
        processes.add(new MapRProcess(processName, cpuCoreInSeconds));
      }
    }

    log.debug("getAllProcessesLast15MinMaxCpuCoreInSeconds() end");
    return processes;
  }

  /**
   * Returns the host's minimum available and maximum allocated vcores over the last 15 minutes;
   * fields stay at their defaults when data is missing.
   */
  @Override
  @SneakyThrows
  public ClusterYarn getYarnInfoInLast15Min(String host) {
    log.debug("getYarnInfoInLast15Min() start");
    ClusterYarn yarn = new ClusterYarn();

    // Build Yarn Info QUERY JSON Request using openTsdb Query API
    String reqJson = buildYarnInfoJsonRequest(host);
    // The plain query endpoint answers with a JSON array holding one element per sub-query.
    String response = executeApiQueryPost(reqJson);
    if (StringUtils.isBlank(response)) {
      log.warn("Failed to obtain yarn vcore information");
      return yarn;
    }

    log.debug("Response: " + response);
    ObjectMapper objectMapper = new ObjectMapper();
    // The anonymous TypeReference subclass keeps the generic List element type, so Jackson builds
    // TsdbDefaultResponse objects instead of maps.
    TypeReference<List<TsdbDefaultResponse>> typeReference = new TypeReference<List<TsdbDefaultResponse>>() {
    };
    List<TsdbDefaultResponse> tsdbDefaultResponses = objectMapper
        .readValue(response, typeReference);

    Iterator iterator;
    Map.Entry entry;
    // Responses are matched by metric name, ignoring case, not by position; any other metric is
    // skipped.
    for (TsdbDefaultResponse tsdbDefaultResponse : tsdbDefaultResponses) {
      if (tsdbDefaultResponse.getMetric()
          .equalsIgnoreCase(YARN_METRIC_AVAILABLE_VCORES)) {
        if (tsdbDefaultResponse.getDps().size() > 0) {
          // The 0all downsamplers collapse each series to one point, so the first map entry is the
          // only value; it is cast to String and parsed as a float.
          iterator = tsdbDefaultResponse.getDps().entrySet().iterator();
          if (iterator.hasNext()) {
            entry = (Map.Entry) iterator.next();
            yarn.setAvailableVcores(Float.valueOf((String) entry.getValue()));
          }
        }
      } else if (tsdbDefaultResponse.getMetric()
          .equalsIgnoreCase(YARN_METRIC_ALLOCATED_VCORES)) {
        if (tsdbDefaultResponse.getDps().size() > 0) {
          iterator = tsdbDefaultResponse.getDps().entrySet().iterator();
          if (iterator.hasNext()) {
            entry = (Map.Entry) iterator.next();
            yarn.setAllocatedVcores(Float.valueOf((String) entry.getValue()));
          }
        }
      }
    }
    log.debug("getYarnInfoInLast15Min() end");
    return yarn;
  }

  /**
   * Returns the rounded 15-minute max of summed CPU time for one named process on host, or null
   * when nothing usable came back.
   */
  @Override
  @SneakyThrows
  public Long getLast15MinMaxCpuCoreInSeconds(String serviceName, String host) {
    Long cpuCoreInSeconds = null;

    // Build QUERY_EXP JSON Request using openTsdb Expression API
    String reqJson = buildCpuCoreJsonRequest(serviceName, host);
    String response = executeApiQueryExpPost(reqJson);
    if (StringUtils.isBlank(response)) {
      return cpuCoreInSeconds;
    }

    JsonUtility jsonUtility = new JsonUtility<TsdbQueryExpResponse>(TsdbQueryExpResponse.class);
    TsdbQueryExpResponse queryExpResponse = (TsdbQueryExpResponse) jsonUtility.readFromString(response);

    if (queryExpResponse.getOutputs().size() > 0 &&
        queryExpResponse.getOutputs().get(0).getDps().size() > 0) {
      // Row 0 is [timestamp, value], so column 1 is the summed CPU time; for example "41.5"
      // becomes 42 because Math.round rounds halves up.
      cpuCoreInSeconds = (long) Math.round(Float.valueOf(queryExpResponse.getOutputs().get(0).getDps().get(0).get(1)));
    }

    return cpuCoreInSeconds;
  }

  private String buildYarnInfoJsonRequest(String host) {
    TsdbQueryRequest tsdbQueryRequest = new TsdbQueryRequest();
    List<TsdbMetricQuery> tsdbMetricQueries = new ArrayList<>();
    TsdbMetricQuery.Builder builder1 = new TsdbMetricQuery.Builder();
    builder1.metric(YARN_METRIC_AVAILABLE_VCORES);
    builder1.aggregator("sum");
    // 0all-min folds the whole 15-minute range into one point holding the minimum; the allocated
    // metric below uses 0all-max to take the peak instead.
    builder1.downsample("0all-min");
    // The double-brace initialiser is an anonymous HashMap subclass capturing host; the fqdn tag
    // limits the series to that host.
    builder1.tags(new HashMap<String, String>() {
      {
        put("fqdn", host);
      }
    });
    tsdbMetricQueries.add(builder1.build());
    TsdbMetricQuery.Builder builder2 = new TsdbMetricQuery.Builder();
    builder2.metric(YARN_METRIC_ALLOCATED_VCORES);
    builder2.aggregator("sum");
    builder2.downsample("0all-max");
    builder2.tags(new HashMap<String, String>() {
      {
        put("fqdn", host);
      }
    });

    tsdbMetricQueries.add(builder2.build());
    tsdbQueryRequest.setQueries(tsdbMetricQueries);
    // Both sub-queries share this start, giving the 15-minute window that getYarnInfoInLast15Min
    // relies on.
    tsdbQueryRequest.setStart("15m-ago");
    JsonUtility jsonUtility = new JsonUtility<TsdbQueryRequest>(
        TsdbQueryRequest.class);
    return jsonUtility.toString(tsdbQueryRequest);
  }

  private String buildCpuCoreJsonRequest(String host) {
    TsdbQueryExpRequest tsdbQueryExpRequest = new TsdbQueryExpRequest();
    // Uses the same window and max downsampling as the two-argument variant below; only the filter
    // tags differ.
    ChartQueryExpTime.Builder timeBuilder = new ChartQueryExpTime.Builder();
    timeBuilder.start("15m-ago");
    timeBuilder.aggregator("max");
    ChartQueryExpDownsampler downsampler = new ChartQueryExpDownsampler();
    downsampler.setAggregator("max");
    downsampler.setInterval("15m");
    timeBuilder.downsampler(downsampler);
    tsdbQueryExpRequest.setTime(timeBuilder.build());
    List<ChartQueryExpFilter> filters = new ArrayList<>();
    ChartQueryExpFilter.Builder queryExpFilter = new ChartQueryExpFilter.Builder();
    queryExpFilter.id("f1");
    List<ChartQueryExpFilterTag> tags = new ArrayList<>();
    ChartQueryExpFilterTag.Builder queryExpFilterTag = new ChartQueryExpFilterTag.Builder();
    // Wildcard * with groupBy true yields one output series per distinct process_name, which
    // getAllProcessesLast15MinMaxCpuCoreInSeconds reads as parallel values and metas.
    queryExpFilterTag.type(WILD_CARD);
    queryExpFilterTag.tagk("process_name");
    queryExpFilterTag.filter(WILD_CARD_PATTERN);
    queryExpFilterTag.groupBy(true);
    tags.add(queryExpFilterTag.build());
    queryExpFilterTag = new ChartQueryExpFilterTag.Builder();
    // Literal fqdn tag restricts every series to the given host; it does not group, so it adds no
    // extra series.
    queryExpFilterTag.type(LITERAL);
    queryExpFilterTag.tagk("fqdn");
    queryExpFilterTag.filter(host);
    tags.add(queryExpFilterTag.build());

    queryExpFilter.tags(tags);

    filters.add(queryExpFilter.build());

    tsdbQueryExpRequest.setFilters(filters);

    List<ChartQueryExpMetric> metrics = new ArrayList<>();
    ChartQueryExpMetric.Builder metricBuilder = new ChartQueryExpMetric.Builder();
    // Metric ids are the variable names in the exp1 expression and the filter id must equal f1
    // above; renaming one side without the other breaks the query.
    metricBuilder.id("metric1");
    metricBuilder.filter("f1");
    metricBuilder.metric("mapr.process.cpu_time.syst");
    metrics.add(metricBuilder.build());
    metricBuilder = new ChartQueryExpMetric.Builder();
    metricBuilder.id("metric2");
    metricBuilder.filter("f1");
    metricBuilder.metric("mapr.process.cpu_time.user");
    metrics.add(metricBuilder.build());

    tsdbQueryExpRequest.setMetrics(metrics);

    List<ChartQueryExpExpression> expressions = new ArrayList<>();
    ChartQueryExpExpression.Builder expBuilder = new ChartQueryExpExpression.Builder();
    expBuilder.id("exp1");
    // Adds system and user CPU time point by point within each grouped series.
    expBuilder.expr("metric1 + metric2");
    expressions.add(expBuilder.build());
    tsdbQueryExpRequest.setExpressions(expressions);

    List<ChartQueryExpOutput> outputs = new ArrayList<>();
    ChartQueryExpOutput.Builder outputBuilder = new ChartQueryExpOutput.Builder();
    // The output refers to exp1, so only the summed series is returned, under the alias.
    outputBuilder.id("exp1");
    outputBuilder.alias("systAndUserCpuTime");
    outputs.add(outputBuilder.build());
    tsdbQueryExpRequest.setOutputs(outputs);

    JsonUtility jsonUtility = new JsonUtility<TsdbQueryExpRequest>(
        TsdbQueryExpRequest.class);
    return jsonUtility.toString(tsdbQueryExpRequest);

  }

  /**
   * Builds an expression query for the summed system and user CPU time
   * of one process on one host.
   */
  private String buildCpuCoreJsonRequest(String serviceName, String host) {
    TsdbQueryExpRequest tsdbQueryExpRequest = new TsdbQueryExpRequest();
    ChartQueryExpTime.Builder timeBuilder = new ChartQueryExpTime.Builder();
    timeBuilder.start("15m-ago");
    timeBuilder.aggregator("max");
    ChartQueryExpDownsampler downsampler = new ChartQueryExpDownsampler();
    downsampler.setAggregator("max");
    downsampler.setInterval("15m");
    timeBuilder.downsampler(downsampler);
    tsdbQueryExpRequest.setTime(timeBuilder.build());

    List<ChartQueryExpFilter> filters = new ArrayList<>();
    ChartQueryExpFilter.Builder queryExpFilter = new ChartQueryExpFilter.Builder();
    // This variant names its filter filter1, and both metrics below must reference that same id.
    queryExpFilter.id("filter1");
    List<ChartQueryExpFilterTag> tags = new ArrayList<>();
    ChartQueryExpFilterTag.Builder queryExpFilterTag = new ChartQueryExpFilterTag.Builder();
    // Both tags are literal and neither groups, so the result is a single series for this process
    // and host, read as column 1 of the first row.
    queryExpFilterTag.type(LITERAL);
    queryExpFilterTag.tagk("process_name");
    queryExpFilterTag.filter(serviceName);
    tags.add(queryExpFilterTag.build());

    queryExpFilterTag = new ChartQueryExpFilterTag.Builder();
    queryExpFilterTag.type(LITERAL);
    queryExpFilterTag.tagk("fqdn");
    queryExpFilterTag.filter(host);
    tags.add(queryExpFilterTag.build());
    queryExpFilter.tags(tags);

    filters.add(queryExpFilter.build());
    tsdbQueryExpRequest.setFilters(filters);

    List<ChartQueryExpMetric> metrics = new ArrayList<>();
    ChartQueryExpMetric.Builder metricBuilder = new ChartQueryExpMetric.Builder();
    metricBuilder.id("metric1");
    metricBuilder.filter("filter1");
    metricBuilder.metric("mapr.process.cpu_time.syst");
    metrics.add(metricBuilder.build());
    metricBuilder = new ChartQueryExpMetric.Builder();
    metricBuilder.id("metric2");
    metricBuilder.filter("filter1");
    metricBuilder.metric("mapr.process.cpu_time.user");
    metrics.add(metricBuilder.build());

    tsdbQueryExpRequest.setMetrics(metrics);

    List<ChartQueryExpExpression> expressions = new ArrayList<>();
    ChartQueryExpExpression.Builder expBuilder = new ChartQueryExpExpression.Builder();
    expBuilder.id("exp1");
    expBuilder.expr("metric1 + metric2");
    expressions.add(expBuilder.build());
    tsdbQueryExpRequest.setExpressions(expressions);

    List<ChartQueryExpOutput> outputs = new ArrayList<>();
    ChartQueryExpOutput.Builder outputBuilder = new ChartQueryExpOutput.Builder();
    outputBuilder.id("exp1");
    outputBuilder.alias("systAndUserCpuTime");
    outputs.add(outputBuilder.build());
    tsdbQueryExpRequest.setOutputs(outputs);

    JsonUtility jsonUtility = new JsonUtility<TsdbQueryExpRequest>(
        TsdbQueryExpRequest.class);
    return jsonUtility.toString(tsdbQueryExpRequest);
  }

  private String executeApiQueryPost(String reqJson) {
    return executePost(reqJson, getUrl() + "api/query/");
  }

  private String executeApiQueryExpPost(String reqJson) {
    // Each call asks getUrl again, so consecutive queries may go to different servers.
    return executePost(reqJson, getUrl() + "api/query/exp/");
  }

  @SneakyThrows
  private String executePost(String reqJson, String url) {
    log.debug("executePost: URL: " + url);
    log.debug("executePost: request JSON: " + reqJson);

    HttpPost httpPost = new HttpPost(url);
    StringEntity entity = new StringEntity(reqJson);
    httpPost.setEntity(entity);
    httpPost.setHeader("Accept", "application/json");
    httpPost.setHeader("Content-type", "application/json");
    // The empty string is the failure signal that every caller checks with isBlank.
    String bodyAsString = StringUtils.EMPTY;
    // try-with-resources closes the response on every path, which hands the connection back to the
    // pool.
    try (CloseableHttpResponse response = (CloseableHttpResponse) httpClient.execute(httpPost)) {
      // A non-200 status is logged and returns the empty body, without reading the entity.
      if (response.getStatusLine().getStatusCode() != 200) {
        log.error("Error executing http method :" + url);
        log.error("Return code: " + response.getStatusLine().getStatusCode());
        log.error("Reason phrase: " + response.getStatusLine().getReasonPhrase());
        return bodyAsString;
      }

      HttpEntity entity1 = response.getEntity();
      bodyAsString = EntityUtils.toString(response.getEntity());
      EntityUtils.consume(entity1);

    } catch (ConnectTimeoutException ex) {
      log.error("Unable to establish a connection with the target server:" + url);
      updateListOnHttpResponseFailure();
    } catch (IOException ex) {
      log.error(ex.getMessage());
    }
    return bodyAsString;
  }

  private static String getUrl() {
    // Reading the field once means the size check and the get below use the same list, even if
    // another thread reassigns it.
    List<String> servers = opentsdbServers;

    if (servers.size() == 0) {
      return OPENTSDB_URL + SLASH_SEPARATOR;
    }
    // A random pick spreads the calls; with 3 servers and Math.random() at 0.7, 0.7 * 3 = 2.1
    // truncates to index 2, and because the random value stays below 1 the index stays in range.
    String path = servers.get((int) (Math.random() * servers.size()));
    // The trailing slash lets callers append paths like api/query/ without doubling or dropping a
    // separator.
    path = path.endsWith(SLASH_SEPARATOR) ? path : path + SLASH_SEPARATOR;
    URI uri = UriBuilder.fromPath(path).build();
    return uri.toString();
  }

  private static void updateListOnHttpResponseFailure() {
    // Replaces the shared list by assignment; a concurrent getUrl keeps using whichever list it
    // has already read.
    opentsdbServers = AdminUtils.getRunningServiceUrls(OPENTSDB_SERVICE_NAME, true);
  }

  /**
   * Create a new HttpRequestRetryHandler instance
   *
   * @return HttpRequestRetryHandler instance.
   */
  private static HttpRequestRetryHandler getHttpRequestRetryHandler() {

    HttpRequestRetryHandler httpRequestRetryHandler =
        new HttpRequestRetryHandler() {
          @Override
          public boolean retryRequest(IOException ex, int count,
              HttpContext context) {
            // count is the number of executions so far, starting at 1, so with a limit of 3 a
            // request runs at most three times.
            if (count >= HTTP_CLIENT_RETRIES) {
              // Do not retry if over max retry count
              return false;
            }
            // ConnectTimeoutException is a subclass of InterruptedIOException, so this test must
            // come before the next one or connect timeouts would never be retried.
            if (ex instanceof ConnectTimeoutException) {
              return true;
            }
            if (ex instanceof InterruptedIOException) {
              // Timeout
              return false;
            }
            // The server closed the connection without replying; the request is sent again.
            if (ex instanceof NoHttpResponseException) {
              return true;
            }
            if (ex instanceof UnknownHostException) {
              // Unknown host
              return false;
            }
            if (ex instanceof SSLException) {
              // SSL handshake exception
              return false;
            }
            // Any other IOException falls through to the idempotency check, where a request
            // carrying a body, such as the HttpPost built in executePost, is not retried.
            HttpClientContext clientContext =
                HttpClientContext.adapt(context);
            HttpRequest request = clientContext.getRequest();
            boolean idempotent =
                !(request instanceof HttpEntityEnclosingRequest);
            if (idempotent) {
              // Retry if the request is considered idempotent
              return true;
            }
            return false;
          }
        };
    return httpRequestRetryHandler;
  }
}
