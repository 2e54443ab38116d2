// Stand-in for the cluster's command server (see README): the output of a command, as nodes, as JSON and as text.
package com.galvitor.cliframework.base;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Rows of data (top-level output nodes, whose children are the fields) and errors. The JSON form
 * is {"status":"OK"|"ERROR","total":n,"data":[{...}],"errors":[{"id":code,"desc":text}]}.
 */
public class CommandOutput {
  public static final int ENOENT = 2;
  public static final int EEXIST = 17;
  public static final int EINVAL = 22;

  private static final ObjectMapper MAPPER = new ObjectMapper();

  private final OutputHierarchy output = new OutputHierarchy();
  private Integer total;

  public OutputHierarchy getOutput() {
    return output;
  }

  public void addError(int code, String description) {
    output.getOutputErrors().add(new OutputHierarchy.OutputError(code, description));
  }

  /** Number of matching rows (the rows themselves when not set). */
  public void setTotal(int total) {
    this.total = total;
  }

  public String getStatus() {
    return output.getOutputErrors().isEmpty() ? "OK" : "ERROR";
  }

  public String toJSONString() {
    Map<String, Object> json = new LinkedHashMap<>();
    json.put("status", getStatus());
    json.put("total", total != null ? total : output.getOutputNodes().size());
    List<Object> data = new ArrayList<>();
    for (OutputHierarchy.OutputNode node : output.getOutputNodes()) {
      data.add(node.toJsonValue());
    }
    json.put("data", data);
    List<Object> errors = new ArrayList<>();
    for (OutputHierarchy.OutputError error : output.getOutputErrors()) {
      Map<String, Object> e = new LinkedHashMap<>();
      e.put("id", error.getErrorCode());
      e.put("desc", error.getErrorDescription());
      errors.add(e);
    }
    json.put("errors", errors);
    try {
      return MAPPER.writeValueAsString(json);
    } catch (JsonProcessingException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * The rows as a table, one line per row, columns padded: a column for each field name of the
   * rows, and a header line of the names unless noHeader.
   */
  public String toTextString(boolean noHeader) {
    List<OutputHierarchy.OutputNode> rows = output.getOutputNodes();
    Set<String> names = new LinkedHashSet<>();
    for (OutputHierarchy.OutputNode row : rows) {
      for (OutputHierarchy.OutputNode child : row.getChildren()) {
        names.add(child.getName());
      }
    }
    List<List<String>> table = new ArrayList<>();
    if (names.isEmpty()) {
      return "";
    }
    if (!noHeader) {
      table.add(new ArrayList<>(names));
    }
    for (OutputHierarchy.OutputNode row : rows) {
      Object fields = row.toJsonValue();
      List<String> line = new ArrayList<>();
      for (String name : names) {
        Object value = fields instanceof Map ? ((Map<?, ?>) fields).get(name) : null;
        try {
          line.add(value == null ? "" : value instanceof String ? (String) value : MAPPER.writeValueAsString(value));
        } catch (JsonProcessingException e) {
          throw new IllegalStateException(e);
        }
      }
      table.add(line);
    }
    int[] widths = new int[names.size()];
    for (List<String> line : table) {
      for (int i = 0; i < line.size(); i++) {
        widths[i] = Math.max(widths[i], line.get(i).length());
      }
    }
    StringBuilder sb = new StringBuilder();
    for (List<String> line : table) {
      StringBuilder l = new StringBuilder();
      for (int i = 0; i < line.size(); i++) {
        l.append(String.format("%-" + (widths[i] + 2) + "s", line.get(i)));
      }
      sb.append(l.toString().trim()).append('\n');
    }
    return sb.toString();
  }

  public static class OutputHierarchy {
    private final List<OutputNode> outputNodes = new ArrayList<>();
    private final List<OutputError> outputErrors = new ArrayList<>();

    public List<OutputNode> getOutputNodes() {
      return outputNodes;
    }

    public List<OutputError> getOutputErrors() {
      return outputErrors;
    }

    public void addNode(OutputNode node) {
      outputNodes.add(node);
    }

    /**
     * A named value, or a group of child nodes. A group's value is the group itself, so its
     * children are reached through getChildren() or through getValue().
     */
    public static class OutputNode {
      private final String name;
      private final Object value;
      private final List<OutputNode> children = new ArrayList<>();

      public OutputNode(String name, Object value) {
        this.name = name;
        this.value = value;
      }

      public OutputNode(String name) {
        this(name, null);
      }

      /**
       * A node from a JSON-like value: a map gives a group, a list gives one child of this name
       * per element, anything else a plain value.
       */
      public static OutputNode of(String name, Map<String, ?> fields) {
        OutputNode node = new OutputNode(name);
        for (Map.Entry<String, ?> field : fields.entrySet()) {
          node.addValue(field.getKey(), field.getValue());
        }
        return node;
      }

      @SuppressWarnings("unchecked")
      public OutputNode addValue(String childName, Object childValue) {
        if (childValue instanceof Map) {
          addChild(of(childName, (Map<String, ?>) childValue));
        } else if (childValue instanceof List) {
          for (Object element : (List<?>) childValue) {
            addValue(childName, element);
          }
        } else {
          addChild(new OutputNode(childName, childValue));
        }
        return this;
      }

      public OutputNode addChild(OutputNode child) {
        children.add(child);
        return this;
      }

      public String getName() {
        return name;
      }

      public Object getValue() {
        return children.isEmpty() ? value : this;
      }

      public List<OutputNode> getChildren() {
        return children;
      }

      /** Children as a JSON object; children that share a name become an array. */
      Object toJsonValue() {
        if (children.isEmpty()) {
          return value;
        }
        Map<String, List<Object>> grouped = new LinkedHashMap<>();
        for (OutputNode child : children) {
          grouped.computeIfAbsent(child.getName(), k -> new ArrayList<>()).add(child.toJsonValue());
        }
        Map<String, Object> json = new LinkedHashMap<>();
        for (Map.Entry<String, List<Object>> e : grouped.entrySet()) {
          json.put(e.getKey(), e.getValue().size() == 1 ? e.getValue().get(0) : e.getValue());
        }
        return json;
      }
    }

    public static class OutputError {
      private final int errorCode;
      private final String errorDescription;

      public OutputError(int errorCode, String errorDescription) {
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
      }

      public int getErrorCode() {
        return errorCode;
      }

      public String getErrorDescription() {
        return errorDescription;
      }
    }
  }
}
