// Stand-in for the platform's document database client (see README): receives a condition tree in postfix order (operands first, then the operator).
package com.galvitor.db.impl;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.util.Map;

import org.ojai.FieldPath;
import org.ojai.store.QueryCondition;
import org.ojai.types.ODate;
import org.ojai.types.OInterval;
import org.ojai.types.OTime;
import org.ojai.types.OTimestamp;

public interface ConditionVisitor {
  void operator(String name, int nOperands);

  void operator(QueryCondition.Op op, int nOperands);

  void field(FieldPath fieldPath);

  void binaryLiteral(ByteBuffer value);

  void booleanLiteral(boolean value);

  void byteLiteral(byte value);

  void dateLiteral(ODate value);

  void decimalLiteral(BigDecimal value);

  void doubleLiteral(double value);

  void floatLiteral(float value);

  void intLiteral(int value);

  void intervalLiteral(OInterval value);

  void longLiteral(long value);

  void mapLiteral(Map<String, Object> value);

  void nullLiteral();

  void shortLiteral(short value);

  void stringLiteral(String value);

  void timeLiteral(OTime value);

  void timestampLiteral(OTimestamp value);
}
