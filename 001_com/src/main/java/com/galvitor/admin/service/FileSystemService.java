/*
 * Contract for file system operations on behalf of a user. Each method takes the acting user
 * first, followed by the paths and options it needs. It covers creating, uploading, appending to
 * and deleting files, paged and filtered listing, reading as a stream or a ranged output, content
 * summaries, directory creation and deletion, metadata updates, copying, renaming and existence
 * checks.
 */
package com.galvitor.admin.service;

import com.galvitor.admin.model.FSContentSummary;
import com.galvitor.admin.model.FSResource;
import com.galvitor.admin.model.FSResourceList;

import java.io.IOException;
import java.io.InputStream;

import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.StreamingOutput;

import org.apache.hadoop.fs.FSDataInputStream;

public interface FileSystemService {

    void createFile(String user, InputStream is, String path, String perm, boolean override);

    /**
     * The override flag decides whether an existing file at the path is replaced.
     */
    void uploadFile(String user, InputStream is, String path, String perm, boolean override);

    void deleteFile(String user, String path);

    void appendFile(String user, InputStream is, String path);

    /**
     * offset and limit page the listing; query decides the filtering.
     */
    FSResourceList<FSResource> listStatus(String user, String path, MultivaluedMap<String, String> query, long offset, int limit);

    /**
     * The offset and length select the byte range, and the buffer size sets the chunk size used
     * while streaming.
     */
    StreamingOutput getFile(String user, String path, long offset, long length, int bufferSize);

    FSDataInputStream getFileInputStream(String user, String path);

    FSContentSummary getContentSummary(String user, String path);

    void createDirectory(String user, String path, String perm);

    void deleteDirectory(String user, String path, boolean recursive);

    /**
     * Each metadata argument is an object or string, so a caller can pass null for a value.
     */
    void updateMetadata(String user, String path, Long accessTime, Long modificationTime, String owner, String group, String perm);

    /**
     * The two flags control whether the source is removed and whether an existing destination is
     * replaced.
     */
    void copyFile(String user, String srcPath, String destPath, boolean deleteSource, boolean overwrite);

    void copyFileToLocal(String user, String srcPath, String destPath, boolean deleteSource);

    void copyFileFromLocal(String user, String srcPath, String destPath, boolean deleteSource);

    /**
     * Unlike the other operations, this one declares IOException to its callers.
     */
    void renameFile(String user, String path, String toPath) throws IOException;

    boolean resourceExists(String user, String path);


}
