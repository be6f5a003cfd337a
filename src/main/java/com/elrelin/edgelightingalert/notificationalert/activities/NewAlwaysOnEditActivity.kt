/*
 * Runs a settings screen for an always-on display, with a live clock preview whose style, scale
 * and look follow a clock-style list, a nested preference fragment and a charge-mode dialog.
 * onCreate sets up the style list and fragment, the enable switch, demo edge lighting, a battery
 * receiver that feeds the preview, the saved preview scale and the system bars. Turning the
 * feature on needs READ_PHONE_STATE, which goes through a dialog, a runtime request and
 * onRequestPermissionsResult. On MIUI it also shows a one-time permission-editor dialog. onResume
 * re-checks notification access in the fragment and overlay permission, and the fragment calls
 * back into setPreviewScale and invalidatePreview when preferences change.
 */
package com.elrelin.edgelightingalert.notificationalert.activities

import alwayson.AlwaysOnHelper
import alwayson.AppPrefs
import alwayson.PermissionHelper
import android.Manifest
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.isVisible
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import com.lanbenix.adsmodule.AdManager
import com.elrelin.edge.lighting.colors.R
import com.elrelin.edgelightingalert.App
import com.elrelin.edgelightingalert.notificationalert.adapter.ClockAdapter
import com.elrelin.edgelightingalert.notificationalert.customview.CustomSeekbarPreference
import com.elrelin.edgelightingalert.notificationalert.datamodel.RadioItem
import com.elrelin.edgelightingalert.notificationalert.dialog.MiuiPermissionDialog
import com.elrelin.edgelightingalert.notificationalert.dialog.NotificationAccessDialog
import com.elrelin.edgelightingalert.notificationalert.dialog.OverlayPermissionDialog
import com.elrelin.edgelightingalert.notificationalert.dialog.RadioGroupDialog
import com.elrelin.edgelightingalert.notificationalert.utils.AppSettings
import com.elrelin.edgelightingalert.notificationalert.utils.AppUtils
import com.elrelin.edgelightingalert.notificationalert.utils.showToast
import app.databinding.ActivityAlwaysOnEditBinding

class NewAlwaysOnEditActivity : AppCompatActivity() {

    private val binding by lazy { ActivityAlwaysOnEditBinding.inflate(layoutInflater) }
    private lateinit var prefs: AppPrefs
    private lateinit var prefFragment: ColorPreferenceFragment
    /**
     * Holds the style last picked in the clock list; onStop writes it back to "ao_style".
     */
    private var aoStyle: String = "google"

    /**
     * Filled with the battery action only in registerBatteryReceiver.
     */
    private val intentFilter = IntentFilter()


    /**
     * ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current battery
     * state at once and the preview shows a level right away.
     */
    private val systemReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                Intent.ACTION_BATTERY_CHANGED -> {
                    // A missing level reads as 0. The preview counts as charging only when the
                    // status is exactly CHARGING, so a FULL status shows as not charging.
                    val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
                    binding.customView.updateBattery(level, intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1) == BatteryManager.BATTERY_STATUS_CHARGING)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge(SystemBarStyle.dark(Color.TRANSPARENT), SystemBarStyle.dark(Color.TRANSPARENT))

        setContentView(binding.root)

        // System back and the on-screen back button both go through this callback, so an
        // interstitial ad is offered before the screen closes; finish runs from the ad's
        // completion callback.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    AdManager
                        .getInstance()
                        .showInterstitialAd(this@NewAlwaysOnEditActivity) {
                            finish()
                        }
                }
            },
        )

        // Must be set before setupStylePicker, which reads and writes "ao_style" through it.
        prefs = AppPrefs(this)

        // setupStylePicker attaches the switch listener and creates prefFragment, which onResume
        // needs. It runs before setupControls, so setting the switch there already triggers the
        // listener.
        setupStylePicker()
        setupControls()
        applyDemoEdgeSettings()
        registerBatteryReceiver()
        refreshPreview()
        setupSystemBars()
    }


    private fun setupSystemBars() {
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        // Hides only the navigation bar; a swipe shows it for a moment and it hides again.
        controller.hide(WindowInsetsCompat.Type.navigationBars())
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    private fun registerBatteryReceiver() {
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED)
        // Paired with unregisterReceiver in onDestroy; both run once per activity instance.
        registerReceiver(systemReceiver, intentFilter)
    }

    private fun setupControls() {
        // The checked-change listener is already attached, so if this turns the switch on, the
        // listener runs. It checks the phone permission and calls AlwaysOnHelper.setEnabled with
        // the same value.
        binding.alwaysOnSwitch.isChecked = AlwaysOnHelper.isEnabled(this)
        updateStatusText()

        binding.chargeModeLayout.setOnClickListener {

            val data =
                arrayListOf(
                    RadioItem(0, getString(R.string.always), "always"),
                    RadioItem(1, getString(R.string.charging), "charging"),
                    RadioItem(2, getString(R.string.discharging), "discharging"),
                )

            // Maps the stored mode to the preselected row; any unknown value selects row 0,
            // matching the "always" fallback in updateStatusText.
            RadioGroupDialog(
                this,
                data,
                when (AppSettings.getInstance(this).chargeMode) {
                    "always" -> 0
                    "charging" -> 1
                    "discharging" -> 2
                    else -> 0
                },
            ) {
                // The dialog's result is cast to String and stored as the mode, then the row label
                // is refreshed.
                AppSettings.getInstance(this).chargeMode = it as String
                updateStatusText()
            }.show()
        }
    }

    /**
     * Each aspect of the edge-lighting preview is loaded under the same action string, so shape,
     * colors, notch, hole, infinity, region and border all come from one settings set.
     */
    private fun applyDemoEdgeSettings() {
        binding.elvColorLight.loadShape("com.elrelin.edge.lighting.colors.actionDemoLiveWallpaper")
        binding.elvColorLight.loadColors("com.elrelin.edge.lighting.colors.actionDemoLiveWallpaper")
        binding.elvColorLight.loadNotch("com.elrelin.edge.lighting.colors.actionDemoLiveWallpaper")
        binding.elvColorLight.loadHole("com.elrelin.edge.lighting.colors.actionDemoLiveWallpaper")
        binding.elvColorLight.loadInfinity("com.elrelin.edge.lighting.colors.actionDemoLiveWallpaper")
        binding.elvColorLight.setShapeName("com.elrelin.edge.lighting.colors.actionDemoLiveWallpaper")
        binding.elvColorLight.setRegion("com.elrelin.edge.lighting.colors.actionDemoLiveWallpaper")
        binding.elvColorLight.loadBorder("com.elrelin.edge.lighting.colors.actionDemoLiveWallpaper")
    }

    private fun setupStylePicker() {
        binding.customView.setPreview(true)

        val clocks = AlwaysOnHelper.styles()
        val adapter =
            ClockAdapter(clocks) { item, _ ->
                aoStyle = item.style
                prefs.putString("ao_style", aoStyle)
                binding.customView.setStyle(aoStyle)
            }
        binding.rvClock.adapter = adapter
        val saved = prefs.getString("ao_style", "google")
        // Marks the saved style in the list; a position below 0 means no style matched, and then
        // no scroll happens.
        adapter.selectStyleByName(saved)
        val idx = adapter.getSelectedPosition()
        if (idx >= 0) binding.rvClock.smoothScrollToPosition(idx)

        // After a configuration change the fragment manager restores the fragment, so it is reused
        // instead of adding a second one. A new fragment is committed asynchronously, which is why
        // updatePermissionPrefs returns early when it has no context.
        val existing = supportFragmentManager.findFragmentById(R.id.color_expand) as? ColorPreferenceFragment
        prefFragment =
            existing ?: run {
                val f = ColorPreferenceFragment()
                supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.color_expand, f)
                    .commit()
                f
            }

        binding.btnBack.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        binding.alwaysOnSwitch.setOnCheckedChangeListener { _, enabled ->
            if (enabled) {
                if (!isPhonePermissionGranted()) {
                    showPermissionDialog(getString(R.string.request_permission_phone_always_on)) { _, which ->
                        when (which) {
                            DialogInterface.BUTTON_POSITIVE -> requestPhonePermission()
                            DialogInterface.BUTTON_NEGATIVE -> binding.alwaysOnSwitch.isChecked = false
                        }
                    }
                } else {
                    maybeShowFirstRunDialog()
                }
            }

            // Runs on every toggle, even while the permission dialog is still open. Choosing
            // Cancel unchecks the switch, which runs this listener again with false.
            AlwaysOnHelper.setEnabled(this, enabled)

            setPreviewEnabled(enabled)
        }

        binding.overlayPermissionLayout.setOnClickListener {
            requestOverlayPermission()
        }

        // Dims the preview to match the initial switch state.
        setPreviewEnabled(binding.alwaysOnSwitch.isChecked)

        // The MIUI permission row is made visible only on MIUI; its click handler is set in every
        // case.
        if (AppUtils.isMiui) {
            binding.miuiPermissionLayout.visibility = View.VISIBLE
        }
        binding.miuiPermissionLayout.setOnClickListener {
            showPermissionEditorDialog()
        }
    }

    private fun updateStatusText() {
        // Unknown modes show the "always" label, the same fallback as the dialog selection.
        binding.chargeModeText.text =
            when (AppSettings.getInstance(this).chargeMode) {
                "always" -> getString(R.string.always)
                "charging" -> getString(R.string.charging)
                "discharging" -> getString(R.string.discharging)
                else -> getString(R.string.always)
            }
    }

    private fun refreshPreview() {
        val view = binding.customView
        // Applies the saved scale; later slider changes go through setPreviewScale instead.
        view.scaleX = prefs.getPreviewScale()
        view.scaleY = prefs.getPreviewScale()
        // Hide and show again so the layout is redrawn after scaling
        binding.previewLayout.isVisible = false
        binding.previewLayout.isVisible = true
    }

    private fun showPermissionDialog(
        message: String,
        listener: DialogInterface.OnClickListener,
    ) {
        // Not cancelable, so the user must press a button. One listener serves both buttons and
        // tells them apart by `which`.
        AlertDialog
            .Builder(ContextThemeWrapper(this, R.style.AlertDialogCustom))
            .setMessage(message)
            .setPositiveButton(R.string.ok, listener)
            .setNegativeButton(R.string.cancel, listener)
            .setCancelable(false)
            .create()
            .show()
    }

    private fun isPhonePermissionGranted(): Boolean {
        // Keeps only the permissions not yet granted; an empty list means everything is granted.
        val permissions =
            arrayOf(Manifest.permission.READ_PHONE_STATE).filter {
                ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED
            }
        return permissions.isEmpty()
    }

    private fun requestPhonePermission() {
        val permissions =
            arrayOf(Manifest.permission.READ_PHONE_STATE).filter {
                ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED
            }
        // Handles the case where the permission was granted before the request, for example from
        // system settings, by checking the switch without asking.
        if (permissions.isEmpty()) {
            binding.alwaysOnSwitch.isChecked = true
            maybeShowFirstRunDialog()
        } else {
            requestPermissions(permissions.toTypedArray(), REQUEST_CODE_PHONE_STATE)
        }
    }

    private fun maybeShowFirstRunDialog() {
        // The "shown" flag is set right after show, not on OK, so the dialog appears only once
        // even if it is dismissed.
        if (AppUtils.isMiui && !AppSettings.getInstance(this).isMiuiDialogShown()) {
            MiuiPermissionDialog.create(this).setOnOkClickListener {
                openPermissionEditor()
            }.show()

            AppSettings.getInstance(this).setMiuiDialogShown(true)
        }
    }

    private fun showPermissionEditorDialog() {
        MiuiPermissionDialog.create(this).setOnOkClickListener {
            openPermissionEditor()
        }.show()
    }

    private fun openPermissionEditor() {
        val intent =
            Intent("miui.intent.action.APP_PERM_EDITOR").apply {
                setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity")
                putExtra("extra_pkgname", packageName)
            }
        try {
            startActivity(intent)
            App.skipNextStartAd = true
        } catch (e: Exception) {
            e.printStackTrace()
            this.showToast(R.string.unexpected_error)
        }
    }

    private fun setPreviewEnabled(enabled: Boolean) {
        // Full opacity when enabled; 0.3 alpha shows the preview as inactive.
        binding.previewLayout.alpha = if (enabled) 1.0f else 0.3f
    }

    override fun onResume() {
        super.onResume()

        // Re-applies notification-access state on each return, for example after the user leaves
        // to grant access.
        prefFragment.updatePermissionPrefs()

        // Without overlay permission the feature is turned off in AlwaysOnHelper and the grant row
        // is shown. The switch itself is left unchanged.
        if (Settings.canDrawOverlays(this)) {
            binding.overlayPermissionLayout.isVisible = false
        } else {
            binding.overlayPermissionLayout.isVisible = true
            AlwaysOnHelper.setEnabled(this, false)
        }
    }

    override fun onStop() {
        super.onStop()
        // Persists the current style every time the screen stops.
        prefs.putString("ao_style", aoStyle)
    }

    private fun openAppDetailsSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", packageName, null)
        startActivity(intent)
        App.skipNextStartAd = true
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(systemReceiver)
    }

    companion object {
        private const val REQUEST_CODE_PHONE_STATE = 111
    }

    /**
     * Example: permissions=[READ_PHONE_STATE] and results=[DENIED]. If the rationale should be
     * shown, the switch is unchecked and the dialog offers another request. Otherwise the code
     * falls through to the app details screen. An empty result, as from a cancelled request, also
     * falls through.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CODE_PHONE_STATE) {
            // Preset to granted, so if the results do not name READ_PHONE_STATE, the else-if fails
            // and the code falls through to the settings screen.
            val grantMap = mutableMapOf(Manifest.permission.READ_PHONE_STATE to PackageManager.PERMISSION_GRANTED)
            if (grantResults.isNotEmpty()) {
                for (i in permissions.indices) {
                    grantMap[permissions[i]] = grantResults[i]
                }
                // Only the first result decides the grant, since exactly one permission is
                // requested.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    binding.alwaysOnSwitch.isChecked = true
                    maybeShowFirstRunDialog()
                    return
                } else if (grantMap[Manifest.permission.READ_PHONE_STATE] != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                        binding.alwaysOnSwitch.isChecked = false
                        showPermissionDialog(getString(R.string.request_permission_phone_always_on)) { _, which ->
                            when (which) {
                                DialogInterface.BUTTON_POSITIVE -> requestPhonePermission()
                                DialogInterface.BUTTON_NEGATIVE -> binding.alwaysOnSwitch.isChecked = false
                            }
                        }
                        return
                    }
                }
            }

            binding.alwaysOnSwitch.isChecked = false
            openAppDetailsSettings()
        }
    }

    /**
     * On OK, opens the system overlay-permission screen for this package; onResume then hides the
     * row once the permission is granted.
     */
    private fun requestOverlayPermission() {
        OverlayPermissionDialog
            .create(this)
            .setOnOkClickListener {
                try {
                    startActivity(
                        Intent(
                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:$packageName"),
                        ),
                    )
                    App.skipNextStartAd = true
                } catch (
                    e: Exception,
                ) {
                    e.printStackTrace()
                    this.showToast(R.string.unexpected_error)
                }
            }.show()
    }

    /**
     * Builds the always-on preferences from XML and wires each change to a preview refresh in the
     * host activity. Notification preferences are locked behind notification access, and
     * updatePermissionPrefs can be called again to re-wire them when access changes.
     */
    class ColorPreferenceFragment : PreferenceFragmentCompat() {
        fun updatePermissionPrefs() {
            val context = context ?: return
            // Without access, each notification preference shows the access message in every
            // state. A listener replaces any earlier one.
            if (!PermissionHelper.isNotificationAccessGranted(context)) {
                val keys = PermissionHelper.notificationPrefKeys()
                // Holds the switch of the current key while its summaries are set
                var preference: SwitchPreference? = null
                for (key in keys) {
                    val settingPreference = findPreference<Preference>(key)
                    settingPreference?.let {
                        it.setSummary(R.string.permissions_notification_access)
                        preference = it as? SwitchPreference
                        preference?.setSummaryOff(R.string.permissions_notification_access)
                        preference?.setSummaryOn(R.string.permissions_notification_access)
                        it.setOnPreferenceChangeListener { changed, newValue ->
                            if (newValue as Boolean) {
                                this@ColorPreferenceFragment.context?.let { currentContext ->
                                    if (!PermissionHelper.isNotificationAccessGranted(currentContext)) {
                                        // Turning a switch on without access opens the access
                                        // request and forces the switch back off.
                                        requestNotificationAccess()
                                        (changed as? SwitchPreference)?.isChecked = false
                                    }
                                }
                            }
                            // Returning false rejects the change, so the stored value never
                            // changes while access is missing.
                            false
                        }
                    }
                }
            } else {
                // With access, summaries show on/off and each change is accepted and redraws the
                // preview.
                val keys = PermissionHelper.notificationPrefKeys()
                for (key in keys) {
                    val preference = findPreference<Preference>(key)
                    preference?.let {
                        val switchPreference = it as? SwitchPreference
                        switchPreference?.setSummaryOff(R.string.pref_disabled)
                        switchPreference?.setSummaryOn(R.string.pref_enabled)
                        it.setOnPreferenceChangeListener { _, _ ->
                            (activity as NewAlwaysOnEditActivity).invalidatePreview()
                            true
                        }
                    }
                }
            }
        }

        override fun onCreatePreferences(
            savedInstanceState: Bundle?,
            rootKey: String?,
        ) {
            // Preferences must be inflated before updatePermissionPrefs, or findPreference returns
            // null for every key.
            addPreferencesFromResource(R.xml.pref_always_on)

            updatePermissionPrefs()

            val displaySizePref = findPreference<Preference>("pref_aod_scale")
            displaySizePref?.let {
                // The slider value is a percent. For example, 80 fills the summary with 80 and
                // scales the preview to 0.8.
                val csPreference = it as CustomSeekbarPreference
                csPreference.summary = resources.getString(R.string.pref_look_and_feel_display_size_summary, csPreference.value)
                csPreference.setOnPreferenceChangeListener { preference, newValue ->
                    preference.summary = resources.getString(R.string.pref_look_and_feel_display_size_summary, newValue as Int)
                    (activity as NewAlwaysOnEditActivity?)?.setPreviewScale(newValue)
                    true
                }

                // These display, color and message listeners are attached only inside the
                // "pref_aod_scale" block, so they depend on that preference existing.
                val displayKeys = PermissionHelper.displayPrefKeys()
                for (key in displayKeys) {
                    findPreference<Preference>(key)?.let { displayPref ->
                        displayPref.setOnPreferenceChangeListener { _, _ ->
                            (activity as NewAlwaysOnEditActivity?)?.invalidatePreview()
                            true
                        }
                    }
                }

                val colorKeys = PermissionHelper.colorPrefKeys()
                for (key in colorKeys) {
                    findPreference<Preference>(key)?.let { colorPref ->
                        colorPref.setOnPreferenceChangeListener { _, _ ->
                            (activity as NewAlwaysOnEditActivity?)?.invalidatePreview()
                            true
                        }
                    }
                }

                findPreference<Preference>("ao_message")?.let { messagePref ->
                    messagePref.setOnPreferenceChangeListener { _, _ ->
                        (activity as NewAlwaysOnEditActivity?)?.invalidatePreview()
                        true
                    }
                }
            }
        }

        @RequiresApi(Build.VERSION_CODES.LOLLIPOP_MR1)
        private fun openNotificationListenerSettings() {
            // If the notification listener settings screen cannot be opened, the accessibility
            // settings screen is tried instead.
            try {
                val intent = Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)
                startActivity(intent)
            } catch (e: Exception) {
                val intent = Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
                startActivity(intent)
            }
            App.skipNextStartAd = true
        }

        /**
         * Shows an explanation dialog while attached to an activity; without one it goes straight
         * to settings.
         */
        private fun requestNotificationAccess() {
            val currentActivity = activity
            if (currentActivity != null) {
                NotificationAccessDialog.create(currentActivity).setOnOkClickListener {
                    openNotificationListenerSettings()
                }.show()
                return
            }
            openNotificationListenerSettings()
        }
    }

    /**
     * Example: 75 gives a scale of 0.75 on both axes. The hide/show pair forces a relayout, as in
     * refreshPreview.
     */
    fun setPreviewScale(progress: Int) {
        binding.customView.scaleX = percentToScale(progress)
        binding.customView.scaleY = percentToScale(progress)
        binding.previewLayout.isVisible = false
        binding.previewLayout.isVisible = true
    }

    /**
     * Only redraws; scale and style changes go through setPreviewScale and setStyle.
     */
    fun invalidatePreview() {
        binding.customView.invalidate()
    }

    /**
     * Converts an integer percent to a float scale: 100 gives 1.0 and 50 gives 0.5.
     */
    private fun percentToScale(percent: Int) = percent / 100f
}
