package org.apache.drill.udfs;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.drill.exec.expr.DrillAggFunc;
import org.apache.drill.exec.expr.DrillSimpleFunc;
import org.apache.drill.exec.expr.annotations.FunctionTemplate;
import org.apache.drill.exec.expr.annotations.Output;
import org.apache.drill.exec.expr.annotations.Param;
import org.apache.drill.exec.expr.annotations.Workspace;
import org.apache.drill.exec.expr.holders.BigIntHolder;
import org.apache.drill.exec.expr.holders.Float8Holder;
import org.apache.drill.exec.expr.holders.IntHolder;
import org.apache.drill.exec.expr.holders.VarCharHolder;
import org.apache.drill.exec.record.RecordBatch;

public class MyUdfs {

  ////////////////////////////simple function template////////////////////////////
  @FunctionTemplate(name = "myaddints", scope = FunctionTemplate.FunctionScope.SIMPLE, nulls = FunctionTemplate.NullHandling.NULL_IF_NULL)
  public static class Add1 implements DrillSimpleFunc {

    @Param   BigIntHolder input1;
    @Param   BigIntHolder input2;
    @Output  BigIntHolder out;

    @Override
    public void setup() {

    }

    @Override
    public void eval() {
      // long addition wraps silently on overflow.
      out.value = input1.value + input2.value;
    }
  }


  @FunctionTemplate(name = "myaddmixed", scope = FunctionTemplate.FunctionScope.SIMPLE, nulls = FunctionTemplate.NullHandling.NULL_IF_NULL)
  public static class Add2 implements DrillSimpleFunc {

    @Param   BigIntHolder input1;
    @Param   Float8Holder input2;
    @Output  Float8Holder out;

    @Override
    public void setup() {

    }

    @Override
    public void eval() {
      // The long is widened to double before adding, so magnitudes above 2^53 can lose precision.
      out.value = input1.value + input2.value;
    }
  }

  // Calculate Average of Floats
  @FunctionTemplate(name = "myfloatavg", scope = FunctionTemplate.FunctionScope.POINT_AGGREGATE)
  public static class MyFloatAvg implements DrillAggFunc {

    @Param   Float8Holder in; // The input value to the UDF
    @Workspace Float8Holder sum; // variables used in the workspace
    @Workspace Float8Holder count;
    @Output   Float8Holder out; // The output of the UDF

    @Override
    public void setup() {
      // Initialise the workspace variables
      sum = new Float8Holder();
      count = new Float8Holder();
      sum.value = 0.0d;
      count.value = 0.0d;
    }

    @Override
    public void add() {
      // For each record, add the value to the sum and increment the cardinality
      sum.value += in.value;
      // count is a double, so the division in output() is floating point. An empty group gives
      // 0.0/0.0, which is NaN.
      count.value++;
    }

    @Override
    public void output() {
      // Average, calculate the mean of the sum and cardinality and return the value.
      out.value = sum.value / count.value;
    }

    @Override
    public void reset() {
      // re-initialise the values when moving to a new group.
      sum.value = 0.0d;
      // These must match setup so that sums from one group do not carry into the next.
      count.value = 0.0d;
    }
  }

  // Find the second smallest value in a set
  @FunctionTemplate(name = "mysecondmin", scope = FunctionTemplate.FunctionScope.POINT_AGGREGATE)
  public static class MySecondMin implements DrillAggFunc {

    @Param   BigIntHolder in;  // The input value to the UDF
    @Workspace BigIntHolder min;  // variables used in the workspace
    @Workspace BigIntHolder secondMin;
    @Output   BigIntHolder out; // The output of the UDF

    @Override
    public void setup() {
      // Initialise the workspace variables
      min = new BigIntHolder();
      secondMin = new BigIntHolder();
      // This is the starting value for both fields. An input from min.value up to below
      // secondMin.value becomes the new secondMin.
      min.value = 999999999l;
      secondMin.value = 999999999l;
    }

    @Override
    public void add() {
      // For each record, check if the value is lower than min
      if (in.value < min.value) {
        // If the value is smaller than min - secondMin takes the previous value, min takes the new, lower value.
        secondMin.value = min.value;
        // secondMin must copy min before min is overwritten. For example, inputs 5 then 3 give min
        // 3 and secondMin 5.
        min.value = in.value;
      } else if (in.value < secondMin.value) {
        secondMin.value = in.value;
      }
    }

    @Override
    public void output() {
      // When the values for the group have been exhausted, output the second minimum.
      out.value = secondMin.value;
    }

    @Override
    public void reset() {
      // re-initialise the values when moving to a new group.
      min.value = 999999999l;
      // These must match the values set in setup so that each group starts from the same state.
      secondMin.value = 999999999l;
    }
  }

  // Extracts the ten-digit cs_boc value and returns it relative to 946598400; 0 when absent or out of range.
  @FunctionTemplate(name = "boc", scope = FunctionTemplate.FunctionScope.SIMPLE, nulls = FunctionTemplate.NullHandling.NULL_IF_NULL)
  public static class AnalyticsBoc implements DrillSimpleFunc {

    @Param  VarCharHolder input;
    @Output IntHolder out;
    @Workspace Pattern pattern;

    @Override
    public void setup() {
      // The pattern is compiled once per setup, not once per row.
      pattern = java.util.regex.Pattern.compile("cs_boc=([0-9]{10})");
    }

    @Override
    public void eval() {
      // This is the default returned when the pattern does not match or the value is out of range.
      out.value = 0;
      long val;

      java.util.regex.Matcher matcher = pattern.matcher(org.apache.drill.udfs.UdfHelper.varcharHolderToString(input.buffer, input.start, input.end));

      // find() looks for "cs_boc=" plus ten digits anywhere in the input; when it is absent the
      // result stays at 0.
      if (matcher.find()) {
        String stringVal = matcher.group(1);
        val =  Long.valueOf(stringVal);
        // The second test is true only when val is not 0. The first keeps val within
        // Integer.MAX_VALUE, so the difference always fits in an int. For example, 946598500 gives
        // 100, and 0000000000 gives 0.
        if (val <= Math.pow(2, 31)-1 && val - 946598400 != -946598400) {
          out.value = (int) (val - 946598400);
       }
      }
    }
  }

}
