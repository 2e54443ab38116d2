/*
 * Builds an expression tree from a query condition through visitor callbacks that arrive in
 * postfix order. Each field or literal callback pushes a leaf onto exprStack, and each operator
 * call pops its operands and pushes the combined node, so a complete condition leaves exactly one
 * root. The other methods read that root: buildSql renders it as a SQL select, the is/get methods
 * classify it for _id lookups, unions and value lists, and gatherExpressions splits it into top
 * relations and other predicates. Most readers require the stack to hold at most one expression.
 */
package com.galvitor.ojai.store.impl;

import com.google.common.base.Preconditions;
import com.galvitor.db.impl.ConditionVisitor;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.drill.exec.util.EncodedSchemaPathSet;
import org.ojai.DocumentConstants;
import org.ojai.FieldPath;
import org.ojai.Value;
import org.ojai.store.QueryCondition;
import org.ojai.types.ODate;
import org.ojai.types.OInterval;
import org.ojai.types.OTime;
import org.ojai.types.OTimestamp;

class QueryAnalyzer implements ConditionVisitor {
  /**
   * Only this analyzer's stack size is checked; the other analyzer's root is passed to
   * structuralEquals as it is.
   */
  public boolean structuralEquals(QueryAnalyzer other) {
    Preconditions.checkState(exprStack.size() == 1);
    return exprStack.peek().structuralEquals(other.exprStack.peek());
  }

  public int structuralHashCode() {
    Preconditions.checkState(exprStack.size() == 1);
    return exprStack.peek().structuralHashCode();
  }

  /**
   * Stack of expressions built up by the visitor callbacks. It should
   * only contain Expressions.
   */
  private final LinkedList<Expression> exprStack = new LinkedList<Expression>();

  /**
   * The default set of columns to project if the user does not specify a projection.
   */
  private static final Set<FieldPath> STAR_PROJECTION;
  static {
    // Used when the caller gives no projection: every column through "*", plus _id, which buildSql
    // always projects.
    HashSet<FieldPath> starProjection = new HashSet<FieldPath>();
    starProjection.add(FieldPath.parseFrom("*"));
    starProjection.add(DocumentConstants.ID_FIELD);
    STAR_PROJECTION = Collections.unmodifiableSet(starProjection);
  }

  /**
   * The _id equality expression. The intention is to use it for comparison to determine if
   * an _id lookup should be used.
   */
  private static final Expression ID_EQUALS;
  static {
    // Template of the form _id = literal, built the same way a two-operand "=" callback builds its
    // RelationalOperator; isIdEquals matches the root against it with structuralEquals.
    final ArrayList<Expression> operand = new ArrayList<Expression>(2);
    operand.add(new FieldExpression(DocumentConstants.ID_FIELD));
    operand.add(new LiteralExpression("0"));
    ID_EQUALS = new RelationalOperator("=", operand);
  }

  /**
   * Returns the top nOperands expressions without popping them. Push adds at the head, so index 0
   * is the most recent, and addFirst restores push order: after pushing a then b, peekOperands(2)
   * gives [a, b].
   */
  protected LinkedList<Expression> peekOperands(final int nOperands) {
    Preconditions.checkArgument( nOperands <= exprStack.size() );

    LinkedList<Expression> operandList = new LinkedList<Expression>();
    for (int i=0; i < nOperands; ++i) {
      operandList.addFirst(exprStack.get(i));
    }

    return operandList;
  }

  public void visit(final ExpressionVisitor ev) {
    Preconditions.checkState(exprStack.size() <= 1);
    if (exprStack.size() == 0) {
      return;
    }
    exprStack.peek().visit(ev);
  }

  /**
   * Returns whatever ExpressionPruner yields after visiting the root with keepFields, or null when
   * no condition was given.
   */
  public Expression getPrunedExpression(final Set<FieldPath> keepFields) {
    Preconditions.checkState(exprStack.size() <= 1);
    final Expression exprRoot = exprStack.peek();
    if (exprRoot == null) {
      return null;
    }

    ExpressionPruner pruner = new ExpressionPruner(keepFields);
    exprRoot.visit(pruner);

    return pruner.getPrunedExpression();
  }

  /**
   * Assembles a select over enginePrefix.`tableName` with alias t. For projection {a}, no
   * condition, one sort key on a, offset 0 and limit 10, it emits the encoded a and _id columns in
   * set order, then $$document, the from clause, order by a with its sort order, and limit 10;
   * offset is left out because it is not positive.
   */
  public String buildSql(Set<FieldPath> userProjectedFieldSet,
                         final String enginePrefix,
                         final String tableName,
                         final List<SortKey> sortKeys,
                         final long offset,
                         final long limit) {
    // always inlude _id field
    final Set<FieldPath> projectedFieldSet;
    // An empty or null set becomes STAR_PROJECTION, a set that already holds _id is used as given,
    // and any other set is copied before _id is added, so the caller's set is not changed.
    if (userProjectedFieldSet == null || userProjectedFieldSet.size() == 0) {
      projectedFieldSet = STAR_PROJECTION;
    } else if (userProjectedFieldSet.contains(DocumentConstants.ID_FIELD)) {
      projectedFieldSet = userProjectedFieldSet;
    } else {
      projectedFieldSet = new HashSet<FieldPath>(userProjectedFieldSet);
      projectedFieldSet.add(DocumentConstants.ID_FIELD);
    }

    final StringBuilder sb = new StringBuilder();
    String tableAlias = null;

    if ((projectedFieldSet != null && projectedFieldSet.size() > 0) ||
         exprStack.size() == 1 ||
         (sortKeys != null && sortKeys.size() > 0)) {
      tableAlias = "t";
    }

    sb.append("select ");
    // write projection set and paths
    if ((projectedFieldSet == null) || (projectedFieldSet.size() == 0)) {
      FieldPathHelper.emitQuotedFieldPath(sb, tableAlias, EncodedSchemaPathSet.ENCODED_STAR_COLUMN);
      sb.append(',');
    } else {
      // Paths are rendered unquoted and encoded together by EncodedSchemaPathSet; each emitted
      // column gets a trailing comma because $$document always follows.
      String[] fieldPathStrArray = new String[projectedFieldSet.size()];
      Iterator<FieldPath> fpItr = projectedFieldSet.iterator();
      for (int i = 0; i < fieldPathStrArray.length; ++i) {
        fieldPathStrArray[i] = fpItr.next().asPathString(false /*not quoted*/);
      }
      String[] encodedPath = EncodedSchemaPathSet.encode(fieldPathStrArray);
      for (String fieldPath : encodedPath) {
        FieldPathHelper.emitQuotedFieldPath(sb, tableAlias, fieldPath);
        sb.append(',');
      }
    }

    // $$document closes the select list, which makes the comma after the last projected column
    // valid.
    FieldPathHelper.emitQuotedFieldPath(sb, tableAlias, "$$document");
    sb.append(" from "+ enginePrefix + ".`" + tableName + "`");

    if (tableAlias != null) {
      sb.append(' ');
      sb.append(tableAlias);
    }

    // (optional) Write WHERE
    if (exprStack.size() == 1) {
      // The where clause is written only when the stack holds a single finished root.
      sb.append(" where ");
      exprStack.peek().emitSql(sb, tableAlias);
    }

    // (optional) Write sort keys
    if (sortKeys != null && sortKeys.size() > 0) {
      // Keys are separated by commas in list order; each is the field path followed by its sort
      // order's toString.
      sb.append(" order by ");
      boolean isFirst = true;
      for (SortKey sortKey : sortKeys) {
        if (isFirst) {
          isFirst = false;
        } else {
          sb.append(',');
        }
        FieldPathHelper.emitFieldPath(sb, tableAlias, sortKey.fieldPath);
        sb.append(' ');
        sb.append(sortKey.sortOrder.toString());
      }
    }

    // LIMIT_NONE means no limit clause; offset is written only when it is positive.
    if (limit != OjaiQuery.LIMIT_NONE) {
      sb.append(" limit ");
      sb.append(limit);
    }
    if (offset > 0) {
      sb.append(" offset ");
      sb.append(offset);
    }

    return sb.toString();
  }

  /**
   * @return true iff the expression contains a solitary <strong>false</strong>
   */
  public boolean isAlwaysFalse() {
    // Only a root that is itself the boolean literal false counts; a compound such as a and false
    // gives false.
    Preconditions.checkState(exprStack.size() <= 1, "Expression stack must have one element or less");
    if (exprStack.size() == 1) {
      Expression expr = exprStack.get(0);
      if (expr instanceof  LiteralExpression) {
        final LiteralExpression litExpr = (LiteralExpression)expr;
        if (litExpr.getType() == Value.Type.BOOLEAN &&
            !litExpr.getBoolean()) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * @return true if expression is of form <tt>_id = 'value'</tt>
   */
  public boolean isIdEquals() {
    Preconditions.checkState(exprStack.size() == 1, "Expression stack must have exactly one element");
    return ID_EQUALS.structuralEquals(exprStack.peek());
  }

  /**
   * @return the string on the right side of isIdEquals
   */
  public String getIdForLookup() {
    // The literal may be either argument, so whichever of arg[0] and arg[1] is a LiteralExpression
    // becomes the key; a NULL literal gives a null id.
    Preconditions.checkState(isIdEquals());
    NaryOperator top = (NaryOperator) exprStack.peek();
    // isIdEquals restricts that one operand is a FieldExpression and the other is a LiteralExpression
    LiteralExpression key;
    key = (LiteralExpression) (top.arg[0] instanceof LiteralExpression ? top.arg[0] : top.arg[1]);
    if (key.getType() == Value.Type.NULL) {
      return null;
    }
    return key.getString();
  }

  /**
   * @return true if expression top is an 'or'
   */
  public boolean isUnion() {
    // True only when the root is an NaryOperator named or; an empty stack gives false.
    Preconditions.checkState(exprStack.size() <= 1, "Expression stack must have at least one element");
    Expression topExpr = exprStack.peek();
    if (topExpr != null && topExpr instanceof NaryOperator) {
      NaryOperator naryOp = (NaryOperator)topExpr;
      if (naryOp.opName.equals("or")) {
        return true;
      }
    }

    return false;
  }

  /**
   * @return the first member of the set, or null if the set is empty
   */
  private static <T> T getSingleMember(final Set<T> set) {
    Iterator<T> iter = set.iterator();
    if (! iter.hasNext()) {
      return null;
    }
    return iter.next();
  }

  /**
   * Recognises two shapes that list values for one field. An in node must have only literal
   * arguments, or IllegalStateException is thrown. An or node needs every argument to be a "="
   * with a field on the left and a literal on the right, and gatherExpressions must report exactly
   * one top-relation field and no other predicates; otherwise null. For example a = 1 or a = 2,
   * with only field a gathered, gives field a with values [1, 2].
   */
  public FieldInBundle getFieldInBundle() {
    Preconditions.checkState(exprStack.size() == 1, "Expression stack must have exactly one element");
    final Expression exprRoot = exprStack.peek();
    if (! (exprRoot instanceof NaryOperator)) {
      return null;
    }
    final NaryOperator nOp = (NaryOperator) exprRoot;
    if (nOp.opName.equals("in")) {
      LinkedList<LiteralExpression> values = new LinkedList<LiteralExpression>();
      for (Expression expr : nOp.arg) {
        if (! (expr instanceof LiteralExpression)) {
          throw new IllegalStateException();
        }
        LiteralExpression literalArg = (LiteralExpression) expr;
        values.add(literalArg);
      }
      gatherExpressions();
      // The field comes from the gathered top relations, because the in arguments themselves are
      // all literals.
      FieldPath topField = getSingleMember(topRelations.keySet());
      return new FieldInBundle(topField, values);
    } else if (nOp.opName.equals("or")) {
      gatherExpressions();
      if (topRelations.size() != 1) {
        return null;
      }
      if (otherPredicates.size() != 0) {
        return null;
      }
      FieldPath topField = null;
      LinkedList<LiteralExpression> values = new LinkedList<LiteralExpression>();
      for (Expression expr : nOp.arg) {
        if (! (expr instanceof RelationalOperator)) {
          return null;
        }
        RelationalOperator relOp = (RelationalOperator) expr;
        String opName = relOp.opName;
        // Any relation other than "=" rejects the bundle.
        if (opName.equals("=")) {
          // one arg of relop must be fieldExpression, the other literal
          if (! (relOp.arg[0] instanceof FieldExpression)) {
            return null;
          }
          if (! (relOp.arg[1] instanceof LiteralExpression)) {
            return null;
          }

          // Only the right-hand literal is kept; the field is taken from topRelations, which the
          // size check has limited to one key.
          values.add((LiteralExpression) relOp.arg[1]);
        } else {
          return null;
        }
      }
      topField = getSingleMember(topRelations.keySet());
      return new FieldInBundle(topField, values);
    } else {
      return null;
    }
  }

  /**
   * Fills topRelations and otherPredicates on the first call only and then caches them, so
   * callbacks made later do not change the result; with no condition both stay empty.
   */
  public void gatherExpressions() {
    if (topRelations == null) {
      Preconditions.checkState(exprStack.size() <= 1);
      topRelations = new HashMap<FieldPath, List<NaryOperator>>();
      otherPredicates = new HashSet<Expression>();

      final Expression expr = exprStack.peek();
      if (expr != null) {
        expr.gatherExpressions(0, topRelations, otherPredicates);
      }
      }
  }


  public void build() {
    gatherExpressions();
  }

  public Map<FieldPath,List<NaryOperator>> getTopRelations() {
    gatherExpressions();
    return topRelations;
  }

  public Set<Expression> getOtherPredicates() {
    gatherExpressions();
    return otherPredicates;
  }

  private Map<FieldPath,List<NaryOperator>> topRelations;

  /**
   * The set of predicates that aren't top relations.
   */
  private Set<Expression> otherPredicates;

  /**
   * Commit the most recent 'nOperands' expressions as an operation.
   *
   * @param name is the operation to perform.
   * @param nOperands is the number of expressions to replace with the operation expression.
   */
  public void operator(String name , final int nOperands) {
    if (nOperands < 1) {
      throw new IllegalArgumentException("Operators must have at least one operand");
    }

    // A non-logical name with one operand becomes a UnaryOperator; a logical name with one operand
    // takes the general path and ends up pushing that operand unchanged.
    boolean logicalOperator = NaryOperator.isLogicalOperator(name);
    if ((nOperands == 1) && !logicalOperator) {
      if (exprStack.size() < 1) {
        throw new IllegalStateException("No operands on stack for unary operator");
      }
      Expression operand = exprStack.pop();
      UnaryOperator unOp = new UnaryOperator(name, operand);
      exprStack.push(unOp);
      return;
    }

    if (exprStack.size() < nOperands) {
      throw new IllegalStateException("Insufficient operands on stack");
    }

    LinkedList<Expression> operandList = new LinkedList<Expression>();

    if (!logicalOperator) {
      for (int i = 0; i < nOperands; ++i) {
        operandList.addFirst(exprStack.pop());
      }
      String inverseOp = null;
      // A two-operand name with an inverse is relational. When the right operand is a field, the
      // pair is swapped and the inverse name is used, so literal 5 op field a becomes field a,
      // inverse op, literal 5. The RelationalOperator is pushed whether or not a swap took place.
      if ((operandList.size() == 2) &&
          ((inverseOp = NaryOperator.getInverseOperator(name)) != null)) {
        // this is a relational operator with literal on the left. Might be able to
        // rearrange the arguments based on inverse operator
        Expression rightExpr = operandList.get(1);
        if (rightExpr instanceof FieldExpression) {
          operandList.set(1, operandList.get(0));
          operandList.set(0, rightExpr);
          name = inverseOp;
        }
        RelationalOperator rOp = new RelationalOperator(name, operandList);
        exprStack.push(rOp);
        return;
      }
    } else {
      // A nested and/or node with the same name is flattened: and(and(x, y), z) becomes and(x, y,
      // z). Popping from the top, adding at the front and copying inner arguments from last to
      // first keeps the original operand order.
      for (int i = 0; i < nOperands; ++i) {
        Expression expr = exprStack.pop();
        NaryOperator naryOp;
        if (expr instanceof NaryOperator) {
          naryOp = (NaryOperator) expr;
          if (naryOp.opName.equals(name)) {
            // naryOp is is the same logical operator (and/or) as name, we can merge
            // the operands
            for (int ni = naryOp.arg.length - 1; ni >= 0; --ni) {
              operandList.addFirst(naryOp.arg[ni]);
            }
            continue; // don't push to list
          }
        }
        operandList.addFirst(expr);
      }
    }

    // A single remaining operand is pushed unwrapped; a non-logical name without an inverse lands
    // here as a generic NaryOperator.
    if (operandList.size() > 1) {
      NaryOperator nOp = new NaryOperator(name , operandList);
      exprStack.push(nOp);
    } else {
      exprStack.push(operandList.get(0));
    }
  }

  public void operator(final QueryCondition.Op op , final int nOperands) {
    operator(OjaiQuery.OP_TO_NAME.get(op), nOperands);
  }

  public void field(final FieldPath fieldPath) {
    exprStack.push(new FieldExpression(fieldPath));
  }

  public void binaryLiteral(ByteBuffer value) {
    exprStack.push(new LiteralExpression(value));
  }

  public void booleanLiteral(boolean value) {
    exprStack.push(new LiteralExpression(value));
  }

  public void byteLiteral(byte value) {
    exprStack.push(new LiteralExpression(value));
  }

  public void dateLiteral(ODate value) {
    exprStack.push(new LiteralExpression(value));
  }

  public void decimalLiteral(BigDecimal value) {
    throw new RuntimeException("unimplemented");
  }

  public void doubleLiteral(double value) {
    exprStack.push(new LiteralExpression(value));
  }

  public void floatLiteral(float value) {
    exprStack.push(new LiteralExpression(value));
  }

  public void intLiteral(int value) {
    exprStack.push(new LiteralExpression(value));
  }

  public void intervalLiteral(OInterval value) {
    exprStack.push(new LiteralExpression(value));
  }

  public void longLiteral(long value) {
    exprStack.push(new LiteralExpression(value));
  }

  public void mapLiteral(Map<String,Object> value) {
    exprStack.push(new LiteralExpression(value));
  }

  public void nullLiteral() {
    exprStack.push(new LiteralExpression());
  }

  public void shortLiteral(short value) {
    exprStack.push(new LiteralExpression(value));
  }

  public void stringLiteral(String value) {
    exprStack.push(new LiteralExpression(value));
  }

  public void timeLiteral(OTime value) {
    exprStack.push(new LiteralExpression(value));
  }

  public void timestampLiteral(OTimestamp value) {
    exprStack.push(new LiteralExpression(value));
  }
}
