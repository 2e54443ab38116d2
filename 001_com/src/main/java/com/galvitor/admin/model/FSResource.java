package com.galvitor.admin.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.galvitor.fs.MapRFileStatus;
import com.galvitor.fs.MapRFileSystem;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;

/**
 * A file-system entry as the API shows it: path, kind and the attributes of its status. Changes go
 * through FileSystemService, so the resource's own store methods do nothing.
 */
@ApiModel(description = "file system resource")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class FSResource extends SimpleResource {

    public enum PathType {
        FILE, DIRECTORY, TABLE_JSON, TABLE_BINARY, STREAM
    }

    /**
     * Boxed fields with NON_NULL mean that a resource made by the no-argument constructor shows
     * none of them in JSON, rather than zeros.
     */
    private String path;
    private String name;
    private PathType type;
    private Long size;
    private String owner;
    private String group;
    private String permission;
    private Long modificationTime;
    private Long accessTime;
    private Integer replication;
    private Long blockSize;

    public FSResource() {
    }

    /**
     * @param path API path of the entry (a directory's ends with '/')
     * @param type kind of entry
     * @param mfs file system the status was read from
     * @param status the entry's status
     */
    public FSResource(String path, PathType type, MapRFileSystem mfs, MapRFileStatus status) {
        this.path = path;
        this.name = status.getPath().getName();
        this.type = type;
        this.size = status.getLen();
        this.owner = status.getOwner();
        this.group = status.getGroup();
        // The permission is kept in its string form, e.g. rwxr-xr-x.
        this.permission = status.getPermission().toString();
        this.modificationTime = status.getModificationTime();
        this.accessTime = status.getAccessTime();
        // Replication is a short in the status and is widened to int here.
        this.replication = (int) status.getReplication();
        this.blockSize = status.getBlockSize();
        // Links get exactly one '/' after /files, so "dir/a.txt" and "/dir/a.txt" both give
        // "/files/dir/a.txt".
        addLinks("/files" + (path.startsWith("/") ? path : '/' + path));
    }

    /**
     * The API path identifies the resource, so two statuses read for one path are the same
     * resource.
     */
    @Override
    public Serializable getUniqueId() {
        return path;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public PathType getType() {
        return type;
    }

    public Long getSize() {
        return size;
    }

    public String getOwner() {
        return owner;
    }

    public String getGroup() {
        return group;
    }

    public String getPermission() {
        return permission;
    }

    public Long getModificationTime() {
        return modificationTime;
    }

    public Long getAccessTime() {
        return accessTime;
    }

    public Integer getReplication() {
        return replication;
    }

    public Long getBlockSize() {
        return blockSize;
    }
}
