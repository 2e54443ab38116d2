// Stand-in for the platform's document database client (see README): builds a stored document.
package com.galvitor.db.ojai;

import com.galvitor.db.rowcol.DBDocumentImpl;
import org.ojai.Document;
import org.ojai.json.impl.JsonDocumentBuilder;

public class DBDocumentBuilder extends JsonDocumentBuilder {
  @Override
  public Document getDocument() {
    return DBDocumentImpl.copyOf(super.getDocument());
  }
}
