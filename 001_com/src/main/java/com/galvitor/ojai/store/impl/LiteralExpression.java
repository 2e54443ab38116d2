/*
 * Holds one constant of an OJAI type so it can be written into generated SQL and also read as an
 * OJAI Value. Each constructor sets the type tag and at most one payload field, leaving the others
 * zero, false or null; byte, short, int and long all share the long field i. getLiteral turns the
 * payload into SQL literal text, which emitSql appends. Most typed getters check the tag first and
 * throw IllegalStateException on a mismatch, while getObject returns whichever payload the tag
 * selects.
 */
package com.galvitor.ojai.store.impl;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

import org.ojai.DocumentReader;
import org.ojai.Value;
import org.ojai.exceptions.OjaiException;
import org.ojai.json.JsonOptions;
import org.ojai.types.ODate;
import org.ojai.types.OInterval;
import org.ojai.types.OTime;
import org.ojai.types.OTimestamp;

public class LiteralExpression extends Expression implements Value {
  /**
   * Decides which payload field is meaningful; every switch and getter branches on it, and no
   * constructor sets DECIMAL.
   */
  private final Type type;
  private final String string;
  /**
   * Holds byte, short, int and long payloads widened to long; getters and getLiteral narrow it
   * back by cast, so a byte of -5 is stored as -5L and read back as -5.
   */
  private final long i;
  private final double d;
  private final float f;
  private final boolean b;
  private final OTimestamp timestamp;
  private final OTime time;
  private final ODate date;
  private final OInterval interval;
  private final ByteBuffer byteBuffer;
  /**
   * Set only by the map constructor and reachable only through getObject, since getMap throws.
   */
  private final Map<String, Object> map;
  private final List<Object> list;

  /**
   * The NULL literal: every payload field is empty and getLiteral emits the bare word null.
   */
  public LiteralExpression() {
    type = Type.NULL;
    string = null;
    i = 0L;
    d = 0D;
    f = 0.0f;
    b = false;
    timestamp = null;
    time = null;
    date = null;
    interval = null;
    byteBuffer = null;
    map = null;
    list = null;
  }

  public LiteralExpression(boolean v) {
    type = Type.BOOLEAN;
    b = v;
    string = null;
    i = 0L;
    d = 0D;
    f = 0.0f;
    timestamp = null;
    time = null;
    date = null;
    interval = null;
    byteBuffer = null;
    map = null;
    list = null;
  }

  public LiteralExpression(int v) {
    type = Type.INT;
    i = v;
    string = null;
    b = false;
    d = 0D;
    f = 0.0f;
    timestamp = null;
    time = null;
    date = null;
    interval = null;
    byteBuffer = null;
    map = null;
    list = null;
  }

  public LiteralExpression(byte v) {
    type = Type.BYTE;
    i = v;
    string = null;
    b = false;
    d = 0D;
    f = 0.0f;
    timestamp = null;
    time = null;
    date = null;
    interval = null;
    byteBuffer = null;
    map = null;
    list = null;
  }

  public LiteralExpression(short v) {
    type = Type.SHORT;
    i = v;
    string = null;
    b = false;
    d = 0D;
    f = 0.0f;
    timestamp = null;
    time = null;
    date = null;
    interval = null;
    byteBuffer = null;
    map = null;
    list = null;
  }

  public LiteralExpression(long v) {
    type = Type.LONG;
    i = v;
    string = null;
    b = false;
    d = 0D;
    f = 0.0f;
    timestamp = null;
    time = null;
    date = null;
    interval = null;
    byteBuffer = null;
    map = null;
    list = null;
  }

  /**
   * A null string is accepted and stored; the tag is still STRING.
   */
  public LiteralExpression(String string) {
    type = Type.STRING;
    this.string = string;
    i = 0L;
    d = 0D;
    f = 0.0f;
    b = false;
    timestamp = null;
    time = null;
    date = null;
    interval = null;
    byteBuffer = null;
    map = null;
    list = null;
  }

  public LiteralExpression(ODate v) {
    type = Type.DATE;
    date = v;
    string = null;
    b = false;
    i = 0L;
    d = 0D;
    f = 0.0f;
    timestamp = null;
    time = null;
    interval = null;
    byteBuffer = null;
    map = null;
    list = null;
  }

  public LiteralExpression(OTime v) {
    type = Type.TIME;
    time = v;
    string = null;
    b = false;
    i = 0L;
    d = 0D;
    f = 0.0f;
    timestamp = null;
    date = null;
    interval = null;
    byteBuffer = null;
    map = null;
    list = null;
  }

  public LiteralExpression(OTimestamp v) {
    type = Type.TIMESTAMP;
    timestamp = v;
    string = null;
    b = false;
    i = 0L;
    d = 0D;
    f = 0.0f;
    time = null;
    date = null;
    interval = null;
    byteBuffer = null;
    map = null;
    list = null;
  }

  public LiteralExpression(OInterval v) {
    type = Type.INTERVAL;
    interval = v;
    string = null;
    b = false;
    i = 0L;
    d = 0D;
    f = 0.0f;
    timestamp = null;
    time = null;
    date = null;
    byteBuffer = null;
    map = null;
    list = null;
  }

  /**
   * The buffer is stored as given, not copied, and getLiteral cannot render it.
   */
  public LiteralExpression(ByteBuffer v) {
    type = Type.BINARY;
    byteBuffer = v;
    string = null;
    b = false;
    i = 0L;
    d = 0D;
    f = 0.0f;
    timestamp = null;
    time = null;
    date = null;
    interval = null;
    map = null;
    list = null;
  }

  public LiteralExpression(double v) {
    type = Type.DOUBLE;
    d = v;
    string = null;
    b = false;
    i = 0L;
    f = 0.0f;
    timestamp = null;
    time = null;
    date = null;
    interval = null;
    byteBuffer = null;
    map = null;
    list = null;
  }

  public LiteralExpression(float v) {
    type = Type.FLOAT;
    f = v;
    string = null;
    b = false;
    i = 0L;
    d = 0D;
    timestamp = null;
    time = null;
    date = null;
    interval = null;
    byteBuffer = null;
    map = null;
    list = null;
  }

  /**
   * ImmutableMap.copyOf takes a snapshot, so later changes to the caller's map are not seen, and
   * it rejects null keys or values with NullPointerException.
   */
  public LiteralExpression(Map<String, Object> v) {
    type = Type.MAP;
    map = ImmutableMap.copyOf(v);
    string = null;
    b = false;
    i = 0L;
    d = 0D;
    f = 0.0f;
    timestamp = null;
    time = null;
    date = null;
    interval = null;
    byteBuffer = null;
    list = null;
  }

  /**
   * Same snapshot and null rejection as the map constructor, via ImmutableList.copyOf.
   */
  public LiteralExpression(List<Object> v) {
    type = Type.ARRAY;
    list = ImmutableList.copyOf(v);
    string = null;
    b = false;
    i = 0L;
    d = 0D;
    f = 0.0f;
    timestamp = null;
    time = null;
    date = null;
    interval = null;
    byteBuffer = null;
    map = null;
  }

  /**
   * Renders the payload as SQL literal text; ARRAY, MAP, BINARY and DECIMAL have no rendering and
   * throw IllegalStateException.
   */
  public String getLiteral() {
    switch (type) {
    case ARRAY:
      throw new IllegalStateException("unsupported type conversion (array -> String)");
    case BINARY:
      throw new IllegalStateException("unimplemented");
    case BOOLEAN:
      return Boolean.toString(b);
    case BYTE:
      return Byte.toString((byte) i);
    case DATE:
      // Pads each field to a fixed width, so 2020-03-05 becomes date '2020-03-05'.
      return String.format("date '%04d-%02d-%02d'", date.getYear(), date.getMonth(), date.getDayOfMonth());
    case DECIMAL:
      throw new IllegalStateException("unsupported type conversion (Decimal -> String)");
    case DOUBLE:
      return Double.toString(d);
    // The float is widened to double before printing, so 0.1f renders as 0.10000000149011612
    // rather than 0.1.
    case FLOAT:
      return Double.toString(f);
    case INT:
      return Integer.toString((int)i);
    // Uses OInterval's own toString, with no SQL keyword prefix unlike DATE, TIME and TIMESTAMP.
    case INTERVAL:
      return interval.toString();
    case LONG:
      return Long.toString(i);
    case MAP:
      throw new IllegalStateException("unsupported type conversion (map -> String)");
    case NULL:
      return "null";
    case SHORT:
      return Short.toString((short) i);
    // O'Brien becomes 'O''Brien'; a null string is concatenated as the text null, giving the
    // quoted text 'null' rather than SQL NULL.
    case STRING:
      // Escape embedded single quotes for the SQL string literal
      return '\'' + (string == null ? null : string.replace("'", "''")) + '\'';
    // Each field is zero-padded, so 9:05:07 and 42 ms become time '09:05:07.042'.
    case TIME:
      return String.format("time '%02d:%02d:%02d.%03d'", time.getHour(), time.getMinute(), time.getSecond(),
          time.getMilliSecond());
    // Combines the DATE and TIME padding, e.g. timestamp '2020-03-05 09:05:07.042'.
    case TIMESTAMP:
      return String.format("timestamp '%04d-%02d-%02d %02d:%02d:%02d.%03d'", timestamp.getYear(),
          timestamp.getMonth(), timestamp.getDayOfMonth(), timestamp.getHour(), timestamp.getMinute(),
          timestamp.getSecond(), timestamp.getMilliSecond());
    default:
      throw new IllegalStateException("Unknown switch case: " + type);
    }
  }

  @Override
  public void emitSql(StringBuilder sb, String tableAlias) {
    // tableAlias is unused for a constant.
    sb.append(getLiteral());
  }

  /**
   * Any LiteralExpression matches any other here, whatever its type or value, and
   * structuralHashCode returns one constant for every instance, so equal objects keep equal
   * hashes.
   */
  @Override
  public boolean structuralEquals(Expression e) {
    // TODO: this does not compare the actual value
    if (!(e instanceof LiteralExpression)) {
      return false;
    }
    return true;
  }

  @Override
  public int structuralHashCode() {
    return -267531522;
  }

  @Override
  public DocumentReader asReader() {
    // No reader is offered over a literal; this always throws.
    throw new IllegalStateException("unimplemented");
  }

  @Override
  public ByteBuffer getBinary() {
    // checkState throws IllegalStateException when the tag differs; the same guard heads the typed
    // getters below except getDecimal, getList and getMap.
    Preconditions.checkState(type == Type.BINARY);
    return byteBuffer;
  }

  @Override
  public boolean getBoolean() {
    Preconditions.checkState(type == Type.BOOLEAN);
    return b;
  }

  @Override
  public byte getByte() {
    Preconditions.checkState(type == Type.BYTE);
    return (byte) i;
  }

  @Override
  public ODate getDate() {
    Preconditions.checkState(type == Type.DATE);
    return date;
  }

  @Override
  public int getDateAsInt() {
    Preconditions.checkState(type == Type.DATE);
    // days since the epoch
    return date.toDaysSinceEpoch();
  }

  @Override
  public BigDecimal getDecimal() {
    // No constructor produces a DECIMAL, so this always throws.
    throw new OjaiException("unsupported datatype (BigDecimal)");
  }

  @Override
  public double getDouble() {
    Preconditions.checkState(type == Type.DOUBLE);
    return d;
  }

  @Override
  public float getFloat() {
    Preconditions.checkState(type == Type.FLOAT);
    return f;
  }

  @Override
  public int getInt() {
    Preconditions.checkState(type == Type.INT);
    return (int) i;
  }

  @Override
  public OInterval getInterval() {
    Preconditions.checkState(type == Type.INTERVAL);
    return interval;
  }

  @Override
  public long getIntervalAsLong() {
    Preconditions.checkState(type == Type.INTERVAL);
    return interval.getTimeInMillis();
  }

  @Override
  public List<Object> getList() {
    // Throws even for ARRAY literals; the stored list is returned only by getObject.
    throw new OjaiException("unsupported datatype (array)");
  }

  @Override
  public long getLong() {
    Preconditions.checkState(type == Type.LONG);
    return i;
  }

  @Override
  public Map<String, Object> getMap() {
    throw new OjaiException("unsupported datatype (map)");
  }

  @Override
  public Object getObject() {
    // Primitive payloads come back boxed as the type's own wrapper, so a SHORT literal yields a
    // Short, not a Long; NULL yields null and DECIMAL throws since nothing stores one.
    switch (type) {
    case ARRAY:
      return list;
    case BINARY:
      return byteBuffer;
    case BOOLEAN:
      return b;
    case BYTE:
      return (byte) i;
    case DATE:
      return date;
    case DECIMAL:
      throw new IllegalStateException("unimplemented");
    case DOUBLE:
      return d;
    case FLOAT:
      return f;
    case INT:
      return (int) i;
    case INTERVAL:
      return interval;
    case LONG:
      return i;
    case MAP:
      return map;
    case NULL:
      return null;
    case SHORT:
      return (short) i;
    case STRING:
      return string;
    case TIME:
      return time;
    case TIMESTAMP:
      return timestamp;
    default:
      throw new IllegalStateException("Unknown switch case: " + type);
    }
  }

  @Override
  public short getShort() {
    Preconditions.checkState(type == Type.SHORT);
    return (short) i;
  }

  @Override
  public String getString() {
    Preconditions.checkState(type == Type.STRING);
    return string;
  }

  @Override
  public OTime getTime() {
    Preconditions.checkState(type == Type.TIME);
    return time;
  }

  @Override
  public int getTimeAsInt() {
    Preconditions.checkState(type == Type.TIME);
    // the doc says int, but it's time millis
    return time.toTimeInMillis();
  }

  @Override
  public OTimestamp getTimestamp() {
    Preconditions.checkState(type == Type.TIMESTAMP);
    return timestamp;
  }

  /**
   * Milliseconds as reported by OTimestamp.getMillis().
   */
  @Override
  public long getTimestampAsLong() {
    Preconditions.checkState(type == Type.TIMESTAMP);
    return timestamp.getMillis();
  }

  @Override
  public Type getType() {
    return type;
  }

  @Override
  public String asJsonString() {
    // JSON output is not offered for literals; both overloads throw OjaiException.
    throw new OjaiException("unimplemented");
  }

  @Override
  public String asJsonString(JsonOptions jsonOptions) {
    throw new OjaiException("unimplemented");
  }

  @Override
  public void visit(ExpressionVisitor ev) {
    // Double dispatch: hands this literal to the visitor's literal-specific callback.
    ev.visitLiteral(this);
  }
}
