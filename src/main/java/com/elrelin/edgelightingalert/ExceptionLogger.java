/*
 * Prints the stack trace of a refused foreground-service start to standard error.
 */
package com.elrelin.edgelightingalert;

import android.app.ForegroundServiceStartNotAllowedException;

public final class ExceptionLogger {

    public static void logException(ForegroundServiceStartNotAllowedException e) {
        e.printStackTrace();
    }
}
