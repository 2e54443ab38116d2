/*
 * Turns JSON query text with the keys $where, $select, $orderby, $offset and $limit into an OJAI
 * Query built from the mapr driver. Jackson reads the top level into a map of nodes. The JSON text
 * of each node is then cut apart by string slicing: $where goes to ConditionParser, sort entries
 * go to buildOrderBy, and any other key is rejected.
 */
package com.galvitor.ojai.store.impl;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galvitor.db.util.ConditionParser;

import java.io.IOException;
import java.util.Map;

import org.ojai.exceptions.DecodingException;
import org.ojai.store.DriverManager;
import org.ojai.store.Query;
import org.ojai.store.SortOrder;

public class QueryParser {
  private Query query = DriverManager.getDriver("ojai:mapr:").newQuery();

  boolean isWhere;
  boolean isSelect;

  /**
   * Each call resets the duplicate guards and starts a new query builder, so clauses from
   * earlier calls do not carry over.
   */
  public Query parseQuery(String jsonQuery) {
    isWhere = false;
    isSelect = false;
    query = DriverManager.getDriver("ojai:mapr:").newQuery();

    Map<String, JsonNode> queryMap = null;
    try {
      queryMap = (new ObjectMapper()).readValue(
              jsonQuery, new TypeReference<Map<String, JsonNode>>() {});
    } catch (IOException e) {
      // Malformed JSON is reported as a DecodingException that carries the parser's message.
      throw new DecodingException("Invalid JSON query: " + e.getMessage(), e);
    }

    for (String op : queryMap.keySet()) {
        switch (op) {
          case "$where":
            if (isWhere) {
              throw new IllegalArgumentException("$where already given");
            }
            isWhere = true;
            ConditionParser cp = new ConditionParser();
            query.where(cp.parseCondition(queryMap.get(op).toString()));
            break;
          case "$select":
            if (isSelect) {
              throw new IllegalArgumentException("$select already given");
            }
            isSelect = true;
            // The node text keeps its quotes: ["a","b"] is split on commas into "a" and "b", and
            // each loses its first and last character, giving a and b; a single "a" becomes a.
            String proj = queryMap.get(op).toString();
            if (proj.startsWith("[") && proj.endsWith("]")) {
              // case of [a, b, c]
              String[] projList = proj.substring(1, proj.length() - 1).split(",");
              for (int i = 0; i < projList.length; i++) {
                projList[i] = projList[i].substring(1, projList[i].length() - 1);
              }
              query.select(projList);
            } else {
              // no square brackets
              query.select(proj.substring(1, proj.length() - 1));
            }
            break;
          case "$orderby":
            // Accepts a bare name (ascending), an object such as {"a":"desc"}, or an array mixing
            // both, so ["a",{"b":"asc"}] sorts by a and then b, both ascending.
            String orders = queryMap.get(op).toString();

            if (orders.startsWith("[") && orders.endsWith("]")) {
              // case of multiple sort keys
              String[] orderList = orders.substring(1, orders.length() - 1).split(",");
              for (String ele : orderList) {
                if ((ele.charAt(0) == '{') && (ele.charAt(ele.length() - 1) == '}')) {
                  ele = ele.substring(1, ele.length() - 1);
                  // lastIndexOf finds the colon just before the order value, leaving the quoted
                  // name whole in front of it.
                  int separatorIdx = ele.lastIndexOf(":");
                  buildOrderBy(ele, separatorIdx);
                } else {
                  query = query.orderBy(ele.substring(1, ele.length() - 1), SortOrder.ASC);
                }
              }
            } else if (orders.startsWith("{") && orders.endsWith("}")) {
              orders = orders.substring(1, orders.length() - 1);
              int separatorIdx = orders.lastIndexOf(":");
              buildOrderBy(orders, separatorIdx);
            } else {
              query = query.orderBy(orders.substring(1, orders.length() - 1), SortOrder.ASC);
            }
            break;
          case "$offset":
            // The node text is read with Integer.parseInt, so a value that is not an integer
            // throws NumberFormatException.
            query.offset(Integer.parseInt(queryMap.get(op).toString()));
            break;
          case "$limit":
            query.limit(Integer.parseInt(queryMap.get(op).toString()));
            break;
          default:
            throw new DecodingException("Invalid Query Parameter");
        }
    }
    return query.build();
  }

  /**
   * For "a":"desc" with the colon at index 3, the order text is "desc" with its quotes, lowercased
   * so DESC also matches, and the field is the text between the opening quote and the quote before
   * the colon, giving a; any order other than asc or desc throws.
   */
  void buildOrderBy(String field, int separatorIdx) {
    String orderStr = (field.substring(separatorIdx+1)).toLowerCase();
    String fieldStr = field.substring(1, separatorIdx-1);

    if (orderStr.equals("\"asc\"")) {
      query = query.orderBy(fieldStr, SortOrder.ASC);
    } else if (orderStr.equals("\"desc\"")) {
      query = query.orderBy(fieldStr, SortOrder.DESC);
    } else {
      throw new IllegalArgumentException("unrecognizable sort order format");
    }
  }
}
