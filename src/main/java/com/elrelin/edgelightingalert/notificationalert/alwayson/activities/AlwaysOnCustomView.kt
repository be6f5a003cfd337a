/*
 * Draws an always-on clock screen centred horizontally: the time, then stacked optional lines for
 * the date, battery, notification count and music, plus a message near the bottom. The setters
 * only store state pushed in from outside and call invalidate, so each change leads to a redraw.
 * onDraw rereads the text colour, the show flags and the message from AppPrefs on every pass, so a
 * preference change appears on the next redraw without any setter call.
 */
package com.elrelin.edgelightingalert.notificationalert.alwayson.activities

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import alwayson.AppPrefs
import alwayson.PermissionHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The always-on display's clock: time and date in the chosen style, the battery level, the
 * notification count and the playing music.
 */
open class AlwaysOnCustomView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : View(context, attrs) {
    private val timePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; textAlign = Paint.Align.CENTER }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.LTGRAY; textAlign = Paint.Align.CENTER }
    private var style = "google"
    /**
     * -1 means no reading yet: the battery line stays hidden until updateBattery passes a level of
     * 0 or more.
     */
    private var batteryLevel = -1
    private var charging = false
    private var musicVisible = false
    private var music = ""
    private var notificationCount = 0

    /** "google", "digital", "analog" or "minimal" (AlwaysOnHelper.styles). */
    fun setStyle(style: String) {
        this.style = style
        invalidate()
    }

    fun updateBattery(level: Int, isCharging: Boolean) {
        batteryLevel = level
        charging = isCharging
        invalidate()
    }

    fun setNotificationCount(count: Int) {
        notificationCount = count
        invalidate()
    }

    fun setMusicVisible(visible: Boolean) {
        musicVisible = visible
        invalidate()
    }

    fun setMusicString(text: String) {
        music = text
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val prefs = AppPrefs(context)
        // A stored colour that Color.parseColor rejects falls back to white instead of failing the
        // whole draw.
        val textColor = try {
            Color.parseColor(prefs.getString(PermissionHelper.KEY_TEXT_COLOR, "#FFFFFF"))
        } catch (e: IllegalArgumentException) {
            Color.WHITE
        }
        timePaint.color = textColor
        textPaint.color = textColor
        val cx = width / 2f
        // Text sizes scale with the shorter side, kept at least 1. For example, a 1080 x 2400 view
        // gives size 1080, so the time is 237.6 px tall (172.8 px in "minimal") and the other
        // lines are 64.8 px.
        val size = minOf(width, height).coerceAtLeast(1).toFloat()
        val now = Date()
        timePaint.textSize = size * if (style == "minimal") 0.16f else 0.22f
        timePaint.typeface = if (style == "digital") Typeface.MONOSPACE else Typeface.DEFAULT_BOLD
        // "analog" shows the 12-hour "hh" form and every other style the 24-hour form, so 15:05
        // appears as "03:05" or "15:05".
        val time = SimpleDateFormat(if (style == "analog") "hh:mm" else "HH:mm", Locale.getDefault()).format(now)
        // The time's baseline sits at 40% of the height. Each shown line moves y down, by 2 text
        // sizes for the date and 1.6 for the others, so hidden lines leave no gap. With a 64.8 px
        // text size, the date sits 129.6 px below the time.
        var y = height * 0.4f
        canvas.drawText(time, cx, y, timePaint)
        textPaint.textSize = size * 0.06f
        if (prefs.getBoolean(PermissionHelper.KEY_SHOW_DATE, true)) {
            y += textPaint.textSize * 2
            canvas.drawText(SimpleDateFormat("EEE, d MMM", Locale.getDefault()).format(now), cx, y, textPaint)
        }
        if (batteryLevel >= 0 && prefs.getBoolean(PermissionHelper.KEY_SHOW_BATTERY, true)) {
            y += textPaint.textSize * 1.6f
            canvas.drawText("$batteryLevel%" + if (charging) " ⚡" else "", cx, y, textPaint)
        }
        if (notificationCount > 0 && prefs.getBoolean(PermissionHelper.KEY_SHOW_NOTIFICATIONS, true)) {
            y += textPaint.textSize * 1.6f
            canvas.drawText("● $notificationCount", cx, y, textPaint)
        }
        if (musicVisible && music.isNotEmpty() && prefs.getBoolean(PermissionHelper.KEY_SHOW_MUSIC, true)) {
            y += textPaint.textSize * 1.6f
            canvas.drawText("♪ $music", cx, y, textPaint)
        }
        // The message is placed at a fixed 85% of the height, apart from the stack above, so a
        // tall stack can overlap it.
        val message = prefs.getString("ao_message", "")
        if (message.isNotEmpty()) {
            canvas.drawText(message, cx, height * 0.85f, textPaint)
        }
    }
}
