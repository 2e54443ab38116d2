package com.galvitor.ojai.store.impl;

import org.ojai.FieldPath;

/**
 * <p>Represents a field expression. Typically found in an SQL "where" clause. For example
 *
 * <pre><code>
 * select id from blog_posts t where t.id = 123
 * </code></pre>
 *
 * In the example the sub-expression <code>t.id</code> is also a specialization of the Expression
 * class that represents and contains the <code>id</code> field path.
 */
public class FieldExpression extends Expression {

  private final FieldPath fieldPath;

  public FieldExpression(FieldPath fieldPath) {
    this.fieldPath = fieldPath;
  }

  public FieldPath getFieldPath() {
    return fieldPath;
  }

  @Override
  public void emitSql(StringBuilder sb, String tableAlias) {
    FieldPathHelper.emitFieldPath(sb, tableAlias, fieldPath);
  }

  @Override
  public boolean structuralEquals(Expression e) {
    if (!(e instanceof FieldExpression)) {
      return false;
    }

    FieldExpression otherField = (FieldExpression) e;
    // Two field expressions are equal exactly when their field paths are equal, which keeps this
    // consistent with structuralHashCode.
    return fieldPath.equals(otherField.fieldPath);
  }

  @Override
  public int structuralHashCode() {
    return fieldPath.hashCode();
  }

  @Override
  public void visit(ExpressionVisitor ev) {
    ev.visitField(this);
  }
}
