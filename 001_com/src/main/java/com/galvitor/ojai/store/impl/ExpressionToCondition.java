/*
 * Translates an expression tree into an OJAI QueryCondition by visiting it. The static convert
 * creates a fresh visitor for each expression, and each visit method builds one condition and
 * passes it to addToCondTree, which stores it as the result. An "and" or "or" node converts each
 * argument through convert again and nests the results in one compound block. A relational node
 * maps its operator name to a QueryCondition.Op and picks the typed comparison from the right-hand
 * literal's type. A field or unary node reached on its own throws an exception.
 */
package com.galvitor.ojai.store.impl;

import com.galvitor.db.impl.ConditionImpl;
import com.galvitor.db.impl.MapRDBImpl;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.ojai.FieldPath;
import org.ojai.Value;
import org.ojai.store.QueryCondition;

/**
 * <p>Converts an expression to a {@link QueryCondition}.
 */
public class ExpressionToCondition extends ExpressionVisitor {

  /**
   * <p>Retrieve a {@link QueryCondition} for the specified expression.
   *
   * @param expr A reference to an expression.
   * @param ojaiConnection A OjaiConnection instance to be used to request a new {@link QueryCondition} from.
   * @return A QueryCondition instance.
   */
  public static QueryCondition convert(Expression expr, OjaiConnection ojaiConnection) {
    // A null expression is never visited; it converts to the shared empty condition. This is what
    // ExpressionPruner's null result becomes.
    if (expr == null) {
      return EMPTY_CONDITION;
    }

    // Each call gets its own visitor, so queryCond only covers this sub-tree. The recursive call
    // in visitNary relies on this, so an argument's condition does not leak into its parent's
    // accumulator.
    ExpressionToCondition etoc = new ExpressionToCondition(ojaiConnection);
    expr.visit(etoc);
    return etoc.queryCond;
  }

  /**
   * Built once from MapRDBImpl, not from a connection, so every null input gets this same
   * instance.
   */
  private final static QueryCondition EMPTY_CONDITION = MapRDBImpl.newCondition().build();

  private final OjaiConnection ojaiConnection;

  private QueryCondition queryCond;


  private ExpressionToCondition(OjaiConnection ojaiConnection) {
    this.ojaiConnection = ojaiConnection;
  }

  @Override
  public void visitField(FieldExpression fieldExpr) {
    // A bare field has no truth value. Fields are read directly by visitRelational and by the
    // matches branch instead.
    throw new IllegalStateException();
  }

  @Override
  public void visitLiteral(LiteralExpression literalExpr) {
    // Only a boolean literal can stand alone as a condition. It becomes the constant true or false
    // condition, and any other type is rejected.
    if (literalExpr.getType() != Value.Type.BOOLEAN) {
      throw new IllegalStateException();
    }
    boolean b = literalExpr.getBoolean();
    addToCondTree(b ? ConditionImpl.QUERY_COND_TRUE : ConditionImpl.QUERY_COND_FALSE);
  }


  /**
   * The first condition is stored as-is. A later one is ANDed with the current result, e.g. adding
   * B after A gives and(A, B).
   */
  private void addToCondTree(QueryCondition newCond) {
    if (queryCond == null) {
      queryCond = newCond;
    } else {
      queryCond =  ojaiConnection.newCondition().and()
                .condition(queryCond)
                .condition(newCond)
                .close().build();
    }
  }

  @Override
  public void visitNary(NaryOperator naryOp) {
    // Starts an empty builder. "and" and "or" open a compound block that the argument loop fills
    // and close() ends.
    QueryCondition newCond = ojaiConnection.newCondition();

    String opName = naryOp.opName;
    if (opName.equals("and")) {
      newCond = newCond.and();
    } else if (opName.equals("or")) {
      newCond = newCond.or();
    } else if (opName.equals("matches") || opName.equals("notMatches")) {
      // More than two arguments are rejected. The field must come first and the regex literal
      // second.
      if (naryOp.arg.length > 2) {
        throw new IllegalArgumentException(opName + " takes two arguments");
      }

      if (!(naryOp.arg[0] instanceof  FieldExpression)) {
        throw new IllegalArgumentException("The first argument to " + opName + " must be a field reference");
      }
      if (!(naryOp.arg[1] instanceof LiteralExpression)) {
        throw new IllegalArgumentException("The second argument to " + opName + " must be a string");
      }

      FieldPath fieldPath = ((FieldExpression) naryOp.arg[0]).getFieldPath();
      String regex = ((LiteralExpression) naryOp.arg[1]).getString();
      if (opName.equals("matches")) {
        newCond = newCond.matches(fieldPath, regex);
      } else {
        newCond = newCond.notMatches(fieldPath, regex);
      }
      addToCondTree(newCond.build());
      // matches and notMatches build a complete leaf condition, so they skip the argument loop and
      // close(), which belong to compound blocks.
      return;  // NOTE THE EARLY RETURN !!!!!
    } else if (opName.equals("ojai_condition")) {
      // The second argument holds a Base64 string of a serialized condition. It is decoded, parsed
      // back into a QueryCondition and added unchanged; arg[0] is not read.
      LiteralExpression litExpr = (LiteralExpression) naryOp.arg[1];
      String condString = litExpr.getString();
      byte[] condBytes = Base64.decodeBase64(condString);
      ByteBuffer condBuffer = ByteBuffer.wrap(condBytes);
      QueryCondition condition = ConditionImpl.parseFrom(condBuffer);
      addToCondTree(condition);
      return;  // NOTE THE EARLY RETURN !!!!!
    }

    // Each argument is converted on its own through convert and nested in the open block. A null
    // argument contributes the empty condition.
    for (Expression arg : naryOp.arg) {
      QueryCondition argCond = convert(arg, ojaiConnection);
      newCond = newCond.condition(argCond);
    }

    newCond = newCond.close().build();
    addToCondTree(newCond);
  }

  /**
   * Maps relational operator text to QueryCondition.Op. A name that is not listed makes get return
   * null.
   */
  private static final Map<String, QueryCondition.Op> QUERY_CONDITIONS;
  static {
    // Operators to QueryCondition.Ops
    HashMap<String, QueryCondition.Op> relopInverse = new HashMap<>(6);
    relopInverse.put("=", QueryCondition.Op.EQUAL);
    relopInverse.put("<>", QueryCondition.Op.NOT_EQUAL);
    relopInverse.put("<", QueryCondition.Op.LESS);
    relopInverse.put("<=", QueryCondition.Op.LESS_OR_EQUAL);
    relopInverse.put(">", QueryCondition.Op.GREATER);
    relopInverse.put(">=", QueryCondition.Op.GREATER_OR_EQUAL);
    QUERY_CONDITIONS = Collections.unmodifiableMap(relopInverse);
  }


  @Override
  public void visitRelational(RelationalOperator relOp) {
    // the left side is a field (or a unary operator on a field), the right side a literal

    FieldPath fieldPath = relOp.getLeftField();
    QueryCondition.Op op = QUERY_CONDITIONS.get(relOp.opName);

    LiteralExpression literal = relOp.getRightLiteral();

    QueryCondition newCond = ojaiConnection.newCondition();
    // A unary operator on the left wraps the field. For typeOf, an int literal holds the type code
    // and only equality is allowed. For sizeOf, the field's size is compared with op against an
    // int literal.
    if (relOp.arg[0] instanceof UnaryOperator) {
      UnaryOperator unOp = (UnaryOperator) relOp.arg[0];
      switch (unOp.opName) {
        case "typeOf":
          if (op != QueryCondition.Op.EQUAL) {
            throw new IllegalStateException();
          } else {
            newCond.typeOf(fieldPath, Value.Type.valueOf(literal.getInt()));
            break;
          }
        case "sizeOf":
          if (literal.getType() != Value.Type.INT) {
            throw new IllegalStateException();
          } else {
            newCond.sizeOf(fieldPath, op, literal.getInt());
            break;
          }
        default:
          throw new IllegalStateException("unary operator " + unOp.opName);

      }
    } else {

      // Otherwise the literal's type selects the typed is() overload. ARRAY allows only equality,
      // and DECIMAL and MAP throw.
      switch (literal.getType()) {
        case ARRAY:
          // can only be equal
          if (op != QueryCondition.Op.EQUAL) {
            throw new IllegalStateException("arrays can only be equal");
          } else {
            newCond = newCond.equals(fieldPath, literal.getList());
          }
          break;

        case BINARY:
          newCond = newCond.is(fieldPath, op, literal.getBinary());
          break;

        case BOOLEAN:
          newCond = newCond.is(fieldPath, op, literal.getBoolean());
          break;

        case BYTE:
          newCond = newCond.is(fieldPath, op, literal.getByte());
          break;

        case DATE:
          newCond = newCond.is(fieldPath, op, literal.getDate());
          break;

        case DECIMAL:
          throw new IllegalStateException("unimplemented");

        case DOUBLE:
          newCond = newCond.is(fieldPath, op, literal.getDouble());
          break;

        case FLOAT:
          newCond = newCond.is(fieldPath, op, literal.getFloat());
          break;

        case INT:
          newCond = newCond.is(fieldPath, op, literal.getInt());
          break;

        case INTERVAL:
          newCond = newCond.is(fieldPath, op, literal.getInterval());
          break;

        case LONG:
          newCond = newCond.is(fieldPath, op, literal.getLong());
          break;

        case MAP:
          throw new IllegalStateException("unimplemented");

        case NULL:
          newCond = newCond.exists(fieldPath);
          break;

        case SHORT:
          newCond = newCond.is(fieldPath, op, literal.getShort());
          break;

        case STRING:
          newCond = newCond.is(fieldPath, op, literal.getString());
          break;

        case TIME:
          newCond = newCond.is(fieldPath, op, literal.getTime());
          break;

        case TIMESTAMP:
          newCond = newCond.is(fieldPath, op, literal.getTimestamp());
          break;

        default:
          throw new IllegalStateException("Unknown switch case " + literal.getType());
      }
    }

    // The finished leaf is built and then merged into this visitor's result.
    newCond = newCond.build();
    addToCondTree(newCond);
  }

  @Override
  public void visitUnary(UnaryOperator unaryOp) {
    // Unary operators are only handled as the left side of a relational node, in visitRelational,
    // so one visited on its own is rejected.
    throw new IllegalStateException("unknown operator " + unaryOp.opName);
  }
}
