/*
 * Gathers device checks and guarded service-start helpers used across the app. The version flags
 * compare Build.VERSION.SDK_INT against fixed API levels. isMiui reads a system property by
 * reflection, falls back to a getprop shell call, and keeps the outcome in miuiCache. The two
 * start helpers wrap platform calls in try/catch, send failures to Firebase Crashlytics and return
 * a Boolean instead of throwing, so callers must check that return value.
 */
package com.elrelin.edgelightingalert.notificationalert.utils

import android.annotation.SuppressLint
import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Build
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

object AppUtils {

    /**
     * Null until isMiui first finishes; after that isMiui returns the cached value without any
     * lookup.
     */
    @Volatile
    private var miuiCache: Boolean? = null

    val isSupported: Boolean
        get() = true

    val isAndroid10OrLater: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    val isAndroid11OrLater: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

    val isAndroid14OrLater: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE

    val isMiui: Boolean
        get() {
            if (miuiCache != null) {
                return miuiCache!!
            }
            val miuiName = getSystemProperty("ro.miui.ui.version.name")
            // The shell lookup runs only when reflection yields null; a missing or empty value
            // from either path gives false.
            val result = !TextUtils.isEmpty(miuiName ?: getPropViaShell("ro.miui.ui.version.name"))
            miuiCache = result
            return result
        }

    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null
    }

    /**
     * On API 34 and up the typed startForeground is tried first, and if it throws, the exception
     * is recorded and the call is repeated without a type. Below API 34 a failure is not retried.
     * Returns false only after every attempt has failed, which leaves the service out of the
     * foreground.
     */
    fun startForegroundSafely(
        service: Service,
        notificationId: Int,
        notification: Notification,
        foregroundServiceType: Int,
    ): Boolean {
        try {
            if (isAndroid14OrLater) {
                service.startForeground(notificationId, notification, foregroundServiceType)
            } else {
                service.startForeground(notificationId, notification)
            }
            return true
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            if (isAndroid14OrLater) {
                try {
                    service.startForeground(notificationId, notification)
                    return true
                } catch (retryException: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(retryException)
                }
            }
            FirebaseCrashlytics.getInstance()
                .log("startForeground FAILED ${service::class.java.simpleName}")
            return false
        }
    }

    /**
     * Returns true once the start request has been handed to the system; true says nothing about
     * whether the service later calls startForeground.
     */
    fun startForegroundServiceSafely(context: Context, intent: Intent): Boolean {
        return try {
            ContextCompat.startForegroundService(context, intent)
            FirebaseCrashlytics.getInstance().log("start ${intent.component?.shortClassName}")
            true
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            false
        }

    }

    /**
     * Runs getprop in a child process and returns only the first line of its output; an
     * IOException or empty output gives null.
     */
    private fun getPropViaShell(key: String): String? {
        var reader: BufferedReader? = null
        return try {
            val process = Runtime.getRuntime().exec("getprop $key")
            reader = BufferedReader(InputStreamReader(process.inputStream), 1024)
            val value = reader.readLine()
            reader.close()
            value
        } catch (e: IOException) {
            null
        } finally {
            try {
                reader?.close()
            } catch (ioException: IOException) {
                ioException.printStackTrace()
            }
        }
    }

    /**
     * Calls SystemProperties.get(String) by reflection; any exception or a non-String result gives
     * null, which sends isMiui to the shell fallback.
     */
    @SuppressLint("PrivateApi")
    private fun getSystemProperty(key: String): String? {
        try {
            val spClass = Class.forName("android.os.SystemProperties")
            val method = spClass.getMethod("get", String::class.java)
            val result = method.invoke(null, key)
            if (result is String) {
                return result
            }
        } catch (ignored: Exception) {
        }
        return null
    }
}
