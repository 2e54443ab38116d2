// Stand-in for the platform's document database client (see README): a query condition; it keeps the
// condition tree, evaluates it on documents, writes it as JSON and replays it to a ConditionVisitor.
package com.galvitor.db.impl;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import com.galvitor.db.util.ConditionParser;
import org.ojai.Document;
import org.ojai.FieldPath;
import org.ojai.FieldSegment;
import org.ojai.Value;
import org.ojai.json.Json;
import org.ojai.json.JsonOptions;
import org.ojai.json.impl.JsonValueBuilder;
import org.ojai.store.QueryCondition;
import org.ojai.types.ODate;
import org.ojai.types.OInterval;
import org.ojai.types.OTime;
import org.ojai.types.OTimestamp;

/**
 * Builds a condition as a tree: a root AND block starts on a stack of open blocks, leaves go into
 * the top block, and and(), or() and elementAnd() push a new block that close() pops. build()
 * requires every pushed block to be closed, folds constants, flattens nested blocks of the same
 * kind, then freezes the condition so that later additions throw. evaluate walks the tree on a
 * document. visit replays it to a ConditionVisitor in postfix order (field, literal, then operator
 * with its operand count), and hands over any part it cannot express as an "ojai_condition" marker
 * that carries the Base64 of that node's JSON.
 */
public class ConditionImpl implements QueryCondition {

  /** The empty condition: every document matches. */
  public static final ConditionImpl QUERY_COND_TRUE = new ConditionImpl().build();
  /** A condition no document matches. */
  public static final ConditionImpl QUERY_COND_FALSE = new ConditionImpl().add(new Const(false)).build();

  enum Kind { AND, OR, ELEMENT_AND, COMPARE, IN, NOT_IN, EXISTS, NOT_EXISTS, TYPE_OF, NOT_TYPE_OF, MATCHES,
    NOT_MATCHES, LIKE, NOT_LIKE, SIZE_OF }

  abstract static class Node {
    abstract boolean eval(Document doc);

    abstract void visit(ConditionVisitor v);

    abstract void toJson(StringBuilder sb);

    /** Base64 of the node's JSON text, the payload of an "ojai_condition" marker. */
    String encoded() {
      StringBuilder sb = new StringBuilder();
      toJson(sb);
      return Base64.getEncoder().encodeToString(sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Conditions the query analyzer cannot take apart are handed over whole, tied to their field. */
    void marker(ConditionVisitor v, FieldPath path) {
      v.field(path);
      v.stringLiteral(encoded());
      v.operator("ojai_condition", 2);
    }
  }

  static final class Const extends Node {
    final boolean value;

    Const(boolean value) {
      this.value = value;
    }

    boolean eval(Document doc) {
      return value;
    }

    void visit(ConditionVisitor v) {
      v.booleanLiteral(value);
    }

    void toJson(StringBuilder sb) {
      sb.append(value ? "{}" : "{\"$in\":{\"_id\":[]}}");
    }
  }

  static final class Block extends Node {
    final Kind kind;
    final FieldPath path;
    final List<Node> children = new ArrayList<>();

    Block(Kind kind, FieldPath path) {
      this.kind = kind;
      this.path = path;
    }

    boolean eval(Document doc) {
      if (kind == Kind.ELEMENT_AND) {
        Value v = doc.getValue(path);
        if (v == null || v.getType() != Value.Type.ARRAY) {
          return false;
        }
        for (Object element : v.getList()) {
          if (element instanceof Map) {
            @SuppressWarnings("unchecked")
            Document elementDoc = Json.newDocument((Map<String, Object>) element);
            if (all(elementDoc)) {
              return true;
            }
          } else if (element instanceof Document && all((Document) element)) {
            return true;
          }
        }
        return false;
      }
      if (kind == Kind.AND) {
        return all(doc);
      }
      for (Node child : children) {
        if (child.eval(doc)) {
          return true;
        }
      }
      return false;
    }

    private boolean all(Document doc) {
      for (Node child : children) {
        if (!child.eval(doc)) {
          return false;
        }
      }
      return true;
    }

    void visit(ConditionVisitor v) {
      if (kind == Kind.ELEMENT_AND) {
        marker(v, path);
        return;
      }
      if (children.isEmpty()) {
        v.booleanLiteral(kind == Kind.AND);
        return;
      }
      for (Node child : children) {
        child.visit(v);
      }
      if (children.size() > 1) {
        v.operator(kind == Kind.AND ? "and" : "or", children.size());
      }
    }

    void toJson(StringBuilder sb) {
      if (kind == Kind.ELEMENT_AND) {
        sb.append("{\"$elementAnd\":{").append(ValueUtil.quote(path.asPathString())).append(':');
      } else {
        sb.append(kind == Kind.AND ? "{\"$and\":" : "{\"$or\":");
      }
      sb.append('[');
      for (int i = 0; i < children.size(); i++) {
        if (i > 0) {
          sb.append(',');
        }
        children.get(i).toJson(sb);
      }
      sb.append(']');
      sb.append(kind == Kind.ELEMENT_AND ? "}}" : "}");
    }
  }

  static final class Leaf extends Node {
    final FieldPath path;
    final Kind kind;
    final Op op;
    final Value value;
    final List<Value> values;
    Value.Type type;
    String pattern;
    Character escape;
    private Pattern regex;

    Leaf(FieldPath path, Kind kind, Op op, Value value, List<Value> values) {
      this.path = path;
      this.kind = kind;
      this.op = op;
      this.value = value;
      this.values = values;
    }

    Leaf(FieldPath path, Kind kind, Op op, List<Value> values) {
      this(path, kind, op, null, values);
    }

    Leaf(FieldPath path, Kind kind, Op op, Value value) {
      this(path, kind, op, value, null);
    }

    Leaf type(Value.Type type) {
      this.type = type;
      return this;
    }

    Leaf pattern(String pattern, Character escape) {
      this.pattern = pattern;
      this.escape = escape;
      return this;
    }

    private Pattern regex() {
      if (regex == null) {
        regex = Pattern.compile(kind == Kind.LIKE || kind == Kind.NOT_LIKE ? likeToRegex(pattern, escape) : pattern);
      }
      return regex;
    }

    boolean eval(Document doc) {
      Value v = doc.getValue(path);
      switch (kind) {
        case EXISTS:
          return v != null;
        case NOT_EXISTS:
          return v == null;
        case COMPARE:
          return compare(v, op, value);
        case IN:
        case NOT_IN: {
          boolean found = false;
          for (Value candidate : values) {
            if (compare(v, Op.EQUAL, candidate)) {
              found = true;
              break;
            }
          }
          return kind == Kind.IN ? found : !found;
        }
        case TYPE_OF:
          return v != null && v.getType() == type;
        case NOT_TYPE_OF:
          return v == null || v.getType() != type;
        case MATCHES:
        case LIKE:
          return v != null && v.getType() == Value.Type.STRING && regex().matcher(v.getString()).matches();
        case NOT_MATCHES:
        case NOT_LIKE:
          return !(v != null && v.getType() == Value.Type.STRING && regex().matcher(v.getString()).matches());
        case SIZE_OF: {
          long size = sizeOf(v);
          return size >= 0 && test(Long.compare(size, value.getLong()), op);
        }
        default:
          throw new IllegalStateException(kind.name());
      }
    }

    void visit(ConditionVisitor v) {
      switch (kind) {
        case COMPARE:
          if (isSimple(value)) {
            v.field(path);
            literal(v, value);
            v.operator(op, 2);
            return;
          }
          break;
        case IN:
        case NOT_IN: {
          boolean simple = !values.isEmpty();
          for (Value candidate : values) {
            simple &= isSimple(candidate);
          }
          if (simple) {
            for (Value candidate : values) {
              v.field(path);
              literal(v, candidate);
              v.operator(kind == Kind.IN ? Op.EQUAL : Op.NOT_EQUAL, 2);
            }
            if (values.size() > 1) {
              v.operator(kind == Kind.IN ? "or" : "and", values.size());
            }
            return;
          }
          break;
        }
        case TYPE_OF:
          v.field(path);
          v.operator("typeOf", 1);
          v.intLiteral(type.getCode());
          v.operator(Op.EQUAL, 2);
          return;
        case SIZE_OF:
          v.field(path);
          v.operator("sizeOf", 1);
          v.intLiteral((int) value.getLong());
          v.operator(op, 2);
          return;
        case MATCHES:
        case NOT_MATCHES:
          v.field(path);
          v.stringLiteral(pattern);
          v.operator(kind == Kind.MATCHES ? "matches" : "notMatches", 2);
          return;
        default:
          break;
      }
      marker(v, path);
    }

    void toJson(StringBuilder sb) {
      String field = ValueUtil.quote(path.asPathString());
      switch (kind) {
        case COMPARE:
          sb.append("{\"").append(op.getTagName()).append("\":{").append(field).append(':').append(ValueUtil.toJson(value)).append("}}");
          break;
        case IN:
        case NOT_IN:
          sb.append(kind == Kind.IN ? "{\"$in\":{" : "{\"$notin\":{").append(field).append(':').append(ValueUtil.toJson(values)).append("}}");
          break;
        case EXISTS:
        case NOT_EXISTS:
          sb.append(kind == Kind.EXISTS ? "{\"$exists\":" : "{\"$notexists\":").append(field).append('}');
          break;
        case TYPE_OF:
        case NOT_TYPE_OF:
          sb.append(kind == Kind.TYPE_OF ? "{\"$typeof\":{" : "{\"$nottypeof\":{").append(field).append(":\"").append(type.name().toLowerCase()).append("\"}}");
          break;
        case MATCHES:
        case NOT_MATCHES:
          sb.append(kind == Kind.MATCHES ? "{\"$matches\":{" : "{\"$notmatches\":{").append(field).append(':').append(ValueUtil.quote(pattern)).append("}}");
          break;
        case LIKE:
        case NOT_LIKE:
          sb.append(kind == Kind.LIKE ? "{\"$like\":{" : "{\"$notlike\":{").append(field).append(':');
          if (escape == null) {
            sb.append(ValueUtil.quote(pattern));
          } else {
            sb.append('[').append(ValueUtil.quote(pattern)).append(',').append(ValueUtil.quote(escape.toString())).append(']');
          }
          sb.append("}}");
          break;
        case SIZE_OF:
          sb.append("{\"$sizeof\":{").append(field).append(":{\"").append(op.getTagName()).append("\":").append(value.getLong()).append("}}}");
          break;
        default:
          throw new IllegalStateException(kind.name());
      }
    }
  }

  static boolean isSimple(Value value) {
    switch (value.getType()) {
      case BOOLEAN: case BYTE: case SHORT: case INT: case LONG: case FLOAT: case DOUBLE: case STRING:
      case DATE: case TIME: case TIMESTAMP: case INTERVAL: case NULL:
        return true;
      default:
        return false;
    }
  }

  static void literal(ConditionVisitor v, Value value) {
    switch (value.getType()) {
      case BOOLEAN: v.booleanLiteral(value.getBoolean()); break;
      case BYTE: v.byteLiteral(value.getByte()); break;
      case SHORT: v.shortLiteral(value.getShort()); break;
      case INT: v.intLiteral(value.getInt()); break;
      case LONG: v.longLiteral(value.getLong()); break;
      case FLOAT: v.floatLiteral(value.getFloat()); break;
      case DOUBLE: v.doubleLiteral(value.getDouble()); break;
      case STRING: v.stringLiteral(value.getString()); break;
      case DATE: v.dateLiteral(value.getDate()); break;
      case TIME: v.timeLiteral(value.getTime()); break;
      case TIMESTAMP: v.timestampLiteral(value.getTimestamp()); break;
      case INTERVAL: v.intervalLiteral(value.getInterval()); break;
      case NULL: v.nullLiteral(); break;
      case BINARY: v.binaryLiteral(value.getBinary()); break;
      case DECIMAL: v.decimalLiteral(value.getDecimal()); break;
      default: v.mapLiteral(value.getMap()); break;
    }
  }

  /** A missing field equals nothing and differs from everything; an array field matches when an element does. */
  static boolean compare(Value v, Op op, Value literal) {
    if (v == null) {
      return op == Op.NOT_EQUAL;
    }
    if (v.getType() == Value.Type.ARRAY && literal.getType() != Value.Type.ARRAY) {
      boolean any = false;
      for (Object element : v.getList()) {
        if (compare(ValueUtil.toValue(element), Op.EQUAL, literal)) {
          any = true;
        }
        if (op != Op.NOT_EQUAL && op != Op.EQUAL && compare(ValueUtil.toValue(element), op, literal)) {
          return true;
        }
      }
      return op == Op.EQUAL ? any : (op == Op.NOT_EQUAL && !any);
    }
    if (!ValueUtil.comparable(v, literal)) {
      return op == Op.NOT_EQUAL;
    }
    return test(ValueUtil.compare(v, literal), op);
  }

  static boolean test(int cmp, Op op) {
    switch (op) {
      case LESS: return cmp < 0;
      case LESS_OR_EQUAL: return cmp <= 0;
      case EQUAL: return cmp == 0;
      case NOT_EQUAL: return cmp != 0;
      case GREATER_OR_EQUAL: return cmp >= 0;
      default: return cmp > 0;
    }
  }

  static long sizeOf(Value v) {
    if (v == null) {
      return -1;
    }
    switch (v.getType()) {
      case STRING: return v.getString().length();
      case BINARY: return v.getBinary().remaining();
      case ARRAY: return v.getList().size();
      case MAP: return v.getMap().size();
      default: return -1;
    }
  }

  static String likeToRegex(String like, Character escape) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < like.length(); i++) {
      char c = like.charAt(i);
      if (escape != null && c == escape && i + 1 < like.length()) {
        sb.append(Pattern.quote(String.valueOf(like.charAt(++i))));
      } else if (c == '%') {
        sb.append(".*");
      } else if (c == '_') {
        sb.append('.');
      } else {
        sb.append(Pattern.quote(String.valueOf(c)));
      }
    }
    return sb.toString();
  }

  private final Block root = new Block(Kind.AND, null);
  private final Deque<Block> open = new ArrayDeque<>();
  private boolean built;

  public ConditionImpl() {
    open.push(root);
  }

  private void checkNotBuilt() {
    if (built) {
      throw new IllegalStateException("The condition is already built");
    }
  }

  ConditionImpl add(Node node) {
    checkNotBuilt();
    open.peek().children.add(node);
    return this;
  }

  private ConditionImpl open(Block block) {
    add(block);
    open.push(block);
    return this;
  }

  /** Compares the field with a value of any type. */
  public ConditionImpl is(FieldPath path, Op op, Value value) {
    return compare(path, op, value);
  }

  private ConditionImpl compare(FieldPath path, Op op, Value value) {
    return add(new Leaf(path, Kind.COMPARE, op, value));
  }

  private static List<Value> toValues(List<? extends Object> list) {
    List<Value> values = new ArrayList<>(list.size());
    for (Object o : list) {
      values.add(ValueUtil.toValue(o));
    }
    return values;
  }

  /** The node the condition stands for, or null when it is empty. */
  Node node() {
    if (root.children.isEmpty()) {
      return null;
    }
    return root.children.size() == 1 ? root.children.get(0) : root;
  }

  /** Folds constants: FALSE in an AND or TRUE in an OR decides the block; an empty IN is FALSE. */
  private static Node simplify(Node node) {
    if (node instanceof Leaf) {
      Leaf leaf = (Leaf) node;
      if (leaf.kind == Kind.IN && leaf.values.isEmpty()) {
        return new Const(false);
      }
      if (leaf.kind == Kind.NOT_IN && leaf.values.isEmpty()) {
        return new Const(true);
      }
      return node;
    }
    if (!(node instanceof Block) || ((Block) node).kind == Kind.ELEMENT_AND) {
      return node;
    }
    Block block = (Block) node;
    boolean isAnd = block.kind == Kind.AND;
    List<Node> kept = new ArrayList<>();
    for (Node child : block.children) {
      Node s = simplify(child);
      if (s instanceof Const) {
        if (((Const) s).value == isAnd) {
          continue;
        }
        return s;
      }
      if (s instanceof Block && ((Block) s).kind == block.kind) {
        kept.addAll(((Block) s).children);
      } else {
        kept.add(s);
      }
    }
    if (kept.isEmpty()) {
      return new Const(isAnd);
    }
    if (kept.size() == 1) {
      return kept.get(0);
    }
    Block result = new Block(block.kind, null);
    result.children.addAll(kept);
    return result;
  }

  public boolean evaluate(Document document) {
    Node node = node();
    return node == null || node.eval(document);
  }

  public void visit(ConditionVisitor visitor) {
    Node node = node();
    if (node != null) {
      node.visit(visitor);
    }
  }

  public static ConditionImpl parseFrom(ByteBuffer buffer) {
    ByteBuffer b = buffer.duplicate();
    byte[] bytes = new byte[b.remaining()];
    b.get(bytes);
    return (ConditionImpl) new ConditionParser().parseCondition(new String(bytes, StandardCharsets.UTF_8));
  }

  @Override
  public ConditionImpl and() {
    return open(new Block(Kind.AND, null));
  }

  @Override
  public ConditionImpl or() {
    return open(new Block(Kind.OR, null));
  }

  @Override
  public ConditionImpl close() {
    // with no block open (a bare or a built condition), close() does nothing
    if (open.size() > 1) {
      checkNotBuilt();
      open.pop();
    }
    return this;
  }

  @Override
  public ConditionImpl build() {
    if (built) {
      return this;
    }
    if (open.size() != 1) {
      throw new IllegalStateException("The condition has a block that is not closed");
    }
    Node node = node();
    root.children.clear();
    if (node != null) {
      Node s = simplify(node);
      if (s instanceof Block && s != root && ((Block) s).kind == Kind.AND) {
        root.children.addAll(((Block) s).children);
      } else if (!(s instanceof Const && ((Const) s).value)) {
        root.children.add(s);
      }
    }
    built = true;
    return this;
  }

  @Override
  public boolean isBuilt() {
    return built;
  }

  @Override
  public boolean isEmpty() {
    return root.children.isEmpty();
  }

  @Override
  public ConditionImpl condition(QueryCondition condition) {
    Node node = ((ConditionImpl) condition).node();
    if (node != null) {
      add(node);
    } else {
      checkNotBuilt();
    }
    return this;
  }

  @Override
  public String asJsonString() {
    Node node = node();
    if (node == null) {
      return "{}";
    }
    StringBuilder sb = new StringBuilder();
    node.toJson(sb);
    return sb.toString();
  }

  @Override
  public String asJsonString(JsonOptions options) {
    return asJsonString();
  }

  @Override
  public String toString() {
    return asJsonString();
  }

  @Override
  public ConditionImpl elementAnd(String path) {
    return open(new Block(Kind.ELEMENT_AND, FieldPath.parseFrom(path)));
  }

  @Override
  public ConditionImpl exists(String path) {
    return add(new Leaf(FieldPath.parseFrom(path), Kind.EXISTS, null, (Value) null));
  }

  @Override
  public ConditionImpl notExists(String path) {
    return add(new Leaf(FieldPath.parseFrom(path), Kind.NOT_EXISTS, null, (Value) null));
  }

  @Override
  public ConditionImpl in(String path, List<? extends Object> list) {
    return add(new Leaf(FieldPath.parseFrom(path), Kind.IN, null, toValues(list)));
  }

  @Override
  public ConditionImpl notIn(String path, List<? extends Object> list) {
    return add(new Leaf(FieldPath.parseFrom(path), Kind.NOT_IN, null, toValues(list)));
  }

  @Override
  public ConditionImpl typeOf(String path, Value.Type type) {
    return add(new Leaf(FieldPath.parseFrom(path), Kind.TYPE_OF, null, (Value) null).type(type));
  }

  @Override
  public ConditionImpl notTypeOf(String path, Value.Type type) {
    return add(new Leaf(FieldPath.parseFrom(path), Kind.NOT_TYPE_OF, null, (Value) null).type(type));
  }

  @Override
  public ConditionImpl matches(String path, String regex) {
    return add(new Leaf(FieldPath.parseFrom(path), Kind.MATCHES, null, (Value) null).pattern(regex, null));
  }

  @Override
  public ConditionImpl notMatches(String path, String regex) {
    return add(new Leaf(FieldPath.parseFrom(path), Kind.NOT_MATCHES, null, (Value) null).pattern(regex, null));
  }

  @Override
  public ConditionImpl like(String path, String pattern) {
    return add(new Leaf(FieldPath.parseFrom(path), Kind.LIKE, null, (Value) null).pattern(pattern, null));
  }

  @Override
  public ConditionImpl like(String path, String pattern, Character escape) {
    return add(new Leaf(FieldPath.parseFrom(path), Kind.LIKE, null, (Value) null).pattern(pattern, escape));
  }

  @Override
  public ConditionImpl notLike(String path, String pattern) {
    return add(new Leaf(FieldPath.parseFrom(path), Kind.NOT_LIKE, null, (Value) null).pattern(pattern, null));
  }

  @Override
  public ConditionImpl notLike(String path, String pattern, Character escape) {
    return add(new Leaf(FieldPath.parseFrom(path), Kind.NOT_LIKE, null, (Value) null).pattern(pattern, escape));
  }

  @Override
  public ConditionImpl equals(String path, Map<String, ? extends Object> value) {
    return compare(FieldPath.parseFrom(path), Op.EQUAL, ValueUtil.toValue(value));
  }

  @Override
  public ConditionImpl equals(String path, List<? extends Object> value) {
    return compare(FieldPath.parseFrom(path), Op.EQUAL, ValueUtil.toValue(value));
  }

  @Override
  public ConditionImpl notEquals(String path, Map<String, ? extends Object> value) {
    return compare(FieldPath.parseFrom(path), Op.NOT_EQUAL, ValueUtil.toValue(value));
  }

  @Override
  public ConditionImpl notEquals(String path, List<? extends Object> value) {
    return compare(FieldPath.parseFrom(path), Op.NOT_EQUAL, ValueUtil.toValue(value));
  }

  @Override
  public ConditionImpl sizeOf(String path, Op op, long size) {
    return add(new Leaf(FieldPath.parseFrom(path), Kind.SIZE_OF, op, JsonValueBuilder.initFrom(size)));
  }

  @Override
  public ConditionImpl is(String path, Op op, boolean value) {
    return compare(FieldPath.parseFrom(path), op, JsonValueBuilder.initFrom(value));
  }

  @Override
  public ConditionImpl is(String path, Op op, String value) {
    return compare(FieldPath.parseFrom(path), op, JsonValueBuilder.initFrom(value));
  }

  @Override
  public ConditionImpl is(String path, Op op, byte value) {
    return compare(FieldPath.parseFrom(path), op, JsonValueBuilder.initFrom(value));
  }

  @Override
  public ConditionImpl is(String path, Op op, short value) {
    return compare(FieldPath.parseFrom(path), op, JsonValueBuilder.initFrom(value));
  }

  @Override
  public ConditionImpl is(String path, Op op, int value) {
    return compare(FieldPath.parseFrom(path), op, JsonValueBuilder.initFrom(value));
  }

  @Override
  public ConditionImpl is(String path, Op op, long value) {
    return compare(FieldPath.parseFrom(path), op, JsonValueBuilder.initFrom(value));
  }

  @Override
  public ConditionImpl is(String path, Op op, float value) {
    return compare(FieldPath.parseFrom(path), op, JsonValueBuilder.initFrom(value));
  }

  @Override
  public ConditionImpl is(String path, Op op, double value) {
    return compare(FieldPath.parseFrom(path), op, JsonValueBuilder.initFrom(value));
  }

  @Override
  public ConditionImpl is(String path, Op op, BigDecimal value) {
    return compare(FieldPath.parseFrom(path), op, JsonValueBuilder.initFrom(value));
  }

  @Override
  public ConditionImpl is(String path, Op op, ODate value) {
    return compare(FieldPath.parseFrom(path), op, JsonValueBuilder.initFrom(value));
  }

  @Override
  public ConditionImpl is(String path, Op op, OTime value) {
    return compare(FieldPath.parseFrom(path), op, JsonValueBuilder.initFrom(value));
  }

  @Override
  public ConditionImpl is(String path, Op op, OTimestamp value) {
    return compare(FieldPath.parseFrom(path), op, JsonValueBuilder.initFrom(value));
  }

  @Override
  public ConditionImpl is(String path, Op op, OInterval value) {
    return compare(FieldPath.parseFrom(path), op, JsonValueBuilder.initFrom(value));
  }

  @Override
  public ConditionImpl is(String path, Op op, ByteBuffer value) {
    return compare(FieldPath.parseFrom(path), op, JsonValueBuilder.initFrom(value));
  }

  @Override
  public ConditionImpl elementAnd(FieldPath path) {
    return open(new Block(Kind.ELEMENT_AND, path));
  }

  @Override
  public ConditionImpl exists(FieldPath path) {
    return add(new Leaf(path, Kind.EXISTS, null, (Value) null));
  }

  @Override
  public ConditionImpl notExists(FieldPath path) {
    return add(new Leaf(path, Kind.NOT_EXISTS, null, (Value) null));
  }

  @Override
  public ConditionImpl in(FieldPath path, List<? extends Object> list) {
    return add(new Leaf(path, Kind.IN, null, toValues(list)));
  }

  @Override
  public ConditionImpl notIn(FieldPath path, List<? extends Object> list) {
    return add(new Leaf(path, Kind.NOT_IN, null, toValues(list)));
  }

  @Override
  public ConditionImpl typeOf(FieldPath path, Value.Type type) {
    return add(new Leaf(path, Kind.TYPE_OF, null, (Value) null).type(type));
  }

  @Override
  public ConditionImpl notTypeOf(FieldPath path, Value.Type type) {
    return add(new Leaf(path, Kind.NOT_TYPE_OF, null, (Value) null).type(type));
  }

  @Override
  public ConditionImpl matches(FieldPath path, String regex) {
    return add(new Leaf(path, Kind.MATCHES, null, (Value) null).pattern(regex, null));
  }

  @Override
  public ConditionImpl notMatches(FieldPath path, String regex) {
    return add(new Leaf(path, Kind.NOT_MATCHES, null, (Value) null).pattern(regex, null));
  }

  @Override
  public ConditionImpl like(FieldPath path, String pattern) {
    return add(new Leaf(path, Kind.LIKE, null, (Value) null).pattern(pattern, null));
  }

  @Override
  public ConditionImpl like(FieldPath path, String pattern, Character escape) {
    return add(new Leaf(path, Kind.LIKE, null, (Value) null).pattern(pattern, escape));
  }

  @Override
  public ConditionImpl notLike(FieldPath path, String pattern) {
    return add(new Leaf(path, Kind.NOT_LIKE, null, (Value) null).pattern(pattern, null));
  }

  @Override
  public ConditionImpl notLike(FieldPath path, String pattern, Character escape) {
    return add(new Leaf(path, Kind.NOT_LIKE, null, (Value) null).pattern(pattern, escape));
  }

  @Override
  public ConditionImpl equals(FieldPath path, Map<String, ? extends Object> value) {
    return compare(path, Op.EQUAL, ValueUtil.toValue(value));
  }

  @Override
  public ConditionImpl equals(FieldPath path, List<? extends Object> value) {
    return compare(path, Op.EQUAL, ValueUtil.toValue(value));
  }

  @Override
  public ConditionImpl notEquals(FieldPath path, Map<String, ? extends Object> value) {
    return compare(path, Op.NOT_EQUAL, ValueUtil.toValue(value));
  }

  @Override
  public ConditionImpl notEquals(FieldPath path, List<? extends Object> value) {
    return compare(path, Op.NOT_EQUAL, ValueUtil.toValue(value));
  }

  @Override
  public ConditionImpl sizeOf(FieldPath path, Op op, long size) {
    return add(new Leaf(path, Kind.SIZE_OF, op, JsonValueBuilder.initFrom(size)));
  }

  @Override
  public ConditionImpl is(FieldPath path, Op op, boolean value) {
    return compare(path, op, JsonValueBuilder.initFrom(value));
  }

  @Override
  public ConditionImpl is(FieldPath path, Op op, String value) {
    return compare(path, op, JsonValueBuilder.initFrom(value));
  }

  @Override
  public ConditionImpl is(FieldPath path, Op op, byte value) {
    return compare(path, op, JsonValueBuilder.initFrom(value));
  }

  @Override
  public ConditionImpl is(FieldPath path, Op op, short value) {
    return compare(path, op, JsonValueBuilder.initFrom(value));
  }

  @Override
  public ConditionImpl is(FieldPath path, Op op, int value) {
    return compare(path, op, JsonValueBuilder.initFrom(value));
  }

  @Override
  public ConditionImpl is(FieldPath path, Op op, long value) {
    return compare(path, op, JsonValueBuilder.initFrom(value));
  }

  @Override
  public ConditionImpl is(FieldPath path, Op op, float value) {
    return compare(path, op, JsonValueBuilder.initFrom(value));
  }

  @Override
  public ConditionImpl is(FieldPath path, Op op, double value) {
    return compare(path, op, JsonValueBuilder.initFrom(value));
  }

  @Override
  public ConditionImpl is(FieldPath path, Op op, BigDecimal value) {
    return compare(path, op, JsonValueBuilder.initFrom(value));
  }

  @Override
  public ConditionImpl is(FieldPath path, Op op, ODate value) {
    return compare(path, op, JsonValueBuilder.initFrom(value));
  }

  @Override
  public ConditionImpl is(FieldPath path, Op op, OTime value) {
    return compare(path, op, JsonValueBuilder.initFrom(value));
  }

  @Override
  public ConditionImpl is(FieldPath path, Op op, OTimestamp value) {
    return compare(path, op, JsonValueBuilder.initFrom(value));
  }

  @Override
  public ConditionImpl is(FieldPath path, Op op, OInterval value) {
    return compare(path, op, JsonValueBuilder.initFrom(value));
  }

  @Override
  public ConditionImpl is(FieldPath path, Op op, ByteBuffer value) {
    return compare(path, op, JsonValueBuilder.initFrom(value));
  }

}
