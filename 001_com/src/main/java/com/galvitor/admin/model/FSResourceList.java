package com.galvitor.admin.model;

import io.swagger.annotations.ApiModel;

import java.util.List;

/**
 * A page of a directory listing, with the directory's content summary.
 */
@ApiModel(description = "list of file system resources")
public class FSResourceList<T extends Resource> extends ResourceList<T> {
    private FSContentSummary summary;

    protected FSResourceList() {
    }

    /**
     * Relative and absolute paths give the same links: "user" and "/user" both become
     * "files/user". Unlike FSResource's links, these have no leading slash.
     */
    public FSResourceList(String path, List<T> resources, FSContentSummary summary, long offset, int limit, long count) {
        // links under /files like the entries'; a limit of -1 (none) is ResourceList's 0
        super("files" + (path.startsWith("/") ? path : '/' + path), resources, offset, Math.max(limit, 0), count);
        this.summary = summary;
    }

    public FSContentSummary getSummary() {
        return summary;
    }
}
