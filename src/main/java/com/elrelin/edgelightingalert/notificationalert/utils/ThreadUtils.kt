/*
 * Moves work between threads. Background work goes to a lazily created cached thread pool, but
 * only when the call comes from the main looper. Main-thread posts go through a Handler that is
 * built on first use.
 */
package com.elrelin.edgelightingalert.notificationalert.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object ThreadUtils {

    private val backgroundExecutor: ExecutorService by lazy { createExecutor() }
    private var mainHandler: Handler? = null

    private fun invokeCallback(callback: () -> Unit) {
        callback.invoke()
    }

    private fun createExecutor(): ExecutorService {
        return Executors.newCachedThreadPool()
    }

    private fun getExecutor(): ExecutorService {
        return backgroundExecutor
    }

    private fun isMainThread(): Boolean {
        return Looper.myLooper() == Looper.getMainLooper()
    }

    /**
     * Off the main thread the callback runs synchronously on the caller's thread, so the caller
     * blocks until it returns.
     */
    fun runInBackground(callback: () -> Unit) {
        if (isMainThread()) {
            getExecutor().execute { invokeCallback(callback) }
        } else {
            callback()
        }
    }

    /**
     * A zero delay still queues the runnable, so it runs after the current main-thread message
     * even when called on the main thread.
     */
    fun post(runnable: Runnable) {
        postDelayed(runnable, 0L)
    }

    fun postDelayed(runnable: Runnable, delayMillis: Long) {
        if (mainHandler == null) mainHandler = Handler(Looper.getMainLooper())

        mainHandler?.postDelayed(runnable, delayMillis)
    }
}
