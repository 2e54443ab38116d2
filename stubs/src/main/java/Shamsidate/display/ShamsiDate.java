// Stand-in for the third-party Shamsi (Persian calendar) date library, not served (see README): hands on to persian-date-time.
package Shamsidate.display;

import com.github.mfathi91.time.PersianDate;

import java.time.ZoneId;
import java.util.Date;

public class ShamsiDate {

    final PersianDate persianDate;

    /** The Persian calendar day on which the given instant falls in the JVM's default time zone. */
    public ShamsiDate(Date date) {
        persianDate = PersianDate.fromGregorian(date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate());
    }
}
