/*
 * Copies every value out of a Hadoop ContentSummary at construction, so the object keeps no
 * reference to the summary and serialises as plain fields next to the path it was requested for.
 */
package com.galvitor.admin.model;

import io.swagger.annotations.ApiModel;

import org.apache.hadoop.fs.ContentSummary;

/**
 * Sizes and counts below a path.
 */
@ApiModel(description = "file system content summary")
public class FSContentSummary {
    private final String path;
    private final long length;
    private final long fileCount;
    private final long directoryCount;
    private final long spaceConsumed;
    private final long quota;
    private final long spaceQuota;

    public FSContentSummary(String path, ContentSummary summary) {
        this.path = path;
        // Length counts the files' bytes once, while spaceConsumed includes every replica.
        this.length = summary.getLength();
        this.fileCount = summary.getFileCount();
        this.directoryCount = summary.getDirectoryCount();
        this.spaceConsumed = summary.getSpaceConsumed();
        // Hadoop reports -1 for quota and space quota when none is set.
        this.quota = summary.getQuota();
        this.spaceQuota = summary.getSpaceQuota();
    }

    public String getPath() {
        return path;
    }

    public long getLength() {
        return length;
    }

    public long getFileCount() {
        return fileCount;
    }

    public long getDirectoryCount() {
        return directoryCount;
    }

    public long getSpaceConsumed() {
        return spaceConsumed;
    }

    public long getQuota() {
        return quota;
    }

    public long getSpaceQuota() {
        return spaceQuota;
    }
}
