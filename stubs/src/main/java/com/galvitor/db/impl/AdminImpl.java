// Stand-in for the platform's document database client (see README): table administration on the
// table's descriptor (the ".dbtable" marker).
package com.galvitor.db.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.galvitor.db.Admin;
import com.galvitor.db.FamilyDescriptor;
import com.galvitor.db.Table;
import com.galvitor.db.TableDescriptor;
import com.galvitor.db.exceptions.DBException;
import com.galvitor.db.index.IndexDesc;
import org.apache.hadoop.fs.Path;

public class AdminImpl implements Admin {

  @Override
  public Table createTable(TableDescriptor tableDesc) {
    return new MapRDBTableImpl(TableStore.create(tableDesc));
  }

  @Override
  public void alterTable(TableDescriptor tableDesc) {
    TableStore.open(tableDesc.getPath().toString()).writeDescriptor(tableDesc);
  }

  @Override
  public TableDescriptor getTableDescriptor(String tablePath) {
    return TableStore.open(tablePath).readDescriptor();
  }

  public void addFamily(Path tablePath, FamilyDescriptor familyDesc) {
    TableStore store = TableStore.open(tablePath.toString());
    TableDescriptor desc = store.readDescriptor();
    if (desc.getFamily(familyDesc.getName()) != null) {
      throw new DBException("Column family " + familyDesc.getName() + " exists in " + tablePath);
    }
    desc.addFamily(familyDesc);
    store.writeDescriptor(desc);
  }

  @Override
  public void alterFamily(String tablePath, String familyName, FamilyDescriptor familyDesc) {
    TableStore store = TableStore.open(tablePath);
    TableDescriptor desc = store.readDescriptor();
    List<FamilyDescriptor> families = desc.getFamilies();
    FamilyDescriptor old = desc.getFamily(familyName);
    if (old == null) {
      throw new DBException("No column family " + familyName + " in " + tablePath);
    }
    families.set(families.indexOf(old), familyDesc);
    store.writeDescriptor(desc);
  }

  @Override
  public void deleteFamily(String tablePath, String familyName) {
    TableStore store = TableStore.open(tablePath);
    TableDescriptor desc = store.readDescriptor();
    FamilyDescriptor old = desc.getFamily(familyName);
    if (old == null) {
      throw new DBException("No column family " + familyName + " in " + tablePath);
    }
    if (old.getName().equals("default")) {
      throw new DBException("The default column family cannot be deleted");
    }
    desc.getFamilies().remove(old);
    store.writeDescriptor(desc);
  }

  /** The table's secondary indexes (a new list the caller may change). */
  @Override
  public Collection<IndexDesc> getTableIndexes(Path tablePath) {
    return new ArrayList<>(TableStore.open(tablePath.toString()).indexDescs());
  }

  @Override
  public void close() {
  }
}
