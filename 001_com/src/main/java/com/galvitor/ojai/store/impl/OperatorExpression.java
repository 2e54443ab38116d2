package com.galvitor.ojai.store.impl;

/** An expression made by an operator (relational, logical, function) on its operands. */
public abstract class OperatorExpression extends Expression {
  /**
   * The operator's name exactly as given when the expression was made.
   */
  public final String opName;

  protected OperatorExpression(String opName) {
    this.opName = opName;
  }
}
