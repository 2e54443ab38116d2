/*
 * Maps HTTP verbs on paths under "files" to file system operations, each delegating to a new
 * FSResources built for the proxy or logged-in user. The directory routes are declared with a
 * pattern that requires a trailing slash, while the file routes accept any path. POST runs create,
 * copy or rename according to the op query value. GET on a file streams a byte range
 * asynchronously through a servlet write listener instead of returning an entity.
 */
package com.galvitor.admin.controller;

import com.galvitor.admin.lib.DataStreamWriteListener;
import com.galvitor.admin.model.FSResource;
import com.galvitor.admin.model.FSResourceList;
import com.galvitor.admin.model.FSResources;
import com.galvitor.admin.service.FileSystemService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.SwaggerDefinition;
import io.swagger.annotations.Tag;

import java.io.InputStream;
import java.net.URI;

import javax.servlet.AsyncContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.container.AsyncResponse;
import javax.ws.rs.container.Suspended;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

import lombok.SneakyThrows;

import org.apache.hadoop.fs.FSDataInputStream;
import org.springframework.beans.factory.annotation.Autowired;

@Path("files")
@SwaggerDefinition(
        tags = {
                @Tag(name = "files", description = "Filesystem Operations API")
        }
)
@Api(value = "files")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public class FilesController extends ResourceController {

    @Context
    private UriInfo uriInfo;

    @Autowired
    private FileSystemService fileSystemService;

	// Selects what a POST does; each opName is the same text as its constant's name.
	public enum FileOperation {
		CREATE("CREATE"),    // Default
		COPY("COPY"),
		LIST_STATUS("LIST_STATUS"),
		RENAME("RENAME");

		private final String opName;

		/**
		 * Upper-casing lets "copy" or "Copy" resolve to COPY; an unknown name makes valueOf throw
		 * IllegalArgumentException.
		 */
		public static FileOperation fromString(String opName) {
		    return valueOf(opName.toUpperCase());
        }

		FileOperation(String name) { this.opName = name; }
		public String getOpName() { return this.opName; }
	}

	@POST
	@Path("{file_path: .*}")
	@ApiOperation(value = "File operation")
	public Response fileOp(
            @PathParam("file_path") String path,
            @DefaultValue("CREATE") @QueryParam("op") final FileOperation op,
            @QueryParam("destination") String destination,
            @QueryParam("overwrite") boolean overwrite,
            InputStream is
	) {
    	// Without a destination the Location header is the request path; with one it is built
    	// under this resource, so destination "a/b.txt" gives base URI + "files/a/b.txt".
    	final URI uri = destination == null ?
                uriInfo.getAbsolutePath():
                uriInfo.getBaseUriBuilder().path(FilesController.class).path(destination).build();

		// COPY and RENAME ignore the request body; CREATE and any other value reach the default
		// branch, which writes the body stream to the path.
		switch(op) {
			case COPY:
				getResources().copy(path, destination, false, overwrite);
				break;
			case RENAME:
				getResources().rename(path, destination);
				break;
            default:
                getResources().add(is, path, false, overwrite, null);
		}

		// Every branch answers 201 with the URI chosen above, so copy and rename point at the
		// destination.
		return Response.created(uri).build();
	}

    // Unlike the POST route, where an absent overwrite parameter binds to false, here it defaults
    // to true.
    @PUT
    @Path("{file_path: .*}")
    @ApiOperation(value = "Upload to a file")
	public Response uploadFile(
            @PathParam("file_path") String path,
			@QueryParam("permission") String permission,
            @DefaultValue("true") @QueryParam("overwrite") boolean overwrite,
            InputStream is
    ) {
		getResources().upload(is, path, overwrite, permission);

    	final URI uri = uriInfo.getAbsolutePath();

    	return Response.created(uri).build();
    }

	@DELETE
	@Path("{file_path: .*}")
	@ApiOperation(value = "Delete a file" )
	public Response deleteFile(
			@PathParam("file_path") String path
	) {
		// The false flags mark the path as a file and ask for no recursion.
		getResources().delete(path, false, false);

		return Response.noContent().build();
	}

	@PATCH
	@Path("{path: .*}")
	@ApiOperation(value = "Update file or a directory metadata")
	public Response updateMetadata(
			@PathParam("path") String path,
			@QueryParam("owner") String owner,
			@QueryParam("group") String group,
			@QueryParam("accessTime") Long accessTime,
			@QueryParam("modificationTime") Long modificationTime,
			@QueryParam("perm") String perm
	) {
		// The times are boxed Longs, so absent parameters arrive as null rather than zero, as do
		// the absent strings.
		getResources().update(path, accessTime, modificationTime, owner, group, perm);

		return Response.noContent().build();
	}

	@POST
	@Path("{directory_path: .+[/]}")
	@ApiOperation(value = "Add a directory" )
	public Response addDirectory(
			@PathParam("directory_path") String path,
			@QueryParam("permission") String permission
	) {
		// A directory has no content, so the stream is null and the directory flag is true.
		getResources().add(null, path, true, false, permission);

		final URI uri = uriInfo.getAbsolutePath();

		return Response.created(uri).build();
	}

    @DELETE
    @Path("{directory_path: .+[/]}")
    @ApiOperation(value = "Delete a directory" )
    public Response deleteDirectory(
            @PathParam("directory_path") String path,
			@QueryParam("recursive") boolean recursive
    ) {
		// An absent recursive parameter binds to false.
		getResources().delete(path, true, recursive);

		return Response.noContent().build();
    }

    @Produces(MediaType.APPLICATION_OCTET_STREAM)
    @GET
    @Path("{file_path: .*}")
    @ApiOperation(value = "Read file section")
    @SneakyThrows
	public void readFile(
			@Suspended final AsyncResponse asyncResponse,
			@Context final HttpServletRequest servletRequest,
			@PathParam("file_path") String path,
			@QueryParam("offset") long offset,
			@QueryParam("length") long length,
			@DefaultValue("16384") @QueryParam("buffer") int buffer
	) {
    	// The assert only runs with assertions enabled; the code relies on the container having
    	// started async mode for the suspended response.
    	assert servletRequest.isAsyncStarted();

    	final AsyncContext async = servletRequest.getAsyncContext();
    	final ServletOutputStream out = async.getResponse().getOutputStream();
    	// A length of 0 means read to end of file, with Long.MAX_VALUE as the bound.
    	final long fileLength = length == 0 ? Long.MAX_VALUE : length;
    	// The buffer never exceeds the requested length: length 100 with buffer 16384 gives a
    	// 100-byte array, length 0 gives 16384.
    	final byte[] buf = new byte[new Long(Math.min(new Long(buffer), fileLength)).intValue()];
    	final FSDataInputStream content = getResources().getFileInputStream(path);
    	// Seeking before the listener is registered makes the first read start at offset.
    	content.seek(offset);

		final DataStreamWriteListener stream = new DataStreamWriteListener(content, fileLength, buf) {
			// toRead counts the bytes still owed to this response and reaching 0 signals
			// completion.
			private long toRead = this.fileLength;

			@Override
			@SneakyThrows
			public void onWritePossible() {
				int ret = 0;
				// Writes only while the container can take data without blocking; when isReady
				// turns false the method returns and the container calls it again later.
				while (out.isReady()) {
					// Each read is capped by the bytes left: with length 20000 and a 16384 buffer,
					// the first read asks for 16384 and the second for 3616; end of file (-1) also
					// ends the transfer.
					if (toRead > 0 && (ret = getContent().read(this.buf, 0, (int) Math.min(this.buf.length, toRead))) != -1) {
						out.write(this.buf, 0, ret);
						toRead -= ret;
					} else {
						toRead = 0;
						break;
					}
				}
				// Finish only when the stream is exhausted, otherwise wait for the next write callback
				if (toRead == 0) {
					getContent().close();
					async.complete();
				}
			}

			@Override
			@SneakyThrows
			public void onError(final Throwable t) {
				getContent().close();
				async.complete();
			}
		};

		// Registering the listener makes the container call onWritePossible once the output can be
		// written, which starts the transfer.
		out.setWriteListener(stream);
	}

    @GET
    @Path("{directory_path: .+[/]}")
    @ApiOperation(value = "List directory status" )
	public FSResourceList<FSResource> listDirectoryStatus(
            @PathParam("directory_path") String path,
			@QueryParam("q") String filter,
			@QueryParam("type") FSResource.PathType type,
			@DefaultValue("0") @QueryParam("offset") long offset,
			@DefaultValue("-1") @QueryParam("limit") int limit
    ) {
		// The q and type values are not passed on directly; getList receives them only through the
		// full query parameter map, and absent offset and limit default to 0 and -1.
		return getResources().getList(path, uriInfo.getQueryParameters(), offset, limit);
    }

	// A new FSResources is built per call, so no state is carried between requests through it.
	private FSResources getResources() {
		return new FSResources(getProxyOrLoggedInUser(), this.fileSystemService);
	}

}
