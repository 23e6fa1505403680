// Stand-in for Google Analytics v3 (ExceptionParser): describes an exception for a report.
package com.google.analytics.tracking.android;

public interface ExceptionParser {
    String getDescription(String threadName, Throwable throwable);
}
