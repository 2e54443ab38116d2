/*
 * Maps the fid of each deleted entry to the path it had, given only the parent fid and name from
 * each delete event. A parent path is looked up in the shared fidMap cache, then among paths
 * already derived here, then through the file system. When none is known, the child is parked
 * under its parent fid. Once a fid gets a path, the children parked under it, and their parked
 * children in turn, are resolved in one breadth-first pass. Results are read back with get.
 */
package com.galvitor.audit;

import com.galvitor.fs.MapRFileSystem;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

class DeleteRecordHandling {
    private ConcurrentHashMap<String, String> deleteMap = new ConcurrentHashMap<>();

    private class UnresolvedEntry {
        String cFid;
        String name;

        UnresolvedEntry(String cFid, String name) {
            this.cFid = cFid;
            this.name = name;
        }
    }

    /**
     * Children waiting for a parent path, keyed by parent fid. The lists are plain LinkedLists, so
     * they are only read or changed while holding this object's lock.
     */
    private ConcurrentHashMap<String, LinkedList<UnresolvedEntry>> unresolvedMap = new ConcurrentHashMap<>();
    private ConcurrentFIFOHashMap<String, String> fidMap;


    private MapRFileSystem fs;

    class ResolvedFid {
        String fid;
        String path;

        ResolvedFid(String fid, String path) {
            this.fid = fid;
            this.path = path;
        }
    }

    static final private Logger LOG = Logger.getLogger(DeleteRecordHandling.class);

    /**
     * Writes the message both to the log and to standard output.
     */
    void LogErrorAndContinue(String string) {
        LOG.error(string);
        System.out.println(string);
    }

    DeleteRecordHandling(ConcurrentFIFOHashMap fidMap, MapRFileSystem fs) {
        this.fidMap = fidMap;
        this.fs = fs;
    }

    /**
     * An IOException from the file system lookup drops the event after logging. A null lookup
     * result instead queues the child until a later delete resolves its parent fid. Non-null
     * lookups are stored in fidMap, so later events under the same parent skip the file system.
     */
    public void ProcessDeleteRecord(String pFid, String cFid, String name, String ipathStr) throws Exception {
        String expPFid, expCFid;

        if (fidMap.get(pFid) != null) {
            expPFid = fidMap.get(pFid);
        } else if (deleteMap.get(pFid) != null) {
            expPFid = deleteMap.get(pFid);
        } else {
            try {
                expPFid = fs.getMountPathFid(pFid);
            } catch (IOException e) {
                LogErrorAndContinue("getMountPath failed for invalid fid = " + pFid + " in log file = " + ipathStr);
                return;
            }
            if (expPFid != null) {
                fidMap.put(pFid, expPFid);
            }
        }
        if (expPFid != null) {
            // The slash is added only when the parent path lacks a trailing one. For example,
            // "/vol/d" and "x" give "/vol/d/x", while "/" and "x" give "/x".
            if (expPFid.charAt(expPFid.length() - 1) != '/') {
                expCFid = expPFid + "/" + name;
            } else {
                expCFid = expPFid + name;
            }
            deleteMap.put(cFid, expCFid);
            // resolve children that were waiting on this fid, transitively
            LinkedList<ResolvedFid> resolvedFids = new LinkedList<ResolvedFid>();
            // For example, if y named "f" was parked under x, resolving x to "/vol/d/x" maps y to
            // "/vol/d/x/f" and queues y so its own waiters follow.
            resolvedFids.add(new ResolvedFid(cFid, expCFid));
            while (resolvedFids.size() != 0) {
                ResolvedFid tmpFid = resolvedFids.removeFirst();
                String fslash = "";
                if (tmpFid.path.charAt(tmpFid.path.length() - 1) != '/') {
                    fslash = "/";
                }
                synchronized (this) {
                    LinkedList<UnresolvedEntry> list = unresolvedMap.get(tmpFid.fid);
                    if (list == null) {
                       continue;
                    }
                    Iterator<UnresolvedEntry> itr = list.iterator();
                    while (itr.hasNext()) {
                        UnresolvedEntry uentry = itr.next();
                        expCFid = tmpFid.path + fslash + uentry.name;
                        // putIfAbsent keeps a path already recorded for the waiter, so a direct
                        // delete event for that fid takes precedence over this derived path.
                        deleteMap.putIfAbsent(uentry.cFid, expCFid);
                        resolvedFids.add(new ResolvedFid(uentry.cFid, expCFid));
                    }
                    // The waiting list is removed after it has been walked, under the same lock, so
                    // each waiter is handled once and none queued meanwhile is lost.
                    unresolvedMap.remove(tmpFid.fid);
                }
            }
        } else {
            // Lookup, creation and append run under the same lock as the resolution pass, which
            // walks and removes these lists, so a list is never changed while it is being walked.
            synchronized (this) {
                LinkedList<UnresolvedEntry> list = unresolvedMap.get(pFid);
                if (list == null) {
                    list = new LinkedList<UnresolvedEntry>();
                    LinkedList<UnresolvedEntry> tmp = unresolvedMap.putIfAbsent(pFid, list);
                    if (tmp != null)
                        list = tmp;
                }
                list.add(new UnresolvedEntry(cFid, name));
            }
        }
    }

    /**
     * Returns the derived path of a deleted fid, or null if the fid is unknown or still waiting on
     * its parent.
     */
    public String get(String fid) {
        return deleteMap.get(fid);
    }
}
