package com.galvitor.admin.controller;

import com.galvitor.admin.lib.JsonUtility;
import com.galvitor.admin.lib.MeteringUtils;
import com.galvitor.admin.model.ResourceLinks;
import com.galvitor.admin.model.metering.MeteringReport;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.SwaggerDefinition;
import io.swagger.annotations.Tag;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import lombok.SneakyThrows;

import org.apache.commons.lang.StringUtils;
import org.springframework.security.core.context.SecurityContextHolder;

@Path("/")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
@SwaggerDefinition(tags = @Tag(name = "/", description = "API root"))
@Api(value = "/")
public class RootController extends ResourceController {
  /**
   * The default url to point to if we are unable to determine the appropriate version
   * documentation.
   */
  private static final String DEFAULT_DOC_URL =
      "http://docs.example/home/";

  // Constants used for finding and parsing the mapr version from the MapRBuildVersion file.
  private static final String MAPR_VERSION_FILE = "MapRBuildVersion";
  /**
   * Matches major.minor.patch and captures only major and minor. For example, "6.1.0" yields "61".
   */
  private static final String MAPR_VERSION_PATTERN = "(\\d+)\\.(\\d+)\\.\\d+";
  private static final String UNKNOWN_STRING = "unknown";

  /**
   * Provide the resource link.
   *  @return the REST API resource as defined by Resource.
   */
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @ApiOperation(value = "Get API links")
  @SneakyThrows
  public ResourceLinks.Resource get() {
    boolean isAuthenticated = false;

    // With no authentication object, the caller is treated as unauthenticated and gets only the
    // base links.
    if (SecurityContextHolder.getContext().getAuthentication() != null) {
      isAuthenticated = SecurityContextHolder.getContext().getAuthentication().isAuthenticated();
    }

    final ResourceLinks links;
    if (isAuthenticated) {
      // Authenticated callers also get the logout, ojai, proxy and rest links. The login and
      // swagger links are added in both cases.
      links = new ResourceLinks("", "logout", "ojai", "proxy", "rest");
    } else {
      links = new ResourceLinks("");
    }
    links.put("login", "login");
    links.put("swagger", "swagger.json");

    final String version = getVersion();
    String docUrl = System.getProperty("apiserver.doc.url");
    // The default URL is used when no base is configured or the version is unknown. Otherwise the
    // version is appended after exactly one "/": "base" or "base/" plus "61" gives "base/61".
    if (StringUtils.isBlank(docUrl) || version.equalsIgnoreCase(UNKNOWN_STRING)) {
      docUrl = DEFAULT_DOC_URL;
    } else {
      docUrl = docUrl.endsWith("/") ? docUrl + version :
          docUrl + '/' + version;
    }
    links.put("doc", new URL(docUrl));

    return links.asResource();
  }

  /**
   * Redirect the HTML root request to the Swagger or MCS UI.
   *
   * @return Response object redirecting to the UI
   */
  @GET
  @Produces(MediaType.TEXT_HTML)
  @ApiOperation(value = "index.html", hidden = true)
  @SneakyThrows
  public Response getIndexHtml() {
    // The redirect targets are relative to the request path. The MCS UI is chosen only when the
    // property parses as true.
    String resource = "app/swagger/";
    boolean mcsExists = Boolean
        .parseBoolean(System.getProperty("apiserver.mcs.ui.exists", "false"));
    if (mcsExists) {
      resource = "../app/mcs/";
    }
    return Response
        .temporaryRedirect(new URI(resource))
        .build();
  }

  /**
   * Provide the cluster Metering Data.
   *
   * @return the cluster Metering Data
   */
  @POST
  @Produces(MediaType.APPLICATION_JSON)
  @ApiOperation(value = "Get Cluster Metering Data")
  public Response meteringData() {
    MeteringReport rpt = MeteringUtils.getInstance().fetchClusterMeteringData();
    JsonUtility mpUtility = new JsonUtility<>(MeteringReport.class);
    String meteringDataJson = mpUtility.toString(rpt);
    return Response.ok(meteringDataJson, MediaType.APPLICATION_JSON).build();
  }

  /**
   * Return the version from the MapRBuildVersion file in the parent of the apiserver directory.
   *
   * @return The major and minor version digits joined (ie 31 for 3.1), or "unknown"
   */
  @SneakyThrows
  private static String getVersion() {
    String adminDir = System.getProperty("apiserver.dir");
    // Keeps the parent directory including its trailing "/", so "/opt/x/apiserver" gives
    // "/opt/x/". With no "/" the prefix is empty and the file is looked up relative to the working
    // directory.
    final String maprHome = adminDir.substring(0, adminDir.lastIndexOf('/') + 1);
    try (final BufferedReader reader = Files.newBufferedReader(Paths.get(maprHome +
                                          MAPR_VERSION_FILE), StandardCharsets.UTF_8)) {
      String line;
      // put the major and minor versions in a string builder
      final StringBuilder version = new StringBuilder();
      final Pattern mapr = Pattern.compile(MAPR_VERSION_PATTERN);
      // parse the version for the major and minor version
      while ((line = reader.readLine()) != null) {
        // Lines starting with "#" are skipped. The first other line containing a match anywhere in
        // it decides the version.
        if (!line.startsWith("#")) {
          final Matcher matcher = mapr.matcher(line);
          if (matcher.find()) {
            version.append(matcher.group(1)).append(matcher.group(2));
            return version.toString();
          }
          continue;
        }
      }
    } catch (FileNotFoundException | NoSuchFileException ex) {
      // no version file: report the version as unknown
    }
    // Reached when the file is missing or no line matches. Other read errors propagate through
    // SneakyThrows.
    return UNKNOWN_STRING;
  }
}
