// Stand-in for the platform's document database client (see README): reads a condition written in the
// JSON condition syntax ({"$eq":{"a":1}}, {"$and":[..]}, {"$in":{"a":[..]}}, {"$exists":"a"}, ...).
package com.galvitor.db.util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galvitor.db.impl.ConditionImpl;
import com.galvitor.db.impl.ValueUtil;
import org.ojai.FieldPath;
import org.ojai.Value;
import org.ojai.exceptions.DecodingException;
import org.ojai.store.QueryCondition;

public class ConditionParser {
  private static final ObjectMapper MAPPER = new ObjectMapper();

  /** The stand-in reads a condition alike whether or not the document id is given apart from it. */
  public void setIdInCmdLine(boolean idInCmdLine) {
  }

  /** Returns the built condition; a text that is not a condition is refused with a DecodingException. */
  public QueryCondition parseCondition(String json) {
    JsonNode node;
    try {
      node = MAPPER.readTree(json);
    } catch (IOException e) {
      throw new DecodingException("Invalid JSON condition: " + e.getMessage(), e);
    }
    if (node == null) {
      throw new DecodingException("Empty JSON condition");
    }
    ConditionImpl cond = new ConditionImpl();
    parse(cond, node);
    return cond.build();
  }

  private void parse(ConditionImpl cond, JsonNode node) {
    if (!node.isObject()) {
      throw new DecodingException("A condition must be a JSON object: " + node);
    }
    if (node.size() > 1) {
      cond.and();
    }
    Iterator<Map.Entry<String, JsonNode>> it = node.fields();
    while (it.hasNext()) {
      Map.Entry<String, JsonNode> e = it.next();
      parseOperator(cond, e.getKey(), e.getValue());
    }
    if (node.size() > 1) {
      cond.close();
    }
  }

  private void parseOperator(ConditionImpl cond, String op, JsonNode arg) {
    switch (op) {
      case "$and":
      case "$or":
        if (!arg.isArray()) {
          throw new DecodingException(op + " takes an array of conditions");
        }
        if (op.equals("$and")) {
          cond.and();
        } else {
          cond.or();
        }
        for (JsonNode child : arg) {
          parse(cond, child);
        }
        cond.close();
        return;
      case "$exists":
      case "$notexists":
        for (String field : names(op, arg)) {
          if (op.equals("$exists")) {
            cond.exists(field);
          } else {
            cond.notExists(field);
          }
        }
        return;
      case "$elementAnd": {
        Map.Entry<String, JsonNode> e = single(op, arg);
        cond.elementAnd(e.getKey());
        if (e.getValue().isArray()) {
          for (JsonNode child : e.getValue()) {
            parse(cond, child);
          }
        } else {
          parse(cond, e.getValue());
        }
        cond.close();
        return;
      }
      default:
        break;
    }
    QueryCondition.Op relOp = relationalOp(op);
    List<Map.Entry<String, JsonNode>> fields = fields(op, arg);
    if (fields.size() > 1) {
      cond.and();
    }
    for (Map.Entry<String, JsonNode> e : fields) {
      String field = e.getKey();
      JsonNode val = e.getValue();
      if (relOp != null) {
        cond.is(FieldPath.parseFrom(field), relOp, literal(val));
        continue;
      }
      switch (op) {
        case "$in":
        case "$notin": {
          if (!val.isArray()) {
            throw new DecodingException(op + " takes an array of values for " + field);
          }
          List<Object> values = new ArrayList<>();
          for (JsonNode v : val) {
            values.add(literal(v));
          }
          if (op.equals("$in")) {
            cond.in(field, values);
          } else {
            cond.notIn(field, values);
          }
          break;
        }
        case "$typeof":
        case "$nottypeof": {
          Value.Type type;
          try {
            type = val.isInt() ? Value.Type.valueOf(val.asInt()) : Value.Type.valueOf(val.asText().toUpperCase());
          } catch (IllegalArgumentException ex) {
            throw new DecodingException("Unknown type " + val + " in " + op);
          }
          if (op.equals("$typeof")) {
            cond.typeOf(field, type);
          } else {
            cond.notTypeOf(field, type);
          }
          break;
        }
        case "$matches":
        case "$notmatches":
          if (op.equals("$matches")) {
            cond.matches(field, text(op, val));
          } else {
            cond.notMatches(field, text(op, val));
          }
          break;
        case "$like":
        case "$notlike": {
          String pattern;
          Character escape = null;
          if (val.isArray() && val.size() == 2) {
            pattern = text(op, val.get(0));
            escape = text(op, val.get(1)).charAt(0);
          } else {
            pattern = text(op, val);
          }
          if (op.equals("$like")) {
            cond.like(field, pattern, escape);
          } else {
            cond.notLike(field, pattern, escape);
          }
          break;
        }
        case "$sizeof": {
          Map.Entry<String, JsonNode> s = single(op, val);
          QueryCondition.Op sizeOp = relationalOp(s.getKey());
          if (sizeOp == null || !s.getValue().canConvertToLong()) {
            throw new DecodingException("$sizeof takes {\"<op>\": <size>} for " + field);
          }
          cond.sizeOf(field, sizeOp, s.getValue().asLong());
          break;
        }
        case "$between":
          if (!val.isArray() || val.size() != 2) {
            throw new DecodingException("$between takes [low, high] for " + field);
          }
          cond.and()
              .is(FieldPath.parseFrom(field), QueryCondition.Op.GREATER_OR_EQUAL, literal(val.get(0)))
              .is(FieldPath.parseFrom(field), QueryCondition.Op.LESS_OR_EQUAL, literal(val.get(1)))
              .close();
          break;
        default:
          throw new DecodingException("Unknown condition operator " + op);
      }
    }
    if (fields.size() > 1) {
      cond.close();
    }
  }

  private static QueryCondition.Op relationalOp(String tag) {
    for (QueryCondition.Op op : QueryCondition.Op.values()) {
      if (op.getTagName().equals(tag)) {
        return op;
      }
    }
    return null;
  }

  private static Value literal(JsonNode node) {
    try {
      return ValueUtil.parseLiteral(node.toString());
    } catch (RuntimeException e) {
      throw new DecodingException("Invalid value " + node + ": " + e.getMessage(), e);
    }
  }

  private static String text(String op, JsonNode node) {
    if (!node.isTextual()) {
      throw new DecodingException(op + " takes a string, not " + node);
    }
    return node.asText();
  }

  private static List<String> names(String op, JsonNode arg) {
    List<String> names = new ArrayList<>();
    if (arg.isTextual()) {
      names.add(arg.asText());
    } else if (arg.isArray()) {
      for (JsonNode n : arg) {
        names.add(text(op, n));
      }
    } else {
      throw new DecodingException(op + " takes a field name");
    }
    return names;
  }

  private static List<Map.Entry<String, JsonNode>> fields(String op, JsonNode arg) {
    if (!op.startsWith("$")) {
      throw new DecodingException("Unknown condition operator " + op);
    }
    if (!arg.isObject() || arg.size() == 0) {
      throw new DecodingException(op + " takes {\"<field>\": <value>}");
    }
    List<Map.Entry<String, JsonNode>> list = new ArrayList<>();
    arg.fields().forEachRemaining(list::add);
    return list;
  }

  private static Map.Entry<String, JsonNode> single(String op, JsonNode arg) {
    if (!arg.isObject() || arg.size() != 1) {
      throw new DecodingException(op + " takes an object with one field");
    }
    return arg.fields().next();
  }
}
