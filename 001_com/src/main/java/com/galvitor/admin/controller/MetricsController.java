/*
 * Serves the metrics REST endpoints. It lists chart descriptors, turns a chart descriptor plus
 * request parameters into a time-series query JSON, and posts that JSON to one of the running TSDB
 * servers. The activity endpoint runs a baseline query, then one query per requested columnar
 * metric in parallel, and merges the results into a filtered, sorted, paged activity list.
 * Unfiltered activities and their column metadata are cached per ActivityInput, so repeat calls
 * skip the HTTP work. All requests go through the pooled httpClient built in init and a server
 * list that is refreshed when a connection times out.
 */
package com.galvitor.admin.controller;

import com.galvitor.admin.cache.ActivityCache;
import com.galvitor.admin.model.ActivityList;
import com.galvitor.admin.model.metric.Activity;
import com.galvitor.admin.model.metric.ActivityColumnMeta;
import com.galvitor.admin.model.metric.ActivityInput;
import com.galvitor.admin.model.metric.ChartDescriptor;
import com.galvitor.admin.model.metric.ChartDescriptors;
import com.galvitor.admin.model.metric.TsdbDefaultResponse;
import com.galvitor.admin.service.AdminService;
import com.galvitor.admin.util.ActivityUtil;
import com.galvitor.admin.util.ChartDescriptorUtil;
import com.galvitor.admin.util.TsdbQueryUtil;
import com.galvitor.admin.util.TsdbResponseUtil;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.SwaggerDefinition;
import io.swagger.annotations.Tag;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.net.ssl.SSLException;
import javax.validation.ValidationException;
import javax.validation.constraints.NotNull;
import javax.ws.rs.Consumes;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriBuilder;

import lombok.SneakyThrows;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * To work with metrics api. A Spring singleton, so init runs once.
 */
@Component
@Api("metrics")
@Consumes( MediaType.APPLICATION_JSON )
@Produces( MediaType.APPLICATION_JSON )
@Path("/metrics")
@SwaggerDefinition(tags = {
  @Tag(name = "metrics", description = "MapR Cluster Metrics API")
})
public class MetricsController extends ResourceController {
  private static final Logger log = LogManager.getLogger(MetricsController.class);

  // Accepted category names. forName is used only to validate the category query parameter.
  enum ResourceCategory {
    CLUSTER,
    NODE,
    DRILL,
    DB,
    VOLUME;

    /**
     * Matches without regard to case, so "node" and "NODE" both give NODE. An unknown name, or
     * null, returns null because equalsIgnoreCase(null) is false.
     */
    public static ResourceCategory forName(String name){
      for (ResourceCategory value : ResourceCategory.values()) {
        if (value.name().equalsIgnoreCase(name)) {
          return value;
        }
      }

      return null;
    }
  }

  // Shared by the custom retry handler and the per-request retry parameter.
  private static final Integer HTTP_CLIENT_RETRIES = 3;
  private static final String OPENTSDB_URL = "http://localhost:4242";
  // Directory that holds chart descriptor files; null when the system property is unset.
  private static final String RESOURCE_FILE_DIRECTORY = System.getProperty("apiserver.chartdir");
  // Kept as a string and parsed on every activity call, so a non-numeric property value makes
  // Integer.parseInt throw at that point.
  private static final String COLUMNAR_METRICS_THREAD_POOL_SIZE = System.getProperty("apiserver.activity.metrics.thread.pool.size", "10");
  private static final String INDEX_NAME = "index";
  private static final String TABLE_PATH = "table_path";
  private static final String FQDN = "fqdn";
  // A regex for String.split that matches a literal comma; "node, db" splits into "node" and "
  // db", and callers trim where needed.
  private static final String COMMA_SEPARATOR = "\\,";
  private static final String SLASH_SEPARATOR = "/";
  private static final String OPENTSDB_SERVICE_NAME = "opentsdb";
  private static final int HTTP_CONFIG_SOCKET_TIMEOUT_IN_MS = 90000;
  private static final int HTTP_CONFIG_CONN_TIMEOUT_IN_MS = 20000;
  private static final int HTTP_CONFIG_CONN_REQ_TIMEOUT_IN_MS = 90000;

  // A static field, but it is assigned in the instance init method; it caps the pool at 20
  // connections in total.
  private static PoolingHttpClientConnectionManager cm;
  // Replaced as a whole rather than changed in place, so a reader that has already taken the
  // reference keeps a consistent list.
  private List<String> opentsdbServers = new CopyOnWriteArrayList<>();
  private CloseableHttpClient httpClient;

  @Autowired
  private AdminService adminService;

 // Every request path uses httpClient, which is set only here, so this must run before any
 // endpoint is called; the server list also starts from the services that are running at this
 // point.
 @PostConstruct
  public void init() {
    cm = new PoolingHttpClientConnectionManager();
    cm.setMaxTotal(20);

    httpClient = HttpClients.custom()
            .setRetryHandler(getHttpRequestRetryHandler())
            .setConnectionManager(cm)
            .build();

    opentsdbServers = adminService.getRunningServiceUrls(OPENTSDB_SERVICE_NAME, true);
  }

  @GET
  @ApiOperation( "List resources by category" )
  @Path("resource")
  public ChartDescriptors<ChartDescriptor> listResourceByCategory(
          @QueryParam("category") String category, @QueryParam("constraints") String constraints) {

    // A missing category returns the descriptors of all categories, still narrowed by constraints.
    if (category == null) {
      log.info("category is null, retrieving all descriptors");
      return new ChartDescriptors<>(
              "resource/",
              ChartDescriptorUtil.getAllChartDescriptorsWithConstraints(RESOURCE_FILE_DIRECTORY, constraints));
    }

    List<ChartDescriptor> chartDescriptors = new ArrayList<>();
    // Each entry is checked before its descriptors load, and any invalid entry throws; an empty
    // category "" splits to one empty entry, and forName rejects it.
    String[] categories = category.split(COMMA_SEPARATOR);

    for (String type : categories) {
      type = type.trim();
      if ((ResourceCategory.forName(type)) == null) {
        throw new ValidationException("category type is not valid: " + type);
      }

      chartDescriptors.addAll(ChartDescriptorUtil.getChartDescriptorsByCategory(
              RESOURCE_FILE_DIRECTORY,
              type,
              constraints));
    }

    return new ChartDescriptors<>("resource/", chartDescriptors);
  }

  // @SneakyThrows lets checked IO exceptions from the HTTP call leave the method without being
  // declared.
  @SneakyThrows
  @POST
  @ApiOperation( "Query metrics" )
  @Path("query")
  public Response query(
          @NotNull @QueryParam("chart_id") String chartId,
          @NotNull @QueryParam("start") String start,
          @NotNull @QueryParam("end") String end,
          @QueryParam("table_path") String tablePath,
          @QueryParam("fqdn") String fqdn,
          @QueryParam("index") String index,
          @QueryParam("volume_name") String volumeName,
          @QueryParam("group_by") String groupBy,
          @DefaultValue("true") @QueryParam("execute_query") boolean executeQuery) {

    String id = chartId.trim();
    String startTime = start.trim();
    String endTime = end.trim();
    // Blank optional parameters become null, so a value of "  " counts as missing in the mandatory
    // checks below.
    String table = StringUtils.isNotBlank(tablePath) ? tablePath.trim() : null;
    String fqdnHosts = StringUtils.isNotBlank(fqdn) ? fqdn.trim() : null;
    String volumes = StringUtils.isNotBlank(volumeName) ? volumeName.trim() : null;
    Set<String> groupBySet = new HashSet<>();

    // Entries are not trimmed, so "host, table" yields "host" and " table".
    if (StringUtils.isNotBlank(groupBy)) {
       groupBySet = new HashSet<>(
              Arrays.asList(groupBy.split(COMMA_SEPARATOR)));
    }

    String file;
    // A chart id with no descriptor file is reported as a validation error that names the id.
    try {
      file = ChartDescriptorUtil.getChartDescriptorPath(RESOURCE_FILE_DIRECTORY, id).toString();
    } catch (FileNotFoundException e) {
      throw new ValidationException("resource not defined properly, chart id: " + id);
    }

    ChartDescriptor chartDescriptor = ChartDescriptorUtil.getChartDescriptorFromFile(file);

    // The descriptor's comma-separated constraints name which optional parameters this chart
    // requires; for example "table_path,fqdn" requires both table_path and fqdn.
    if (StringUtils.isNotBlank(chartDescriptor.getConstraints())) {
      String[] constraints = chartDescriptor.getConstraints().split(COMMA_SEPARATOR);
      Set<String> set = new HashSet<>(Arrays.asList(constraints));

      if (set.contains(TABLE_PATH) && StringUtils.isEmpty(table)) {
        throw new ValidationException(TABLE_PATH + " parameter is mandatory for the chart: " + id);
      }

      if (set.contains(INDEX_NAME) && StringUtils.isEmpty(index)) {
        throw new ValidationException(INDEX_NAME + " parameter is mandatory for the chart: " + id);
      }

      if (set.contains(FQDN) && StringUtils.isEmpty(fqdnHosts)) {
        throw new ValidationException(FQDN + " parameter is mandatory for the chart: " + id);
      }
    }

    String reqJson = TsdbQueryUtil.buildTsdbRequestJson(
            chartDescriptor, startTime, endTime, table, fqdnHosts, index, volumes, groupBySet);

    // With execute_query=false, the built JSON is returned and no server is contacted.
    if (!executeQuery) {
      return Response.ok(reqJson, MediaType.APPLICATION_JSON).build();
    }

    HttpResponse response;

    // Descriptors with an expression filter go to the api/query/exp/ endpoint; all others go to
    // api/query.
    if ((ChartDescriptorUtil.queryHasExpFilter(chartDescriptor))) {
      response = executeApiQueryExpPost(reqJson);
    } else {
      response = executeApiQueryPost(reqJson);
    }

    // The upstream body is passed through with status 200 whatever status the TSDB server
    // returned.
    String responseContent = closeHttpResponseAndGetContent(response);
    return Response.ok(responseContent, MediaType.APPLICATION_JSON).build();

  }

  // The cache is checked first; on a miss, the baseline query and the columnar queries run, and
  // the merged list is cached before filters, sorting and paging are applied.
  @SneakyThrows
  @POST
  @ApiOperation( "Activity by node/table/index" )
  @Path("activity")
  public Response activity(
          ActivityInput activityInput,
          @DefaultValue("0") @QueryParam("offset") int offset,
          @DefaultValue("-1") @QueryParam("limit") int limit,
          @DefaultValue("true") @QueryParam("execute_query") boolean executeQuery
          ) {

    // Built before the cache check, so execute_query=false returns the baseline JSON even for
    // cached inputs.
    String baselineReqJson = TsdbQueryUtil.buildBaselineRequestJson(activityInput);

    if (!executeQuery) {
      return Response.ok(baselineReqJson, MediaType.APPLICATION_JSON).build();
    }

    // The cached list is the full unfiltered list, so filters, sorting and paging are applied
    // again on every hit.
    if (ActivityCache.containsKey(activityInput)) {
      List<Activity> activities = ActivityCache.getActivityList(activityInput);
      activities = ActivityUtil.filter(
              activities, activityInput.getFilters());
      activities = ActivityUtil.sort(activities, activityInput.getSortField());
      // Counted after filtering but before paging; 250 matches with offset 0 and limit 100 give a
      // count of 250 and 100 items.
      long activitiesCount = activities.size();
      activities = ActivityUtil.pagination(activities, offset, limit);
      Map<String, ActivityColumnMeta> columnMetaMap = ActivityCache.getActivityColumnsMap(activityInput);
      ActivityList activityList = new ActivityList<>(
              "",
              new ArrayList<>(activities),
              columnMetaMap,
              offset,
              limit,
              activitiesCount
      );
      return Response.ok(activityList, MediaType.APPLICATION_JSON).build();
    }

    HttpResponse response = executeApiQueryPost(baselineReqJson);

    // A failed baseline still answers 200, with the error and query carried in column metadata.
    // Nothing is cached, so the next call runs the query again.
    if (response.getStatusLine().getStatusCode() != 200) {
      int statusCode = response.getStatusLine().getStatusCode();
      String responseContent = closeHttpResponseAndGetContent(response);
      String errorMsg = "error status " + statusCode + " while running baseline query " +
              baselineReqJson + ". \nDetails: " + responseContent;

      Map<String, ActivityColumnMeta> columns = new HashMap<>(1);
      ActivityColumnMeta baselineError = new ActivityColumnMeta();
      baselineError.setError(errorMsg);
      baselineError.setQuery(baselineReqJson);
      columns.put("mapr.db.table.rpcs", baselineError);

      ActivityList responseList = new ActivityList<>(
              "",
              new ArrayList<>(Collections.emptyList()),
              columns,
              0,
              -1,
              0
      );

      return Response.ok(responseList, MediaType.APPLICATION_JSON).build();
    }

    // The status is already known to be 200 here, so BasicResponseHandler returns the body instead
    // of throwing for an error status.
    ResponseHandler<String> handler = new BasicResponseHandler();
    String baseLineActivityResponseBody = handler.handleResponse(response);
    log.debug("activity baseliine request = " + baselineReqJson + "\n");
    log.debug("activity baseliine response = " + baseLineActivityResponseBody);

    List<TsdbDefaultResponse> tsdbDefaultResponses = TsdbResponseUtil.extractTsdbDefaultResponses(
            baseLineActivityResponseBody);
    // Columnar results are appended to the baseline results, so one list feeds both the activity
    // rows and the column metadata.
    tsdbDefaultResponses.addAll(getActivityColumnsResponses(activityInput, tsdbDefaultResponses));

    List<Activity> activities = ActivityUtil.getActivitiesFromTsdbResponseList(
            tsdbDefaultResponses, activityInput);

    // Drops null activities and those with no metrics before anything is cached.
    activities = activities.stream().filter(Objects::nonNull)
            .filter(a -> a.getMetricMap() != null)
            .filter(a -> !a.getMetricMap().isEmpty())
            .collect(Collectors.toList());

    ActivityCache.putActivityList(activityInput, activities);
    activities = ActivityUtil.filter(activities, activityInput.getFilters());
    activities = ActivityUtil.sort(activities, activityInput.getSortField());

    long activitiesCount = activities.size();
    activities = ActivityUtil.pagination(activities, offset, limit);
    Map<String, ActivityColumnMeta> columnMetaMap =
            ActivityUtil.getActivityColumnMetaMap(tsdbDefaultResponses, activityInput, baselineReqJson);
    // The column metadata is cached next to the list so that cache hits return the same columns.
    ActivityCache.putActivityColumnsMap(activityInput, columnMetaMap);

    ActivityList activityList = new ActivityList<>(
            "",
            new ArrayList<>(activities),
            columnMetaMap,
            offset,
            limit,
            activitiesCount
    );

    return Response.ok(activityList, MediaType.APPLICATION_JSON).build();
  }

  // Runs one task per columnar metric on a fixed pool created for this call and collects each
  // result. A failed or timed-out metric becomes an error entry for that metric, and the pool is
  // always shut down at the end.
  private List<TsdbDefaultResponse> getActivityColumnsResponses(
          ActivityInput activityInput, List<TsdbDefaultResponse> baselineResponses) {

    List<TsdbDefaultResponse> responseList = new ArrayList<>();

    if (activityInput.getColumnarMetrics() == null) {
      return responseList;
    }

    // Columnar queries are built from the baseline results, so with no baseline there is nothing
    // to query.
    if (baselineResponses.isEmpty()) {
      return responseList;
    }

    List<String> metrics = new ArrayList<>();
    // Null metric names are skipped and the rest are trimmed.
    activityInput.getColumnarMetrics().stream()
            .filter(Objects::nonNull)
            .forEach(m -> metrics.add(m.trim()));

    int poolSize = Integer.parseInt(COLUMNAR_METRICS_THREAD_POOL_SIZE);
    ExecutorService executorService = Executors.newFixedThreadPool(poolSize);

    // Keyed by metric name, so a duplicate name overwrites the earlier future, and only the later
    // task's result is collected. Iteration order does not follow submission order.
    Map<String, Future<List<TsdbDefaultResponse>>> futureMap = new ConcurrentHashMap<>();
    List<Runnable> runnables = new ArrayList<>();

    try {
      for (String column : metrics) {
        Callable<List<TsdbDefaultResponse>> columnarResponsesCallable =
                () -> getColumnarResponses(column, activityInput, baselineResponses);
        futureMap.put(column, executorService.submit(columnarResponsesCallable));
      }

      for (Map.Entry<String, Future<List<TsdbDefaultResponse>>> entry : futureMap.entrySet()) {
        try {
          // Each get waits up to 90 seconds from the moment it is called, so when several columns
          // are slow the total wait can exceed 90 seconds.
          responseList.addAll(entry.getValue().get(90, TimeUnit.SECONDS));
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
          log.error(e.getMessage());
          StringWriter sw = new StringWriter();
          e.printStackTrace(new PrintWriter(sw));
          log.debug(sw.toString());
          String errMsg = "Error while retrieving columnar response: " + e.getClass();
          // An error entry takes the place of this metric's results, so the activity list is still
          // built from the other columns.
          responseList.add(TsdbResponseUtil.getResponseWithErrorMsg(entry.getKey(), errMsg));
        }
      }
    } finally {
      // shutdownNow interrupts running tasks and returns the tasks that never started. Because it
      // sits in finally, the threads are released even if submission throws.
      runnables = executorService.shutdownNow();
    }

    if (!runnables.isEmpty()) {
      log.error("There are " + runnables.size() + " unfinished columnar requests. ActivityInput=" + activityInput);
    }

    return responseList;
  }

  // Queries one columnar metric using the descriptor named by the column. A missing descriptor, a
  // query-building failure or a non-200 reply becomes a single error response instead of an
  // exception; other exceptions surface to the caller as an ExecutionException.
  @SneakyThrows
  private List<TsdbDefaultResponse> getColumnarResponses(
          String column, ActivityInput activityInput, List<TsdbDefaultResponse> baselineResponse) {

    java.nio.file.Path chartDescriptorPath;
    try {
      chartDescriptorPath =  ChartDescriptorUtil.getChartDescriptorPath(RESOURCE_FILE_DIRECTORY, column);
    } catch (FileNotFoundException e) {
      log.error(e);
      return Collections.singletonList(TsdbResponseUtil.getResponseFromException(column, e));
    }

    ChartDescriptor chartDescriptor = ChartDescriptorUtil.getChartDescriptorFromFile(chartDescriptorPath);
    String columnReqJson;
    try {
      columnReqJson = TsdbQueryUtil.buildActivityColumnarMetricJson(
              chartDescriptor, activityInput, column, baselineResponse);
    } catch (ValidationException e) {
      log.error(e);
      return Collections.singletonList(TsdbResponseUtil.getResponseFromException(column, e));
    }
    log.debug(column + " getActivityColumnsResponses columnReqJson = " + columnReqJson + "\n");

    HttpResponse response;
    if (ChartDescriptorUtil.queryHasExpFilter(chartDescriptor)) {
      response = executeApiQueryExpPost(columnReqJson);
    } else {
      response = executeApiQueryPost(columnReqJson);
    }

    // If there's an error, just report it and continue retrieving other metrics.
    if (response.getStatusLine().getStatusCode() != 200) {
      // Carries the metric name, the upstream body and the query sent, so a client can see which
      // column failed and why.
      TsdbDefaultResponse r = new TsdbDefaultResponse();
      r.setMetric(column);
      String responseContent = closeHttpResponseAndGetContent(response);
      r.setError(responseContent);
      r.setQuery(columnReqJson);
      return Collections.singletonList(r);
    }

    String responseContent = closeHttpResponseAndGetContent(response);
    List<TsdbDefaultResponse> columnarResponses =
            TsdbResponseUtil.extractColumnarResponses(responseContent, chartDescriptor, activityInput);
    // Each result is stamped with the query that produced it.
    columnarResponses.stream()
            .filter(Objects::nonNull)
            .forEach(r -> r.setQuery(columnReqJson));
    return columnarResponses;
  }

  // Reads the whole body as a string, then always closes the response, even if reading fails. It
  // relies on httpClient.execute returning a CloseableHttpResponse, and each response should pass
  // through here only once.
  private String closeHttpResponseAndGetContent(HttpResponse response) throws IOException {
    String responseContent;
    try {
      HttpEntity entity = response.getEntity();
      responseContent = EntityUtils.toString(response.getEntity());
      EntityUtils.consume(entity);
    } finally {
      ((CloseableHttpResponse)response).close();
    }
    return responseContent;
  }

  private HttpResponse executeApiQueryPost(String reqJson) {
    return executePost(reqJson, getUrl() + "api/query");
  }

  private HttpResponse executeApiQueryExpPost(String reqJson) {
    return executePost(reqJson, getUrl() + "api/query/exp/");
  }

  // Each request waits at most 20 seconds to connect, 90 seconds for a pooled connection and 90
  // seconds between data packets.
  @SneakyThrows
  private HttpResponse executePost(String reqJson, String url) {
    HttpPost httpPost = new HttpPost(url);

    RequestConfig requestConfig = RequestConfig.custom()
            .setSocketTimeout(HTTP_CONFIG_SOCKET_TIMEOUT_IN_MS)
            .setConnectTimeout(HTTP_CONFIG_CONN_TIMEOUT_IN_MS)
            .setConnectionRequestTimeout(HTTP_CONFIG_CONN_REQ_TIMEOUT_IN_MS)
            .build();

    httpPost.setConfig(requestConfig);

    // Old API
    httpPost.getParams().setParameter("http.method.retry-handler",
            new DefaultHttpMethodRetryHandler(HTTP_CLIENT_RETRIES, false));

    StringEntity reqEntity = new StringEntity(reqJson);
    httpPost.setEntity(reqEntity);
    httpPost.setHeader("Accept", "application/json");
    httpPost.setHeader("Content-type", "application/json");

    // Only a connect timeout refreshes the server list, which lets a later getUrl pick another
    // running server; the exception is then rethrown.
    try {
      return httpClient.execute(httpPost);
    } catch (ConnectTimeoutException ex) {
      log.error("Unable to establish a connection with the target server:" + url);
      updateListOnHttpResponseFailure();
      throw ex;
    }
  }

  // Picks a random running server, or the local fallback URL when none are known. With two servers
  // and Math.random() returning 0.7, (int)(0.7*2) is 1, so the second server is used.
  private String getUrl() {
    // Reads the field once, so a concurrent refresh cannot change the size between the check and
    // the get.
    List<String> servers = this.opentsdbServers;
    if (servers.size() == 0) {
      return OPENTSDB_URL + SLASH_SEPARATOR;
    }

    String path = servers.get((int)(Math.random()*servers.size()));
    path = path.endsWith(SLASH_SEPARATOR) ? path : path + SLASH_SEPARATOR;

    URI uri = UriBuilder.fromPath(path).build();
    return uri.toString();
  }

  // Replaces the reference instead of editing the list, so callers holding the old list are
  // unaffected.
  private void updateListOnHttpResponseFailure() {
    opentsdbServers = adminService.getRunningServiceUrls(OPENTSDB_SERVICE_NAME, true);
  }

  // Decides whether the client retries a failed execution; the checks run in order and the first
  // one that matches decides.
  private static HttpRequestRetryHandler getHttpRequestRetryHandler() {
    HttpRequestRetryHandler httpRequestRetryHandler = new HttpRequestRetryHandler() {
      @Override
      public boolean retryRequest(IOException ex, int count, HttpContext context) {
        // The count is the number of executions so far, so a count of 3 stops any further retry.
        if (count >= HTTP_CLIENT_RETRIES) {
          return false;
        }

        // ConnectTimeoutException is an InterruptedIOException, so it must be checked before the
        // next rule, or connect timeouts would never be retried.
        if (ex instanceof ConnectTimeoutException) {
          return true;
        }

        if (ex instanceof InterruptedIOException) {
          return false;
        }

        if (ex instanceof NoHttpResponseException) {
          return true;
        }

        if (ex instanceof UnknownHostException) {
          return false;
        }

        if (ex instanceof SSLException) {
          return false;
        }

        // Any other IO error is retried only for requests without a body. Every request here is an
        // HttpPost, which encloses an entity, so these errors are not retried.
        HttpClientContext clientContext = HttpClientContext.adapt(context);
        HttpRequest request = clientContext.getRequest();
        boolean idempotent = !(request instanceof HttpEntityEnclosingRequest);

        if (idempotent) {
          return true;
        }
        return false;
      }
    };
    return  httpRequestRetryHandler;
  }
}
