package com.seltetix.create.app.v2.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Amount and time helpers. */
public class Utility {

    /** The amount with two decimals. */
    public static String round(String amount) {
        return String.format(Locale.US, "%.2f", Float.parseFloat(amount));
    }

    /** A "hours:minutes" text as a Date at that clock time. */
    public static Date getDateInstance(String time) throws ParseException {
        return new SimpleDateFormat("H:mm", Locale.US).parse(time);
    }
}
