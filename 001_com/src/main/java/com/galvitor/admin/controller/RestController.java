/*
 * Forwards "/rest/{command}/{subpath}" requests to MapRCliUtils.executeCLI, running them as the
 * effective user from the base class, and returns the CLI result as a JSON string. Both handlers
 * flatten the request parameters into a single-valued map. POST merges form fields with query
 * parameters, and GET rejects subcommands whose last path segment names a state-changing action.
 */
package com.galvitor.admin.controller;

import com.galvitor.admin.lib.MapRCliUtils;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.SwaggerDefinition;
import io.swagger.annotations.Tag;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Path("/rest/{command}/{other: .*}")
@SwaggerDefinition(tags = @Tag(name = "rest", description = "MapR cluster administration API"))
@Api(value = "rest")
@Produces(MediaType.APPLICATION_JSON)
public class RestController extends ResourceController {
  private static final Logger log = LogManager.getLogger(RestController.class);

  /**
   * Only executeGet consults this list, and only against the last segment of the subcommand path.
   */
  private static final List<String> STATE_CHANGING_COMMANDS = Arrays
      .asList("create", "delete", "disable", "edit", "enable", "move", "purge", "remove",
          "rename", "resolve", "set");

  @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
  @POST
  @ApiOperation(value = "Act upon an entity (node/volume/table/acl/service...)")
  public String executePost(
      @Context HttpServletRequest req,
      @Context UriInfo uriInfo,
      @PathParam("command") String command,
      @PathParam("other") String subCommands,
      MultivaluedMap<String, String> formParams) {

    Map<String, String> paramMap = new HashMap<>();

    // Check for post parameters (key=value in POST body)
    if (formParams != null) {
      for (Map.Entry<String, List<String>> entry : formParams.entrySet()) {
        // Only the first value of a repeated form field is kept, and any later values are dropped.
        paramMap.put(entry.getKey(), entry.getValue().get(0));
      }
    }

    // Also take parameters passed as query params (key=value), overriding body values
    for (Map.Entry<String, List<String>> entry : uriInfo.getQueryParameters().entrySet()) {
      paramMap.put(entry.getKey(), entry.getValue().get(0));
    }

    return MapRCliUtils.executeCLI(command, subCommands, paramMap, getProxyOrLoggedInUser())
        .toJSONString();
  }

  @GET
  @ApiOperation(value = "Query entity details (node/volume/table/acl...)")
  public Response executeGet(
      @Context UriInfo uriInfo,
      @Context HttpServletRequest req,
      @PathParam("command") String command,
      @PathParam("other") String subCommands) {

    // For example, "volume/create" splits into ["volume","create"], and its last element "create"
    // is checked below. An empty subpath splits into [""], which is not in the list.
    List<String> cmds = Arrays.asList(subCommands.split("/"));

    Map<String, String> paramMap = new HashMap<>();

    // Don't allow modification of state through GET requests
    if (STATE_CHANGING_COMMANDS.contains(cmds.get(cmds.size() - 1))) {
      // Returning 405 here happens before any parameter is read or any CLI call is made.
      return Response.status(Response.Status.METHOD_NOT_ALLOWED).build();
    }

    // Check for GET parameters (key=value as query params)
    for (Map.Entry<String, List<String>> entry : uriInfo.getQueryParameters().entrySet()) {
      // As in POST, only the first value of each query parameter is forwarded.
      paramMap.put(entry.getKey(), entry.getValue().get(0));
    }

    return Response.ok(MapRCliUtils.executeCLI(command, subCommands, paramMap,
        getProxyOrLoggedInUser()).toJSONString()).build();
  }

}
