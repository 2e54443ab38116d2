// Stand-in for the platform's document database client (see README): a JSON table, the write/read surface of an OJAI DocumentStore.
package com.galvitor.db;

import org.apache.hadoop.fs.Path;

public interface Table extends org.ojai.store.DocumentStore {
  enum TableOption { BUFFERWRITE, EXCLUDEID }

  Table setOption(TableOption option, boolean value);

  String getName();

  Path getPath();

  MetaTable getMetaTable();

  TabletInfo[] getTabletInfos();

  TableDescriptor getTableDescriptor();
}
