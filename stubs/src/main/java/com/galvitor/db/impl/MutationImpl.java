// Stand-in for the platform's document database client (see README): a document mutation (the list of
// field operations of an update) and how it is applied to a stored document.
package com.galvitor.db.impl;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.galvitor.db.indexrowkeyfmt.IndexRowKeyEncoder;
import org.ojai.Document;
import org.ojai.FieldPath;
import org.ojai.Value;
import org.ojai.json.JsonOptions;
import org.ojai.json.impl.JsonValueBuilder;
import org.ojai.store.DocumentMutation;
import org.ojai.store.MutationOp;
import org.ojai.store.exceptions.IllegalMutationException;
import org.ojai.types.ODate;
import org.ojai.types.OInterval;
import org.ojai.types.OTime;
import org.ojai.types.OTimestamp;

public class MutationImpl implements DocumentMutation {
  private final List<MutationOp> ops = new ArrayList<>();

  private MutationImpl op(MutationOp.Type type, FieldPath path, Value value) {
    MutationOp op = new MutationOp();
    op.setType(type);
    op.setFieldPath(path);
    op.setOpValue(value);
    ops.add(op);
    return this;
  }

  @Override
  public MutationImpl empty() {
    ops.clear();
    return this;
  }

  @Override
  public boolean isEmpty() {
    return ops.isEmpty();
  }

  @Override
  public int size() {
    return ops.size();
  }

  @Override
  public Iterator<MutationOp> iterator() {
    return ops.iterator();
  }

  /** Applies the operations in order to the document, which is changed in place. */
  public void applyTo(Document doc) {
    for (MutationOp op : ops) {
      FieldPath path = op.getFieldPath();
      Value value = op.getOpValue();
      Value current = doc.getValue(path);
      switch (op.getType()) {
        case SET:
          if (current != null && value.getType() != Value.Type.NULL && current.getType() != Value.Type.NULL
              && IndexRowKeyEncoder.typeRank(current.getType()) != IndexRowKeyEncoder.typeRank(value.getType())) {
            throw new IllegalMutationException("$set cannot change the type of " + path + " from " + current.getType());
          }
          set(doc, path, value);
          break;
        case SET_OR_REPLACE:
          set(doc, path, value);
          break;
        case DELETE:
          doc.delete(path);
          break;
        case INCREMENT:
          set(doc, path, current == null ? value : add(path, current, value));
          break;
        case APPEND:
          set(doc, path, current == null ? value : append(path, current, value));
          break;
        case MERGE:
          if (current == null) {
            set(doc, path, value);
          } else if (current.getType() != Value.Type.MAP) {
            throw new IllegalMutationException("$merge needs a map at " + path);
          } else {
            for (Map.Entry<String, Object> e : value.getMap().entrySet()) {
              set(doc, path.cloneWithNewChild(e.getKey()), ValueUtil.toValue(e.getValue()));
            }
          }
          break;
        default:
          throw new IllegalMutationException("unknown operation " + op.getType());
      }
    }
  }

  private static void set(Document doc, FieldPath path, Value value) {
    if (value.getType() == Value.Type.NULL) {
      doc.setNull(path);
    } else {
      doc.set(path, value);
    }
  }

  private static Value add(FieldPath path, Value current, Value inc) {
    if (!current.getType().isNumeric() || !inc.getType().isNumeric()) {
      throw new IllegalMutationException("$increment needs numbers at " + path);
    }
    BigDecimal sum = IndexRowKeyEncoder.toDecimal(current).add(IndexRowKeyEncoder.toDecimal(inc));
    switch (current.getType()) {
      case BYTE: return JsonValueBuilder.initFrom(sum.byteValue());
      case SHORT: return JsonValueBuilder.initFrom(sum.shortValue());
      case INT: return JsonValueBuilder.initFrom(sum.intValue());
      case LONG: return JsonValueBuilder.initFrom(sum.longValue());
      case FLOAT: return JsonValueBuilder.initFrom(sum.floatValue());
      case DOUBLE: return JsonValueBuilder.initFrom(sum.doubleValue());
      default: return JsonValueBuilder.initFrom(sum);
    }
  }

  private static Value append(FieldPath path, Value current, Value more) {
    if (current.getType() == Value.Type.ARRAY && more.getType() == Value.Type.ARRAY) {
      List<Object> list = new ArrayList<>(current.getList());
      list.addAll(more.getList());
      return ValueUtil.toValue(list);
    }
    if (current.getType() == Value.Type.STRING && more.getType() == Value.Type.STRING) {
      return JsonValueBuilder.initFrom(current.getString() + more.getString());
    }
    if (current.getType() == Value.Type.BINARY && more.getType() == Value.Type.BINARY) {
      ByteBuffer a = current.getBinary();
      ByteBuffer b = more.getBinary();
      ByteBuffer joined = ByteBuffer.allocate(a.remaining() + b.remaining());
      joined.put(a.duplicate()).put(b.duplicate()).flip();
      return JsonValueBuilder.initFrom(joined);
    }
    throw new IllegalMutationException("$append cannot add a " + more.getType() + " to the " + current.getType() + " at " + path);
  }

  @Override
  public String asJsonString() {
    StringBuilder sb = new StringBuilder("[");
    for (MutationOp op : ops) {
      if (sb.length() > 1) {
        sb.append(',');
      }
      sb.append("{\"").append(op.getType()).append("\":{").append(ValueUtil.quote(op.getFieldPath().asPathString()))
          .append(':').append(ValueUtil.toJson(op.getOpValue())).append("}}");
    }
    return sb.append(']').toString();
  }

  @Override
  public String asJsonString(JsonOptions options) {
    // The options are ignored here, so pretty printing or tag settings never change the string;
    // OJAI's `asJsonString(JsonOptions)` is meant to format by them.
    return asJsonString();
  }

  @Override
  public String toString() {
    return asJsonString();
  }

  @Override
  public MutationImpl setNull(String path) {
    return op(MutationOp.Type.SET, FieldPath.parseFrom(path), JsonValueBuilder.initFromNull());
  }

  @Override
  public MutationImpl setOrReplaceNull(String path) {
    return op(MutationOp.Type.SET_OR_REPLACE, FieldPath.parseFrom(path), JsonValueBuilder.initFromNull());
  }

  @Override
  public MutationImpl set(String path, Value value) {
    return op(MutationOp.Type.SET, FieldPath.parseFrom(path), ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl setOrReplace(String path, Value value) {
    return op(MutationOp.Type.SET_OR_REPLACE, FieldPath.parseFrom(path), ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl set(String path, boolean value) {
    return op(MutationOp.Type.SET, FieldPath.parseFrom(path), ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl setOrReplace(String path, boolean value) {
    return op(MutationOp.Type.SET_OR_REPLACE, FieldPath.parseFrom(path), ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl set(String path, byte value) {
    return op(MutationOp.Type.SET, FieldPath.parseFrom(path), ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl setOrReplace(String path, byte value) {
    return op(MutationOp.Type.SET_OR_REPLACE, FieldPath.parseFrom(path), ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl set(String path, short value) {
    return op(MutationOp.Type.SET, FieldPath.parseFrom(path), ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl setOrReplace(String path, short value) {
    return op(MutationOp.Type.SET_OR_REPLACE, FieldPath.parseFrom(path), ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl set(String path, int value) {
    return op(MutationOp.Type.SET, FieldPath.parseFrom(path), ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl setOrReplace(String path, int value) {
    return op(MutationOp.Type.SET_OR_REPLACE, FieldPath.parseFrom(path), ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl set(String path, long value) {
    return op(MutationOp.Type.SET, FieldPath.parseFrom(path), ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl setOrReplace(String path, long value) {
    return op(MutationOp.Type.SET_OR_REPLACE, FieldPath.parseFrom(path), ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl set(String path, float value) {
    return op(MutationOp.Type.SET, FieldPath.parseFrom(path), ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl setOrReplace(String path, float value) {
    return op(MutationOp.Type.SET_OR_REPLACE, FieldPath.parseFrom(path), ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl set(String path, double value) {
    return op(MutationOp.Type.SET, FieldPath.parseFrom(path), ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl setOrReplace(String path, double value) {
    return op(MutationOp.Type.SET_OR_REPLACE, FieldPath.parseFrom(path), ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl set(String path, String value) {
    return op(MutationOp.Type.SET, FieldPath.parseFrom(path), ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl setOrReplace(String path, String value) {
    return op(MutationOp.Type.SET_OR_REPLACE, FieldPath.parseFrom(path), ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl set(String path, BigDecimal value) {
    return op(MutationOp.Type.SET, FieldPath.parseFrom(path), ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl setOrReplace(String path, BigDecimal value) {
    return op(MutationOp.Type.SET_OR_REPLACE, FieldPath.parseFrom(path), ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl set(String path, ODate value) {
    return op(MutationOp.Type.SET, FieldPath.parseFrom(path), ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl setOrReplace(String path, ODate value) {
    return op(MutationOp.Type.SET_OR_REPLACE, FieldPath.parseFrom(path), ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl set(String path, OTime value) {
    return op(MutationOp.Type.SET, FieldPath.parseFrom(path), ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl setOrReplace(String path, OTime value) {
    return op(MutationOp.Type.SET_OR_REPLACE, FieldPath.parseFrom(path), ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl set(String path, OTimestamp value) {
    return op(MutationOp.Type.SET, FieldPath.parseFrom(path), ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl setOrReplace(String path, OTimestamp value) {
    return op(MutationOp.Type.SET_OR_REPLACE, FieldPath.parseFrom(path), ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl set(String path, OInterval value) {
    return op(MutationOp.Type.SET, FieldPath.parseFrom(path), ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl setOrReplace(String path, OInterval value) {
    return op(MutationOp.Type.SET_OR_REPLACE, FieldPath.parseFrom(path), ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl set(String path, ByteBuffer value) {
    return op(MutationOp.Type.SET, FieldPath.parseFrom(path), ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl setOrReplace(String path, ByteBuffer value) {
    return op(MutationOp.Type.SET_OR_REPLACE, FieldPath.parseFrom(path), ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl set(String path, List<? extends Object> value) {
    return op(MutationOp.Type.SET, FieldPath.parseFrom(path), ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl setOrReplace(String path, List<? extends Object> value) {
    return op(MutationOp.Type.SET_OR_REPLACE, FieldPath.parseFrom(path), ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl set(String path, Map<String, ? extends Object> value) {
    return op(MutationOp.Type.SET, FieldPath.parseFrom(path), ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl setOrReplace(String path, Map<String, ? extends Object> value) {
    return op(MutationOp.Type.SET_OR_REPLACE, FieldPath.parseFrom(path), ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl set(String path, Document value) {
    return op(MutationOp.Type.SET, FieldPath.parseFrom(path), ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl setOrReplace(String path, Document value) {
    return op(MutationOp.Type.SET_OR_REPLACE, FieldPath.parseFrom(path), ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl append(String path, List<? extends Object> value) {
    return op(MutationOp.Type.APPEND, FieldPath.parseFrom(path), ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl append(String path, String value) {
    return op(MutationOp.Type.APPEND, FieldPath.parseFrom(path), ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl append(String path, ByteBuffer value) {
    return op(MutationOp.Type.APPEND, FieldPath.parseFrom(path), ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl append(String path, byte[] value) {
    return op(MutationOp.Type.APPEND, FieldPath.parseFrom(path), ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl append(String path, byte[] value, int offset, int len) {
    return op(MutationOp.Type.APPEND, FieldPath.parseFrom(path), JsonValueBuilder.initFrom(ByteBuffer.wrap(value, offset, len).slice()));
  }

  @Override
  public MutationImpl merge(String path, Document value) {
    return op(MutationOp.Type.MERGE, FieldPath.parseFrom(path), ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl merge(String path, Map<String, Object> value) {
    return op(MutationOp.Type.MERGE, FieldPath.parseFrom(path), ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl delete(String path) {
    return op(MutationOp.Type.DELETE, FieldPath.parseFrom(path), null);
  }

  @Override
  public MutationImpl increment(String path, byte value) {
    return op(MutationOp.Type.INCREMENT, FieldPath.parseFrom(path), JsonValueBuilder.initFrom(value));
  }

  @Override
  public MutationImpl decrement(String path, byte value) {
    return op(MutationOp.Type.INCREMENT, FieldPath.parseFrom(path), JsonValueBuilder.initFrom((byte) -value));
  }

  @Override
  public MutationImpl increment(String path, short value) {
    return op(MutationOp.Type.INCREMENT, FieldPath.parseFrom(path), JsonValueBuilder.initFrom(value));
  }

  @Override
  public MutationImpl decrement(String path, short value) {
    return op(MutationOp.Type.INCREMENT, FieldPath.parseFrom(path), JsonValueBuilder.initFrom((short) -value));
  }

  @Override
  public MutationImpl increment(String path, int value) {
    return op(MutationOp.Type.INCREMENT, FieldPath.parseFrom(path), JsonValueBuilder.initFrom(value));
  }

  @Override
  public MutationImpl decrement(String path, int value) {
    return op(MutationOp.Type.INCREMENT, FieldPath.parseFrom(path), JsonValueBuilder.initFrom(-value));
  }

  @Override
  public MutationImpl increment(String path, long value) {
    return op(MutationOp.Type.INCREMENT, FieldPath.parseFrom(path), JsonValueBuilder.initFrom(value));
  }

  @Override
  public MutationImpl decrement(String path, long value) {
    return op(MutationOp.Type.INCREMENT, FieldPath.parseFrom(path), JsonValueBuilder.initFrom(-value));
  }

  @Override
  public MutationImpl increment(String path, float value) {
    return op(MutationOp.Type.INCREMENT, FieldPath.parseFrom(path), JsonValueBuilder.initFrom(value));
  }

  @Override
  public MutationImpl decrement(String path, float value) {
    return op(MutationOp.Type.INCREMENT, FieldPath.parseFrom(path), JsonValueBuilder.initFrom(-value));
  }

  @Override
  public MutationImpl increment(String path, double value) {
    return op(MutationOp.Type.INCREMENT, FieldPath.parseFrom(path), JsonValueBuilder.initFrom(value));
  }

  @Override
  public MutationImpl decrement(String path, double value) {
    return op(MutationOp.Type.INCREMENT, FieldPath.parseFrom(path), JsonValueBuilder.initFrom(-value));
  }

  @Override
  public MutationImpl increment(String path, BigDecimal value) {
    return op(MutationOp.Type.INCREMENT, FieldPath.parseFrom(path), JsonValueBuilder.initFrom(value));
  }

  @Override
  public MutationImpl decrement(String path, BigDecimal value) {
    return op(MutationOp.Type.INCREMENT, FieldPath.parseFrom(path), JsonValueBuilder.initFrom(value.negate()));
  }

  @Override
  public MutationImpl setNull(FieldPath path) {
    return op(MutationOp.Type.SET, path, JsonValueBuilder.initFromNull());
  }

  @Override
  public MutationImpl setOrReplaceNull(FieldPath path) {
    return op(MutationOp.Type.SET_OR_REPLACE, path, JsonValueBuilder.initFromNull());
  }

  @Override
  public MutationImpl set(FieldPath path, Value value) {
    return op(MutationOp.Type.SET, path, ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl setOrReplace(FieldPath path, Value value) {
    return op(MutationOp.Type.SET_OR_REPLACE, path, ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl set(FieldPath path, boolean value) {
    return op(MutationOp.Type.SET, path, ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl setOrReplace(FieldPath path, boolean value) {
    return op(MutationOp.Type.SET_OR_REPLACE, path, ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl set(FieldPath path, byte value) {
    return op(MutationOp.Type.SET, path, ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl setOrReplace(FieldPath path, byte value) {
    return op(MutationOp.Type.SET_OR_REPLACE, path, ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl set(FieldPath path, short value) {
    return op(MutationOp.Type.SET, path, ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl setOrReplace(FieldPath path, short value) {
    return op(MutationOp.Type.SET_OR_REPLACE, path, ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl set(FieldPath path, int value) {
    return op(MutationOp.Type.SET, path, ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl setOrReplace(FieldPath path, int value) {
    return op(MutationOp.Type.SET_OR_REPLACE, path, ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl set(FieldPath path, long value) {
    return op(MutationOp.Type.SET, path, ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl setOrReplace(FieldPath path, long value) {
    return op(MutationOp.Type.SET_OR_REPLACE, path, ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl set(FieldPath path, float value) {
    return op(MutationOp.Type.SET, path, ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl setOrReplace(FieldPath path, float value) {
    return op(MutationOp.Type.SET_OR_REPLACE, path, ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl set(FieldPath path, double value) {
    return op(MutationOp.Type.SET, path, ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl setOrReplace(FieldPath path, double value) {
    return op(MutationOp.Type.SET_OR_REPLACE, path, ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl set(FieldPath path, String value) {
    return op(MutationOp.Type.SET, path, ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl setOrReplace(FieldPath path, String value) {
    return op(MutationOp.Type.SET_OR_REPLACE, path, ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl set(FieldPath path, BigDecimal value) {
    return op(MutationOp.Type.SET, path, ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl setOrReplace(FieldPath path, BigDecimal value) {
    return op(MutationOp.Type.SET_OR_REPLACE, path, ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl set(FieldPath path, ODate value) {
    return op(MutationOp.Type.SET, path, ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl setOrReplace(FieldPath path, ODate value) {
    return op(MutationOp.Type.SET_OR_REPLACE, path, ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl set(FieldPath path, OTime value) {
    return op(MutationOp.Type.SET, path, ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl setOrReplace(FieldPath path, OTime value) {
    return op(MutationOp.Type.SET_OR_REPLACE, path, ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl set(FieldPath path, OTimestamp value) {
    return op(MutationOp.Type.SET, path, ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl setOrReplace(FieldPath path, OTimestamp value) {
    return op(MutationOp.Type.SET_OR_REPLACE, path, ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl set(FieldPath path, OInterval value) {
    return op(MutationOp.Type.SET, path, ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl setOrReplace(FieldPath path, OInterval value) {
    return op(MutationOp.Type.SET_OR_REPLACE, path, ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl set(FieldPath path, ByteBuffer value) {
    return op(MutationOp.Type.SET, path, ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl setOrReplace(FieldPath path, ByteBuffer value) {
    return op(MutationOp.Type.SET_OR_REPLACE, path, ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl set(FieldPath path, List<? extends Object> value) {
    return op(MutationOp.Type.SET, path, ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl setOrReplace(FieldPath path, List<? extends Object> value) {
    return op(MutationOp.Type.SET_OR_REPLACE, path, ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl set(FieldPath path, Map<String, ? extends Object> value) {
    return op(MutationOp.Type.SET, path, ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl setOrReplace(FieldPath path, Map<String, ? extends Object> value) {
    return op(MutationOp.Type.SET_OR_REPLACE, path, ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl set(FieldPath path, Document value) {
    return op(MutationOp.Type.SET, path, ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl setOrReplace(FieldPath path, Document value) {
    return op(MutationOp.Type.SET_OR_REPLACE, path, ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl append(FieldPath path, List<? extends Object> value) {
    return op(MutationOp.Type.APPEND, path, ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl append(FieldPath path, String value) {
    return op(MutationOp.Type.APPEND, path, ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl append(FieldPath path, ByteBuffer value) {
    return op(MutationOp.Type.APPEND, path, ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl append(FieldPath path, byte[] value) {
    return op(MutationOp.Type.APPEND, path, ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl append(FieldPath path, byte[] value, int offset, int len) {
    return op(MutationOp.Type.APPEND, path, JsonValueBuilder.initFrom(ByteBuffer.wrap(value, offset, len).slice()));
  }

  @Override
  public MutationImpl merge(FieldPath path, Document value) {
    return op(MutationOp.Type.MERGE, path, ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl merge(FieldPath path, Map<String, Object> value) {
    return op(MutationOp.Type.MERGE, path, ValueUtil.toValue(value));
  }

  @Override
  public MutationImpl delete(FieldPath path) {
    return op(MutationOp.Type.DELETE, path, null);
  }

  @Override
  public MutationImpl increment(FieldPath path, byte value) {
    return op(MutationOp.Type.INCREMENT, path, JsonValueBuilder.initFrom(value));
  }

  @Override
  public MutationImpl decrement(FieldPath path, byte value) {
    return op(MutationOp.Type.INCREMENT, path, JsonValueBuilder.initFrom((byte) -value));
  }

  @Override
  public MutationImpl increment(FieldPath path, short value) {
    return op(MutationOp.Type.INCREMENT, path, JsonValueBuilder.initFrom(value));
  }

  @Override
  public MutationImpl decrement(FieldPath path, short value) {
    return op(MutationOp.Type.INCREMENT, path, JsonValueBuilder.initFrom((short) -value));
  }

  @Override
  public MutationImpl increment(FieldPath path, int value) {
    return op(MutationOp.Type.INCREMENT, path, JsonValueBuilder.initFrom(value));
  }

  @Override
  public MutationImpl decrement(FieldPath path, int value) {
    return op(MutationOp.Type.INCREMENT, path, JsonValueBuilder.initFrom(-value));
  }

  @Override
  public MutationImpl increment(FieldPath path, long value) {
    return op(MutationOp.Type.INCREMENT, path, JsonValueBuilder.initFrom(value));
  }

  @Override
  public MutationImpl decrement(FieldPath path, long value) {
    return op(MutationOp.Type.INCREMENT, path, JsonValueBuilder.initFrom(-value));
  }

  @Override
  public MutationImpl increment(FieldPath path, float value) {
    return op(MutationOp.Type.INCREMENT, path, JsonValueBuilder.initFrom(value));
  }

  @Override
  public MutationImpl decrement(FieldPath path, float value) {
    return op(MutationOp.Type.INCREMENT, path, JsonValueBuilder.initFrom(-value));
  }

  @Override
  public MutationImpl increment(FieldPath path, double value) {
    return op(MutationOp.Type.INCREMENT, path, JsonValueBuilder.initFrom(value));
  }

  @Override
  public MutationImpl decrement(FieldPath path, double value) {
    return op(MutationOp.Type.INCREMENT, path, JsonValueBuilder.initFrom(-value));
  }

  @Override
  public MutationImpl increment(FieldPath path, BigDecimal value) {
    return op(MutationOp.Type.INCREMENT, path, JsonValueBuilder.initFrom(value));
  }

  @Override
  public MutationImpl decrement(FieldPath path, BigDecimal value) {
    return op(MutationOp.Type.INCREMENT, path, JsonValueBuilder.initFrom(value.negate()));
  }
}
