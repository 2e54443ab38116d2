/*
 * Exposes file-system operations on a MapR Hadoop file system on behalf of a named user: create,
 * append, read, list, copy, rename, delete and metadata updates. Every public method runs its work
 * inside an anonymous ImpersonationClient subclass for that user. Most of them open the file
 * system from the shared Configuration, cast it to MapRFileSystem and resolve the request path
 * through getPath. Results leave the anonymous body through a HolderClass, because a local
 * captured by an inner class must be effectively final, and the holder is read right after the
 * client is constructed. listStatus combines getContentSummary, getResourceType and paging
 * counters into one FSResourceList.
 */
package com.galvitor.admin.service;

import com.galvitor.admin.lib.HolderClass;
import com.galvitor.admin.lib.ImpersonationClient;
import com.galvitor.admin.model.FSContentSummary;
import com.galvitor.admin.model.FSResource;
import com.galvitor.admin.model.FSResource.PathType;
import com.galvitor.admin.model.FSResourceList;
import com.galvitor.fs.MapRFileStatus;
import com.galvitor.fs.MapRFileSystem;
import com.galvitor.fs.tables.TableProperties;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.StreamingOutput;

import lombok.SneakyThrows;

import org.apache.commons.lang.StringUtils;
import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.ContentSummary;
import org.apache.hadoop.fs.FSDataInputStream;
import org.apache.hadoop.fs.FileAlreadyExistsException;
import org.apache.hadoop.fs.FileStatus;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.FileUtil;
import org.apache.hadoop.fs.GlobFilter;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.fs.permission.FsPermission;
import org.apache.hadoop.io.IOUtils;

public class HadoopFileSystemService implements FileSystemService {
    /**
     * Key and path prefix of the extra link that listStatus adds to JSON-table and stream entries.
     */
    private static final String OJAI_RESOURCE_NAME = "ojai";
    private static final String ROOT_PATH = "/";
    /**
     * 16 KiB, used for the byte copies in createFile, appendFile and uploadFile, and as the buffer
     * size passed to append and create.
     */
    private final static int BUFFER_SIZE = 16 * 1024;

    /**
     * One instance per service, shared by every FileSystem.get call and by FileUtil.copy; a new
     * Configuration picks up Hadoop's default resources from the classpath.
     */
    private Configuration conf = new Configuration();

    @Context
    private HttpServletRequest req;

    /**
     * Writes the stream to the resolved path, replacing an existing file only when override is
     * true. perm is applied after the copy, so it is set on the finished file; a blank perm leaves
     * the file system's default mode.
     */
    @Override
    public void createFile(final String user, InputStream is, final String path, final String perm, final boolean override) {
        new ImpersonationClient(user) {
            // @SneakyThrows lets the checked IOException from the file-system calls escape
            // runAsProxyUser, which declares no throws clause.
            @Override
            @SneakyThrows
            public void runAsProxyUser() {
                try (FileSystem _hfs = FileSystem.get(conf)) {
                    MapRFileSystem mfs = (MapRFileSystem) _hfs;
                    Path filePath = getPath(user, path);
                    // IOUtils.copyBytes() closes both "is" and "_os" when done
                    try (final OutputStream _os = mfs.create(filePath, override)) {
                        IOUtils.copyBytes(is, _os, BUFFER_SIZE, true);
                        if (StringUtils.isNotBlank(perm)) {
                            // perm is parsed by FsPermission, for example an octal string such as
                            // "750".
                            mfs.setPermission(filePath, new FsPermission(perm));
                        }
                    }
                }
            }
        };
    }

    /**
     * Deletes one path non-recursively; a false result from delete is reported as
     * NotFoundException carrying the request path.
     */
    @Override
    public void deleteFile(final String user, final String path) {
        new ImpersonationClient(user) {
            @Override
            @SneakyThrows
            public void runAsProxyUser() {
                try (FileSystem _hfs = FileSystem.get(conf)) {
                    MapRFileSystem mfs = (MapRFileSystem) _hfs;
                    if (!mfs.delete(getPath(user, path), false)) {
                        throw new NotFoundException(path);
                    }
                }
            }
        };
    }

    /**
     * Appends the stream to the end of the resolved file using a BUFFER_SIZE write buffer; unlike
     * createFile, it takes no override flag and sets no permission.
     */
    @Override
    public void appendFile(final String user, InputStream is, final String path) {
        new ImpersonationClient(user) {
            @Override
            @SneakyThrows
            public void runAsProxyUser() {
                try (FileSystem _hfs = FileSystem.get(conf)) {
                    MapRFileSystem mfs = (MapRFileSystem) _hfs;
                    // IOUtils.copyBytes() closes both "is" and "_os" when done
                    try (final OutputStream _os = mfs.append(getPath(user, path), BUFFER_SIZE)) {
                        IOUtils.copyBytes(is, _os, BUFFER_SIZE, true);
                    }
                }
            }
        };
    }

    /**
     * FSContentSummary is built from the summary of the resolved path but keeps the caller's
     * unresolved path string.
     */
    @Override
    public FSContentSummary getContentSummary(final String user, final String path) {
        final HolderClass<FSContentSummary> holder = new HolderClass<>();
        new ImpersonationClient(user) {
            @Override
            @SneakyThrows
            public void runAsProxyUser() {
                try (FileSystem _hfs = FileSystem.get(conf)) {
                    MapRFileSystem mfs = (MapRFileSystem) _hfs;
                    ContentSummary contentSummary = mfs.getContentSummary(getPath(user, path));
                    holder.setVal(new FSContentSummary(path, contentSummary));
                }
            }
        };
        return holder.getVal();
    }

    /**
     * Lists one directory with filtering and paging. The query key "q" (any case) supplies a glob
     * for child names, and only its first value is used; "type" keys give PathType names that
     * entries must match. offset skips matches and limit caps them, where -1 means no cap, while
     * count still totals every match so that clients can page.
     */
    @Override
    @SneakyThrows
    public FSResourceList<FSResource> listStatus(final String user, final String path, MultivaluedMap<String, String> query,
            long offset, int limit) {
        List<FSResource> list = new ArrayList<>();
        Set<PathType> typeSet = new HashSet<>();
        final long pageOffset = offset;
        final int pageLimit = limit;
        final HolderClass<Long> countHolder = new HolderClass<>(0L);
        // Fetched before the listing starts, so if it throws for a bad path, no entries are read.
        FSContentSummary contentSummary = getContentSummary(user, path);
        new ImpersonationClient(user) {
            @Override
            @SneakyThrows
            public void runAsProxyUser() {
                Object[] statuses = null;
                // Mutable copies, because the loop decrements the counters and the captured
                // parameters are effectively final.
                long offset = pageOffset;
                int limit = pageLimit;
                long count = 0;
                try (FileSystem _hfs = FileSystem.get(conf)) {
                    MapRFileSystem mfs = (MapRFileSystem) _hfs;
                    Path filePath = getPath(user, path);
                    for (Map.Entry<String, List<String>> entry : query.entrySet()) {
                        if (entry.getKey().equalsIgnoreCase("q")) {
                            // If "q" appears more than once, the last one wins because statuses is
                            // reassigned.
                            statuses = mfs.listStatus(filePath, new GlobFilter(entry.getValue().get(0)));
                        }
                        if (entry.getKey().equalsIgnoreCase("type")) {
                            for (String t : entry.getValue()) {
                                // valueOf is case-sensitive and throws IllegalArgumentException
                                // for a name that is not a PathType constant.
                                typeSet.add(PathType.valueOf(t));
                            }
                        }
                    }
                    if (null == statuses) {
                        // When no glob is given, every child of the directory is listed.
                        statuses = mfs.listStatus(filePath);
                    }
                    for (Object st : statuses) {
                        FileStatus fileStatus = (FileStatus) st;
                        StringBuilder urlPath = new StringBuilder();
                        // The child name is appended to the request path as is; for example, path
                        // "/data/" and child "logs" give "/data/logs".
                        urlPath.append(path);
                        urlPath.append(fileStatus.getPath().getName());

                        // The type is looked up on the path before any directory slash is added,
                        // which costs one extra status call per entry.
                        PathType type = getResourceType(user, urlPath.toString(), mfs);
                        if (!typeSet.isEmpty() && !typeSet.contains(type)) {
                            continue;
                        }
                        // count is raised before offset and limit are applied, so it totals every
                        // filter match, not just the returned page.
                        count++;

                        if (fileStatus.isDirectory()) {
                            // Directories get a trailing slash, for example "/data/logs/".
                            urlPath.append('/');
                        }
                        // skip the first "offset" matching entries
                        if (offset > 0) {
                            offset--;
                            continue;
                        }
                        // limit results, counting the remaining matches
                        if (limit == 0) {
                            // Example: offset 2 and limit 3 over 10 matches skips matches 1 and 2,
                            // returns matches 3 to 5, and lets matches 6 to 10 fall through here,
                            // which gives count 10.
                            continue;
                        }
                        // -1 is never decremented, so it never reaches 0, and every match after
                        // the offset is returned.
                        if (limit != -1) {
                            limit--;
                        }
                        FSResource fileResource = new FSResource(urlPath.toString(), type, mfs,
                                (MapRFileStatus) fileStatus);
                        if (PathType.TABLE_JSON == type || PathType.STREAM == type) {
                            // The link value is "ojai/" followed by the entry path and a trailing
                            // slash.
                            fileResource.getLinks().put(OJAI_RESOURCE_NAME, OJAI_RESOURCE_NAME + "/" + urlPath + '/');
                        }
                        list.add(fileResource);
                    }
                }
                // Stored after the loop, so the caller gets the total number of matches rather
                // than the page size.
                countHolder.setVal(count);
            }
        };
        // Passes the original offset and limit, not the copies the loop decremented.
        return new FSResourceList<>(path, list, contentSummary, pageOffset, pageLimit, countHolder.getVal());
    }

    /**
     * Returns a StreamingOutput without touching the file. The file is opened only when the JAX-RS
     * runtime calls write, which happens after this method returns, so write runs its own
     * ImpersonationClient for the user.
     */
    @Override
    public StreamingOutput getFile(final String user, final String path, final long offset, final long length, final int buffersize) {
        final HolderClass<StreamingOutput> holder = new HolderClass<>();
        new ImpersonationClient(user) {
            @Override
            public void runAsProxyUser() {
                StreamingOutput fileStreamOutput = new StreamingOutput() {
                    @Override
                    public void write(OutputStream output) throws IOException,
                            WebApplicationException {
                        new ImpersonationClient(user) {
                            @Override
                            @SneakyThrows
                            public void runAsProxyUser() {
                                try (FileSystem _hfs = FileSystem.get(conf)) {
                                    MapRFileSystem mfs = (MapRFileSystem) _hfs;
                                    try (FSDataInputStream fin = mfs.open(getPath(user, path), buffersize)) {
                                        // Reading starts at byte offset within the file.
                                        fin.seek(offset);
                                        // A length of 0 means read to the end of the file.
                                        long _toRead = (length == 0) ? Long.MAX_VALUE: length;
                                        // The buffer is the smaller of buffersize and the bytes
                                        // wanted; for example, buffersize 4096 with length 1000
                                        // gives a 1000-byte buffer.
                                        byte[] b = new byte[new Long(Math.min(new Long(buffersize), _toRead)).intValue()];
                                        int _ret = 0;
                                        // Each read asks for at most the remaining count, so
                                        // output stops after exactly length bytes or at end of
                                        // file. For example, length 5000 with buffersize 4096
                                        // reads up to 4096 bytes, then up to 904.
                                        while (_toRead > 0 && (_ret = fin.read(b, 0, (int) Math.min(b.length, _toRead))) != -1) {
                                            output.write(b, 0, _ret);
                                            _toRead -= _ret;
                                        }
                                        output.flush();
                                    }
                                } finally {
                                    // The response stream is closed even when opening or reading
                                    // the file fails.
                                    output.close();
                                }
                            }
                        };
                    }
                };
                holder.setVal(fileStreamOutput);
            }
        };
        return holder.getVal();
    }

    /**
     * Opens the resolved file and hands the raw stream to the caller, who is responsible for
     * closing it.
     */
    @Override
    public FSDataInputStream getFileInputStream(final String user, final String path) {
        final HolderClass<FSDataInputStream> holder = new HolderClass<>();
        new ImpersonationClient(user) {
            @Override
            @SneakyThrows
            public void runAsProxyUser() {
                // the file system stays open since the returned stream is read by the caller
                MapRFileSystem mfs = (MapRFileSystem) FileSystem.get(conf);
                holder.setVal(mfs.open(getPath(user, path)));
            }
        };
        return holder.getVal();
    }

    /**
     * Classifies a path as DIRECTORY, FILE or a table type. JSON tables become STREAM when
     * getIsMarlinTable is true and TABLE_JSON otherwise; non-JSON tables become TABLE_BINARY. It
     * uses the caller's open mfs instead of opening its own file system.
     */
    private PathType getResourceType(final String user, final String path, final MapRFileSystem mfs) {
        final HolderClass<PathType> holder = new HolderClass<>();
        new ImpersonationClient(user) {
            @Override
            public void runAsProxyUser() {
                MapRFileStatus fileStatus = mfs.getMapRFileStatus(getPath(user, path));
                PathType type = PathType.FILE;
                if (fileStatus.isDirectory()) {
                    type = PathType.DIRECTORY;
                } else if (fileStatus.isTable()) {
                    // Table properties are fetched only for tables, which adds one more call per
                    // table entry.
                    TableProperties tableProperties = mfs.getTableProperties(getPath(user, path));
                    type = tableProperties.getAttr().getJson() ? (tableProperties.getAttr().getIsMarlinTable() ? PathType.STREAM : PathType.TABLE_JSON) :
                                   PathType.TABLE_BINARY;
                }
                holder.setVal(type);
            }
        };
        return holder.getVal();
    }

    /**
     * Turns a request path into an absolute Path. A leading "~" is replaced by the home directory,
     * so "~reports" becomes the home path plus "/reports". Any other path gets a leading "/" if it
     * lacks one, so "data/x" and "/data/x" both give "/data/x".
     */
    private Path getPath(final String user, final String path) {
        final HolderClass<Path> holder = new HolderClass<>();
        new ImpersonationClient(user) {
            @Override
            @SneakyThrows
            public void runAsProxyUser() {
                if (path.startsWith("~")) {
                    try (FileSystem _hfs = FileSystem.get(conf)) {
                        MapRFileSystem mfs = (MapRFileSystem) _hfs;
                        holder.setVal(new Path(mfs.getHomeDirectory().toString() + "/" + path.substring(1)));
                    }
                } else {
                    holder.setVal(new Path(path.startsWith(ROOT_PATH) ? path : ROOT_PATH + path));
                }
            }
        };
        return holder.getVal();
    }

    /**
     * Creates the directory along with any missing parents, using perm when it is not blank; a
     * false result from mkdirs becomes FileAlreadyExistsException naming the request path.
     */
    @Override
    public void createDirectory(final String user, final String path, final String perm) {
        new ImpersonationClient(user) {
            @Override
            @SneakyThrows
            public void runAsProxyUser() {
                try (FileSystem _hfs = FileSystem.get(conf)) {
                    MapRFileSystem mfs = (MapRFileSystem) _hfs;
                    Path filePath = getPath(user, path);
                    boolean isCreated = StringUtils.isNotBlank(perm) ? mfs.mkdirs(filePath, new FsPermission(perm)) : mfs.mkdirs(filePath);
                    if (!isCreated) {
                        throw new FileAlreadyExistsException(path);
                    }
                }
            }
        };
    }

    /**
     * recursive is passed straight to delete; a false result becomes NotFoundException.
     */
    @Override
    public void deleteDirectory(final String user, final String path, final boolean recursive) {
        new ImpersonationClient(user) {
            @Override
            @SneakyThrows
            public void runAsProxyUser() {
                try (FileSystem _hfs = FileSystem.get(conf)) {
                    if (!((MapRFileSystem) _hfs).delete(getPath(user, path), recursive)) {
                        throw new NotFoundException(path);
                    }
                }
            }
        };
    }

    /**
     * Works like createFile, but passes BUFFER_SIZE to create and sets no permission.
     */
    @Override
    public void uploadFile(final String user, InputStream is, final String path, final String perm, final boolean override) {
        new ImpersonationClient(user) {
            @Override
            @SneakyThrows
            public void runAsProxyUser() {
                try (FileSystem _hfs = FileSystem.get(conf)) {
                    MapRFileSystem mfs = (MapRFileSystem) _hfs;
                    // IOUtils.copyBytes() closes both "is" and "_os" when done
                    try (final OutputStream _os = mfs.create(getPath(user, path), override, BUFFER_SIZE)) {
                        IOUtils.copyBytes(is, _os, BUFFER_SIZE, true);
                    }
                }
            }
        };
    }

    /**
     * Each change is applied only when all of its inputs are present. The owner change needs both
     * owner and group to be non-blank, perm must be non-blank, and the time change needs both
     * values to be non-null. The changes run in the order owner, permission, times, and a failure
     * stops the ones after it.
     */
    @Override
    public void updateMetadata(final String user, final String path, final Long accessTime, final Long modificationTime, 
            final String owner, final String group, final String perm) {
        new ImpersonationClient(user) {
            @Override
            @SneakyThrows
            public void runAsProxyUser() {
                try (FileSystem _hfs = FileSystem.get(conf)) {
                    MapRFileSystem mfs = (MapRFileSystem) _hfs;
                    Path filePath = getPath(user, path);
                    if (StringUtils.isNotBlank(owner) && StringUtils.isNotBlank(group)) {
                        mfs.setOwner(filePath, owner, group);
                    }
                    if (StringUtils.isNotBlank(perm)) {
                        mfs.setPermission(filePath, new FsPermission(perm));
                    }
                    if ((modificationTime != null) && (accessTime != null)) {
                        // setTimes takes the modification time before the access time, which is
                        // the reverse of this method's parameter order.
                        mfs.setTimes(filePath, modificationTime, accessTime);
                    }
                }
            }
        };
    }

    /**
     * Copies within the same file system through FileUtil.copy; deleteSource makes it a move, and
     * overwrite decides whether an existing destination is replaced.
     */
    @Override
    public void copyFile(final String user, final String srcPath, final String destPath, final boolean deleteSource, final boolean overwrite) {
        new ImpersonationClient(user) {
            @Override
            @SneakyThrows
            public void runAsProxyUser() {
                try (FileSystem _hfs = FileSystem.get(conf)) {
                    MapRFileSystem mfs = (MapRFileSystem) _hfs;
                    Path srcFilePath = getPath(user, srcPath);
                    Path destFilePath = getPath(user, destPath);
                    FileUtil.copy(mfs, srcFilePath, mfs, destFilePath, deleteSource, overwrite, conf);
                }
            }
        };
    }

    @Override
    public void copyFileToLocal(final String user, final String srcPath, final String destPath, final boolean deleteSource) {
        new ImpersonationClient(user) {
            @Override
            @SneakyThrows
            public void runAsProxyUser() {
                try (FileSystem _hfs = FileSystem.get(conf)) {
                    MapRFileSystem mfs = (MapRFileSystem) _hfs;
                    // Checksums are turned off for both writing and verification, and the final
                    // true selects the raw local file system, so no checksum files are written
                    // beside the local copy.
                    mfs.setWriteChecksum(false);
                    mfs.setVerifyChecksum(false);
                    Path srcFilePath = getPath(user, srcPath);
                    Path destFilePath = getPath(user, destPath);
                    mfs.copyToLocalFile(deleteSource, srcFilePath, destFilePath, true);
                }
            }
        };
    }

    /**
     * Both paths go through getPath, so the local source also gets a leading "/" added or its "~"
     * expanded.
     */
    @Override
    public void copyFileFromLocal(final String user, final String srcPath, final String destPath, final boolean deleteSource) {
        new ImpersonationClient(user) {
            @Override
            @SneakyThrows
            public void runAsProxyUser() {
                try (FileSystem _hfs = FileSystem.get(conf)) {
                    MapRFileSystem mfs = (MapRFileSystem) _hfs;
                    Path srcFilePath = getPath(user, srcPath);
                    Path destFilePath = getPath(user, destPath);
                    mfs.copyFromLocalFile(deleteSource, srcFilePath, destFilePath);
                }
            }
        };
    }

    /**
     * rename reports failure by returning false, which is turned into an IOException naming both
     * paths.
     */
    @Override
    public void renameFile(final String user, final String path, final String toPath) {
        new ImpersonationClient(user) {
            @Override
            @SneakyThrows
            public void runAsProxyUser() {
                try (FileSystem _hfs = FileSystem.get(conf)) {
                    MapRFileSystem mfs = (MapRFileSystem) _hfs;
                    Path srcFilePath = getPath(user, path);
                    Path destFilePath = getPath(user, toPath);
                    if (!mfs.rename(srcFilePath, destFilePath)) {
                        throw new IOException("Unable to rename " + path + " to " + toPath);
                    }
                }
            }
        };
    }

    /**
     * The holder starts as false, and it is set from exists on the resolved path.
     */
    @Override
    public boolean resourceExists(final String user, final String path) {
        final HolderClass<Boolean> holder = new HolderClass<>(false);
        new ImpersonationClient(user) {
            @Override
            @SneakyThrows
            public void runAsProxyUser() {
                try (FileSystem _hfs = FileSystem.get(conf)) {
                    MapRFileSystem mfs = (MapRFileSystem) _hfs;
                    holder.setVal(mfs.exists(getPath(user, path)));
                }
            }
        };
        return holder.getVal();
    }
}
