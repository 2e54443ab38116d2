/*
 * Turns the columns of a Drill record batch into fields of an OJAI document, one column per
 * extractor. A caller first hands each column's ValueVector to fromValueVector, which reads the
 * column's name, minor type and data mode from its metadata and builds the matching extractor
 * around the vector's accessor. The caller then calls extract(doc, iRow) on each extractor for a
 * row, and each one writes its single field into the shared DBDocumentImpl. Drill text, map and
 * list values are converted into plain Java strings, HashMaps and ArrayLists by a small set of
 * recursive helpers, and a column named _id is written through setId rather than set.
 */
package com.galvitor.ojai.store.impl;

import com.galvitor.db.rowcol.DBDocumentImpl;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.drill.common.types.TypeProtos;
import org.apache.drill.exec.proto.UserBitShared;
import org.apache.drill.exec.util.Text;
import org.apache.drill.exec.vector.BigIntVector;
import org.apache.drill.exec.vector.BitVector;
import org.apache.drill.exec.vector.DateVector;
import org.apache.drill.exec.vector.Float4Vector;
import org.apache.drill.exec.vector.Float8Vector;
import org.apache.drill.exec.vector.IntVector;
import org.apache.drill.exec.vector.NullableBigIntVector;
import org.apache.drill.exec.vector.NullableBitVector;
import org.apache.drill.exec.vector.NullableDateVector;
import org.apache.drill.exec.vector.NullableFloat4Vector;
import org.apache.drill.exec.vector.NullableFloat8Vector;
import org.apache.drill.exec.vector.NullableIntVector;
import org.apache.drill.exec.vector.NullableSmallIntVector;
import org.apache.drill.exec.vector.NullableTimeStampVector;
import org.apache.drill.exec.vector.NullableTimeVector;
import org.apache.drill.exec.vector.NullableTinyIntVector;
import org.apache.drill.exec.vector.NullableVar16CharVector;
import org.apache.drill.exec.vector.NullableVarBinaryVector;
import org.apache.drill.exec.vector.NullableVarCharVector;
import org.apache.drill.exec.vector.SmallIntVector;
import org.apache.drill.exec.vector.TimeStampVector;
import org.apache.drill.exec.vector.TimeVector;
import org.apache.drill.exec.vector.TinyIntVector;
import org.apache.drill.exec.vector.ValueVector;
import org.apache.drill.exec.vector.Var16CharVector;
import org.apache.drill.exec.vector.VarBinaryVector;
import org.apache.drill.exec.vector.VarCharVector;
import org.apache.drill.exec.vector.complex.MapVector;
import org.apache.drill.exec.vector.complex.RepeatedValueVector;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.ojai.Value;
import org.ojai.exceptions.OjaiException;
import org.ojai.types.ODate;
import org.ojai.types.OTime;
import org.ojai.types.OTimestamp;

/**
 * Groups the extractor classes, the shared UTC zone, the Drill-to-OJAI conversion helpers and the
 * factory; each extractor is stateless apart from its accessor and field name, so one instance can
 * serve every row of its vector.
 */
public class ValueExtractors {

  /**
   * Handles any column whose data mode is REPEATED, whatever its element type, by reading the row
   * as a List and converting each element recursively.
   */
  public static class RepeatedScalarValueExtractor extends ValueExtractor {
    private final ValueVector.Accessor accessor;
    public RepeatedScalarValueExtractor(String fieldName, ValueVector.Accessor accessor) {
      // Like every constructor here, it passes the accessor's value count to the superclass when
      // the extractor is built, so the count reflects the vector as it stands at that moment.
      super(fieldName, accessor.getValueCount());
      this.accessor = accessor;
    }

    @Override
    public void extract(DBDocumentImpl doc, int iRow) {
      // Null rows and rows with an empty list are skipped, so the document gets no field at all
      // rather than an empty array; for example a row holding [] leaves fieldPath absent.
      if (!accessor.isNull(iRow)) {
        List<?> vList = (List<?>) accessor.getObject(iRow);
        if (vList.size() > 0) {
          // The list is copied into a new ArrayList with Text elements turned into Strings and
          // nested maps and lists converted the same way.
          doc.set(fieldPath, drillListToOjaiList(vList));
        }
      }
    }
  }

  public static class BigIntValueExtractor extends ValueExtractor {
    private final BigIntVector.Accessor accessor;
    public BigIntValueExtractor(String fieldName, BigIntVector.Accessor accessor) {
      super(fieldName, accessor.getValueCount());
      this.accessor = accessor;
    }

    /**
     * Non-nullable extractors never consult isNull, so every row writes a value into the document.
     */
    @Override
    public void extract(DBDocumentImpl doc, int iRow) {
      // getObject returns a boxed Long here, which is unboxed so the long value reaches set.
      long v = accessor.getObject(iRow);
      doc.set(fieldPath, v);
    }
  }

  public static class NullableBigIntValueExtractor extends ValueExtractor {
    private final NullableBigIntVector.Accessor accessor;
    public NullableBigIntValueExtractor(String fieldName, NullableBigIntVector.Accessor accessor) {
      super(fieldName, accessor.getValueCount());
      this.accessor = accessor;
    }

    @Override
    public void extract(DBDocumentImpl doc, int iRow) {
      // A null row is skipped, leaving the field missing from the document rather than set to an
      // OJAI null; the same rule holds for every Nullable extractor in this class.
      if (!accessor.isNull(iRow)) {
        long v = accessor.getObject(iRow);
        doc.set(fieldPath, v);
      }
    }
  }

  /**
   * Shared by the date and time extractors so that the stored milliseconds are read as UTC and are
   * not shifted by the JVM's default zone.
   */
  private static final DateTimeZone TIME_ZONE_UTC = DateTimeZone.forID("UTC");

  public static class DateValueExtractor extends ValueExtractor {
    private final DateVector.Accessor accessor;
    public DateValueExtractor(String fieldName, DateVector.Accessor accessor) {
      super(fieldName, accessor.getValueCount());
      this.accessor = accessor;
    }

    @Override
    public void extract(DBDocumentImpl doc, int iRow) {
      // The stored millisecond instant is read in UTC; for example 86400000 becomes 1970-01-02,
      // whereas in a zone five hours west of UTC it would fall on 1970-01-01.
      LocalDate localDate = new LocalDate(accessor.get(iRow), TIME_ZONE_UTC);
      // Only year, month and day are carried over, so any time-of-day part of the instant is
      // dropped.
      ODate oDate = new ODate(localDate.getYear(), localDate.getMonthOfYear(), localDate.getDayOfMonth());
      doc.set(fieldPath, oDate);
    }
  }

  public static class NullableDateValueExtractor extends ValueExtractor {
    private final NullableDateVector.Accessor accessor;
    public NullableDateValueExtractor(String fieldName, NullableDateVector.Accessor accessor) {
      super(fieldName, accessor.getValueCount());
      this.accessor = accessor;
    }

    @Override
    public void extract(DBDocumentImpl doc, int iRow) {
      if (!accessor.isNull(iRow)) {
        // Same UTC conversion as DateValueExtractor, applied only to non-null rows.
        LocalDate localDate = new LocalDate(accessor.get(iRow), TIME_ZONE_UTC);
        ODate oDate = new ODate(localDate.getYear(), localDate.getMonthOfYear(), localDate.getDayOfMonth());
        doc.set(fieldPath, oDate);
      }
    }
  }

  public static class IntValueExtractor extends ValueExtractor {
    private final IntVector.Accessor accessor;
    public IntValueExtractor(String fieldName, IntVector.Accessor accessor) {
      super(fieldName, accessor.getValueCount());
      this.accessor = accessor;
    }

    @Override
    public void extract(DBDocumentImpl doc, int iRow) {
      int v = accessor.getObject(iRow);
      doc.set(fieldPath, v);
    }
  }

  public static class NullableIntValueExtractor extends ValueExtractor {
    private final NullableIntVector.Accessor accessor;
    public NullableIntValueExtractor(String fieldName, NullableIntVector.Accessor accessor) {
      super(fieldName, accessor.getValueCount());
      this.accessor = accessor;
    }

    @Override
    public void extract(DBDocumentImpl doc, int iRow) {
      if (!accessor.isNull(iRow)) {
        int v = accessor.getObject(iRow);
        doc.set(fieldPath, v);
      }
    }
  }

  public static class BooleanValueExtractor extends ValueExtractor {
    private final BitVector.Accessor accessor;
    public BooleanValueExtractor(String fieldName, BitVector.Accessor accessor) {
      super(fieldName, accessor.getValueCount());
      this.accessor = accessor;
    }

    @Override
    public void extract(DBDocumentImpl doc, int iRow) {
      // The bit is read as an int and any non-zero value becomes true, so 1 maps to true and 0 to
      // false.
      int v = accessor.get(iRow);
      doc.set(fieldPath, v != 0);
    }
  }

  public static class NullableBooleanValueExtractor extends ValueExtractor {
    private final NullableBitVector.Accessor accessor;
    public NullableBooleanValueExtractor(String fieldName, NullableBitVector.Accessor accessor) {
      super(fieldName, accessor.getValueCount());
      this.accessor = accessor;
    }

    @Override
    public void extract(DBDocumentImpl doc, int iRow) {
      if (!accessor.isNull(iRow)) {
        int v = accessor.get(iRow);
        doc.set(fieldPath, v != 0);
      }
    }
  }

  public static class FloatValueExtractor extends ValueExtractor {
    private final Float4Vector.Accessor accessor;
    public FloatValueExtractor(String fieldName, Float4Vector.Accessor accessor) {
      super(fieldName, accessor.getValueCount());
      this.accessor = accessor;
    }

    @Override
    public void extract(DBDocumentImpl doc, int iRow) {
      // The local is typed float so that the value reaches set as a float rather than being
      // widened to a double.
      float v = accessor.get(iRow);
      doc.set(fieldPath, v);
    }
  }

  public static class NullableFloatValueExtractor extends ValueExtractor {
    private final NullableFloat4Vector.Accessor accessor;
    public NullableFloatValueExtractor(String fieldName, NullableFloat4Vector.Accessor accessor) {
      super(fieldName, accessor.getValueCount());
      this.accessor = accessor;
    }

    @Override
    public void extract(DBDocumentImpl doc, int iRow) {
      if (!accessor.isNull(iRow)) {
        float v = accessor.get(iRow);
        doc.set(fieldPath, v);
      }
    }
  }

  public static class DoubleValueExtractor extends ValueExtractor {
    private final Float8Vector.Accessor accessor;
    public DoubleValueExtractor(String fieldName, Float8Vector.Accessor accessor) {
      super(fieldName, accessor.getValueCount());
      this.accessor = accessor;
    }

    @Override
    public void extract(DBDocumentImpl doc, int iRow) {
      // The double is passed through unchanged, with no rounding or conversion.
      double v = accessor.get(iRow);
      doc.set(fieldPath, v);
    }
  }

  public static class NullableDoubleValueExtractor extends ValueExtractor {
    private final NullableFloat8Vector.Accessor accessor;
    public NullableDoubleValueExtractor(String fieldName, NullableFloat8Vector.Accessor accessor) {
      super(fieldName, accessor.getValueCount());
      this.accessor = accessor;
    }

    @Override
    public void extract(DBDocumentImpl doc, int iRow) {
      if (!accessor.isNull(iRow)) {
        double v = accessor.get(iRow);
        doc.set(fieldPath, v);
      }
    }
  }

  public static class ShortValueExtractor extends ValueExtractor {
    private final SmallIntVector.Accessor accessor;
    public ShortValueExtractor(String fieldName, SmallIntVector.Accessor accessor) {
      super(fieldName, accessor.getValueCount());
      this.accessor = accessor;
    }

    @Override
    public void extract(DBDocumentImpl doc, int iRow) {
      // The short-typed local keeps the value typed as short when it is handed to set.
      short v = accessor.get(iRow);
      doc.set(fieldPath, v);
    }
  }

  public static class NullableShortValueExtractor extends ValueExtractor {
    private final NullableSmallIntVector.Accessor accessor;
    public NullableShortValueExtractor(String fieldName, NullableSmallIntVector.Accessor accessor) {
      super(fieldName, accessor.getValueCount());
      this.accessor = accessor;
    }

    @Override
    public void extract(DBDocumentImpl doc, int iRow) {
      if (!accessor.isNull(iRow)) {
        short v = accessor.get(iRow);
        doc.set(fieldPath, v);
      }
    }
  }

  public static class ByteValueExtractor extends ValueExtractor {
    private final TinyIntVector.Accessor accessor;
    public ByteValueExtractor(String fieldName, TinyIntVector.Accessor accessor) {
      super(fieldName, accessor.getValueCount());
      this.accessor = accessor;
    }

    @Override
    public void extract(DBDocumentImpl doc, int iRow) {
      // The byte-typed local keeps the value typed as byte when it is handed to set, so a TINYINT
      // column stays a byte.
      byte v = accessor.get(iRow);
      doc.set(fieldPath, v);
    }
  }

  public static class NullableByteValueExtractor extends ValueExtractor {
    private final NullableTinyIntVector.Accessor accessor;
    public NullableByteValueExtractor(String fieldName, NullableTinyIntVector.Accessor accessor) {
      super(fieldName, accessor.getValueCount());
      this.accessor = accessor;
    }

    @Override
    public void extract(DBDocumentImpl doc, int iRow) {
      if (!accessor.isNull(iRow)) {
        byte v = accessor.get(iRow);
        doc.set(fieldPath, v);
      }
    }
  }

  public static class TimeValueExtractor extends ValueExtractor {
    private final TimeVector.Accessor accessor;
    public TimeValueExtractor(String fieldName, TimeVector.Accessor accessor) {
      super(fieldName, accessor.getValueCount());
      this.accessor = accessor;
    }

    @Override
    public void extract(DBDocumentImpl doc, int iRow) {
      // The stored millisecond value is read as a UTC time of day; for example 3723004 gives
      // 01:02:03.004, since 3600000 + 120000 + 3000 + 4 = 3723004.
      LocalTime localTime= new LocalTime(accessor.get(iRow), TIME_ZONE_UTC);
      // Hour, minute, second and millisecond are copied separately, so the OTime keeps millisecond
      // precision.
      OTime v = new OTime(localTime.getHourOfDay(), localTime.getMinuteOfHour(), localTime.getSecondOfMinute(), localTime.getMillisOfSecond());
      doc.set(fieldPath, v);
    }
  }

  public static class NullableTimeValueExtractor extends ValueExtractor {
    private final NullableTimeVector.Accessor accessor;
    public NullableTimeValueExtractor(String fieldName, NullableTimeVector.Accessor accessor) {
      super(fieldName, accessor.getValueCount());
      this.accessor = accessor;
    }

    @Override
    public void extract(DBDocumentImpl doc, int iRow) {
      if (!accessor.isNull(iRow)) {
        LocalTime localTime= new LocalTime(accessor.get(iRow), TIME_ZONE_UTC);
        OTime v = new OTime(localTime.getHourOfDay(), localTime.getMinuteOfHour(), localTime.getSecondOfMinute(), localTime.getMillisOfSecond());
        doc.set(fieldPath, v);
      }
    }
  }

  public static class TimestampValueExtractor extends ValueExtractor {
    private final TimeStampVector.Accessor accessor;
    public TimestampValueExtractor(String fieldName, TimeStampVector.Accessor accessor) {
      super(fieldName, accessor.getValueCount());
      this.accessor = accessor;
    }

    @Override
    public void extract(DBDocumentImpl doc, int iRow) {
      // The raw long from the vector is passed straight to OTimestamp with no time-zone
      // conversion.
      OTimestamp v = new OTimestamp(accessor.get(iRow));
      doc.set(fieldPath, v);
    }
  }

  public static class NullableTimestampValueExtractor extends ValueExtractor {
    private final NullableTimeStampVector.Accessor accessor;
    public NullableTimestampValueExtractor(String fieldName, NullableTimeStampVector.Accessor accessor) {
      super(fieldName, accessor.getValueCount());
      this.accessor = accessor;
    }

    @Override
    public void extract(DBDocumentImpl doc, int iRow) {
      if (!accessor.isNull(iRow)) {
        OTimestamp v = new OTimestamp(accessor.get(iRow));
        doc.set(fieldPath, v);
      }
    }
  }

  /**
   * Used only for MAP columns in REQUIRED mode; the factory does not create it for any other mode.
   */
  public static class MapValueExtractor extends ValueExtractor {
    private final MapVector.Accessor accessor;
    public MapValueExtractor(String fieldName, MapVector.Accessor accessor) {
      super(fieldName, accessor.getValueCount());
      this.accessor = accessor;
    }

    @Override
    public void extract(DBDocumentImpl doc, int iRow) {
      // The row is read as a Map keyed by child field name, and no isNull check is made before the
      // cast.
      @SuppressWarnings("unchecked")
      Map<String,Object> v = (Map<String,Object>)accessor.getObject(iRow);
      // An empty map is skipped, so the document gets no field rather than an empty sub-document.
      if (v.size() > 0) {
        // The map is rebuilt as a HashMap with Text values turned into Strings and nested maps and
        // lists converted recursively.
        doc.set(fieldPath, drillMapToOjaiMap(v));
      }
    }
  }

  public static class Var16CharValueExtractor extends ValueExtractor {
    private final Var16CharVector.Accessor accessor;
    public Var16CharValueExtractor(String fieldName, Var16CharVector.Accessor accessor) {
      super(fieldName, accessor.getValueCount());
      this.accessor = accessor;
    }

    @Override
    public void extract(DBDocumentImpl doc, int iRow) {
      // The accessor already returns a Java String here, so no Text conversion is needed.
      String v = accessor.getObject(iRow);
      doc.set(fieldPath, v);
    }
  }

  public static class NullableVar16CharValueExtractor extends ValueExtractor {
    private final NullableVar16CharVector.Accessor accessor;
    public NullableVar16CharValueExtractor(String fieldName, NullableVar16CharVector.Accessor accessor) {
      super(fieldName, accessor.getValueCount());
      this.accessor = accessor;
    }

    @Override
    public void extract(DBDocumentImpl doc, int iRow) {
      if (!accessor.isNull(iRow)) {
        String v = accessor.getObject(iRow);
        doc.set(fieldPath, v);
      }
    }
  }

  public static class VarBinaryValueExtractor extends ValueExtractor {
    private final VarBinaryVector.Accessor accessor;
    public VarBinaryValueExtractor(String fieldName, VarBinaryVector.Accessor accessor) {
      super(fieldName, accessor.getValueCount());
      this.accessor = accessor;
    }

    @Override
    public void extract(DBDocumentImpl doc, int iRow) {
      // The byte array from the accessor is handed to set as is.
      byte[] v = accessor.getObject(iRow);
      doc.set(fieldPath, v);
    }
  }

  public static class NullableVarBinaryValueExtractor extends ValueExtractor {
    /**
     * Protected so that VarBinaryIdValueExtractor can read the row through the same accessor.
     */
    protected final NullableVarBinaryVector.Accessor accessor;
    public NullableVarBinaryValueExtractor(String fieldName, NullableVarBinaryVector.Accessor accessor) {
      super(fieldName, accessor.getValueCount());
      this.accessor = accessor;
    }

    @Override
    public void extract(DBDocumentImpl doc, int iRow) {
      if (!accessor.isNull(iRow)) {
        byte[] v = accessor.getObject(iRow);
        doc.set(fieldPath, v);
      }
    }
  }

  /**
   * Writes the binary _id column through setId instead of set, always under the field name "_id";
   * unlike its parent, it does not check isNull first.
   */
  public static class VarBinaryIdValueExtractor extends NullableVarBinaryValueExtractor {
    private final boolean excludeId;

    public VarBinaryIdValueExtractor(NullableVarBinaryVector.Accessor accessor, boolean excludeId) {
      super("_id", accessor);
      this.excludeId = excludeId;
    }

    @Override
    public void extract(DBDocumentImpl doc, int iRow) {
      // Final so the anonymous value below can capture it.
      final byte[] v = accessor.getObject(iRow);
      // The anonymous value reports type BINARY, and both getters wrap the captured array in a new
      // ByteBuffer on each call, so each caller gets its own position and limit over the same
      // bytes.
      DummyValue value = new DummyValue(Value.Type.BINARY) {
        @Override
        public ByteBuffer getBinary() {
          return ByteBuffer.wrap(v);
        }
        @Override
        public Object getObject() {
          return ByteBuffer.wrap(v);
        }
      };
      // excludeId is forwarded unchanged; this class does not act on it.
      doc.setId(value, excludeId);
    }
  }

  public static class VarCharValueExtractor extends ValueExtractor {
    private final VarCharVector.Accessor accessor;
    public VarCharValueExtractor(String fieldName, VarCharVector.Accessor accessor) {
      super(fieldName, accessor.getValueCount());
      this.accessor = accessor;
    }

    @Override
    public void extract(DBDocumentImpl doc, int iRow) {
      // Drill's Text is turned into a Java String before storing, so the document never holds Text
      // objects.
      Text v = accessor.getObject(iRow);
      doc.set(fieldPath, v.toString());
    }
  }

  public static class NullableVarCharValueExtractor extends ValueExtractor {
    /**
     * Protected so that VarCharIdValueExtractor can read the row through the same accessor.
     */
    protected final NullableVarCharVector.Accessor accessor;
    public NullableVarCharValueExtractor(String fieldName, NullableVarCharVector.Accessor accessor) {
      super(fieldName, accessor.getValueCount());
      this.accessor = accessor;
    }

    @Override
    public void extract(DBDocumentImpl doc, int iRow) {
      if (!accessor.isNull(iRow)) {
        Text v = accessor.getObject(iRow);
        doc.set(fieldPath, v.toString());
      }
    }
  }

  /**
   * Writes the string _id column through setId, always under the field name "_id"; like the binary
   * variant, it does not check isNull first.
   */
  public static class VarCharIdValueExtractor extends NullableVarCharValueExtractor {
    private final boolean excludeId;

    public VarCharIdValueExtractor(NullableVarCharVector.Accessor accessor, boolean excludeId) {
      super("_id", accessor);
      this.excludeId = excludeId;
    }

    @Override
    public void extract(DBDocumentImpl doc, int iRow) {
      final Text v = accessor.getObject(iRow);
      // The anonymous value reports type STRING and calls toString on the captured Text each time
      // getString or getObject is called.
      DummyValue value = new DummyValue(Value.Type.STRING) {
        @Override
        public String getString() {
          return v.toString();
        }
        @Override
        public Object getObject() {
          return v.toString();
        }
      };
      // excludeId is forwarded unchanged; this class does not act on it.
      doc.setId(value, excludeId);
    }
  }

  @SuppressWarnings("unchecked")
  private static Object drillObjectToOjaiObject(Object drillObject) {
    if (drillObject instanceof Text) {
      return ((Text)drillObject).toString();
    }
    else if (drillObject instanceof Map) {
      return drillMapToOjaiMap((Map<String,Object>)drillObject);
    }
    else if (drillObject instanceof List) {
      return drillListToOjaiList((List<Object>)drillObject);
    }
    return drillObject;
  }

  /**
   * Keeps the element order and size of the input list, converting each element in place; an empty
   * input gives an empty ArrayList.
   */
  private static List<?> drillListToOjaiList(List<?> drillList) {
    List<Object> ojaiList = new ArrayList<>(drillList.size());
    for (Object drillObject : drillList) {
      ojaiList.add(drillObjectToOjaiObject(drillObject));
    }
    return ojaiList;
  }

  /**
   * Builds a fresh HashMap, so the input map is left untouched but the order of its entries is not
   * kept.
   */
  private static Map<String,Object> drillMapToOjaiMap(Map<String,Object> drillMap) {
    Map<String,Object> ojaiMap = new HashMap<>();
    Set<Map.Entry<String,Object>> drillEntries = drillMap.entrySet();
    for (Map.Entry<String,Object> drillEntry : drillEntries) {
      Object drillValue = drillEntry.getValue();
      // Keys are copied as they are; only the values go through the recursive conversion.
      ojaiMap.put(drillEntry.getKey(), drillObjectToOjaiObject(drillValue));
    }
    return ojaiMap;
  }


  /**
   * Chooses the extractor from the column's metadata; excludeId matters only for the _id column
   * and is ignored for every other field.
   */
  public static ValueExtractor fromValueVector(ValueVector vv, boolean excludeId) {
    UserBitShared.SerializedField serializedField = vv.getMetadata();
    String fieldName = serializedField.getNamePart().getName();
    TypeProtos.MajorType majorType = serializedField.getMajorType();
    TypeProtos.MinorType minorType = majorType.getMinorType();
    // The accessor is fetched once and later cast to the concrete type the chosen extractor
    // expects; a vector whose accessor is of a different class fails with a ClassCastException at
    // that cast.
    final ValueVector.Accessor accessor = vv.getAccessor();

    // Special case for _id field
    if (fieldName.equals("_id")) {
      switch (minorType) {
        case VARBINARY:
          return new VarBinaryIdValueExtractor((NullableVarBinaryVector.Accessor)accessor, excludeId);
        case VARCHAR:
          return new VarCharIdValueExtractor((NullableVarCharVector.Accessor)accessor, excludeId);
        default:
          // An _id column of any type other than VARBINARY or VARCHAR is rejected here.
          throw new IllegalStateException();
      }
    }

    TypeProtos.DataMode dataMode = majorType.getMode();
    // Handle REPEATED fields separately
    if (dataMode == TypeProtos.DataMode.REPEATED) {
      return new RepeatedScalarValueExtractor(fieldName, (RepeatedValueVector.RepeatedAccessor)accessor);
    }

    // Match based on minorType
    switch (minorType) {
      case VARBINARY:
        switch (dataMode) {
          case OPTIONAL:
            return new NullableVarBinaryValueExtractor(fieldName, (NullableVarBinaryVector.Accessor)accessor);
          case REQUIRED:
            return new VarBinaryValueExtractor(fieldName, (VarBinaryVector.Accessor)accessor);
        } break;
      case VARCHAR:
        switch (dataMode) {
          case OPTIONAL:
            return new NullableVarCharValueExtractor(fieldName, (NullableVarCharVector.Accessor)accessor);
          case REQUIRED:
            return new VarCharValueExtractor(fieldName, (VarCharVector.Accessor)accessor);
        } break;
      case BIGINT:
        switch (dataMode) {
          case OPTIONAL:
            return new NullableBigIntValueExtractor(fieldName, (NullableBigIntVector.Accessor)accessor);
          case REQUIRED:
            return new BigIntValueExtractor(fieldName, (BigIntVector.Accessor)accessor);
        } break;
      case BIT:
        switch (dataMode) {
          case OPTIONAL:
            return new NullableBooleanValueExtractor(fieldName, (NullableBitVector.Accessor)accessor);
          case REQUIRED:
            return new BooleanValueExtractor(fieldName, (BitVector.Accessor)accessor);
        } break;
      case DATE:
        switch (dataMode) {
          case OPTIONAL:
            return new NullableDateValueExtractor(fieldName, (NullableDateVector.Accessor)accessor);
          case REQUIRED:
            return new DateValueExtractor(fieldName, (DateVector.Accessor)accessor);
        } break;
      case FLOAT4:
        switch (dataMode) {
          case OPTIONAL:
            return new NullableFloatValueExtractor(fieldName, (NullableFloat4Vector.Accessor)accessor);
          case REQUIRED:
            return new FloatValueExtractor(fieldName, (Float4Vector.Accessor)accessor);
        } break;
      case FLOAT8:
        switch (dataMode) {
          case OPTIONAL:
            return new NullableDoubleValueExtractor(fieldName, (NullableFloat8Vector.Accessor)accessor);
          case REQUIRED:
            return new DoubleValueExtractor(fieldName, (Float8Vector.Accessor)accessor);
        } break;
      case INT:
        switch (dataMode) {
          case OPTIONAL:
            return new NullableIntValueExtractor(fieldName, (NullableIntVector.Accessor)accessor);
          case REQUIRED:
            return new IntValueExtractor(fieldName, (IntVector.Accessor)accessor);
        } break;
      // Only REQUIRED maps have an extractor, so an OPTIONAL map column breaks out and ends in the
      // final exception.
      case MAP:
        switch (dataMode) {
          case REQUIRED:
            return new MapValueExtractor(fieldName, (MapVector.Accessor)accessor);
        } break;
      case SMALLINT:
        switch (dataMode) {
          case OPTIONAL:
            return new NullableShortValueExtractor(fieldName, (NullableSmallIntVector.Accessor)accessor);
          case REQUIRED:
            return new ShortValueExtractor(fieldName, (SmallIntVector.Accessor)accessor);
        } break;
      case TIME:
        switch (dataMode) {
          case OPTIONAL:
            return new NullableTimeValueExtractor(fieldName, (NullableTimeVector.Accessor)accessor);
          case REQUIRED:
            return new TimeValueExtractor(fieldName, (TimeVector.Accessor)accessor);
        } break;
      case TIMESTAMP:
        switch (dataMode) {
          case OPTIONAL:
            return new NullableTimestampValueExtractor(fieldName, (NullableTimeStampVector.Accessor)accessor);
          case REQUIRED:
            return new TimestampValueExtractor(fieldName, (TimeStampVector.Accessor)accessor);
        } break;
      case TINYINT:
        switch (dataMode) {
          case OPTIONAL:
            return new NullableByteValueExtractor(fieldName, (NullableTinyIntVector.Accessor)accessor);
          case REQUIRED:
            return new ByteValueExtractor(fieldName, (TinyIntVector.Accessor)accessor);
        } break;
      case VAR16CHAR:
        switch (dataMode) {
          case OPTIONAL:
            return new NullableVar16CharValueExtractor(fieldName, (NullableVar16CharVector.Accessor)accessor);
          case REQUIRED:
            return new Var16CharValueExtractor(fieldName, (Var16CharVector.Accessor)accessor);
        } break;
      // The message names the minor type, the full major type and the vector's class, so the
      // failing column can be identified from the log.
      default:
        throw new OjaiException("unrecognized ValueVector minorType " + minorType + " majorType " + majorType +
            " (needs a " + vv.getClass().getName() + " accessor)");
    }

    // Reached only when a known minor type arrives with a data mode its case does not handle, for
    // example a MAP column in OPTIONAL mode.
    throw new OjaiException("not reached");
  }
}
