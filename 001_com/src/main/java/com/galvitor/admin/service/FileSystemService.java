package com.galvitor.admin.service;

import com.galvitor.admin.model.FSContentSummary;
import com.galvitor.admin.model.FSResource;
import com.galvitor.admin.model.FSResourceList;

import java.io.IOException;
import java.io.InputStream;

import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.StreamingOutput;

import org.apache.hadoop.fs.FSDataInputStream;

/**
 * File operations on the cluster file system, done on behalf of the user named in each call.
 */
public interface FileSystemService {

    void createFile(String path, InputStream content, String owner, String group, boolean overwrite);

    void uploadFile(String path, InputStream content, String owner, String group, boolean overwrite);

    void deleteFile(String path, String username);

    void appendFile(String path, InputStream content, String username);

    /**
     * clientOffset and numEntries page the listing; sortField and queryParams decide order and
     * filtering.
     */
    FSResourceList<FSResource> listStatus(String parentPath, String sortField, MultivaluedMap<String, String> queryParams, long clientOffset, int numEntries);

    /**
     * Streams length bytes starting at offset, reading bufferSize bytes at a time.
     */
    StreamingOutput getFile(String path, String username, long offset, long length, int bufferSize);

    /**
     * The caller owns the returned stream and must close it.
     */
    FSDataInputStream getFileInputStream(String path, String username);

    FSContentSummary getContentSummary(String path, String user);

    void createDirectory(String path, String owner, String group);

    void deleteDirectory(String path, String username, boolean recursive);

    /**
     * Null arguments are meant to leave the matching attribute as it is.
     */
    void updateMetadata(String path, String owner, Long atime, Long mtime, String acessTime, String group, String permission);

    void copyFile(String sourcePath, String destinationPath, String username, boolean overwrite, boolean preserveAttributes);

    void copyFileToLocal(String path, String localDestinationPath, String username, boolean overwrite);

    void copyFileFromLocal(String localSourcePath, String destinationPath, String username, boolean overwrite);

    void renameFile(String path, String newPath, String username) throws IOException;

    boolean resourceExists(String path, String user);


}
