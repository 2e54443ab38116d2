// Stand-in for the platform's document database client (see README): the storage of one JSON table.
// A table at DFS path /a/t is the local directory <root>/a/t holding the marker file ".dbtable" (the
// table descriptor as JSON) and "documents.json" (one document per line, in _id order). The root is
// the system property maprfs.root, else <MAPR_HOME>/maprfs. Every handle on one path shares one store,
// and each write is written through to the file. A secondary index (an entry of the marker's "indexes")
// keeps its rows, one per document, as a table of its own in <root>/a/t/.indexes/<name>; each write of the
// table is applied to its indexes, and an index folder that does not exist yet is built from the table.
package com.galvitor.db.impl;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.galvitor.cliframework.base.ClusterState;
import com.galvitor.db.FamilyDescriptor;
import com.galvitor.db.TableDescriptor;
import com.galvitor.db.exceptions.DBException;
import com.galvitor.db.exceptions.TableExistsException;
import com.galvitor.db.exceptions.TableNotFoundException;
import com.galvitor.db.impl.index.IndexDescImpl;
import com.galvitor.db.index.IndexFieldDesc;
import com.galvitor.db.indexrowkeyfmt.IndexRowKeyEncoder;
import com.galvitor.db.ojai.DBDocumentBuilder;
import com.galvitor.db.rowcol.DBDocumentImpl;
import org.apache.hadoop.fs.FileUtil;
import org.apache.hadoop.fs.Path;
import org.ojai.Document;
import org.ojai.FieldPath;
import org.ojai.Value;
import org.ojai.json.Json;
import org.ojai.json.JsonOptions;
import org.ojai.util.DocumentReaderWithProjection;
import org.ojai.util.Documents;
import org.ojai.util.FieldProjector;

final class TableStore {
  static final String MARKER = ".dbtable";
  static final String DOCUMENTS = "documents.json";
  static final String INDEXES = ".indexes";
  private static final ObjectMapper MAPPER = new ObjectMapper();
  private static final Map<String, TableStore> OPEN = new HashMap<>();

  final String path;
  private final File dir;
  private Map<String, Object> meta;
  private final TreeMap<ByteBuffer, Document> docs = new TreeMap<>(IndexRowKeyEncoder::compareBytes);
  private long stamp = -1;
  private long writeSeq;
  // of a table: its index stores by name; of an index store: the order of its rows (index key, then _id)
  private final Map<String, TableStore> indexStores = new HashMap<>();
  private Comparator<Document> rowOrder;

  private TableStore(String path) {
    this.path = path;
    this.dir = localDir(path);
  }

  static File root() {
    return ClusterState.fsRoot();
  }

  /** The DFS path of a table name: the scheme and authority are dropped and a relative name hangs under "/". */
  static String normalize(String name) {
    String p = URI.create(name.replace(" ", "%20")).getPath().replace("%20", " ");
    if (p == null || p.isEmpty()) {
      p = name;
    }
    if (!p.startsWith("/")) {
      p = "/" + p;
    }
    p = p.replaceAll("/+", "/");
    return p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
  }

  static File localDir(String path) {
    return new File(root(), normalize(path));
  }

  static boolean exists(String name) {
    return new File(localDir(name), MARKER).isFile();
  }

  static synchronized TableStore open(String name) {
    String path = normalize(name);
    if (!exists(path)) {
      OPEN.remove(path);
      throw new TableNotFoundException("Table not found: " + path);
    }
    TableStore store = OPEN.computeIfAbsent(path, TableStore::new);
    store.refresh();
    return store;
  }

  static synchronized TableStore create(TableDescriptor desc) {
    String path = normalize(desc.getPath().toString());
    File dir = localDir(path);
    if (new File(dir, MARKER).exists()) {
      throw new TableExistsException("Table exists: " + path);
    }
    if (!dir.isDirectory() && !dir.mkdirs()) {
      throw new DBException("Cannot create the table directory " + dir);
    }
    TableStore store = new TableStore(path);
    store.meta = new LinkedHashMap<>();
    store.meta.put("json", true);
    store.meta.put("fid", "2049." + (Math.abs(path.hashCode()) % 100000) + "." + (System.currentTimeMillis() % 1000000));
    store.meta.put("indexes", new ArrayList<>());
    store.writeDescriptor(desc);
    try {
      Files.write(new File(dir, DOCUMENTS).toPath(), new byte[0]);
    } catch (IOException e) {
      throw new DBException("Cannot create the table " + path, e);
    }
    OPEN.put(path, store);
    store.refresh();
    return store;
  }

  static synchronized boolean delete(String name) {
    String path = normalize(name);
    File dir = localDir(path);
    if (!new File(dir, MARKER).isFile()) {
      return false;
    }
    OPEN.remove(path);
    return FileUtil.fullyDelete(dir);
  }

  /** Reloads the table when its files changed on disk since they were last read. */
  @SuppressWarnings("unchecked")
  synchronized void refresh() {
    File docFile = new File(dir, DOCUMENTS);
    File marker = new File(dir, MARKER);
    long current = docFile.lastModified() * 31 + docFile.length() + marker.lastModified() * 17 + marker.length();
    if (current == stamp) {
      return;
    }
    try {
      meta = MAPPER.readValue(marker, LinkedHashMap.class);
      docs.clear();
      if (docFile.isFile()) {
        for (String line : Files.readAllLines(docFile.toPath(), StandardCharsets.UTF_8)) {
          if (!line.trim().isEmpty()) {
            Document doc = DBDocumentImpl.copyOf(Json.newDocument(line));
            docs.put(IdCodec.encode(doc.getId()), doc);
          }
        }
      }
      stamp = current;
    } catch (IOException e) {
      throw new DBException("Cannot read the table " + path + ": " + e.getMessage(), e);
    }
  }

  private void persist() {
    StringBuilder sb = new StringBuilder();
    for (Document doc : docs.values()) {
      sb.append(doc.asJsonString(JsonOptions.WITH_TAGS)).append('\n');
    }
    try {
      File tmp = new File(dir, DOCUMENTS + ".tmp");
      Files.write(tmp.toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
      Files.move(tmp.toPath(), new File(dir, DOCUMENTS).toPath(), StandardCopyOption.REPLACE_EXISTING);
    } catch (IOException e) {
      throw new DBException("Cannot write the table " + path + ": " + e.getMessage(), e);
    }
    stamp = -1;
    refresh();
  }

  synchronized Document get(Value id) {
    refresh();
    return docs.get(IdCodec.encode(id));
  }

  /** The table's documents in _id order (an index's rows in index key order). */
  synchronized List<Document> scan() {
    refresh();
    List<Document> rows = new ArrayList<>(docs.values());
    if (rowOrder != null) {
      rows.sort(rowOrder);
    }
    return rows;
  }

  synchronized int count() {
    refresh();
    return docs.size();
  }

  synchronized void put(Document doc) {
    refresh();
    docs.put(IdCodec.encode(doc.getId()), doc);
    writeSeq++;
    persist();
    for (IndexDescImpl desc : indexDescs()) {
      index(desc).put(indexRow(doc, desc));
    }
  }

  synchronized void remove(Value id) {
    refresh();
    if (docs.remove(IdCodec.encode(id)) != null) {
      writeSeq++;
      persist();
      for (IndexDescImpl desc : indexDescs()) {
        index(desc).remove(id);
      }
    }
  }

  // ---- secondary indexes

  /** The table's indexes, as its marker lists them. */
  @SuppressWarnings("unchecked")
  synchronized List<IndexDescImpl> indexDescs() {
    refresh();
    List<IndexDescImpl> descs = new ArrayList<>();
    for (Map<String, Object> entry : (List<Map<String, Object>>) meta.getOrDefault("indexes", new ArrayList<>())) {
      descs.add(new IndexDescImpl(path, entry));
    }
    return descs;
  }

  /** The store of one of the table's indexes; its folder is built from the table when missing. */
  synchronized TableStore index(IndexDescImpl desc) {
    TableStore index = indexStores.get(desc.getIndexName());
    if (index == null) {
      String indexPath = path + "/" + INDEXES + "/" + desc.getIndexName();
      File indexDir = localDir(indexPath);
      if (!new File(indexDir, MARKER).isFile()) {
        Map<String, Object> indexMeta = new LinkedHashMap<>();
        indexMeta.put("json", true);
        indexMeta.put("fid", desc.getIndexFid());
        indexMeta.put("indexOf", path);
        StringBuilder rows = new StringBuilder();
        for (Document doc : scan()) {
          rows.append(indexRow(doc, desc).asJsonString(JsonOptions.WITH_TAGS)).append('\n');
        }
        try {
          Files.createDirectories(indexDir.toPath());
          Files.write(new File(indexDir, DOCUMENTS).toPath(), rows.toString().getBytes(StandardCharsets.UTF_8));
          MAPPER.writerWithDefaultPrettyPrinter().writeValue(new File(indexDir, MARKER), indexMeta);
        } catch (IOException e) {
          throw new DBException("Cannot build the index " + desc.getIndexName() + " of " + path, e);
        }
      }
      index = new TableStore(indexPath);
      index.rowOrder = rowOrder(desc);
      indexStores.put(desc.getIndexName(), index);
    }
    index.refresh();
    return index;
  }

  /** A document's index row: its _id with its indexed and included fields. */
  static Document indexRow(Document doc, IndexDescImpl desc) {
    List<FieldPath> fields = new ArrayList<>();
    for (IndexFieldDesc f : desc.getIndexedFields()) {
      fields.add(f.getFieldPath());
    }
    for (IndexFieldDesc f : desc.getIncludedFields()) {
      fields.add(f.getFieldPath());
    }
    DBDocumentBuilder builder = new DBDocumentBuilder();
    Documents.writeReaderToBuilder(new DocumentReaderWithProjection(doc.asReader(),
        new FieldProjector(fields.toArray(new FieldPath[0]))), builder);
    Document row = builder.getDocument();
    row.setId(doc.getId());
    return row;
  }

  /** Index key order: the indexed fields' values (a missing one first; reversed for a descending field), then _id. */
  private static Comparator<Document> rowOrder(IndexDescImpl desc) {
    return (a, b) -> {
      for (IndexFieldDesc f : desc.getIndexedFields()) {
        int c = IndexRowKeyEncoder.VALUE_COMPARATOR.compare(a.getValue(f.getFieldPath()), b.getValue(f.getFieldPath()));
        if (c != 0) {
          return f.getSortOrder() == IndexFieldDesc.Order.Desc ? -c : c;
        }
      }
      return IndexRowKeyEncoder.compareBytes(IdCodec.encode(a.getId()), IdCodec.encode(b.getId()));
    };
  }

  synchronized long getWriteSeq() {
    return writeSeq;
  }

  synchronized String getFid() {
    return String.valueOf(meta.get("fid"));
  }

  @SuppressWarnings("unchecked")
  synchronized TableDescriptor readDescriptor() {
    refresh();
    TableDescriptor desc = new TableDescriptor(new Path(path));
    desc.setAutoSplit(Boolean.TRUE.equals(meta.getOrDefault("autoSplit", true)));
    desc.setBulkLoad(Boolean.TRUE.equals(meta.get("bulkLoad")));
    desc.setSplitSize(((Number) meta.getOrDefault("splitSize", 4096)).longValue());
    for (Map<String, Object> f : (List<Map<String, Object>>) meta.getOrDefault("families", new ArrayList<>())) {
      String fp = (String) f.get("path");
      FamilyDescriptor fd = new FamilyDescriptor((String) f.get("name"), fp == null || fp.isEmpty() ? FieldPath.EMPTY : FieldPath.parseFrom(fp));
      fd.setTTL(((Number) f.getOrDefault("ttl", 0)).longValue());
      fd.setInMemory(Boolean.TRUE.equals(f.get("inMemory")));
      fd.setCompression(FamilyDescriptor.Compression.valueOf((String) f.getOrDefault("compression", "LZ4")));
      desc.addFamily(fd);
    }
    return desc;
  }

  /** Writes the descriptor to the marker; the default family (the document root) is always first. */
  synchronized void writeDescriptor(TableDescriptor desc) {
    meta.put("autoSplit", desc.isAutoSplit());
    meta.put("bulkLoad", desc.isBulkLoad());
    meta.put("splitSize", desc.getSplitSize());
    List<Map<String, Object>> families = new ArrayList<>();
    if (desc.getFamily("default") == null) {
      desc.getFamilies().add(0, new FamilyDescriptor("default", FieldPath.EMPTY));
    }
    for (FamilyDescriptor fd : desc.getFamilies()) {
      Map<String, Object> f = new LinkedHashMap<>();
      f.put("name", fd.getName());
      f.put("path", fd.getJsonFieldPath() == null ? "" : fd.getJsonFieldPath().asPathString());
      f.put("ttl", fd.getTTL());
      f.put("inMemory", fd.isInMemory());
      f.put("compression", fd.getCompression().name());
      families.add(f);
    }
    meta.put("families", families);
    try {
      MAPPER.writerWithDefaultPrettyPrinter().writeValue(new File(dir, MARKER), meta);
    } catch (IOException e) {
      throw new DBException("Cannot write the table descriptor of " + path, e);
    }
    stamp = -1;
  }
}
