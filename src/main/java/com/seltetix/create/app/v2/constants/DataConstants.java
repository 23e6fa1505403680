package com.seltetix.create.app.v2.constants;

import java.util.Locale;

/** Date and time texts of the forms. */
public class DataConstants {

    /** "dd-MM-yyyy"; the month counts from 0 (as Calendar's) unless monthFromOne. */
    public static String format_date(int day, int month, int year, boolean monthFromOne) {
        return String.format(Locale.US, "%02d-%02d-%d", day, monthFromOne ? month : month + 1, year);
    }

    /** "hh:mm AM" when twelveHour, else "HH:mm:ss". */
    public static String format_time(int hour, int minute, int second, boolean twelveHour) {
        if (!twelveHour) {
            return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.US, "%02d:%02d %s", (hour + 11) % 12 + 1, minute, hour < 12 ? "AM" : "PM");
    }
}
