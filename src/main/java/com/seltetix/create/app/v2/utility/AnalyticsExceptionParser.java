package com.seltetix.create.app.v2.utility;

import com.google.analytics.tracking.android.ExceptionParser;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Describes an uncaught exception for analytics by its whole stack trace and thread.
 */
public class AnalyticsExceptionParser implements ExceptionParser {

    @Override
    public String getDescription(String threadName, Throwable throwable) {
        StringWriter trace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(trace));
        return "Thread: " + threadName + ", Exception: " + trace;
    }
}
