/*
 * Serves one document table through a REST-style resource API: it creates, reads, patches,
 * replaces and deletes documents one at a time or in bulk, runs filtered and paged queries, and
 * manages the table and its column families. Most storage calls run inside an anonymous
 * ImpersonationClient for the instance's user. Results come out through a HolderClass or a
 * captured list that is read right after the client is constructed, so the code relies on
 * runAsProxyUser having finished by then. Table handles come from a static, size-bounded cache
 * keyed by the table path string and shared by every instance. Administrative changes refresh or
 * invalidate that cache entry, and private helpers at the end turn query parameters, JSON
 * condition strings and field lists into OJAI conditions.
 */
package com.galvitor.admin.model;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.cache.RemovalCause;
import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalNotification;
import com.google.common.util.concurrent.UncheckedExecutionException;
import com.galvitor.admin.lib.HolderClass;
import com.galvitor.admin.lib.ImpersonationClient;
import com.galvitor.db.Admin;
import com.galvitor.db.FamilyDescriptor;
import com.galvitor.db.Table;
import com.galvitor.db.TableDescriptor;
import com.galvitor.db.exceptions.TableExistsException;
import com.galvitor.db.exceptions.TableNotFoundException;
import com.galvitor.db.impl.AdminImpl;
import com.galvitor.db.impl.MapRDBImpl;
import com.galvitor.db.util.ConditionParser;
import com.galvitor.db.util.MutationParser;
import com.galvitor.ojai.store.impl.AbstractDocumentStream;
import com.galvitor.ojai.store.impl.QueryParser;

import java.io.InputStream;
import java.io.Serializable;
import java.net.URI;
import java.nio.file.FileAlreadyExistsException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ws.rs.NotFoundException;
import javax.ws.rs.core.MultivaluedMap;

import lombok.SneakyThrows;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.ojai.Document;
import org.ojai.DocumentConstants;
import org.ojai.DocumentStream;
import org.ojai.Value;
import org.ojai.json.Json;
import org.ojai.store.Connection;
import org.ojai.store.DocumentMutation;
import org.ojai.store.DocumentStore;
import org.ojai.store.Driver;
import org.ojai.store.DriverManager;
import org.ojai.store.Query;
import org.ojai.store.QueryCondition;
import org.ojai.store.SortOrder;
import org.ojai.store.exceptions.DocumentExistsException;

/**
 * Resource collection for one table, registered with the base class under path plus table name and
 * with "_id" as its key field.
 */
public class OjaiResources extends Resources<OjaiResource> implements Resources.ResourceInterface<OjaiResource> {
    private static final Logger log = LogManager.getLogger(OjaiResources.class);

    public static final String IDFIELD = "_id";
    public static final String AUTOSPLIT_QUERY_PARAM = "autosplit";
    public static final String BULKLOAD_QUERY_PARAM = "bulkload";
    public static final String FILTER_QUERY_PARAM = "condition";
    public static final String SPLITSIZE_QUERY_PARAM = "splitsize";
    /**
     * Driver URL prefix used both to look up the OJAI driver for conditions and mutations and to
     * open per-request connections in getStreamFromQueryService.
     */
    public static final String OJAI_DRIVER = "ojai:mapr:";

    /**
     * Static, so one set of open Table handles is shared by all instances and users of this class.
     * Keys are whatever path string is handed to getTable, normally the instance's tableName.
     */
    private static final LoadingCache<String, Table> TABLE_CACHE;

    static {
        // Bounded by the system property apiserver.ojai.cache.size, default 128. A non-numeric
        // value makes Integer.parseInt throw while the class initializes.
        String cacheSize = System.getProperty("apiserver.ojai.cache.size", "128");
        // Once more entries than maximumSize are cached, Guava evicts some, and the removal
        // listener below closes the evicted handle.
        TABLE_CACHE = CacheBuilder.newBuilder()
                .maximumSize(Integer.parseInt(cacheSize))
                .removalListener(new RemovalListener<String, Table>() {
                    @Override
                    public void onRemoval(RemovalNotification<String, Table> notification) {
                        // This runs on eviction, invalidation and refresh replacement alike. A
                        // Table replaced by a refresh is left open, since requests still holding it
                        // go on using it.
                        if (notification.getCause() != RemovalCause.REPLACED) {
                            // Eviction, and the explicit invalidate in deleteTable, both land here
                            // and close the handle.
                            notification.getValue().close();
                        }
                    }
                })

                .build(new CacheLoader<String, Table>() {
                    @Override
                    public Table load (String tablePath) throws Exception {
                        // Runs on the first get for a path and on each refresh. The cache wraps
                        // any exception thrown here before it reaches getTable.
                        return MapRDBImpl.getTable(tablePath);
                    }
                });
    }
    /**
     * Used as the cache key, the admin table name and the table path, all at once.
     */
    private final String tableName;
    /**
     * Name of the user every ImpersonationClient in this class runs as.
     */
    private final String user;

    /**
     * The base path is a plain concatenation with no separator added, so path "/a/" and tableName
     * "t" give "/a/t". Only tableName itself is used to reach the table.
     */
    public OjaiResources(String user, String path, String tableName) {
        super(path + tableName, IDFIELD);
        this.tableName = tableName;
        this.user = user;
    }

    /**
     * Looked up on every call rather than stored. It serves as a factory for conditions and
     * mutations, not for table access.
     */
    public static Driver getDriver() {
        return DriverManager.getDriver(OJAI_DRIVER);
    }

    @Override
    public void add (final OjaiResource resource) {
        new ImpersonationClient(user) {
            @Override
            @SneakyThrows
            public void runAsProxyUser() {
                try {
                    getTable().insert(resource.getDocument());
                    resource.addLinks(getPath());
                } catch (DocumentExistsException ex) {
                    throw new FileAlreadyExistsException(resource.getDocument().getId().getString());
                }
            }
        };
    }

    /**
     * Bulk insert from a JSON document stream, returning one URI per input document in input
     * order. A document that fails for any reason yields null in its slot and does not stop the
     * rest, so three documents whose second id already exists give [uri1, null, uri3].
     */
    public List<URI> add (InputStream is) {
        try (DocumentStream stream = Json.newDocumentStream(is)) {
            List<URI> list = new ArrayList<>();
            for (Document document : stream) {
                try {
                    OjaiResource resource = new OjaiResource(document);
                    add(resource);
                    list.add(resource.getLink());
                } catch (Exception ex) {
                    list.add(null); // FAIL!
                }
            }
            return list;
        }
    }

    @Override
    public void clear () {
        // NOOP.
    }

    @Override
    public int delete (String key, Serializable val) {
        final QueryCondition condition = getDriver().newCondition()
                .is(key, QueryCondition.Op.EQUAL, val.toString())
                .build();
        final HolderClass<Integer> holder = new HolderClass<>();
        new ImpersonationClient(user) {
            @Override
            public void runAsProxyUser() {
                final Table table = getTable();
                // All ids are collected and the find stream is closed before the first delete.
                // This keeps the table from changing while it is still being iterated.
                final List<String> ids = new ArrayList<>();
                try (DocumentStream ds = table.find(condition)) {
                    for (Document document : ds) {
                        ids.add(document.getIdString());
                    }
                }
                for (String id : ids) {
                    table.delete(id);
                }
                holder.setVal(ids.size());
            }
        };
        return holder.getVal();
    }

    /**
     * The table handle is fetched before impersonation starts, from the shared cache.
     */
    public void deleteDocument(final String docId, final String filter) {
        final Table table = getTable();
        new ImpersonationClient(user) {
            @Override
            public void runAsProxyUser() {
                // A filter is parsed with the document id passed, which turns on the parser's id
                // mode. A false result from checkAndDelete, meaning the condition was not met,
                // surfaces as NotFoundException.
                if (filter != null && !table.checkAndDelete(docId, getConditionFromJSONString(filter, docId))) {
                    throw new NotFoundException("Unable to delete document with filter " + filter);
                } else {
                    table.delete(docId);
                }
            }
        };
    }

    @Override
    public OjaiResource get(String key, Serializable val) {
        final QueryCondition condition = getDriver().newCondition()
                .is(key, QueryCondition.Op.EQUAL, val.toString())
                .build();
        final HolderClass<OjaiResource> holder = new HolderClass<>();
        new ImpersonationClient(user) {
            @Override
            public void runAsProxyUser() {
                try (DocumentStream ds = getTable().find(condition)) {
                    for (Document document : ds) {
                        holder.setVal((OjaiResource) new OjaiResource(document).addLinks(getPath()));
                        // Leaving the loop after the first document still closes the stream
                        // through the try-with-resources block.
                        return;
                    }
                }
            }
        };
        if (holder.getVal() != null) {
            return holder.getVal();
        }
        throw new NotFoundException(key + ':' + val);
    }

    @Override
    public OjaiResource get (Serializable id) {
        HolderClass<Document> holder = new HolderClass<>();
        new ImpersonationClient(user) {
            @Override
            public void runAsProxyUser() {
                holder.setVal(getTable().findById(id.toString()));
            }
        };
        if (holder.getVal() == null) {
            throw new NotFoundException(IDFIELD + ':' + id);
        }
        return (OjaiResource) new OjaiResource(holder.getVal()).addLinks(getPath());
    }

    /**
     * Returns an open stream that the caller must close. It is built from an _id equality
     * condition, so an unknown id yields an empty stream instead of an exception.
     */
    public DocumentStream getRawStream(Serializable id) {
        final HolderClass<DocumentStream> holder = new HolderClass<>();
        new ImpersonationClient(user) {
            @Override
            public void runAsProxyUser() {
                QueryCondition condition = getDriver().newCondition()
                        .is(DocumentConstants.ID_FIELD, QueryCondition.Op.EQUAL, id.toString())
                        .build();
                holder.setVal(getTable().find(condition));
            }
        };
        return holder.getVal();
    }

    @Override
    public List<OjaiResource> getAll (String key, List<? extends Serializable> values, String order, long offset, int limit) {
        QueryCondition condition = getDriver().newCondition().or();
        for (Object value : values) {
            condition.is(key, QueryCondition.Op.EQUAL, value.toString());
        }
        return getAll(condition.close().build(), null, offset, limit);
    }

    @Override
    public List<OjaiResource> getAll (MultivaluedMap<String, String> query, long offset, int limit) {
        QueryCondition condition = getCondition(query, offset, limit);
        return getAll(condition.build(), null, offset, limit);
    }

    /**
     * Paging is done on the client: the first offset documents are skipped, then at most limit are
     * kept. With offset 2 and limit 3 over ten documents, documents 1 and 2 are skipped, 3 to 5
     * are added as limitValue falls from 3 to 0, and document 6 ends the read.
     */
    private List<OjaiResource> getAll(final QueryCondition condition, final String[] projections, final long offset, final int limit) {
        final List<OjaiResource> resources = new ArrayList<>();
        new ImpersonationClient(user) {
            @Override
            public void runAsProxyUser() {
                long offsetValue = offset;
                int limitValue = limit;
                try (DocumentStream ds = getTable().find(condition, projections)) {
                    for (Document document : ds) {
                        if (offsetValue > 0) {
                            --offsetValue;
                        } else if (limitValue == 0) {
                            // A limit of 0 therefore returns an empty list once the offset is used
                            // up.
                            return;
                        } else {
                            // -1 means no limit. Any other negative limit keeps decreasing away
                            // from zero, so it also returns every remaining document.
                            if (limitValue != -1) {
                                --limitValue;
                            }
                            resources.add((OjaiResource) new OjaiResource(document).addLinks(getPath()));
                        }
                    }
                }
            }
        };
        return resources;
    }

    @Override
    public ResourceList<OjaiResource> getList (MultivaluedMap<String, String> query, long offset, int limit) {
        return null;
    }

    /**
     * The ResourceList total is the number of documents on this page, not the number in the table.
     */
    public ResourceList<OjaiResource> getOjaiResources (String fromId, String toId, String condition, String query, long offset, int limit, String orderBy, String fields) {
        List<OjaiResource> resources = new ArrayList<>();
        // This stream is closed here once read, and its documents are rebuilt through their JSON text.
        try (DocumentStream documents = getStreamFromQueryService(fromId, toId, condition, query, offset, limit, orderBy, fields)) {
            for (Document doc : documents) {
                // Each document is rebuilt from its JSON text, so the resulting resource does not
                // depend on the stream once the stream is closed.
                resources.add((OjaiResource) new OjaiResource(doc.asJsonString()).addLinks(getPath()));
            }
        }
        resources = addLinks(resources);
        return new ResourceList<OjaiResource>(getPath(), resources, offset, limit, resources.size());
    }

    /**
     * Has two modes. A non-blank query string is parsed as a complete OJAI query, and fromId,
     * toId, condition, offset, limit, orderBy and fields are then ignored. Otherwise a Query is
     * built from those arguments. Each call opens its own connection and store instead of using
     * the table cache, and the caller must close the returned stream.
     */
    public DocumentStream getStreamFromQueryService(String fromId, String toId, String condition, String query, long offset, int limit, String orderBy, String fields) {
        final HolderClass<DocumentStream> holder = new HolderClass<>();
        new ImpersonationClient(user) {
            @Override
            public void runAsProxyUser() {
                Connection conn = DriverManager.getConnection(OJAI_DRIVER);
                DocumentStore docStore = conn.getStore(getTable().getPath().toString());
                try {
                    if (StringUtils.isNotBlank(query)) {
                        QueryParser parser = new QueryParser();
                        holder.setVal(docStore.findQuery(parser.parseQuery(query)));
                    } else {
                        // limitVal is applied only when limit is not -1, so -1 leaves the query
                        // without a limit rather than setting Integer.MAX_VALUE.
                        int limitVal = limit == -1 ? Integer.MAX_VALUE : limit;
                        long offsetVal = offset == 0 ? 0 : offset;
                        String[] fieldsArr = strToArray(fields);
                        // When fields is blank, select receives an empty array rather than null.
                        if (fieldsArr == null) {
                            fieldsArr = new String[0];
                        }
                        QueryCondition qc = getQueryCondition(fromId, toId, condition);
                        Query q = conn.newQuery().select(fieldsArr);
                        // A null condition, meaning no id range and no filter, leaves the query
                        // with no where clause.
                        if (qc != null) {
                            q.where(qc);
                        }
                        if (limit != -1) {
                            q.limit(limitVal);
                        }
                        if (offset != 0) {
                            q.offset(offsetVal);
                        }
                        // A trailing "$ASC" or "$DESC" element, in any case, sets the direction
                        // and sorts on the first field only. "age,$desc" sorts by age descending,
                        // while "a,b,$asc" sorts by a alone and ignores b. Without such an element
                        // every listed field is passed to orderBy.
                        String[] orderByArr = strToArray(orderBy);
                        if (orderByArr != null) {
                            int orderByLength = orderByArr.length;
                            if (orderByArr[orderByLength - 1].startsWith("$")) {
                                String orderFomat = orderByArr[orderByLength - 1].substring(1);
                                if (orderFomat.equalsIgnoreCase("ASC")) {
                                    q = q.orderBy(orderByArr[0], SortOrder.ASC);
                                } else if (orderFomat.equalsIgnoreCase("DESC")) {
                                    q = q.orderBy(orderByArr[0], SortOrder.DESC);
                                } else {
                                    // This exception goes to the catch below, which closes the
                                    // store and connection before rethrowing.
                                    throw new IllegalArgumentException("Incorrect order format- " + orderFomat);
                                }
                            } else {
                                q = q.orderBy(orderByArr);
                            }
                        }
                        holder.setVal(docStore.findQuery(q.build()));
                    }
                    // The connection and store stay open while the stream reads through them,
                    // and close with it.
                    final DocumentStream stream = holder.getVal();
                    // The wrapper only delegates iteration. Its job is to tie the lifetime of the
                    // connection and store to the stream returned to the caller.
                    holder.setVal(new AbstractDocumentStream() {
                        @Override
                        public Iterator<Document> iterator() {
                            return stream.iterator();
                        }

                        @Override
                        protected void closeDerived() {
                            // The finally block closes the store and connection even if closing
                            // the inner stream throws.
                            try {
                                stream.close();
                            } finally {
                                docStore.close();
                                conn.close();
                            }
                        }
                    });
                } catch (RuntimeException e) {
                    // A failure while parsing or building the query happens before the wrapper
                    // exists, so the resources are closed here.
                    docStore.close();
                    conn.close();
                    throw e;
                }
            }
        };
        return holder.getVal();
    }


    /**
     * Conditions come from the query map by way of getCondition. A blank projection becomes null,
     * so find receives no field list. The caller owns and must close the returned stream.
     */
    public DocumentStream getStream (MultivaluedMap<String, String> query, String filter, String projection, long offset, int limit) {
        final QueryCondition condition = getCondition(query, offset, limit);
        final String[] projections = strToArray(projection);
        final HolderClass<DocumentStream> holder = new HolderClass<>();
        new ImpersonationClient(user) {
            @Override
            public void runAsProxyUser() {
                DocumentStream stream = getTable().find(condition, projections);
                holder.setVal(stream);
            }
        };

        return holder.getVal();
    }

    @Override
    public OjaiResource patch (final Serializable id, OjaiResource resource) {
        final Table table = getTable();
        patch(table, id, resource.getDocument());
        final HolderClass<Document> holder = new HolderClass<>();
        new ImpersonationClient(user) {
            @Override
            public void runAsProxyUser() {
                table.flush();
                holder.setVal(table.findById(id.toString()));
            }
        };
        return (OjaiResource) new OjaiResource(holder.getVal()).addLinks(getPath());
    }

    /**
     * Bulk patch in which each document's own _id picks its target. A failure puts null in that
     * document's slot and does not stop the batch. The table is flushed once, after the whole
     * stream has been applied.
     */
    public List<URI> patch (InputStream is) {
        try (DocumentStream stream = Json.newDocumentStream(is)) {
            final Table table = getTable();
            final List<URI> list = new ArrayList<>();
            new ImpersonationClient(user) {
                @Override
                public void runAsProxyUser() {
                    for (Document document : stream) {
                        try {
                            patch(table, document.getIdString(), document);
                            list.add(new OjaiResource(document).addLinks(getPath()).getLink());
                        } catch (Exception ex) {
                            list.add(null);
                        }
                    }
                }
            };
            table.flush();
            return list;
        }
    }

    /**
     * The mutation is a JSON string that MutationParser parses. A filter that is not met makes
     * update return false, which surfaces as NotFoundException, and only after success is the
     * document read back in a second impersonated call.
     */
    public OjaiResource patch (final Serializable id, final String mutation, final String filter) {
        final Table table = getTable();
        new ImpersonationClient(user) {
            @Override
            public void runAsProxyUser() {
                if (!OjaiResources.this.update(id.toString(), mutation, filter)) {
                    throw new NotFoundException("Unable to update the document. Failed to meet the codition: " + filter);
                }
            }
        };
        final HolderClass<Document> holder = new HolderClass<>();
        new ImpersonationClient(user) {
            @Override
            public void runAsProxyUser() {
                holder.setVal(table.findById(id.toString()));
            }
        };
        return (OjaiResource) new OjaiResource(holder.getVal()).addLinks(getPath());
    }

    /**
     * Turns each top-level field of the document into a mutation step and leaves stored fields
     * that are not mentioned untouched. Patching {"a":1} onto stored {"a":0,"b":2} gives
     * {"a":1,"b":2}. A null document throws NotFoundException with the collection path.
     */
    private void patch(final Table table, final Serializable id, final Document document) {
        new ImpersonationClient(user) {
            @Override
            public void runAsProxyUser() {
                DocumentMutation mutation = getDriver().newMutation();
                if (document == null) {
                    throw new NotFoundException(getPath());
                }
                for (Map.Entry<String, Value> entry : document) {
                    String key = entry.getKey();
                    Value value = entry.getValue();
                    // An entry whose Value is null removes that field from the stored document
                    // instead of setting it.
                    if (value == null) {
                        mutation.delete(key);
                    } else {
                        mutation.setOrReplace(key, value);
                    }
                }
                table.update(id.toString(), mutation);
            }
        };
    }

    /**
     * With no filter the update is unconditional and always reports true. With a filter, the
     * result of checkAndMutate decides, and false means the condition did not hold.
     */
    private boolean update(String docId, String mutation, String filter) {
        Table table = getTable();
        MutationParser parser = new MutationParser();
        DocumentMutation documentMutation = parser.parseMutation(mutation);
        QueryCondition condition = null;
        if (filter != null) {
            condition = getConditionFromJSONString(filter, docId);
        }
        if (condition == null) {
            table.update(docId, documentMutation);
            return true;
        } else {
            return table.checkAndMutate(docId, condition, documentMutation);
        }
    }

    @Override
    public OjaiResource put (final Serializable id, OjaiResource resource) {
        final Table table = getTable();
        new ImpersonationClient(user) {
            @Override
            public void runAsProxyUser() {
                table.insertOrReplace(id.toString(), resource.getDocument());
                table.flush();
            }
        };
        return (OjaiResource) resource.addLinks(getPath());
    }

    /**
     * Bulk upsert keyed by each document's own id Value. A failure records null in that slot, and
     * the table is flushed once after the batch.
     */
    public List<URI> put (InputStream is) {
        try (DocumentStream stream = Json.newDocumentStream(is)) {
            final Table table = getTable();
            final List<URI> list = new ArrayList<>();
            new ImpersonationClient(user) {
                @Override
                public void runAsProxyUser() {
                    for (Document document : stream) {
                        try {
                            table.insertOrReplace(document.getId(), document);
                            list.add(new OjaiResource(document).addLinks(getPath()).getLink());
                        } catch (Exception ex) {
                            list.add(null);
                        }
                    }
                }
            };
            table.flush();
            return list;
        }
    }

    /**
     * Throws NotFoundException when insertOrReplace reports false. The message adds the filter
     * only when one was given.
     */
    public OjaiResource put (final Serializable id, final String filter, final OjaiResource resource, final boolean replace) {
        new ImpersonationClient(user) {
            @Override
            public void runAsProxyUser() {
                if (!insertOrReplace(id.toString(), filter, resource, replace)) {
                    String msg = "Unable to insert the document.";
                    if (StringUtils.isNotBlank(filter)) {
                        msg += " Failed to meet the condition: " + filter;
                    }
                    throw new NotFoundException(msg);
                }
            }
        };
        return (OjaiResource) resource.addLinks(getPath());
    }

    /**
     * The replace flag is consulted only when docId is null. With an id, the outcome depends only
     * on whether the filter parses to a condition.
     */
    private boolean insertOrReplace(String docId, String filter, OjaiResource resource, boolean replace) {
        QueryCondition condition = null;
        Document document = resource.getDocument();
        Table table = getTable();
        // Without an explicit id, the document's own id is used. replace calls table.replace, and
        // otherwise table.insertOrReplace is called.
        if (docId == null) { // Create a document with a auto generated id
            if (replace) { // Replace the document if exists.
                table.replace(document);
            } else { // Insert the document or overwrite it if exists.
                table.insertOrReplace(document);
            }
            return true;
        }

        if (filter != null) {
            condition = getConditionFromJSONString(filter, docId);
        }
        if (condition == null) {
            table.insertOrReplace(docId, document);
            return true;
        }
        // Conditional replace. It returns false when the stored document does not satisfy the
        // condition.
        return table.checkAndReplace(docId, condition, document);
    }

    /**
     * Checks existence directly, without the cache and outside any impersonation.
     */
    public static boolean isTable(String path) {
        return MapRDBImpl.tableExists(path);
    }

    @Override
    public long size() {
        return 0;
    }

    public void createTable(final Boolean autosplit, final Boolean bulkload, final Long splitsize) {
        new ImpersonationClient(user) {
            @Override
            @SneakyThrows
            public void runAsProxyUser() {
                try {
                    try (Admin admin = MapRDBImpl.newAdmin()) {
                        TableDescriptor tableDesc = MapRDBImpl.newTableDescriptor(getTableName());
                        if(autosplit != null) {
                            tableDesc.setAutoSplit(autosplit);
                        }
                        if(bulkload != null) {
                            tableDesc.setBulkLoad(bulkload);
                        }
                        if(splitsize != null) {
                            tableDesc.setSplitSize(splitsize);
                        }
                        Table table = admin.createTable(tableDesc);
                        // If a handle for this name is already cached, put replaces it with cause
                        // REPLACED, and the listener leaves the old handle open.
                        TABLE_CACHE.put(getTableName(), table);
                    }
                } catch (TableExistsException ex) {
                    throw new FileAlreadyExistsException(getTableName());
                }
            }
        };
    }

    /**
     * Starts from the descriptor of the cached table and changes only the settings that are
     * non-null in the input.
     */
    public void updateTableProperties(final OjaiTableDescriptorInput ojaiTableDescriptorInput) {
        new ImpersonationClient(user) {
            @Override
            public void runAsProxyUser() {
                try (Admin admin = MapRDBImpl.newAdmin()) {
                    TableDescriptor tableDesc = getTable().getTableDescriptor();
                    if(ojaiTableDescriptorInput.getAutoSplit() != null) {
                        tableDesc.setAutoSplit(ojaiTableDescriptorInput.getAutoSplit());
                    }
                    if(ojaiTableDescriptorInput.getBulkLoad() != null) {
                        tableDesc.setBulkLoad(ojaiTableDescriptorInput.getBulkLoad());
                    }
                    if(ojaiTableDescriptorInput.getSplitSize() != null) {
                        tableDesc.setSplitSize(ojaiTableDescriptorInput.getSplitSize());
                    }
                    admin.alterTable(tableDesc);
                    // Refreshes the cache so the next getTable loads a handle that reflects the
                    // altered table.
                    TABLE_CACHE.refresh(getTableName());
                }
            }
        };
    }

    /**
     * Reads the descriptor through a fresh Admin by table name. Even this read refreshes the
     * cached handle.
     */
    public OjaiTableDescriptor getTableProperties() {
        final HolderClass<OjaiTableDescriptor> holder = new HolderClass<>();
        new ImpersonationClient(user) {
            @Override
            public void runAsProxyUser() {
                try (Admin admin = MapRDBImpl.newAdmin()) {
                    holder.setVal(new OjaiTableDescriptor(getTableName(), admin.getTableDescriptor(getTableName())));
                    TABLE_CACHE.refresh(getTableName());
                }
            }
        };
        return holder.getVal();
    }

    /**
     * Wraps each column family descriptor of the table, in the order the admin returns them, and
     * then refreshes the cache entry.
     */
    public OjaiColumnFamilyList<OjaiColumnFamily> listTableCfDetails() {
        final List<OjaiColumnFamily> list = new ArrayList<>();
        new ImpersonationClient(user) {
            @Override
            public void runAsProxyUser() {
                try (Admin admin = MapRDBImpl.newAdmin()) {
                    List<FamilyDescriptor> familyDescriptors = admin.getTableDescriptor(getTableName()).getFamilies();
                    for (FamilyDescriptor familyDescriptor : familyDescriptors) {
                        list.add(new OjaiColumnFamily(familyDescriptor));
                    }
                    TABLE_CACHE.refresh(getTableName());
                }
            }
        };
        return new OjaiColumnFamilyList<OjaiColumnFamily>(getTableName(), list);
    }

    /**
     * The Admin is cast to AdminImpl, so this method requires newAdmin to return that class.
     * Unlike the other family methods, it names the table by the cached table's path, and only
     * non-null TTL, in-memory and compression settings are applied.
     */
    public void addTableCf(final OjaiColumnFamilyInput ojaiColumnFamilyInput) {
        new ImpersonationClient(user) {
            @Override
            public void runAsProxyUser() {
                try (AdminImpl admin = (AdminImpl) MapRDBImpl.newAdmin()) {
                    FamilyDescriptor familyDescriptor = MapRDBImpl.newFamilyDescriptor(ojaiColumnFamilyInput.getName(), ojaiColumnFamilyInput.getFieldPath());
                    if (ojaiColumnFamilyInput.getTtl() != null) {
                        familyDescriptor.setTTL(ojaiColumnFamilyInput.getTtl());
                    }
                    if (ojaiColumnFamilyInput.getInMemory() != null) {
                        familyDescriptor.setInMemory(ojaiColumnFamilyInput.getInMemory());
                    }
                    if (ojaiColumnFamilyInput.getCompression() != null) {
                        familyDescriptor.setCompression(ojaiColumnFamilyInput.getCompression());
                    }
                    admin.addFamily(getTable().getPath(), familyDescriptor);
                    TABLE_CACHE.refresh(getTableName());
                }
            }
        };
    }

    /**
     * Changes an existing column family. An unknown name gives NotFoundException, and only
     * settings that are non-null in the input are altered.
     */
    public void updateTableCf(final OjaiColumnFamilyInput ojaiColumnFamilyInput) {
        new ImpersonationClient(user) {
            @Override
            public void runAsProxyUser() {
                try (Admin admin = MapRDBImpl.newAdmin()) {
                    String cfName = ojaiColumnFamilyInput.getName();
                    FamilyDescriptor familyDescriptor = admin.getTableDescriptor(getTableName()).getFamily(cfName);
                    if(familyDescriptor == null) {
                        throw new NotFoundException("Column family " + cfName + " not found");
                    }

                    if(ojaiColumnFamilyInput.getTtl() != null) {
                        familyDescriptor.setTTL(ojaiColumnFamilyInput.getTtl());
                    }
                    if(ojaiColumnFamilyInput.getInMemory() != null) {
                        familyDescriptor.setInMemory(ojaiColumnFamilyInput.getInMemory());
                    }
                    if (ojaiColumnFamilyInput.getCompression() != null) {
                        familyDescriptor.setCompression(ojaiColumnFamilyInput.getCompression());
                    }
                    admin.alterFamily(getTableName(), cfName, familyDescriptor);
                    TABLE_CACHE.refresh(getTableName());
                }
            }
        };
    }

    /**
     * Removes the named column family and then reloads the cached table handle.
     */
    public void deleteTableCf(final String cfName) {
        new ImpersonationClient(user) {
            @Override
            public void runAsProxyUser() {
                try (Admin admin = MapRDBImpl.newAdmin()) {
                    admin.deleteFamily(getTableName(), cfName);
                    TABLE_CACHE.refresh(getTableName());
                }
            }
        };
    }

    /**
     * A false result from deleteTable becomes NotFoundException. On success the cache entry is
     * invalidated, which the removal listener handles as an explicit removal and closes the
     * handle.
     */
    public void deleteTable() {
        new ImpersonationClient(user) {
            @Override
            public void runAsProxyUser() {
                boolean success = MapRDBImpl.deleteTable(getTableName());
                if (!success) {
                    throw new NotFoundException(getTableName());
                } else {
                    TABLE_CACHE.invalidate(getTableName());
                }
            }
        };
    }

    /**
     * Uses tableName as both the cache key and the table path.
     */
    public Table getTable() {
        return getTable(tableName);
    }
    /**
     * A LoadingCache never returns null, so the fallback is defensive. The cache wraps the loader's
     * TableNotFoundException, which is unwrapped and mapped to NotFoundException.
     */
    @SneakyThrows
    public static Table getTable(String path) {
        try {
            Table table = TABLE_CACHE.get(path);
            if (table == null) {
                table =  MapRDBImpl.getTable(path);
            }
            return table;
        } catch (TableNotFoundException ex) {
            // Reached when the direct MapRDBImpl.getTable fallback throws, since errors from the
            // cache come wrapped.
            throw new NotFoundException(path);
        } catch (UncheckedExecutionException ex) {
            if (ex.getCause() instanceof TableNotFoundException) {
                throw new NotFoundException(path);
            }
            // Any other load failure is rethrown unchanged.
            throw ex;
        }
    }

    /**
     * Builds the where clause for getStreamFromQueryService. fromId "a" and toId "m" give _id >=
     * "a" AND _id < "m". A condition string alone is returned as parsed, a condition with bounds
     * is nested inside the and() block, and no input at all returns null.
     */
    private QueryCondition getQueryCondition(String fromId, String toId, String condition) {
        QueryCondition qc = null;
        // The _id range is inclusive of fromId and exclusive of toId. The and() block is opened
        // whenever a bound is present; the single close() below ends that block.
        if (StringUtils.isNotBlank(fromId) || StringUtils.isNotBlank(toId)) {
            qc = getDriver().newCondition().and();
            if (StringUtils.isNotBlank(fromId)) {
                qc.is(DocumentConstants.ID_FIELD, QueryCondition.Op.GREATER_OR_EQUAL, fromId);
            }
            if (StringUtils.isNotBlank(toId)) {
                qc.is(DocumentConstants.ID_FIELD, QueryCondition.Op.LESS, toId);
            }
        }
        if (StringUtils.isNotBlank(condition)) {
            if (qc == null) {
                return getConditionFromJSONString(condition, null);
            } else {
                qc.condition(getConditionFromJSONString(condition, null));
            }
        }
        if (qc == null) {
            return null;
        }
        qc.close();
        return qc.build();
    }

    /**
     * Turns REST query parameters into one and() of or() blocks, one block per parameter, holding
     * one term per value and per comma-separated piece. The prefixes are "!" (not equal), "<",
     * "<=", ">" and ">=", "^" (starts with), "$" (ends with) and "~" (contains); "\" escapes a
     * first character. {age:[">=30"], name:["^Jo,Ma"]} gives and(or(age >= 30), or(name like
     * "Jo%", name like "Ma%")).
     */
    private QueryCondition getCondition (MultivaluedMap query, long offset, int limit) {
        QueryCondition condition = getDriver().newCondition();
        condition.and();
        for (Map.Entry<String, List<String>> entry : (Set<Map.Entry<String, List<String>>>) query.entrySet()) {
            // The "condition" key is matched without regard to case. Its JSON condition is nested
            // directly into the outer and() rather than into an or() block.
            if (entry.getKey().equalsIgnoreCase(FILTER_QUERY_PARAM)) {
                condition.condition(getConditionFromJSONString((query.getFirst(FILTER_QUERY_PARAM)).toString(), null));
                continue;
            }
            condition.or();
            for (String value : entry.getValue()) {
                final String key = entry.getKey();
                final List<Object> values = new ArrayList<>();
                try {
                    String args = value;
                    // An empty value matches documents where the field is absent.
                    if (value.isEmpty()) {
                        condition.notExists(key);
                        continue;
                    }

                    switch (value.charAt(0)) {
                        case '!':
                        case '$':
                        case '=':
                        case '^':
                        case '~':
                            args = value.substring(1);
                            break;
                        case '<':
                        case '>':
                            // Removes two characters for "<=" or ">=" and one for "<" or ">".
                            args = value.substring(value.length() > 1 && value.charAt(1) == '=' ? 2 : 1);
                            break;
                        // A backslash only strips itself. Later switches treat '\\' as the default
                        // case, so "\!x" is compared for equality with "!x".
                        case '\\':
                            args = value.substring(1);
                            break;
                        default:
                            break;
                    }
                    // Each comma-separated piece is typed in turn. An empty piece becomes null,
                    // "true" and "false" become Boolean, and anything else is tried as Long and
                    // then as Double.
                    for (String arg : args.split(",")) {
                        Object object = arg;
                        if (arg.isEmpty()) {
                            object = null;
                        } else if (arg.equals(Boolean.TRUE.toString())) {
                            object = Boolean.TRUE;
                        } else if (arg.equals(Boolean.FALSE.toString())) {
                            object = Boolean.FALSE;
                        } else {
                            try {
                                // Long is tried before Double, so "42" stays integral, while "4.2"
                                // and "4e2" become Double values 4.2 and 400.0. Text that is
                                // neither stays a String.
                                object = Long.parseLong(arg);
                            } catch (NumberFormatException ex) {
                                try {
                                    object = Double.parseDouble(arg);
                                } catch (NumberFormatException ex2) {
                                    // ignore
                                }
                            }
                        }
                        values.add(object);
                    }
                } catch (Exception ex) {
                    throw new IllegalArgumentException("invalid query: " + key + '=' + value + ": " + ex);
                }

                // values is empty only when args holds nothing but commas, because split drops
                // trailing empty strings. "!," therefore becomes exists(key), "," becomes
                // notExists(key), and "^," is rejected.
                if (values.isEmpty()) {
                    switch (value.charAt(0)) {
                        case '!':
                            condition.exists(key);
                            break;
                        case '$':
                        case '<':
                        case '>':
                        case '^':
                        case '~':
                            throw new IllegalArgumentException("query value required: " + key + '=' + value);
                        default:
                            condition.notExists(key);
                            break;
                    }
                    continue;
                }
                // The type of the first piece chooses the typed comparison and equality overloads
                // used below.
                final Object object = values.get(0);

                final char c = value.charAt(0);
                switch (c) {
                    case '!':
                        condition.notEquals(key, values);
                        break;
                    case '<':
                    case '>':
                        // Range operators accept exactly one piece, so ">1,2" is rejected.
                        if (values.size() != 1) {
                            throw new IllegalArgumentException("single value required: " + key + '=' + value);
                        }
                        QueryCondition.Op op;
                        if (value.charAt(1) == '=') {
                            op = (c == '<')? QueryCondition.Op.LESS_OR_EQUAL : QueryCondition.Op.GREATER_OR_EQUAL;
                        } else {
                            op = (c == '<')? QueryCondition.Op.LESS : QueryCondition.Op.GREATER;
                        }

                        // Double and Long pieces use numeric overloads, and anything else is
                        // compared as a string.
                        if(object instanceof Double) {
                            condition.is(key, op, (Double)object);
                        } else if(object instanceof Long) {
                            condition.is(key, op, (Long)object);
                        } else {
                            condition.is(key, op, (String)object);
                        }
                        break;
                    default:
                        for (Object v : values) {
                            switch (value.charAt(0)) {
                                case '$':
                                    // Like patterns use % as the wildcard, so "$son" gives "%son"
                                    // and "~ar" gives "%ar%".
                                    condition.like(key, '%' + v.toString());
                                    break;
                                case '^':
                                    condition.like(key, v.toString() + '%');
                                    break;
                                case '~':
                                    condition.like(key, '%' + v.toString() + '%');
                                    break;
                                default:
                                    // A null piece, coming from an empty part such as the middle
                                    // of "a,,b", adds a field-absent term.
                                    if (v == null) {
                                        condition.notExists(key);
                                    } else {
                                        if(object instanceof Double) {
                                            condition.is(key, QueryCondition.Op.EQUAL, (Double)v);
                                        } else if(object instanceof Long) {
                                            condition.is(key, QueryCondition.Op.EQUAL, (Long)v);
                                        } else {
                                            // Text is matched with matches, which treats it as a
                                            // regular expression rather than a literal.
                                            condition.matches(key, v.toString());
                                        }
                                    }
                                    break;
                            }
                        }
                        break;
                }
            }
            // Closes this parameter's or() block. The close after the loop ends the outer and().
            condition.close();
        }
        condition.close();
        log.debug(condition);
        return condition.build();
    }

    /**
     * Passing a docId only switches the parser's id mode on. The id value itself is not given to
     * the parser.
     */
    private static QueryCondition getConditionFromJSONString(String filter, String docId) {
        ConditionParser queryParser = new ConditionParser();
        if (docId != null) {
            queryParser.setIdInCmdLine(true);
        }
        return queryParser.parseCondition(filter);
    }

    /**
     * Scans only top-level entries, with an exact, case-sensitive key match, and returns null when
     * the field is absent.
     */
    private static Value getField(Document document, final String name) {
        for (Map.Entry<String, Value> entry : document) {
            if (entry.getKey().equals(name)) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * A null or blank input gives null. Other input is split on commas with spaces kept, so "a, b"
     * gives ["a", " b"].
     */
    private static String[] strToArray(String projection) {
        return StringUtils.isNotBlank(projection) ? projection.split(",") : null;
    }

    public String getTableName() {
        return tableName;
    }

}
