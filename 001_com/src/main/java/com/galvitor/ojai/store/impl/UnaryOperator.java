/*
 * A one-operand operator expression that renders as opName(operand) in SQL and compares and hashes
 * by operator name plus the operand's structure.
 */
package com.galvitor.ojai.store.impl;

public class UnaryOperator extends OperatorExpression {

  private final Expression operand;

  public UnaryOperator(String opName, Expression operand) {
    super(opName);
    this.operand = operand;
  }

  public Expression getOperand() {
    return operand;
  }

  @Override
  public void emitSql(StringBuilder sb, String tableAlias) {
    sb.append(opName);
    sb.append('(');
    operand.emitSql(sb, tableAlias);
    sb.append(')');
  }

  @Override
  public boolean structuralEquals(Expression e) {
    if (!(e instanceof UnaryOperator)) {
      return false;
    }
    UnaryOperator other = (UnaryOperator)e;
    return opName.equals(other.opName)  && operand.structuralEquals(other.operand);
  }

  @Override
  public int structuralHashCode() {
    // XOR of the two hashes, so structurally equal operators always hash alike.
    return opName.hashCode() ^ operand.structuralHashCode();
  }

  @Override
  public void visit(ExpressionVisitor ev) {
    ev.visitUnary(this);
  }
}
