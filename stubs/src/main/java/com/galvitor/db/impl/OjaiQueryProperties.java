// Stand-in for the platform's document database client (see README): how a query stream runs (plan reporting).
package com.galvitor.db.impl;

import java.util.List;
import java.util.Map;

public interface OjaiQueryProperties {
  enum QueryPath { DIRECT, DRILL }

  QueryPath getQueryPath();

  String getIndexUsed();

  void getQueryPlan(List<Map<String, Object>> planList);
}
