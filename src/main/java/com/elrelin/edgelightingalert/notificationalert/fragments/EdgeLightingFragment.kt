/*
 * Builds the lighting settings tab from AppSettings. Each switch starts from its stored value and
 * writes back on change, rows toggle their switches or open pickers and other screens, and
 * onResume rereads overlay access and the shown values. The master switch needs overlay access:
 * turning it on without access opens the system permission page, and refreshOverlayState, run when
 * that page returns and on every resume, sets the switch from access and the stored flag together.
 * The view binding exists only between onCreateView and onDestroyView, so methods that can run
 * later check _binding first.
 */
package com.elrelin.edgelightingalert.notificationalert.fragments

import android.app.TimePickerDialog
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Switch
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.databinding.FragmentEdgeLightingBinding
import com.elrelin.edge.lighting.colors.R
import com.elrelin.edgelightingalert.lighting.activities.PreviewActivity
import com.elrelin.edgelightingalert.lighting.ultis.AppLightingRepository
import com.elrelin.edgelightingalert.notificationalert.activities.AnimatedEdgeCharactersActivity
import com.elrelin.edgelightingalert.notificationalert.activities.ManageAppActivity
import com.elrelin.edgelightingalert.notificationalert.activities.NotificationEdgeLightingActivity
import com.elrelin.edgelightingalert.notificationalert.activities.ShakeToSwitchActivity
import com.elrelin.edgelightingalert.notificationalert.dialog.ChargeColorDialog
import com.elrelin.edgelightingalert.notificationalert.dialog.SmsSettingDialog
import com.elrelin.edgelightingalert.notificationalert.listener.CallEvent
import com.elrelin.edgelightingalert.notificationalert.utils.AppSettings
import com.elrelin.edgelightingalert.notificationalert.utils.PremiumUtils
import com.elrelin.edgelightingalert.notificationalert.utils.formatTimeLabel

/**
 * The main settings tab: the edge lighting switch with its overlay permission, which alerts light
 * the edges and when, and the rows that open the other lighting screens.
 */
class EdgeLightingFragment : Fragment() {
    private var _binding: FragmentEdgeLightingBinding? = null
    /**
     * Throws when used outside the view's lifetime; callbacks that may fire later read _binding
     * instead.
     */
    private val binding get() = _binding!!

    /** Set when the user came from the intro: lighting turns on once overlay access is granted. */
    private var waitingForResult = false

    /**
     * Registered as a field initializer, so it exists before the fragment starts, as the Activity
     * Result API requires. The result code is ignored and access is read back from
     * Settings.canDrawOverlays.
     */
    private val overlayLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { refreshOverlayState() }

    /**
     * Fetched on each use through requireContext, which throws once the fragment is detached.
     */
    private val settings get() = AppSettings.getInstance(requireContext())

    fun setWaitingForResult(waiting: Boolean) {
        waitingForResult = waiting
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentEdgeLightingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindSwitches()
        bindRows()
        hideViews()
    }

    override fun onResume() {
        super.onResume()
        refreshOverlayState()
        refreshValues()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /** Lighting shows as on only with overlay access; after the intro, access turns it on. */
    fun refreshOverlayState() {
        // Returns quietly when the view or the context is gone, since the permission-page callback
        // can arrive at such a time.
        val binding = _binding ?: return
        val context = context ?: return
        val canDraw = Settings.canDrawOverlays(context)
        // Coming from the intro sets the flag; returning with access granted turns lighting on and
        // clears the flag, so this runs once. Without access, the flag stays set for a later
        // resume.
        if (waitingForResult && canDraw) {
            waitingForResult = false
            settings.setServiceEnabled(true)
        }
        // On is shown only when both hold. For example, stored enabled but access revoked shows
        // the switch off and "disabled", and the stored flag is left as it was.
        val on = canDraw && settings.isServiceEnabled()
        // The silent update keeps this programmatic change from calling onLightingSwitched, which
        // would write settings or reopen the permission page.
        binding.ivEnableOverlay.setCheckedSilently(on, ::onLightingSwitched)
        binding.statusText.setText(if (on) R.string.pref_enabled else R.string.pref_disabled)
    }

    /** Premium users get no ad slots. */
    fun hideViews() {
        val binding = _binding ?: return
        if (PremiumUtils.isPremiumUser(context)) {
            binding.nativeAdView?.visibility = View.GONE
            binding.smallNativeAdView?.visibility = View.GONE
        }
    }

    /**
     * Turning on without access stores nothing: it opens the permission page, and the refresh puts
     * the switch back off until access comes back. Turning off is always stored.
     */
    private fun onLightingSwitched(button: CompoundButton, on: Boolean) {
        if (on && !Settings.canDrawOverlays(requireContext())) {
            waitingForResult = true
            overlayLauncher.launch(
                Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + requireContext().packageName))
            )
            refreshOverlayState()
            return
        }
        settings.setServiceEnabled(on)
        refreshOverlayState()
    }

    private fun bindSwitches() {
        val s = settings
        // The master switch gets its checked state from refreshOverlayState on resume, not here.
        binding.ivEnableOverlay.setOnCheckedChangeListener(::onLightingSwitched)
        // The global edge toggle is kept in AppLightingRepository, not in AppSettings.
        bind(binding.ivAppSetting, s.isEdgeEnabled()) { AppLightingRepository.setGlobalEnabled(requireContext(), it) }
        bind(binding.ivCallOnOff, s.isCallEnabled()) { setCallEnabled(it) }
        bind(binding.ivSMSOnOff, s.isSelectedAppOnly()) { settings.setSelectedAppOnly(it) }
        bind(binding.ivScreenOn, s.isScreenOnEnabled()) { settings.setScreenOnEnabled(it) }
        bind(binding.ivScreenOff, s.isScreenOffEnabled()) { settings.setScreenOffEnabled(it) }
        bind(binding.ivShowOnLockScreen, s.isNotificationEnabled()) { settings.setNotificationEnabled(it) }
        bind(binding.ivHideContent, s.isHideContent()) { settings.setHideContent(it) }
        bind(binding.ivFlashOnOff, s.isFlashEnabled()) { settings.setFlashEnabled(it) }
        bind(binding.ivNormalMode, s.isNormalEnabled()) { settings.setNormalEnabled(it) }
        bind(binding.ivVibrateMode, s.isVibrateEnabled()) { settings.setVibrateEnabled(it) }
        bind(binding.ivSilentMode, s.isSilentEnabled()) { settings.setSilentEnabled(it) }
        // The charging colour choice is visible only while the charging alert is on; the
        // quiet-hours times below follow their switch the same way.
        bind(binding.ivShowCharging, s.isChargingAlertEnabled()) {
            settings.setChargingAlertEnabled(it)
            binding.chargingColorGroup.visibility = if (it) View.VISIBLE else View.GONE
        }
        bind(binding.ivDNDTitle, s.isQuietHoursEnabled()) {
            settings.setQuietHoursEnabled(it)
            binding.dndSettingLayout.visibility = if (it) View.VISIBLE else View.GONE
        }
        // Set before the group's listener is attached, so the initial check does not write back.
        binding.chargingColorGroup.check(if (s.isBatteryColorEnabled()) R.id.rbChargingColor else R.id.rbDefaultColor)
        binding.chargingColorGroup.setOnCheckedChangeListener { _, id -> settings.setBatteryColorEnabled(id == R.id.rbChargingColor) }
        binding.chargingColorGroup.visibility = if (s.isChargingAlertEnabled()) View.VISIBLE else View.GONE
        binding.dndSettingLayout.visibility = if (s.isQuietHoursEnabled()) View.VISIBLE else View.GONE

        // A row toggles its switch.
        for ((row, switch) in listOf(
            binding.enableOverlayRow to binding.ivEnableOverlay, binding.appSettingRow to binding.ivAppSetting,
            binding.callOnOffRow to binding.ivCallOnOff, binding.smsOnOffRow to binding.ivSMSOnOff,
            binding.screenOnRow to binding.ivScreenOn, binding.screenOffRow to binding.ivScreenOff,
            binding.showOnLockScreenRow to binding.ivShowOnLockScreen, binding.hideContentRow to binding.ivHideContent,
            binding.flashOnOffRow to binding.ivFlashOnOff, binding.normalModeRow to binding.ivNormalMode,
            binding.vibrateModeRow to binding.ivVibrateMode, binding.silentModeRow to binding.ivSilentMode,
            binding.showChargingRow to binding.ivShowCharging,
        )) {
            // toggle fires the switch's own checked-change listener, so a row tap saves exactly as
            // a switch tap does; the overlay row goes through onLightingSwitched. The quiet-hours
            // switch has no row here.
            row.setOnClickListener { switch.toggle() }
        }
    }

    private fun bind(switch: Switch, checked: Boolean, onChange: (Boolean) -> Unit) {
        // Checked is set before the listener is attached, so the initial value does not call
        // onChange.
        switch.isChecked = checked
        switch.setOnCheckedChangeListener { _, on -> onChange(on) }
    }

    /** Calls light only while the phone-state receiver is on. */
    private fun setCallEnabled(on: Boolean) {
        settings.setCallEnabled(on)
        // Enables or disables the CallEvent component to match. DONT_KILL_APP keeps the app's
        // process running through the change.
        requireContext().packageManager.setComponentEnabledSetting(
            ComponentName(requireContext(), CallEvent::class.java),
            if (on) PackageManager.COMPONENT_ENABLED_STATE_ENABLED else PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP,
        )
    }

    private fun bindRows() {
        binding.batteryRow.setOnClickListener { pickBatteryLevel() }
        // Quiet-hours times are stored as hhmm integers, for example 2230 for 22:30; each picker
        // starts at the stored time and saves through the given setter.
        binding.dndStartRow.setOnClickListener { pickTime(settings.getQuietStart()) { settings.setQuietStart(it) } }
        binding.dndEndRow.setOnClickListener { pickTime(settings.getQuietEnd()) { settings.setQuietEnd(it) } }
        binding.notificationTimeRow.setOnClickListener {
            SmsSettingDialog(requireContext(), android.R.style.Theme_Material_Dialog_NoActionBar).apply {
                // The listener runs after OK has saved, so the duration label picks up the new
                // value.
                setValueListener { refreshValues() }
            }.show()
        }
        binding.edgeLightingRow.setOnClickListener { open(PreviewActivity::class.java) }
        binding.previewLayout.setOnClickListener { open(PreviewActivity::class.java) }
        binding.notificationEdgeRow.setOnClickListener { open(NotificationEdgeLightingActivity::class.java) }
        binding.otherAppsRow.setOnClickListener { open(ManageAppActivity::class.java) }
        binding.shakeToSwitchRow.setOnClickListener { open(ShakeToSwitchActivity::class.java) }
        binding.animatedCharactersLayout.setOnClickListener { open(AnimatedEdgeCharactersActivity::class.java) }
        binding.btnInfoChargingColor.setOnClickListener { ChargeColorDialog.create(requireContext()).show() }
    }

    private fun open(screen: Class<*>) = startActivity(Intent(requireContext(), screen))

    /** Battery alert: off, or lighting while the level is above 10% to 50%. */
    private fun pickBatteryLevel() {
        // Labels follow levels index by index. Picking 30 turns the alert on at 30%; picking the
        // first, "disabled", turns it off and leaves the stored level unchanged.
        val levels = listOf(0, 10, 20, 30, 40, 50)
        val labels = levels.map { if (it == 0) getString(R.string.pref_disabled) else "$it%" }.toTypedArray()
        AlertDialog.Builder(requireContext())
            .setItems(labels) { _, which ->
                settings.setBatteryAlertEnabled(levels[which] > 0)
                if (levels[which] > 0) settings.setBatteryAlertLevel(levels[which])
                refreshValues()
            }
            .show()
    }

    private fun pickTime(hhmm: Int, onPicked: (Int) -> Unit) {
        // Opens a 24-hour picker at hhmm / 100 and hhmm % 100, so 2230 opens at 22:30; picking
        // 7:05 saves 7 * 100 + 5 = 705.
        TimePickerDialog(requireContext(), { _, hour, minute ->
            onPicked(hour * 100 + minute)
            refreshValues()
        }, hhmm / 100, hhmm % 100, true).show()
    }

    private fun refreshValues() {
        // Returns when the view is gone, since dialog and picker callbacks can fire after it.
        val binding = _binding ?: return
        val s = settings
        binding.dndStartTimeText.text = formatHhmm(s.getQuietStart())
        binding.dndEndTimeText.text = formatHhmm(s.getQuietEnd())
        binding.notificationTimeValueText.text = requireContext().formatTimeLabel(s.getDuration())
        binding.batteryPercentText.text =
            if (s.isBatteryAlertEnabled()) "${s.getBatteryAlertLevel()}%" else getString(R.string.pref_disabled)
        // Shows how many apps are saved in the app list.
        binding.appCountText.text = s.getAppList().size.toString()
    }

    /**
     * Pads both parts to two digits, so 705 shows as "07:05".
     */
    private fun formatHhmm(hhmm: Int) = String.format("%02d:%02d", hhmm / 100, hhmm % 100)

    private fun CompoundButton.setCheckedSilently(checked: Boolean, listener: (CompoundButton, Boolean) -> Unit) {
        // Detaching the listener while setting checked stops the change from calling back; the
        // given listener is attached afterwards.
        setOnCheckedChangeListener(null)
        isChecked = checked
        setOnCheckedChangeListener(listener)
    }
}
