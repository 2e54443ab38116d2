package com.galvitor.ojai.store.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.ojai.FieldPath;

/**
 * An operator on any number of operands: "and"/"or" (written infix), or a function such as
 * "matches" or "ojai_condition" (written as a call) whose first operand is the field it tests.
 */
public class NaryOperator extends OperatorExpression {
  public final Expression[] arg;
  public final boolean isPrefix;

  public NaryOperator(String opName, List<Expression> arg) {
    super(opName);
    this.arg = arg.toArray(new Expression[0]);
    // Relations and and/or are written infix; any other name is written as a call.
    this.isPrefix = !isLogicalOperator(opName) && getInverseOperator(opName) == null;
  }

  public static boolean isLogicalOperator(String opName) {
    return "and".equals(opName) || "or".equals(opName);
  }

  /** The operator that gives the same result with the operands swapped; null when there is none. */
  public static String getInverseOperator(String opName) {
    // Example: a < 5 with its operands swapped reads 5 > a.
    switch (opName) {
      case "=": return "=";
      case "<>": return "<>";
      case "<": return ">";
      case "<=": return ">=";
      case ">": return "<";
      case ">=": return "<=";
      default: return null;
    }
  }

  protected static void addTopRelation(Map<FieldPath, List<NaryOperator>> topRelations, FieldPath fieldPath,
      NaryOperator relation) {
    topRelations.computeIfAbsent(fieldPath, k -> new ArrayList<>()).add(relation);
  }

  /**
   * Depth 0 holds the predicates every result must meet: the operands of a top AND, and (for the
   * union test) the relations under a top OR. A nested AND or OR, and every predicate below it,
   * is one of the other predicates.
   */
  @Override
  public void gatherExpressions(int depth, Map<FieldPath, List<NaryOperator>> topRelations,
      Set<Expression> otherPredicates) {
    if (isLogicalOperator(opName)) {
      if (depth > 0) {
        otherPredicates.add(this);
        return;
      }
      for (Expression e : arg) {
        // Relations stay at this depth, while a nested and/or goes one deeper and is kept whole in
        // otherPredicates. For a = 1 AND (b = 2 OR c = 3): topRelations {a: [a = 1]},
        // otherPredicates {the OR}.
        boolean isRelation = e instanceof NaryOperator && !isLogicalOperator(((NaryOperator) e).opName);
        e.gatherExpressions(isRelation ? depth : depth + 1, topRelations, otherPredicates);
      }
      return;
    }
    // Only a relation whose first operand is a field counts at the top; 5 > a goes to
    // otherPredicates.
    if (depth == 0 && arg.length > 0 && arg[0] instanceof FieldExpression) {
      addTopRelation(topRelations, ((FieldExpression) arg[0]).getFieldPath(), this);
    } else {
      otherPredicates.add(this);
    }
  }

  @Override
  public void emitSql(StringBuilder sb, String tableAlias) {
    ExpressionToSql.convert(sb, this, tableAlias);
  }

  @Override
  public boolean structuralEquals(Expression e) {
    // A RelationalOperator never equals a plain NaryOperator, even with the same name and
    // operands.
    if (!(e instanceof NaryOperator) || e instanceof RelationalOperator != this instanceof RelationalOperator) {
      return false;
    }
    NaryOperator other = (NaryOperator) e;
    if (!opName.equals(other.opName) || arg.length != other.arg.length) {
      return false;
    }
    for (int i = 0; i < arg.length; i++) {
      if (!arg[i].structuralEquals(other.arg[i])) {
        return false;
      }
    }
    return true;
  }

  @Override
  public int structuralHashCode() {
    int hash = opName.hashCode();
    for (Expression e : arg) {
      hash = hash * 31 + e.structuralHashCode();
    }
    return hash;
  }

  @Override
  public void visit(ExpressionVisitor ev) {
    ev.visitNary(this);
  }
}
