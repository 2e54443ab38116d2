// Stand-in for the third-party Shamsi (Persian calendar) date library, not served (see README): hands on to persian-date-time.
package Shamsidate.display;

import java.time.format.DateTimeFormatter;

public class ShamsiDateFormat {

    private final DateTimeFormatter formatter;

    /** A java.time pattern, e.g. "yyyy/MM/dd", applied to the Persian year, month and day. */
    public ShamsiDateFormat(String pattern) {
        formatter = DateTimeFormatter.ofPattern(pattern);
    }

    public String format(ShamsiDate date) {
        return formatter.format(date.persianDate);
    }
}
