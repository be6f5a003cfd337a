package com.elrelin.edgelightingalert

import org.junit.runner.Description
import org.junit.runner.notification.RunListener

/**
 * The real App installs Crashlytics, whose crash handler ends the process with System.exit(1) when
 * no default handler is set, as on a device. A background thread of a finished test (its sandbox
 * torn down) would so end the test JVM; here the error is printed and the run goes on.
 */
class KeepTestProcess : RunListener() {
    override fun testRunStarted(description: Description?) {
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            System.err.println("Uncaught in ${thread.name} after its test:")
            error.printStackTrace()
        }
    }
}
