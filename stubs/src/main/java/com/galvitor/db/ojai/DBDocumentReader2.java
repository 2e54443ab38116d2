// Stand-in for the platform's document database client (see README): reads a row given as column-family
// data (each family's part of the document as JSON bytes) plus the row key.
package com.galvitor.db.ojai;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.util.Map;

import com.galvitor.db.rowcol.DBDocumentImpl;
import com.galvitor.db.rowcol.KeyValue;
import org.ojai.DocumentReader;
import org.ojai.FieldPath;
import org.ojai.types.ODate;
import org.ojai.types.OInterval;
import org.ojai.types.OTime;
import org.ojai.types.OTimestamp;

public class DBDocumentReader2 implements DocumentReader {
  private final DocumentReader reader;

  public DBDocumentReader2(Map<Integer, ByteBuffer> familyData, Map<FieldPath, Integer> pathToFamilyId,
      KeyValue id, boolean excludeId) {
    DBDocumentImpl doc = new DBDocumentImpl();
    doc.setFamilies(familyData, pathToFamilyId);
    if (id != null) {
      doc.setId(id, excludeId);
    }
    this.reader = doc.asReader();
  }

  @Override
  public EventType next() {
    return reader.next();
  }

  @Override
  public EventType getCurrentEvent() {
    return reader.getCurrentEvent();
  }

  @Override
  public DocumentReader skipChildren() {
    return reader.skipChildren();
  }

  @Override
  public boolean inMap() {
    return reader.inMap();
  }

  @Override
  public String getFieldName() {
    return reader.getFieldName();
  }

  @Override
  public int getArrayIndex() {
    return reader.getArrayIndex();
  }

  @Override
  public byte getByte() {
    return reader.getByte();
  }

  @Override
  public short getShort() {
    return reader.getShort();
  }

  @Override
  public int getInt() {
    return reader.getInt();
  }

  @Override
  public long getLong() {
    return reader.getLong();
  }

  @Override
  public float getFloat() {
    return reader.getFloat();
  }

  @Override
  public double getDouble() {
    return reader.getDouble();
  }

  @Override
  public BigDecimal getDecimal() {
    return reader.getDecimal();
  }

  @Override
  public int getDecimalPrecision() {
    return reader.getDecimalPrecision();
  }

  @Override
  public int getDecimalScale() {
    return reader.getDecimalScale();
  }

  @Override
  public int getDecimalValueAsInt() {
    return reader.getDecimalValueAsInt();
  }

  @Override
  public long getDecimalValueAsLong() {
    return reader.getDecimalValueAsLong();
  }

  @Override
  public ByteBuffer getDecimalValueAsBytes() {
    return reader.getDecimalValueAsBytes();
  }

  @Override
  public boolean getBoolean() {
    return reader.getBoolean();
  }

  @Override
  public String getString() {
    return reader.getString();
  }

  @Override
  public long getTimestampLong() {
    return reader.getTimestampLong();
  }

  @Override
  public OTimestamp getTimestamp() {
    return reader.getTimestamp();
  }

  @Override
  public int getDateInt() {
    return reader.getDateInt();
  }

  @Override
  public ODate getDate() {
    return reader.getDate();
  }

  @Override
  public int getTimeInt() {
    return reader.getTimeInt();
  }

  @Override
  public OTime getTime() {
    return reader.getTime();
  }

  @Override
  public OInterval getInterval() {
    return reader.getInterval();
  }

  @Override
  public int getIntervalDays() {
    return reader.getIntervalDays();
  }

  @Override
  public long getIntervalMillis() {
    return reader.getIntervalMillis();
  }

  @Override
  public ByteBuffer getBinary() {
    return reader.getBinary();
  }
}
