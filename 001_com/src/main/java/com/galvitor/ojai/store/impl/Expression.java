package com.galvitor.ojai.store.impl;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.ojai.FieldPath;

/**
 * <p>The root abstract class for expressions.
 */
public abstract class Expression {

  /**
   * Emits an SQL expression corresponding to this expression. Defaults to single
   * table, using the alias specified by the tableName parameter.
   *
   * @param sb      The string builder to extend.
   * @param tableName An alias for the table in the SQL select statement.
   * @deprecated  don't use
   */
  @Deprecated
  abstract public void emitSql(StringBuilder sb, String tableName);

  /**
   * Compares expression trees by structure rather than object identity. Implementations should
   * stay consistent with structuralHashCode.
   */
  abstract public boolean structuralEquals(Expression e);

  abstract public int structuralHashCode();

  abstract public void visit(ExpressionVisitor ev);

  /**
   * Gathers the top-level relational operations per field, and the other predicates,
   * into the given collections. The default implementation does nothing.
   */
  // depth: 0 -> top level sub-expression
  public void gatherExpressions(int depth, Map<FieldPath, List<NaryOperator>> topRelations,
                               Set<Expression> otherPredicates) {
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // Uses the deprecated emitSql with the fixed alias "t", so the output is meant for display.
    emitSql(sb, "t");
    return sb.toString();
  }

}
