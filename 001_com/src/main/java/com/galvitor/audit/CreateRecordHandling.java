/*
 * Collects create events as a tree of fid records in memory. It later turns each record into a
 * full path by walking up to a root fid and resolving that root through the file system.
 * ProcessCreateRecord may run concurrently and in any order, because a parent or child record is
 * created as a placeholder the first time either side mentions it. ResolveAllFids must run after
 * the records are in; only then does GetFullPathForFid return paths.
 */
package com.galvitor.audit;

import com.galvitor.fs.MapRFileSystem;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

class CreateRecordHandling  {

    /**
     * A node in the create tree. Name and parent are set when the fid appears as a child, and
     * fullPath caches the resolved path once computed.
     */
    class CreateRecord {
        String fid;
        String name = null;
        String fullPath = null;
        CreateRecord parent = null;

        CreateRecord(String fid) {
            this.fid = fid;
        }
    }

    private ConcurrentHashMap<String, CreateRecord> createMap = new ConcurrentHashMap<>();
    static final private Logger LOG = Logger.getLogger(CreateRecordHandling.class);

    private MapRFileSystem fs;

    CreateRecordHandling(MapRFileSystem fs) {
        this.fs = fs;
    }

    public void ProcessCreateRecord(String pFid, String cFid, String name) {
        CreateRecord childcr = createMap.get(cFid);
        if (childcr == null) {
            childcr = new CreateRecord(cFid);
            // putIfAbsent makes concurrent callers for the same fid share one record: the first
            // one stored is kept and this caller adopts it.
            CreateRecord tmpcr = createMap.putIfAbsent(cFid, childcr);
            if (tmpcr != null) {
                childcr = tmpcr;
            }
        }

        // A repeated create for the same child overwrites its name and parent with the latest
        // event.
        childcr.name = name;
        createMap.put(cFid, childcr);
        CreateRecord parentcr = createMap.get(pFid);
        if (parentcr == null) {
            parentcr = new CreateRecord(pFid);
            CreateRecord tmp = createMap.putIfAbsent(pFid, parentcr);
            if (tmp != null) {
                parentcr = tmp;
            }
        }
        childcr.parent = parentcr;
    }

    public void ResolveAllFids() throws Exception {

        for (Map.Entry<String, CreateRecord> entry : createMap.entrySet()) {
            String fid = entry.getKey();
            CreateRecord cr = entry.getValue();
            if (cr.fullPath != null)
                continue;
            StringBuilder sb = new StringBuilder(32);
            GetFullPath(sb, cr, fid);
        }
    }

    /**
     * Builds the path into sb by recursion, ancestors first, then "/" and this record's name. For
     * example, root R resolving to "/vol", A named "a" under R and B named "b" under A give
     * "/vol/a/b". With a root of "/" the slash is not doubled, giving "/a". Records with a parent
     * cache their result; records without one do not.
     */
    private void GetFullPath(StringBuilder sb, CreateRecord cr, String fid) throws Exception {
        String expandedFid;
        if (cr.fullPath != null) {
            sb.append(cr.fullPath);
            return;
        }

        if (cr.parent != null) {
            GetFullPath(sb, cr.parent, cr.parent.fid);
            if ((sb.toString().length() > 0) && (sb.toString().charAt(sb.toString().length() - 1) != '/'))
                sb.append("/");
            sb.append(cr.name);
            cr.fullPath = sb.toString();
            return;
        }

        // A failed lookup is logged and handled like an unresolved root, so the remaining records
        // still get a path with a placeholder prefix.
        try {
            expandedFid = fs.getMountPathFid(cr.fid);
        } catch (IOException e) {
            LOG.error("getMountPath failed for invalid fid = " + cr.fid);
            expandedFid = null;
        }

        if (expandedFid != null) {
            sb.append(expandedFid);
        } else if (fid.endsWith("16.2")) {
            sb.append("<VolumeRootFid:" + fid + ">");
        } else {
            sb.append("<UnresolvedFid:" + fid + ">");
        }
    }

    /**
     * Returns null for unknown fids, before ResolveAllFids has run, and for root fids, whose path
     * is never stored.
     */
    public String GetFullPathForFid(String fid) {
        CreateRecord cr = createMap.get(fid);
        if (cr == null)
            return null;
        return cr.fullPath;
    }
}
