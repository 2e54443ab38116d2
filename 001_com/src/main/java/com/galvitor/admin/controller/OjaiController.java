/*
 * Exposes OJAI tables and their documents over REST under "ojai", mapping each HTTP verb and path
 * shape to a call on a fresh OjaiResources object. Every handler passes the raw table path through
 * getResources, which adds a leading and trailing slash and binds the object to the effective user
 * from the base class. Paths ending in "/" address a whole table, paths ending in "/_metadata" or
 * "/_columnfamily" address table properties and column families, and "{table}/{id}" with a
 * slash-free last segment addresses one document. Reads return a model object serialized as JSON,
 * or stream the documents as a JSON array through documentOutput when rawStream is set.
 */
package com.galvitor.admin.controller;

import com.galvitor.admin.lib.URIUtils;
import com.galvitor.admin.model.OjaiColumnFamily;
import com.galvitor.admin.model.OjaiColumnFamilyInput;
import com.galvitor.admin.model.OjaiColumnFamilyList;
import com.galvitor.admin.model.OjaiResource;
import com.galvitor.admin.model.OjaiResources;
import com.galvitor.admin.model.OjaiTableDescriptor;
import com.galvitor.admin.model.OjaiTableDescriptorInput;
import com.galvitor.admin.model.ResourceLinks;
import com.galvitor.admin.model.ResourceList;

import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.URI;

import javax.ws.rs.BadRequestException;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.StreamingOutput;
import javax.ws.rs.core.UriInfo;

import lombok.SneakyThrows;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.ojai.Document;
import org.ojai.DocumentStream;

@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
@Path("ojai")
public class OjaiController extends ResourceController {

  /**
   * Wraps the stream in a lazy StreamingOutput, so nothing is read until the runtime writes the
   * response body. For two documents the output is "[\n{doc1},\n{doc2}\n]", and an empty stream
   * gives "[\n]".
   */
  private static StreamingOutput documentOutput(final DocumentStream ds) {
    return new StreamingOutput() {
      @Override
      @SneakyThrows
      public void write(OutputStream os) {

        try {
          os.write("[".getBytes("UTF-8"));
          boolean first = true;
          for (Document document : ds) {
            // The separator goes before each document rather than after, so no trailing comma is
            // left before the closing bracket.
            os.write((first ? "\n" : ",\n").getBytes("UTF-8"));
            first = false;
            os.write(document.asJsonString().getBytes("UTF-8"));
          }
          os.write("\n]".getBytes("UTF-8"));
        } finally {
          // The nested finally closes the document stream even when closing the output stream
          // throws.
          try {
            os.close();
          } finally {
            ds.close();
          }
        }
      }
    };
  }

  /**
   * The Boolean and Long form fields are null when omitted, and they are handed on to createTable
   * unchanged.
   */
  @POST
  @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
  @ApiOperation(value = "Create a MapR-DB JSON table at the given table path")
  @SneakyThrows
  public Response addTable(
      @Context UriInfo uriInfo,
      @FormParam("table") String table,
      @FormParam("autosplit") Boolean autosplit,
      @FormParam("bulkload") Boolean bulkload,
      @FormParam("splitsize") Long splitsize) {

    // This check runs before getResources, which would otherwise dereference a null table.
    if (StringUtils.isBlank(table)) {
      throw new BadRequestException("table parameter is mandatory");
    }

    getResources(table).createTable(autosplit, bulkload, splitsize);
    // The Location header is built from the table name as normalized by OjaiResources,
    // URL-encoded, with a trailing slash.
    final URI u = new URI(ResourceLinks.getBaseUrl() + "/ojai"
        + URIUtils.encode(getResources(table).getTableName()) + '/');
    return Response.created(u).build();
  }

  /**
   * The pattern requires a trailing slash, which keeps this table route apart from the
   * single-document DELETE route.
   */
  @DELETE
  @Path("{table: .+[/]}")
  @ApiOperation(value = "Delete a MapR-DB JSON table")
  public Response deleteTable(
      @PathParam("table") String table,
      @QueryParam("deleteTable") boolean deleteTable) {
    // The deleteTable=true query flag acts as an explicit confirmation, and without it the request
    // fails with 400 before anything is deleted.
    if (!deleteTable) {
      throw new BadRequestException("deletetTable parameter required");
    }
    getResources(table).deleteTable();
    return Response.noContent().build();
  }

  @GET
  @Path("{table: .+[/]}")
  @ApiOperation(value = "Retrieve one or more documents")
  public Response getDocuments(
      @Context UriInfo uriInfo,
      @PathParam("table") String table,
      @QueryParam("fromId") String fromId,
      @QueryParam("toId") String toId,
      @QueryParam("condition") String condition,
      @QueryParam("fields") String fields,
      @QueryParam("orderBy") String orderBy,
      @QueryParam("query") String query,
      @QueryParam("rawStream") boolean rawStream,
      @DefaultValue("0") @QueryParam("offset") long offset,
      @DefaultValue("-1") @QueryParam("limit") int limit) {

    // With rawStream the documents are streamed as they are produced; otherwise the whole result
    // is built as a ResourceList and serialized by the JSON provider.
    if (rawStream) {
      DocumentStream stream = getResources(table).getStreamFromQueryService(fromId, toId, condition,
          query, offset, limit, orderBy, fields);
      return Response.ok(documentOutput(stream)).build();
    } else {
      ResourceList<OjaiResource> ojaiResourceList = getResources(table)
          .getOjaiResources(fromId, toId, condition, query, offset, limit, orderBy, fields);
      return Response.ok(ojaiResourceList).build();
    }
  }

  @GET
  @Path("{table: .+}/_metadata")
  @ApiOperation(value = "Get MapR-DB JSON table properties")
  public Response getTableProperties(
      @PathParam("table") String table) {
    OjaiTableDescriptor tableDescriptor =
        getResources(table).getTableProperties();
    return Response.ok(tableDescriptor).build();
  }

  /**
   * This uses the custom PATCH annotation, because javax.ws.rs provides no PATCH method
   * annotation.
   */
  @PATCH
  @Path("{table: .+}/_metadata")
  @ApiOperation(value = "Update MapR-DB JSON table properties")
  public Response updateTableProperties(
      @PathParam("table") String table,
      OjaiTableDescriptorInput ojaiTableDescriptor) {
    getResources(table).updateTableProperties(ojaiTableDescriptor);
    return Response.ok().build();
  }

  @GET
  @Path("{table: .+}/_columnfamily")
  @ApiOperation(value = "Get MapR-DB JSON table column family details")
  public Response getTableCfDetails(
      @PathParam("table") String table) {
    OjaiColumnFamilyList<OjaiColumnFamily> familyList =
        getResources(table).listTableCfDetails();
    return Response.ok(familyList).build();
  }

  @PATCH
  @Path("{table: .+}/_columnfamily")
  @ApiOperation(value = "Update MapR-DB JSON table column family")
  public Response updateTableCf(
      @PathParam("table") String table,
      OjaiColumnFamilyInput columnFamilyInput) {
    getResources(table).updateTableCf(columnFamilyInput);
    return Response.ok().build();
  }

  @POST
  @Path("{table: .+}/_columnfamily")
  @ApiOperation(value = "Add MapR-DB JSON table column family")
  public Response addTableCf(
      @PathParam("table") String table,
      OjaiColumnFamilyInput columnFamilyInput) {
    getResources(table).addTableCf(columnFamilyInput);
    return Response.ok().build();
  }

  /**
   * The column family name comes from a form-encoded body on a DELETE request, not from the path.
   */
  @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
  @DELETE
  @Path("{table: .+}/_columnfamily")
  @ApiOperation(value = "Delete MapR-DB JSON table column family")
  public Response deleteTableCf(
      @PathParam("table") String table,
      @FormParam("cfName") String cfName) {
    getResources(table).deleteTableCf(cfName);
    return Response.ok().build();
  }

  @PATCH
  @Path("{table: .+[/]}")
  @ApiOperation(value = "Update one or more documents", httpMethod = "PATCH")
  public Response patchDocuments(
      @PathParam("table") String table,
      InputStream is) {

    // The unparsed request body is handed straight to OjaiResources, so this method does no
    // validation of its own.
    getResources(table).patch(is);
    return Response.ok().build();
  }

  @POST
  @Path("{table: .+[/]}")
  @ApiOperation(value = "Add one or more documents")
  public Response postDocuments(
      @PathParam("table") String table,
      InputStream is) {

    // The body is parsed into an OjaiResource first, so the Created response can carry that
    // resource's own link.
    OjaiResource resource = new OjaiResource(is);
    getResources(table).add(resource);
    return Response.created(resource.getLink()).build();
  }

  @PUT
  @Path("{table: .+[/]}")
  @ApiOperation(value = "Insert or replace one or more documents")
  public Response putDocuments(
      @PathParam("table") String table,
      InputStream is) {
    getResources(table).put(is);
    return Response.ok().build();
  }

  /**
   * The greedy table group and the anchored id group split off only the last segment; for example
   * "db/t1/doc7" gives table "db/t1" and id "doc7", which getResources turns into "/db/t1/".
   */
  @DELETE
  @Path("{table: (.+)}/{id:[^/]+$}")
  @ApiOperation(value = "Delete a document")
  public Response deleteDocument(
      @PathParam("table") String table,
      @PathParam("id") String id,
      @QueryParam("condition") String condition) {
    OjaiResources resources = getResources(table);
    resources.deleteDocument(id, condition);
    return Response.noContent().build();
  }

  @GET
  @Path("{table: (.+)}/{id:[^/]+$}")
  @ApiOperation(value = "Retrieve a document by id")
  public Response getDocument(
      @PathParam("table") String table,
      @PathParam("id") String id,
      @QueryParam("rawStream") boolean rawStream) {
    OjaiResources resources = getResources(table);
    // The ternary picks between streaming the raw document and returning the model object, so both
    // cases go through the same response builder.
    return Response.ok(rawStream ? documentOutput(resources.getRawStream(id)) : resources.get(id))
        .build();
  }

  @PATCH
  @Path("{table: (.+)}/{id:[^/]+$}")
  @ApiOperation(value = "Update a partial document by id", httpMethod = "PATCH")
  @ApiImplicitParams({
      @ApiImplicitParam(dataType = "Object", paramType = "body"),
  })
  @SneakyThrows
  public Response patchDocument(
      @PathParam("table") String table,
      @PathParam("id") String id,
      @QueryParam("mutation") boolean mutation,
      @QueryParam("condition") String condition,
      @ApiParam(hidden = true) InputStream is) {

    OjaiResources resources = getResources(table);
    // With mutation=true the body is read whole as UTF-8 text and passed along with the condition.
    // Otherwise it is parsed into an OjaiResource, and the condition is not passed at all.
    if (mutation) {
      StringWriter writer = new StringWriter();
      IOUtils.copy(is, writer, "UTF-8");
      resources.patch(id, writer.toString(), condition);
    } else {
      OjaiResource resource = new OjaiResource(is);
      resources.patch(id, resource);
    }
    return Response.ok().build();
  }

  @PUT
  @Path("{table: (.+)}/{id:[^/]+$}")
  @ApiOperation(value = "Update a document by id")
  @ApiImplicitParams({
      @ApiImplicitParam(dataType = "Object", paramType = "body", required = true),
  })
  public Response putDocument(
      @PathParam("table") String table,
      @PathParam("id") String id,
      @QueryParam("condition") String condition,
      @ApiParam(hidden = true) InputStream is) {

    OjaiResource resource = new OjaiResource(is);
    // The id, the condition and the parsed body are passed along with a literal false flag.
    getResources(table).put(id, condition, resource, false);
    return Response.ok().build();
  }

  // Helpers

  private OjaiResources getResources(String table) {
    // Normalizes the path to the "/…/" form, so both "db/t1" and "/db/t1/" become "/db/t1/". A new
    // OjaiResources is created on every call, so no state is kept between requests.
    if (!table.startsWith("/")) {
      table = '/' + table;
    }
    table = table.endsWith("/") ? table : table + '/';
    return new OjaiResources(getProxyOrLoggedInUser(), "ojai", table);
  }
}
