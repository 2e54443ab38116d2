package com.galvitor.ojai.store.impl;

/**
 * <p>For each subtype of expression, this class contains methods called to visit specific
 * instances of the subclasses.
 */
public abstract class ExpressionVisitor {

  /**
   * Called to visit a field expression.
   *
   * @param fieldExpr The field expression.
   */
  public void visitField(FieldExpression fieldExpr) {

  }

  /**
   * Called to visit a literal expression.
   *
   * @param literalExpr The literal expression.
   */
  public void visitLiteral(LiteralExpression literalExpr) {

  }

  /**
   * Called to visit an n-ary operator.
   *
   * @param naryOp The n-ary operator.
   */
  public void visitNary(NaryOperator naryOp) {
    // The default visits every argument in order, so subclasses only need to override the nodes
    // they care about.
    for (Expression argExpr : naryOp.arg) {
      argExpr.visit(this);
    }
  }

  /**
   * Called to visit a relational operator.
   *
   * @param relOp The relational operator.
   */
  public void visitRelational(RelationalOperator relOp) {
    // Relational operators are treated as n-ary by default.
    visitNary(relOp);
  }

  /**
   * Called to visit a unary operator.
   *
   * @param unaryOp The unary operator.
   */
  public void visitUnary(UnaryOperator unaryOp) {
    // The default visits the operand, as visitNary visits each argument.
    unaryOp.getOperand().visit(this);
  }
}
