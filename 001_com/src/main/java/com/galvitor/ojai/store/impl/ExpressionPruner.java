package com.galvitor.ojai.store.impl;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

import org.ojai.FieldPath;

/**
 * <p>Creates a new expression that references a subset of the fields in the input expression.
 * Only the specific field references and only field references are changed; the expression
 * structure otherwise is not changed.
 */
public class ExpressionPruner extends ExpressionVisitor {

  private final Set<FieldPath> fieldSet;

  private Expression resultExpr;


  /**
   * <p>Constructor.
   *
   * @param fieldSet The set of fields to be kept.
   */
  public ExpressionPruner(Set<FieldPath> fieldSet) {
    this.fieldSet = Collections.unmodifiableSet(fieldSet);
  }

  /**
   * Returns the pruned expression. This is  valid only if the ExpressionPruner
   * visitor is passed only one expression.
   *
   * @return the pruned expression
   */
  public Expression getPrunedExpression() {
    return resultExpr;
  }


  @Override
  public void visitField(FieldExpression fieldExpr) {
    FieldPath fieldPath = fieldExpr.getFieldPath();
    // A field outside the kept set yields null, which tells the enclosing operator to drop that
    // argument.
    if (fieldSet.contains(fieldPath)) {
      resultExpr = fieldExpr;
    } else {
      resultExpr = null;
    }
  }

  @Override
  public void visitLiteral(LiteralExpression literalExpr) {
    // Literals are always kept, but a parent operator discards itself when only literals survive.
    resultExpr = literalExpr;
  }

  @Override
  public void visitNary(NaryOperator naryOp) {
    int nonNull = 0;
    int nonLiterals = 0;
    Expression[] args = new Expression[naryOp.arg.length];
    for (int i = 0; i < args.length; i++) {
      naryOp.arg[i].visit(this);
      if (resultExpr != null) {
        nonNull++;
        args[i] = resultExpr;
        if (!(resultExpr instanceof LiteralExpression)) {
          nonLiterals++;
        }
      }
    }

    // An operator is kept only if at least one surviving argument is not a literal. If every field
    // was pruned, the whole operator becomes null.
    if (nonNull > 0 && nonLiterals > 0) {
      ArrayList<Expression> newArgs = new ArrayList<>(nonNull);
      for (int i = 0; i < args.length; i++) {
        if (args[i] != null) {
          newArgs.add(args[i]);
        }
      }

      // if there is only one remaining arg, a logical operator reduces to that arg
      if (newArgs.size() == 1 && RelationalOperator.isLogicalOperator(naryOp.opName)) {
        resultExpr = newArgs.get(0);
        return;
      }

      resultExpr = new NaryOperator(naryOp.opName, newArgs);
    } else {
      resultExpr = null;
    }
  }

  @Override
  public void visitRelational(RelationalOperator relOp) {

    Expression leftArg = relOp.arg[0];
    leftArg.visit(this);
    if (resultExpr != null) {
      // The rebuilt operator uses the original left argument and right literal, so pruning below
      // the left side is not carried over, only its presence.
      resultExpr = new RelationalOperator(relOp.opName,
          ImmutableList.of(leftArg, relOp.getRightLiteral()));
    }
  }

  @Override
  public void visitUnary(UnaryOperator unaryOp) {
    Expression operand = unaryOp.getOperand();
    operand.visit(this);
    if (resultExpr != null) {
      // The unary operator is kept unchanged when its operand survives.
      resultExpr = unaryOp;
    }
  }
}
