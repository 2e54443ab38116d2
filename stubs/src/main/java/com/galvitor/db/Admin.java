// Stand-in for the platform's document database client (see README): table administration.
package com.galvitor.db;

import java.io.IOException;
import java.util.Collection;

import com.galvitor.db.index.IndexDesc;
import org.apache.hadoop.fs.Path;

public interface Admin extends AutoCloseable {
  Table createTable(TableDescriptor tableDesc);

  void alterTable(TableDescriptor tableDesc);

  TableDescriptor getTableDescriptor(String tablePath);

  void alterFamily(String tablePath, String familyName, FamilyDescriptor familyDesc);

  void deleteFamily(String tablePath, String familyName);

  Collection<IndexDesc> getTableIndexes(Path tablePath) throws IOException;

  @Override
  void close();
}
