/*
 * Runs an editor screen for the always-on display, with a clock style list, a live preview, an
 * edge lighting view and an embedded preference fragment for colors, scale and feature switches.
 * onCreate builds the style list and fragment, applies the edge style, starts listening for
 * battery broadcasts that feed the preview, and applies the stored scale. The fragment calls back
 * into its host, cast to this activity, to rescale or redraw the preview when a preference
 * changes. The chosen style is kept in a field, written to Prefs on each pick and again in onStop.
 */
package com.elrelin.edgelightingalert.notificationalert.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import com.elrelin.edge.lighting.colors.R
import app.databinding.ActivityAlwaysOnEditBinding
import com.elrelin.edgelightingalert.notificationalert.adapter.ClockAdapter
import com.elrelin.edgelightingalert.notificationalert.customview.CustomSeekbarPreference
import com.elrelin.edgelightingalert.notificationalert.datamodel.ClockStyle
import com.elrelin.edgelightingalert.notificationalert.dialog.NotificationAccessDialog
import alwayson.AlwaysOnHelper
import alwayson.PermissionHelper
import alwayson.AppPrefs

class AlwaysOnEditActivity : AppCompatActivity() {
    private val binding by lazy { ActivityAlwaysOnEditBinding.inflate(layoutInflater) }
    private lateinit var prefs: AppPrefs

    /**
     * Current clock style, which onStop persists. It starts at the same default that
     * setupStyleList uses when Prefs has no stored "ao_style".
     */
    private var selectedStyle = "google"
    /**
     * Created once with the activity so that onResume reaches the same instance that
     * setupStyleList puts into the layout.
     */
    private val colorFragment = ColorPreferenceFragment()

    private val filter = IntentFilter()
    /**
     * Feeds battery level and charging state to the preview. A missing level extra gives 0.
     */
    private val systemReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                Intent.ACTION_BATTERY_CHANGED -> {
                    val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
                    val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
                    // Only the charging status counts, so a full or discharging battery shows as
                    // not charging.
                    val isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
                    binding.customView.updateBattery(level, isCharging)
                }
            }
        }
    }

    /**
     * Converts a percent into a scale factor, so 85 becomes 0.85f and 100 becomes 1.0f.
     */
    private fun toScale(scale: Int): Float {
        return scale.toFloat() / 100f
    }

    /**
     * ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current state as soon
     * as it is registered. The preview shows a level without waiting for a change. onDestroy
     * unregisters the receiver once, so this must run only once per instance.
     */
    private fun registerBatteryReceiver() {
        filter.addAction(Intent.ACTION_BATTERY_CHANGED)
        registerReceiver(systemReceiver, filter)
    }

    private fun applyEdgeStyle() {
        // The same string is passed to every setter of the edge view.
        val edgeShape = "com.elrelin.edge.lighting.colors.actionDemoLiveWallpaper"
        binding.elvColorLight.loadShape(edgeShape)
        binding.elvColorLight.loadColors(edgeShape)
        binding.elvColorLight.loadNotch(edgeShape)
        binding.elvColorLight.loadHole(edgeShape)
        binding.elvColorLight.loadInfinity(edgeShape)
        binding.elvColorLight.setShapeName(edgeShape)
        binding.elvColorLight.setRegion(edgeShape)
        binding.elvColorLight.loadBorder(edgeShape)
    }

    private fun setupStyleList() {
        binding.customView.setPreview(true)

        val styles = AlwaysOnHelper.styles()

        // A tap saves the style at once and restyles the preview.
        val adapter = ClockAdapter(styles) { clockStyle: ClockStyle, _ ->
            selectedStyle = clockStyle.style
            prefs.putString("ao_style", selectedStyle)
            binding.customView.setStyle(selectedStyle)
        }
        binding.rvClock.adapter = adapter

        // Selects the stored style, or "google" when none is stored. The scroll is skipped when
        // the adapter reports a negative position.
        adapter.selectStyleByName(prefs.getString("ao_style", "google"))
        val selectedPos = adapter.getSelectedPosition()
        if (selectedPos >= 0) binding.rvClock.smoothScrollToPosition(selectedPos)

        // Replaces whatever sits in color_expand, so a repeated call swaps the fragment instead of
        // stacking a second one.
        supportFragmentManager.beginTransaction()
            .replace(R.id.color_expand, colorFragment)
            .commit()

        binding.btnBack.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Applies the scale already saved in Prefs. setPreviewScale applies the live seek bar value
     * instead.
     */
    private fun applyPreviewScale() {
        binding.customView.scaleX = prefs.getPreviewScale()
        binding.customView.scaleY = prefs.getPreviewScale()

        // Force preview visibility to refresh after scale change
        binding.previewLayout.visibility = View.GONE
        binding.previewLayout.visibility = View.VISIBLE
    }

    /**
     * The fragment's scale listener calls this with the raw seek bar value, so 120 gives a 1.2x
     * preview.
     */
    fun setPreviewScale(scale: Int) {
        binding.customView.scaleX = toScale(scale)
        binding.customView.scaleY = toScale(scale)

        // Force preview visibility to refresh after scale change
        binding.previewLayout.visibility = View.GONE
        binding.previewLayout.visibility = View.VISIBLE
    }

    /**
     * The color, message and switch listeners call this without passing the new value. They only
     * ask for a redraw.
     */
    fun refreshPreview() {
        binding.customView.invalidate()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Prefs must exist before setupStyleList, because its initial selection and adapter
        // callback both use it.
        prefs = AppPrefs(this@AlwaysOnEditActivity)
        setupStyleList()
        applyEdgeStyle()
        registerBatteryReceiver()
        applyPreviewScale()
        // Hides the navigation bar. With the sticky immersive flag, a swipe shows the bar briefly
        // and it then hides again.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(systemReceiver)
    }

    override fun onResume() {
        super.onResume()
        // Re-checks notification access whenever the screen returns, for example after the user
        // comes back from system settings. This keeps switch summaries and listeners in line with
        // the current grant.
        colorFragment.refreshPermissionState()
    }

    override fun onStop() {
        super.onStop()
        prefs.putString("ao_style", selectedStyle)
    }

    class ColorPreferenceFragment : PreferenceFragmentCompat() {

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            addPreferencesFromResource(R.xml.pref_always_on)

            // Sets up the switches as soon as the preferences exist. onResume repeats this later.
            refreshPermissionState()

            // If the XML lacks this key, the method returns here, and none of the color, secondary
            // color or message listeners below get attached.
            val scalePreference = findPreference<CustomSeekbarPreference>("pref_aod_scale") ?: return
            scalePreference.summary =
                resources.getString(R.string.pref_look_and_feel_display_size_summary, scalePreference.value)
            // Returning true lets the library store the value. newValue is cast to Int, so the
            // seek bar must report integers.
            scalePreference.setOnPreferenceChangeListener { preference, newValue ->
                preference.summary =
                    resources.getString(R.string.pref_look_and_feel_display_size_summary, newValue as Int)
                (activity as AlwaysOnEditActivity).setPreviewScale(newValue)
                true
            }

            // These listeners only redraw the preview and return true, so the library saves each
            // change before the redraw shows it.
            PermissionHelper.colorPrefKeys().forEach { key ->
                findPreference<Preference>(key)?.setOnPreferenceChangeListener { preference, newValue ->
                    (activity as AlwaysOnEditActivity).refreshPreview()
                    true
                }
            }

            PermissionHelper.displayPrefKeys().forEach { key ->
                findPreference<Preference>(key)?.setOnPreferenceChangeListener { preference, newValue ->
                    (activity as AlwaysOnEditActivity).refreshPreview()
                    true
                }
            }

            findPreference<Preference>("ao_message")?.setOnPreferenceChangeListener { preference, newValue ->
                (activity as AlwaysOnEditActivity).refreshPreview()
                true
            }
        }

        @RequiresApi(Build.VERSION_CODES.LOLLIPOP_MR1)
        private fun openNotificationAccessSettings() {
            // If the notification listener settings screen cannot be opened, accessibility
            // settings open instead.
            try {
                startActivityForResult(Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), 0)
            } catch (e: Exception) {
                startActivityForResult(Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS), 0)
            }
        }

        /**
         * Rewires every switch key depending on whether notification access is granted. Returns
         * early while the fragment has no context.
         */
        fun refreshPermissionState() {
            val context = context ?: return

            // Without access, each switch shows the access hint in every state. Its listener
            // returns false, so a toggle is never saved, and switching on starts the access
            // request.
            if (!PermissionHelper.isNotificationAccessGranted(context)) {
                var permission: SwitchPreference? = null
                PermissionHelper.notificationPrefKeys().forEach { key ->
                    findPreference<Preference>(key)?.let { preferences ->
                        preferences.summary = context.getString(R.string.permissions_notification_access)

                        permission = preferences as? SwitchPreference
                        permission?.apply {
                            summaryOn = context.getString(R.string.permissions_notification_access)
                            summaryOff = context.getString(R.string.permissions_notification_access)
                        }

                        preferences.setOnPreferenceChangeListener { preference, newValue ->
                            if (newValue as Boolean) {
                                val currentContext = this@ColorPreferenceFragment.context
                                if (currentContext != null && !PermissionHelper.isNotificationAccessGranted(currentContext)) {
                                    requestNotificationAccess()
                                    (preference as? SwitchPreference)?.isChecked = false
                                }
                            }
                            false
                        }
                    }
                }
            } else {
                // With access, each switch gets state summaries and a listener that returns true,
                // so the toggle is stored and the preview redraws.
                PermissionHelper.notificationPrefKeys().forEach { key ->
                    findPreference<Preference>(key)?.let { preferences ->
                        (preferences as? SwitchPreference)?.run {
                            summaryOn = context.getString(R.string.pref_enabled)
                            summaryOff = context.getString(R.string.pref_disabled)
                        }

                        preferences.setOnPreferenceChangeListener { preference, newValue ->
                            (activity as AlwaysOnEditActivity).refreshPreview()
                            true
                        }
                    }
                }
            }
        }

        /**
         * With a host activity, a confirm dialog comes before the settings screen. Without one,
         * settings open directly.
         */
        private fun requestNotificationAccess() {
            val hostActivity = activity
            if (hostActivity != null) {
                NotificationAccessDialog.create(hostActivity)
                    .setOnOkClickListener {
                        openNotificationAccessSettings()
                    }
                    .show()
            } else {
                openNotificationAccessSettings()
            }
        }
    }
}
