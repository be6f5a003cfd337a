/*
 * Shows a slider for the alert duration. OK saves the picked value to AppSettings and reports it
 * to the optional listener. Test starts the edge-lighting window service and stops it after the
 * picked time, without saving anything.
 */
package com.elrelin.edgelightingalert.notificationalert.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.databinding.SmsSettingDialogBinding
import com.elrelin.edgelightingalert.lighting.ext.setOnSeekBarChanged
import com.elrelin.edgelightingalert.lighting.windowmanager.MyWallpaperWindowMService
import com.elrelin.edgelightingalert.notificationalert.utils.AppUtils
import com.elrelin.edgelightingalert.notificationalert.utils.AppSettings
import com.elrelin.edgelightingalert.notificationalert.utils.formatTimeLabel

/**
 * Picks how long an alert lights: the slider runs 1 to 30 seconds, then 1 to 10 minutes
 * (values 31 to 40, as formatTimeLabel reads them).
 */
class SmsSettingDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    /**
     * Optional; when none is set, OK still saves and closes.
     */
    private var valueListener: ((Int) -> Unit)? = null

    fun setValueListener(listener: (Int) -> Unit) {
        valueListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = SmsSettingDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val settings = AppSettings.getInstance(context)
        // Slider progress is 0-based while stored values run from 1 to 40, so progress is always
        // value - 1. Max 39 gives 40. A stored value out of range is clamped first, so a stored 0
        // shows as progress 0, that is value 1.
        binding.timesSeekBar.max = MAX_VALUE - 1
        binding.timesSeekBar.progress = settings.getDuration().coerceIn(1, MAX_VALUE) - 1
        binding.timesCount.text = context.formatTimeLabel(settings.getDuration())
        binding.timesSeekBar.setOnSeekBarChanged { progress, _ ->
            binding.timesCount.text = context.formatTimeLabel(progress + 1)
        }
        binding.okButton.setOnClickListener {
            // Reads the slider at click time, so the value saved is the one shown when OK is
            // pressed.
            val value = binding.timesSeekBar.progress + 1
            settings.setDuration(value)
            valueListener?.invoke(value)
            dismiss()
        }
        binding.cancelButton.setOnClickListener { dismiss() }
        // Lights the edges for the chosen time, as an alert would.
        binding.testButton.setOnClickListener {
            val value = binding.timesSeekBar.progress + 1
            // Values up to 30 are seconds and the rest are minutes past 30. Value 25 gives 25,000
            // ms; value 33 gives 3 minutes, 180,000 ms.
            val durationMs = if (value <= 30) value * 1000L else (value - 30) * 60_000L
            val service = Intent(context, MyWallpaperWindowMService::class.java)
            // The stop is scheduled only when the start call reports success. It goes through the
            // main looper, so it runs even after the dialog is dismissed.
            if (AppUtils.startForegroundServiceSafely(context, Intent(service).setAction(ACTION_START))) {
                Handler(Looper.getMainLooper()).postDelayed({ context.stopService(service) }, durationMs)
            }
        }
    }

    companion object {
        private const val MAX_VALUE = 40
        private const val ACTION_START = "com.elrelin.edge.lighting.colors.test.action.start"
    }
}
