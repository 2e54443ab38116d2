/*
 * Holds, in final fields, the inputs of one query-service run, built with the nested Builder.
 * newBuilder takes the SQL, the setters fill the optional fields, which stay null when not set,
 * and build() copies them over. excludeId and isNeedFieldProjection answer false when no OJAI
 * query is present.
 */
package com.galvitor.ojai.store.impl;

import java.util.Collection;
import java.util.Map;

import org.ojai.FieldPath;

/**
 * What a query-service run needs: the SQL, the cluster, the OJAI query it stands for (null for
 * plain SQL such as session statements) and the table's column-family maps.
 */
public class QueryContext {
  private final String sql;
  private final String clusterName;
  private final OjaiQuery query;
  private final Map<Integer, FieldPath> familyIdToFieldPathMap;
  private final Map<FieldPath, Integer> fieldPathToFamilyIdMap;

  private QueryContext(Builder builder) {
    this.sql = builder.sql;
    this.clusterName = builder.clusterName;
    this.query = builder.query;
    // The maps are kept by reference, so later changes the caller makes to them show through this
    // context.
    this.familyIdToFieldPathMap = builder.familyIdToFieldPathMap;
    this.fieldPathToFamilyIdMap = builder.fieldPathToFamilyIdMap;
  }

  public static Builder newBuilder(String sql) {
    return new Builder(sql);
  }

  public String getSql() {
    return sql;
  }

  public String getClusterName() {
    return clusterName;
  }

  public OjaiQuery getQuery() {
    return query;
  }

  public boolean isOjaiQuery() {
    return query != null;
  }

  public boolean excludeId() {
    // This is true only for an OJAI query whose includeId() is false; plain SQL never excludes the
    // id.
    return query != null && !query.includeId();
  }

  /** Rows must be cut to the projection on the client when it names array elements. */
  public boolean isNeedFieldProjection() {
    return query != null && query.hasProjectionWithArrayIndex() && !query.isStarQuery();
  }

  /**
   * Unlike the other query-derived methods, this one does not check for a null query, so it must
   * be called only when isOjaiQuery() is true.
   */
  public Collection<FieldPath> getProjectedFields() {
    return query.getProjectedFieldSet();
  }

  public Map<Integer, FieldPath> familyIdToFieldPathMap() {
    return familyIdToFieldPathMap;
  }

  public Map<FieldPath, Integer> fieldPathToFamilyIdMap() {
    return fieldPathToFamilyIdMap;
  }

  public static class Builder {
    private final String sql;
    private String clusterName;
    private OjaiQuery query;
    private Map<Integer, FieldPath> familyIdToFieldPathMap;
    private Map<FieldPath, Integer> fieldPathToFamilyIdMap;

    private Builder(String sql) {
      this.sql = sql;
    }

    public Builder clusterName(String clusterName) {
      this.clusterName = clusterName;
      return this;
    }

    public Builder query(OjaiQuery query) {
      this.query = query;
      return this;
    }

    public Builder familyIdToFieldPathMap(Map<Integer, FieldPath> map) {
      this.familyIdToFieldPathMap = map;
      return this;
    }

    public Builder fieldPathToFamilyIdMap(Map<FieldPath, Integer> map) {
      this.fieldPathToFamilyIdMap = map;
      return this;
    }

    public QueryContext build() {
      return new QueryContext(this);
    }
  }
}
