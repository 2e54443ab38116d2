// Stand-in for the platform's document database client (see README): the entry points (tables, admin,
// conditions, documents).
package com.galvitor.db.impl;

import com.galvitor.db.Admin;
import com.galvitor.db.FamilyDescriptor;
import com.galvitor.db.Table;
import com.galvitor.db.TableDescriptor;
import com.galvitor.db.exceptions.TableNotFoundException;
import com.galvitor.db.impl.index.IndexDescImpl;
import com.galvitor.db.index.IndexDesc;
import com.galvitor.db.ojai.DBDocumentBuilder;
import com.galvitor.db.rowcol.DBDocumentImpl;
import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.ojai.Document;
import org.ojai.DocumentBuilder;
import org.ojai.FieldPath;
import org.ojai.json.Json;

public final class MapRDBImpl {
  private MapRDBImpl() {
  }

  public static Table getTable(String tablePath) {
    return new MapRDBTableImpl(TableStore.open(tablePath));
  }

  public static Table getTable(Path tablePath) {
    return getTable(tablePath.toString());
  }

  public static boolean tableExists(String tablePath) {
    return TableStore.exists(tablePath);
  }

  public static boolean deleteTable(String tablePath) {
    return TableStore.delete(tablePath);
  }

  public static Admin newAdmin() {
    return new AdminImpl();
  }

  /** The stand-in's tables live under the file-system stand-in's root, whatever the configuration. */
  public static Admin newAdmin(Configuration conf) {
    return new AdminImpl();
  }

  public static TableDescriptor newTableDescriptor(String tablePath) {
    return new TableDescriptor(new Path(tablePath));
  }

  public static FamilyDescriptor newFamilyDescriptor(String name, String jsonFieldPath) {
    return new FamilyDescriptor(name, FieldPath.parseFrom(jsonFieldPath));
  }

  public static ConditionImpl newCondition() {
    return new ConditionImpl();
  }

  public static DBDocumentImpl newDocument() {
    return new DBDocumentImpl();
  }

  /** A document with the bean's properties. */
  public static Document newDocument(Object bean) {
    return DBDocumentImpl.copyOf(Json.newDocument(bean));
  }

  public static DocumentBuilder newDocumentBuilder() {
    return new DBDocumentBuilder();
  }

  /** The table of a secondary index: its rows, one per document of the primary table. */
  public static Table getIndexTable(IndexDesc indexDesc) {
    TableStore primary = TableStore.open(indexDesc.getPrimaryTablePath());
    for (IndexDescImpl desc : primary.indexDescs()) {
      if (desc.getIndexName().equals(indexDesc.getIndexName())) {
        return new MapRDBIndexImpl(primary.index(desc), desc);
      }
    }
    throw new TableNotFoundException("No index table " + indexDesc.getIndexName() + " of " + indexDesc.getPrimaryTablePath());
  }
}
