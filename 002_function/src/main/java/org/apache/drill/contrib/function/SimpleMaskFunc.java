/*
 * Registers three Drill scalar SQL functions that convert date strings between the Gregorian and
 * Persian (Shamsi) calendars. Each eval reads the input VarChar as UTF-8, turns every "/" into
 * "-", parses, converts, and writes the result's bytes at offset 0 of the injected buffer,
 * pointing the output holder at them. NULL_IF_NULL means Drill returns null for a null input
 * without calling eval. m2sf also takes a constant format string for its output.
 */
package org.apache.drill.contrib.function;

import io.netty.buffer.DrillBuf;

import javax.inject.Inject;

import org.apache.drill.exec.expr.DrillSimpleFunc;
import org.apache.drill.exec.expr.annotations.FunctionTemplate;
import org.apache.drill.exec.expr.annotations.Output;
import org.apache.drill.exec.expr.annotations.Param;
import org.apache.drill.exec.expr.holders.NullableVarCharHolder;
import org.apache.drill.exec.expr.holders.VarCharHolder;


class SimpleMaskFunc {

    /**
     * The private constructor keeps the outer class from being instantiated; it only groups the
     * nested function classes.
     */
    private SimpleMaskFunc() {
    }

    // Converts a Persian (Shamsi) date string to a Gregorian date string.
    @FunctionTemplate(name = "s2m", scope = FunctionTemplate.FunctionScope.SIMPLE, nulls = FunctionTemplate.NullHandling.NULL_IF_NULL)
    public static class s2m implements DrillSimpleFunc {

        @Param
        VarCharHolder input;

        @Output
        VarCharHolder out;

        /**
         * Drill supplies this buffer; each call overwrites it from offset 0, so the output is only
         * valid until the next eval.
         */
        @Inject
        DrillBuf buffer;

        public void setup() {
        }

        public void eval() {
            String stringValue;
            stringValue = org.apache.drill.exec.expr.fn.impl.StringFunctionHelpers.toStringFromUTF8(
                    input.start, input.end, input.buffer);
            // The slash-to-dash rewrite lets both yyyy/MM/dd and yyyy-MM-dd style input reach the
            // parser in dashed form.
            com.github.mfathi91.time.PersianDate persianDate = com.github.mfathi91.time.PersianDate.parse(stringValue.replaceAll("/","-"));
            java.time.LocalDate L = persianDate.toGregorian();
            // LocalDate.toString yields ISO yyyy-MM-dd, so output always uses dashes whatever the
            // input separator.
            String Tarikh = L.toString();
            out.buffer = buffer;
            out.start = 0;
            // end is a byte count from the platform default charset, which must match the bytes
            // written on the next line.
            out.end = Tarikh.getBytes().length;
            buffer.setBytes(0, Tarikh.getBytes());

        }
    }



    // Converts a Gregorian date string to a Persian (Shamsi) date string.
    @FunctionTemplate(name = "m2s", scope = FunctionTemplate.FunctionScope.SIMPLE, nulls = FunctionTemplate.NullHandling.NULL_IF_NULL)
    public static class m2s implements DrillSimpleFunc {

        @Param
        VarCharHolder input;

        @Output
        VarCharHolder out;

        @Inject
        DrillBuf buffer;

        public void setup() {
        }

        public void eval() {
            String stringValue;
            stringValue = org.apache.drill.exec.expr.fn.impl.StringFunctionHelpers.toStringFromUTF8(
                    input.start, input.end, input.buffer);
            // LocalDate.parse expects ISO form and throws DateTimeParseException on anything else,
            // failing the query.
            java.time.LocalDate L = java.time.LocalDate.parse(stringValue.replaceAll("/","-"));
            com.github.mfathi91.time.PersianDate p = com.github.mfathi91.time.PersianDate.fromGregorian(L);
            String Tarikh = p.toString();
            out.buffer = buffer;
            out.start = 0;
            out.end = Tarikh.getBytes().length;
            buffer.setBytes(0, Tarikh.getBytes());
        }
    }


    // Converts a Gregorian date string to a Persian (Shamsi) date string using the given format.
    @FunctionTemplate(name = "m2sf", scope = FunctionTemplate.FunctionScope.SIMPLE, nulls = FunctionTemplate.NullHandling.NULL_IF_NULL)
    public static class m2sf implements DrillSimpleFunc {

        @Param
        VarCharHolder input;

        /**
         * Marked constant, so Drill requires a literal format that is the same for every row.
         */
        @Param(constant = true)
        VarCharHolder formatHolder;


        @Output
        VarCharHolder out;

        @Inject
        DrillBuf buffer;

        public void setup() {
        }

        public void eval() {
            String formats;
            formats = org.apache.drill.exec.expr.fn.impl.StringFunctionHelpers.getStringFromVarCharHolder(formatHolder);

            String stringValue;
            stringValue = org.apache.drill.exec.expr.fn.impl.StringFunctionHelpers.toStringFromUTF8(
                    input.start, input.end, input.buffer);
            java.time.LocalDate L = java.time.LocalDate.parse(stringValue.replaceAll("/","-"));
            // Midnight in the JVM's default time zone becomes the instant wrapped in a
            // java.util.Date for the Shamsi classes.
            java.util.Date d = java.util.Date.from(L.atStartOfDay(java.time.ZoneId.systemDefault()).toInstant());
            Shamsidate.display.ShamsiDate pdate = new Shamsidate.display.ShamsiDate(d);
            Shamsidate.display.ShamsiDateFormat pdformater = new Shamsidate.display.ShamsiDateFormat(formats);
            String p = pdformater.format(pdate);
            // Grows the buffer when the formatted text is longer than its capacity; the returned
            // buffer must replace the field before its use below.
            buffer = buffer.reallocIfNeeded(p.getBytes().length);
            out.buffer = buffer;
            out.start = 0;
            out.end = p.getBytes().length;
            buffer.setBytes(0, p.getBytes());
        }
    }

}
