// Stand-in for Google Analytics v3 (ExceptionReporter): an uncaught-exception handler that
// describes the exception with its parser, then hands it on to the original handler.
package com.google.analytics.tracking.android;

import android.content.Context;
import android.util.Log;

public class ExceptionReporter implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler original;
    private ExceptionParser parser;

    public ExceptionReporter(EasyTracker tracker, GAServiceManager serviceManager,
                             Thread.UncaughtExceptionHandler originalHandler, Context context) {
        original = originalHandler;
    }

    public void setExceptionParser(ExceptionParser exceptionParser) {
        parser = exceptionParser;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (parser != null) {
            Log.e("ExceptionReporter", parser.getDescription(thread.getName(), throwable));
        }
        if (original != null) {
            original.uncaughtException(thread, throwable);
        }
    }
}
