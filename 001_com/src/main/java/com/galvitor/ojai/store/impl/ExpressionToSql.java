package com.galvitor.ojai.store.impl;

import com.google.common.base.Preconditions;

/**
 * Converts an expression to SQL. Uses the given table alias.
 */
public class ExpressionToSql extends ExpressionVisitor   {

  /**
   * <p>Appends the SQL for the specified expression.
   *
   * @param stringBuilder The {@link StringBuilder} used to extend the SQL string.
   * @param expr A reference to an expression.
   * @param tableAlias An alias for the table in the SQL select statement.
   */
  public static void convert(StringBuilder stringBuilder, Expression expr, String tableAlias) {
    // An empty alias is rejected, but a null alias is allowed.
    Preconditions.checkArgument(tableAlias == null || tableAlias.length() > 0,
        "the table alias must be null or a non-empty string");
    ExpressionToSql etos = new ExpressionToSql(stringBuilder, tableAlias);
    expr.visit(etos);
  }

  /**
   * <p>Returns the SQL for the specified expression.
   *
   * @param expr A reference to an expression.
   * @param tableAlias An alias for the table in the SQL select statement.
   */
  public static String convert(Expression expr, String tableAlias) {
    StringBuilder stringBuilder = new StringBuilder();
    convert(stringBuilder, expr, tableAlias);
    return stringBuilder.toString();
  }

  private final String tableAlias;

  // sb is used to accumulate the expression SQL
  private final StringBuilder sb;

  private ExpressionToSql(StringBuilder stringBuilder, String tableAlias) {
    this.tableAlias = tableAlias;
    this.sb = stringBuilder;
  }

  @Override
  public void visitField(FieldExpression fieldExpr) {
    FieldPathHelper.emitFieldPath(sb, tableAlias, fieldExpr.getFieldPath());
  }

  @Override
  public void visitLiteral(LiteralExpression literalExpr) {
    // The literal text is appended as it is, with no quoting added here.
    sb.append(literalExpr.getLiteral());
  }

  @Override
  public void visitNary(NaryOperator naryOp) {
    // Prefix operators print as name(a,b). Infix operators print as (a op b), and the parentheses
    // keep nested operators unambiguous.
    if (naryOp.isPrefix) {
      sb.append(naryOp.opName);
      sb.append('(');
      Expression[] arg = naryOp.arg;
      // arg[0] is read without a length check, so operators must have at least one argument.
      arg[0].visit(this);
      for (int i = 1; i < naryOp.arg.length; i++) {
        sb.append(',');
        arg[i].visit(this);
      }
      sb.append(')');
    } else {
      String infixOpStr = " " + naryOp.opName + " ";
      sb.append('(');
      Expression[] arg = naryOp.arg;
      arg[0].visit(this);
      for (int i = 1; i < naryOp.arg.length; i++) {
        sb.append(infixOpStr);
        arg[i].visit(this);
      }
      sb.append(')');
    }
  }

  @Override
  public void visitUnary(UnaryOperator unaryOp) {
    sb.append(unaryOp.opName);
    sb.append('(');
    unaryOp.getOperand().visit(this);
    sb.append(')');
  }
}
