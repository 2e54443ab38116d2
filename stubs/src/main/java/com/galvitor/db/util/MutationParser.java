// Stand-in for the platform's document database client (see README): reads a mutation written in JSON
// ({"$set":{"a":1}}, {"$put":..}, {"$delete":"a"}, {"$increment":{"n":2}}, {"$append":{"l":[..]}}, ...).
package com.galvitor.db.util;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galvitor.db.impl.MutationImpl;
import com.galvitor.db.impl.ValueUtil;
import org.ojai.FieldPath;
import org.ojai.Value;
import org.ojai.exceptions.DecodingException;
import org.ojai.store.DocumentMutation;

public class MutationParser {
  private static final ObjectMapper MAPPER = new ObjectMapper();

  public DocumentMutation parseMutation(String json) {
    JsonNode node;
    try {
      node = MAPPER.readTree(json);
    } catch (IOException e) {
      throw new DecodingException("Invalid JSON mutation: " + e.getMessage(), e);
    }
    if (node == null || !node.isObject() || node.size() == 0) {
      throw new DecodingException("A mutation must be a JSON object of operations");
    }
    MutationImpl mutation = new MutationImpl();
    Iterator<Map.Entry<String, JsonNode>> it = node.fields();
    while (it.hasNext()) {
      Map.Entry<String, JsonNode> e = it.next();
      JsonNode arg = e.getValue();
      if (arg.isArray() && !e.getKey().equals("$delete")) {
        for (JsonNode one : arg) {
          apply(mutation, e.getKey(), one);
        }
      } else {
        apply(mutation, e.getKey(), arg);
      }
    }
    return mutation;
  }

  private static void apply(MutationImpl mutation, String op, JsonNode arg) {
    if (op.equals("$delete")) {
      if (arg.isTextual()) {
        mutation.delete(arg.asText());
      } else if (arg.isArray()) {
        for (JsonNode f : arg) {
          mutation.delete(f.asText());
        }
      } else {
        throw new DecodingException("$delete takes a field name or a list of them");
      }
      return;
    }
    if ((op.equals("$increment") || op.equals("$decrement")) && arg.isTextual()) {
      if (op.equals("$increment")) {
        mutation.increment(arg.asText(), 1);
      } else {
        mutation.decrement(arg.asText(), 1);
      }
      return;
    }
    if (!arg.isObject()) {
      throw new DecodingException(op + " takes {\"<field>\": <value>}");
    }
    Iterator<Map.Entry<String, JsonNode>> it = arg.fields();
    while (it.hasNext()) {
      Map.Entry<String, JsonNode> e = it.next();
      FieldPath path = FieldPath.parseFrom(e.getKey());
      Value value = ValueUtil.parseLiteral(e.getValue().toString());
      switch (op) {
        case "$set":
          mutation.set(path, value);
          break;
        case "$put":
          mutation.setOrReplace(path, value);
          break;
        case "$increment":
        case "$decrement":
          if (!value.getType().isNumeric()) {
            throw new DecodingException(op + " takes a number for " + e.getKey());
          }
          boolean whole = value.getType() != Value.Type.FLOAT && value.getType() != Value.Type.DOUBLE
              && value.getType() != Value.Type.DECIMAL;
          long sign = op.equals("$increment") ? 1 : -1;
          if (whole) {
            mutation.increment(path, sign * value.getLong());
          } else if (value.getType() == Value.Type.DECIMAL) {
            mutation.increment(path, value.getDecimal().multiply(java.math.BigDecimal.valueOf(sign)));
          } else {
            mutation.increment(path, sign * value.getDouble());
          }
          break;
        case "$append":
          if (value.getType() == Value.Type.ARRAY) {
            mutation.append(path, value.getList());
          } else if (value.getType() == Value.Type.STRING) {
            mutation.append(path, value.getString());
          } else if (value.getType() == Value.Type.BINARY) {
            mutation.append(path, value.getBinary());
          } else {
            throw new DecodingException("$append takes a list, a string or binary for " + e.getKey());
          }
          break;
        case "$merge":
          mutation.merge(path, value.getMap());
          break;
        default:
          throw new DecodingException("Unknown mutation operator " + op);
      }
    }
  }
}
