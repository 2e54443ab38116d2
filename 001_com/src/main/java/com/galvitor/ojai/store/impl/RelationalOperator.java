/*
 * Represents a comparison such as "a > 5" or "sizeOf(a) = 3". Its left argument is a field,
 * possibly wrapped in a unary operator, and its right argument is a literal. When expressions are
 * gathered, it files itself under its field path only at the top level. When SQL is emitted, it
 * rewrites sizeOf and typeOf comparisons into calls of dedicated SQL functions and otherwise falls
 * back to the parent's rendering.
 */
package com.galvitor.ojai.store.impl;

import com.google.common.collect.ImmutableMap;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.ojai.FieldPath;
import org.ojai.store.QueryCondition;

public class RelationalOperator extends NaryOperator {

  private static final ImmutableMap<String, QueryCondition.Op> QUERY_CONDITIONS;
  /**
   * Unary operator names that get special SQL; any other unary name on the left is rendered by the
   * parent class.
   */
  private static final ImmutableMap<String, String> UNOP_TO_SQL;

  static {
    ImmutableMap.Builder<String, QueryCondition.Op> builder = ImmutableMap.builder();
    QUERY_CONDITIONS = builder.put("=", QueryCondition.Op.EQUAL)
        .put("<>", QueryCondition.Op.NOT_EQUAL)
        .put("<", QueryCondition.Op.LESS)
        .put("<=", QueryCondition.Op.LESS_OR_EQUAL)
        .put(">", QueryCondition.Op.GREATER)
        .put(">=", QueryCondition.Op.GREATER_OR_EQUAL)
        .build();

    ImmutableMap.Builder<String, String> builder1 = ImmutableMap.builder();
    UNOP_TO_SQL = builder1.put("sizeOf", "ojai_sizeof")
        .put("typeOf", "ojai_typeof")
        .build();
  }

  public RelationalOperator(String opName, List<Expression> arg) {
    super(opName, arg);
  }

  @Override
  public void gatherExpressions(int depth, Map<FieldPath, List<NaryOperator>> topRelations, Set<Expression> otherPredicates) {
    // Only a top-level relation is keyed by its left field in topRelations; a nested one is added
    // to otherPredicates as a whole.
    if (depth == 0) {
        addTopRelation(topRelations, getLeftField(), this);
    } else {
      otherPredicates.add(this);
    }
  }

  @Override
  public void emitSql(StringBuilder sb, String tableAlias) {
    if (arg[0] instanceof UnaryOperator) {
      UnaryOperator unOp = (UnaryOperator) arg[0];

      String sqlOp = UNOP_TO_SQL.get(unOp.opName);

      if (sqlOp == null) {
        super.emitSql(sb, tableAlias);
      } else {
        // sizeOf passes the operator as a quoted string argument, so sizeOf(a) > 3 becomes
        // ojai_sizeof(<a>,'>',3), with the field rendered by its own emitSql.
        if (sqlOp.equals("ojai_sizeof")) {
          sb.append("ojai_sizeof(");
          unOp.getOperand().emitSql(sb, tableAlias);
          sb.append(",'");
          sb.append(opName);
          sb.append('\'');
        } else {
          // typeOf carries no operator argument: "=" gives ojai_typeof(<a>,<lit>) and "<>"
          // switches the function to ojai_nottypeof(<a>,<lit>).
          if (sqlOp.equals("ojai_typeof") && opName.equals("<>")) {
            sb.append("ojai_nottypeof");
          } else {
            sb.append(sqlOp);
          }
          sb.append('(');
          unOp.getOperand().emitSql(sb, tableAlias);
        }

        // Both branches leave the call open, so the literal and the closing parenthesis are
        // appended here.
        sb.append(",");
        getRightLiteral().emitSql(sb, tableAlias);
        sb.append(')');
      }
    } else {
      super.emitSql(sb, tableAlias);
    }
  }

  /**
   * Unwraps one unary operator level; a left argument that is not a FieldExpression, directly or
   * inside the UnaryOperator, raises ClassCastException.
   */
  public FieldPath getLeftField() {
    Expression expr = arg[0];
    if (expr instanceof UnaryOperator) {
      return ((FieldExpression) ((UnaryOperator) expr).getOperand()).getFieldPath();
    }
    return ((FieldExpression)expr).getFieldPath();
  }

  public LiteralExpression getRightLiteral() {
    return (LiteralExpression)arg[1];
  }

  @Override
  public void visit(ExpressionVisitor ev) {
    ev.visitRelational(this);
  }
}
