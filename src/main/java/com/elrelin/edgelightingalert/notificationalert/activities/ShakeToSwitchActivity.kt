package com.elrelin.edgelightingalert.notificationalert.activities

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.Switch
import androidx.activity.OnBackPressedCallback
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.lanbenix.adsmodule.AdManager
import com.elrelin.edge.lighting.colors.R
import com.elrelin.edgelightingalert.App
import com.elrelin.edgelightingalert.lighting.shake.ShakeDetector
import com.elrelin.edgelightingalert.lighting.shake.ShakePreferences
import com.elrelin.edgelightingalert.lighting.shake.ShakeSwitcher
import com.elrelin.edgelightingalert.lighting.ultis.WindowUtils
import com.elrelin.edgelightingalert.notificationalert.adapter.SelectedEffectAdapter
import com.elrelin.edgelightingalert.notificationalert.adapter.SelectedEffectLayoutManager
import com.elrelin.edgelightingalert.notificationalert.dialog.ShakePermissionDialogFragment
import com.elrelin.edgelightingalert.notificationalert.utils.PremiumUtils
import com.elrelin.edgelightingalert.notificationalert.utils.showToast
import com.elrelin.edgelightingalert.purchase.PurchaseActivity
import app.databinding.ShakeToSwitchBinding

/**
 * Shake to Switch settings screen.
 *
 * Split into three cards:
 *  - Toggle + selected effects strip
 *  - Switch-order expandable options (mode, shake count, sensitivity)
 *  - More settings (vibration, lock screen)
 *
 * A handful of flags drive the conditional banners:
 *  - [unsupportedDismissed] hides the "device unsupported" banner.
 *  - [askedForEffects] flips on the "need more effects" banner immediately when the
 *    user enables while there aren't enough themes yet.
 *  - [pendingEnable] records that the user tapped the toggle but the overlay
 *    permission isn't granted yet — the flag drives the auto-enable behavior in the
 *    overlay permission result callback after the user returns from Settings.
 */
class ShakeToSwitchActivity : AppCompatActivity(), ShakePermissionDialogFragment.ShakePermissionListener {

    private lateinit var binding: ShakeToSwitchBinding
    private lateinit var selectedAdapter: SelectedEffectAdapter

    private var unsupportedDismissed = false
    private var askedForEffects = false
    private var pendingEnable = false
    private var pendingLockScreen = false

    /** Currently-expanded settings row (null if all collapsed). At most one is open. */
    private var expandedRow: View? = null

    companion object {
        private const val KEY_UNSUPPORTED_DISMISSED = "unsupported_dismissed"
        private const val KEY_ASKED_FOR_EFFECTS = "asked_for_effects"
        private const val KEY_PENDING_ENABLE = "pending_enable"
        private const val KEY_PENDING_LOCK_SCREEN = "pending_lock_screen"
        private const val DISABLED_ALPHA = 0.4f
    }

    // Interstitial ad before leaving the screen

    private fun showAdThenFinish() {
        // finish() runs from the ad callback, so the screen stays open until the ad flow hands
        // back control.
        AdManager.getInstance().showInterstitialAd(this) { finish() }
    }

    // Device capability (computed once)

    private val shakeSupported: Boolean by lazy { ShakeDetector.isShakeSupported(this) }

    /**
     * Reports device support only, not the stored on/off preference. That preference is
     * ShakePreferences.isEnabled().
     */
    private fun isShakeEnabled() = shakeSupported

    // Switch listeners (setOnCheckedChangeListener triggers on user tap AND setChecked)

    private val shakeListener = CompoundButton.OnCheckedChangeListener { _, enabled ->
        if (enabled) enableShake() else ShakeSwitcher.disableShakeSwitch(this)
        // refreshUi() re-binds the switch from the stored preference, so when enableShake() bails
        // out (unsupported, too few themes, no overlay permission) the switch snaps back to off.
        refreshUi()
    }

    private val vibrationListener = CompoundButton.OnCheckedChangeListener { _, enabled ->
        ShakePreferences.setVibrationEnabled(this, enabled)
    }

    private val lockScreenListener = CompoundButton.OnCheckedChangeListener { _, enabled ->
        if (enabled) enableLockScreen() else ShakePreferences.setLockScreenEnabled(this, false)
        refreshUi()
    }

    // Activity Result Launchers

    /** Effect selector. */
    private val selectEffectsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { /* no-op: refreshUi() in onResume will pick up the saved selection */ }

    /** Overlay permission grant. */
    private val overlayPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) {
        // Finish a deferred enable once the overlay permission has been granted
        if (pendingEnable && ShakeSwitcher.hasOverlayPermission(this)) {
            // Cleared before enableShake() so the flag is false once the switch has been turned
            // on. The permission is already checked here, so that call won't set it again.
            pendingEnable = false
            enableShake()
        }

        // Cleared on every return, granted or not, so a denied permission drops the deferred
        // enable and the user has to tap the toggle again.
        pendingEnable = false
        refreshUi()
    }

    /** App details settings, used to lift the background restriction. */
    private val appSettingsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) {
        // Apply deferred lock-screen enable if user returned from the app settings page.
        if (pendingLockScreen && !isBackgroundRestricted()) {
            // Still restricted on return means the preference stays off, and refreshUi() shows the
            // switch unchecked.
            ShakePreferences.setLockScreenEnabled(this, true)
        }
        // If still restricted, don't enable; user may have denied the exemption
        pendingLockScreen = false
        refreshUi()
    }

    // Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge(
            SystemBarStyle.dark(Color.TRANSPARENT),
            SystemBarStyle.dark(Color.TRANSPARENT),
        )
        binding = ShakeToSwitchBinding.inflate(layoutInflater)
        setContentView(binding.root)

        WindowUtils.applyBottomPadding(binding.root, binding.scroll)

        // Restored so a deferred enable survives the activity being recreated while the user is in
        // the Settings screen.
        savedInstanceState?.let {
            unsupportedDismissed = it.getBoolean(KEY_UNSUPPORTED_DISMISSED)
            askedForEffects = it.getBoolean(KEY_ASKED_FOR_EFFECTS)
            pendingEnable = it.getBoolean(KEY_PENDING_ENABLE)
            pendingLockScreen = it.getBoolean(KEY_PENDING_LOCK_SCREEN)
        }

        selectedAdapter = SelectedEffectAdapter { openEffectSelector() }
        binding.rvSelectedEffects.layoutManager = SelectedEffectLayoutManager(this)
        binding.rvSelectedEffects.adapter = selectedAdapter
        binding.rvSelectedEffects.addItemDecoration(
            SelectedEffectAdapter.SpacingItemDecoration(
                resources.getDimensionPixelSize(R.dimen.shake_thumb_gap)
            )
        )

        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                // Always consumes back, sending it through the same ad-then-finish path as the
                // back icon.
                override fun handleOnBackPressed() = showAdThenFinish()
            },
        )

        binding.imgBack.setOnClickListener { showAdThenFinish() }

        binding.imgPremium.setOnClickListener {
            startActivity(Intent(this, PurchaseActivity::class.java))
        }

        // Tapping anywhere on the toggle row also flips the switch (consistent feedback).
        binding.lnFeature.setOnClickListener {
            // The row stays clickable on unsupported devices, so the switch's own enabled state is
            // checked. toggle() fires shakeListener just like a direct tap.
            if (binding.swShake.isEnabled) binding.swShake.toggle()
        }

        // Tapping the "Selected effects (N)" header opens the effect selector.
        binding.lnSelectedHeader.setOnClickListener { openEffectSelector() }

        binding.imgCloseUnsupported.setOnClickListener {
            unsupportedDismissed = true
            refreshUi()
        }

        binding.rowVibration.setOnClickListener { binding.swVibration.toggle() }
        binding.rowLockScreen.setOnClickListener { binding.swLockScreen.toggle() }

        // Ripple masks stay within the rounded card.
        listOf(
            binding.lnSelectedEffects,
            binding.lnSwitchOptions,
            binding.lnMoreSettings,
        ).forEach(::applyRoundedClip)

        setupClickListeners()

        // Attached last, after all setup, so nothing done in onCreate triggers enable/disable
        // logic.
        binding.swShake.setOnCheckedChangeListener(shakeListener)
        binding.swVibration.setOnCheckedChangeListener(vibrationListener)
        binding.swLockScreen.setOnCheckedChangeListener(lockScreenListener)
    }

    override fun onResume() {
        super.onResume()

        val isPremium = PremiumUtils.isPremiumUser(this)
        // Safe calls because ViewBinding generates nullable fields for views missing from some
        // layout variants.
        binding.banner?.visibility = if (isPremium) View.GONE else View.VISIBLE
        binding.imgPremium?.visibility = if (isPremium) View.GONE else View.VISIBLE

        // Runs before refreshUi() so the strip and count pick up changes made in the effect
        // selector, whose result callback does nothing itself.
        ShakeSwitcher.refreshSelectedThemes(this)

        // If the overlay permission is missing while shake is on, turn it off and ask again.
        if (ShakePreferences.isEnabled(this)) {
            val hasPermission = ShakeSwitcher.hasOverlayPermission(this)
            if (!hasPermission) {
                ShakeSwitcher.disableShakeSwitch(this)
                // The result callback is delivered before onResume(), so a grant made in Settings
                // has already been applied by this point and this branch isn't taken.
                showPermissionDialog(0)
            }
        }

        refreshUi()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_UNSUPPORTED_DISMISSED, unsupportedDismissed)
        outState.putBoolean(KEY_ASKED_FOR_EFFECTS, askedForEffects)
        outState.putBoolean(KEY_PENDING_ENABLE, pendingEnable)
        outState.putBoolean(KEY_PENDING_LOCK_SCREEN, pendingLockScreen)
    }

    // Enabling / disabling

    private fun openEffectSelector() {
        selectEffectsLauncher.launch(
            Intent(this, com.elrelin.edgelightingalert.notificationalert.activities.SelectEffectsActivity::class.java),
        )
    }

    private fun enableShake() {
        // Unsupported devices never reach the theme or permission checks. The switch is also
        // disabled in refreshUi().
        if (!isShakeEnabled()) return

        if (!ShakeSwitcher.hasEnoughThemes(this)) {
            // Only raises the "need more effects" banner. The caller's refreshUi() shows it and
            // resets the switch.
            askedForEffects = true
            return
        }
        if (!ShakeSwitcher.hasOverlayPermission(this)) {
            pendingEnable = true
            showPermissionDialog(0)
            return
        }
        ShakeSwitcher.enableShakeSwitch(this)
    }

    private fun enableLockScreen() {
        if (!isShakeEnabled()) return

        // The dialog leads to the app details page. The preference is written only in
        // appSettingsLauncher's callback, once the restriction is gone.
        if (isBackgroundRestricted()) {
            pendingLockScreen = true
            showPermissionDialog(1)
        } else {
            ShakePreferences.setLockScreenEnabled(this, true)
        }
    }

    /** True when the system restricts this app's background work (API 28+). */
    private fun isBackgroundRestricted(): Boolean {
        // ActivityManager.isBackgroundRestricted exists only from API 28. Older devices count as
        // unrestricted, so lock screen enables directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return false
        // A missing service is treated as unrestricted, not as a block.
        val manager = getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return false
        return manager.isBackgroundRestricted
    }

    // Permission dialog (single dialog, two flavors)

    /** [type] 0 asks for the overlay permission, 1 for lifting the background restriction. */
    private fun showPermissionDialog(type: Int) {
        // Both flavors share one fragment. Its answer comes back through onPermissionResult() with
        // the same type.
        ShakePermissionDialogFragment.showDialog(supportFragmentManager, type)
    }

    override fun onPermissionResult(type: Int) {
        val pkg = Uri.parse("package:$packageName")
        try {
            if (type == 1) {
                // Set here as well as in enableLockScreen() so any grant path that goes through
                // the dialog is still applied in the result callback.
                pendingLockScreen = true
                appSettingsLauncher.launch(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, pkg),
                )
            } else {
                // Also set when the dialog came from onResume(), where pendingEnable was never
                // set, so shake is turned back on automatically after the grant.
                pendingEnable = true
                overlayPermissionLauncher.launch(
                    Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, pkg),
                )
            }
            // Reached only if launch() didn't throw. A failed launch leaves this flag untouched.
            App.skipNextStartAd = true
        } catch (e: Exception) {
            e.printStackTrace()
            // No settings screen opened, so no grant is awaited.
            pendingLockScreen = false
            pendingEnable = false
            showToast(R.string.unexpected_error)
        }
    }

    // UI refresh

    /**
     * Updates card backgrounds, subtitle color, and the visibility of every conditional
     * warning banner. Driven by [isShakeEnabled] + [ShakeSwitcher.hasEnoughThemes] +
     * the per-session flags ([unsupportedDismissed], [askedForEffects]).
     */
    private fun refreshUi() {
        // The switch and card visuals always mirror this stored value, never the switch's own last
        // state.
        val isShakeOn = ShakePreferences.isEnabled(this)

        // Toggle + subtitle (listener is detached while the checked state is synced)
        binding.swShake.bindSwitch(isShakeOn, shakeListener)
        // The switch is only usable on devices that support shake detection.
        binding.swShake.isEnabled = isShakeEnabled()
        binding.lnFeature.setBackgroundResource(
            if (isShakeOn) R.drawable.bg_shake_card_active else R.drawable.bg_shake_card,
        )
        binding.tvFeatureSubtitle.setText(
            if (isShakeOn) R.string.shake_subtitle_on else R.string.shake_subtitle_off,
        )
        binding.tvFeatureSubtitle.setTextColor(
            ContextCompat.getColor(
                this,
                if (isShakeOn) R.color.shake_accent else R.color.shake_subtitle,
            ),
        )

        val availableThemes = ShakeSwitcher.getAvailableThemes(this)
        selectedAdapter.setThemes(availableThemes)
        binding.tvEffectCount.text =
            resources.getQuantityString(
                R.plurals.shake_effects_count,
                availableThemes.size,
                availableThemes.size,
            )

        // Clear "asked" once the user adds enough effects so the banner won't re-appear.
        val hasEnoughThemes = ShakeSwitcher.hasEnoughThemes(this)
        // Once enough themes exist the flag is reset, so removing effects later doesn't bring the
        // banner back on its own.
        if (hasEnoughThemes) askedForEffects = false

        // Condition: "Shake to switch is supported AND (not enough effects) AND (we flagged
        // that the user needs more after enabling, OR some effects are selected)".
        val showMinEffectsBanner = isShakeEnabled() &&
            !hasEnoughThemes &&
            (askedForEffects || availableThemes.isNotEmpty())
        binding.lnBannerMinEffects.visibility = if (showMinEffectsBanner) View.VISIBLE else View.GONE
        // Dismissal lives only in the saved instance state, so the banner reappears on the next
        // fresh launch of this screen.
        binding.lnBannerUnsupported.visibility = if (!isShakeEnabled() && !unsupportedDismissed) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Dim the two option cards and disable their rows when shake isn't supported.
        val alpha = if (isShakeEnabled()) 1f else DISABLED_ALPHA
        listOf(binding.lnSwitchOptions, binding.lnMoreSettings)
            .forEach { it.alpha = alpha }
        // The switches are disabled along with their rows, so neither a row tap nor a direct tap
        // can flip them on unsupported devices.
        listOf(
            binding.rowSwitchMode, binding.rowShakes, binding.rowSensitivity,
            binding.rowVibration, binding.rowLockScreen,
            binding.swVibration, binding.swLockScreen,
        ).forEach { it.isEnabled = isShakeEnabled() }

        refreshOptions()

        // Sync the preference switches without triggering their listeners.
        binding.swVibration.bindSwitch(
            ShakePreferences.isVibrationEnabled(this),
            vibrationListener,
        )
        binding.swLockScreen.bindSwitch(
            ShakePreferences.isLockScreenEnabled(this),
            lockScreenListener,
        )
    }

    // Expandable settings rows

    private fun Switch.bindSwitch(checked: Boolean, listener: CompoundButton.OnCheckedChangeListener) {
        // Detaching first keeps the programmatic isChecked from firing the listener, which would
        // otherwise re-run enableShake() or re-write preferences on every refresh.
        setOnCheckedChangeListener(null)
        isChecked = checked
        setOnCheckedChangeListener(listener)
    }

    /**
     * Rotation of the chevron for a row — 180° when its reveal container is expanded,
     * 0° otherwise. Passing the row's header view identifies which chevron to rotate.
     */
    private fun getArrowRotation(rowHeader: View): Float =
        if (expandedRow === rowHeader) 180f else 0f

    /**
     * Masks clipped/rippled children to the view's rounded background outline.
     * Used on the cards so ripples don't spill past their rounded corners.
     */
    private fun applyRoundedClip(view: View) {
        // BACKGROUND takes its outline from the background drawable, so the cards need a shaped
        // background for the clip to round the corners.
        view.outlineProvider = ViewOutlineProvider.BACKGROUND
        view.clipToOutline = true
    }

    /**
     * Option views paired with the preference value they select; the value marks the
     * matching option as "selected" (see [refreshOptions]).
     */
    private fun getSwitchModeOptions(): List<Pair<LinearLayout, Int>> = listOf(
        binding.optInOrder to 0,
        binding.optRandom to 1,
    )

    private fun getShakeTimesOptions(): List<Pair<LinearLayout, Int>> = listOf(
        binding.optShakes1 to 1,
        binding.optShakes2 to 2,
        binding.optShakes3 to 3,
    )

    private fun getSensitivityOptions(): List<Pair<LinearLayout, Int>> = listOf(
        binding.optSensitivityLow to 0,
        binding.optSensitivityMedium to 1,
        binding.optSensitivityHigh to 2,
    )

    /**
     * Fills the labels of the three preset shake counts and binds the click listeners
     * of the expandable rows and their options.
     */
    private fun setupClickListeners() {
        // Row headers toggle accordion expansion.
        binding.rowSwitchMode.setOnClickListener { toggleExpandedRow(binding.rowSwitchMode) }
        binding.rowShakes.setOnClickListener { toggleExpandedRow(binding.rowShakes) }
        binding.rowSensitivity.setOnClickListener { toggleExpandedRow(binding.rowSensitivity) }

        // Shake count labels use plurals so "1 time" / "2 times" render correctly in any locale.
        binding.tvShakes1.text = resources.getQuantityString(R.plurals.shake_times, 1, 1)
        binding.tvShakes2.text = resources.getQuantityString(R.plurals.shake_times, 2, 2)
        binding.tvShakes3.text = resources.getQuantityString(R.plurals.shake_times, 3, 3)

        getSwitchModeOptions().forEach { (opt, value) ->
            opt.setOnClickListener {
                // Only the option rows change here, so refreshOptions() is enough and the cards
                // and banners aren't rebuilt.
                ShakePreferences.setMode(this, value)
                collapseExpandedRow()
                refreshOptions()
            }
        }
        getShakeTimesOptions().forEach { (opt, value) ->
            opt.setOnClickListener {
                ShakePreferences.setShakesRequired(this, value)
                collapseExpandedRow()
                refreshOptions()
            }
        }
        getSensitivityOptions().forEach { (opt, value) ->
            opt.setOnClickListener {
                ShakePreferences.setSensitivity(this, value)
                collapseExpandedRow()
                refreshOptions()
            }
        }
    }

    /**
     * Accordion expand/collapse. Clicking the currently-open row collapses it;
     * any other click collapses the current row and expands the target.
     * Pass the row's header [View].
     */
    private fun toggleExpandedRow(row: View) {
        // Keeps at most one row open. Tapping the open row closes it, and tapping another swaps to
        // it.
        expandedRow = if (expandedRow === row) null else row
        refreshOptions()
    }

    private fun collapseExpandedRow() {
        // Doesn't redraw. Callers must follow with refreshOptions().
        expandedRow = null
    }

    /**
     * push the current [ShakePreferences] values into every option and summary
     *  subtitle, mark the selected segmented-control option active, and render each
     * expandable row's visibility + chevron from [expandedRow].
     */
    private fun refreshOptions() {
        val mode    = ShakePreferences.getMode(this)
        val shakes  = ShakePreferences.getShakesRequired(this)
        val sense   = ShakePreferences.getSensitivity(this)

        // Any stored mode other than 1 is labeled "in order".
        binding.tvSwitchModeValue.setText(
            if (mode == 1) R.string.shake_mode_random else R.string.shake_mode_in_order
        )
        binding.tvShakesValue.text =
            resources.getQuantityString(R.plurals.shake_times, shakes, shakes)
        binding.tvSensitivityValue.setText(
            when (sense) {
                // Unknown sensitivity values are labeled medium, but no sensitivity option is
                // highlighted because none matches.
                0    -> R.string.shake_sensitivity_low
                2    -> R.string.shake_sensitivity_high
                else -> R.string.shake_sensitivity_medium
            }
        )

        // Highlight the active option in each segmented control.
        getSwitchModeOptions().forEach { (opt, v) -> opt.isSelected = v == mode }
        // A shake count outside 1..3 still gets a plural label in the summary but highlights no
        // option.
        getShakeTimesOptions().forEach { (opt, v) -> opt.isSelected = v == shakes }
        getSensitivityOptions().forEach { (opt, v) -> opt.isSelected = v == sense }

        // Reveal the active row, collapse the rest.
        binding.lnSwitchModeOptions.visibility =
            if (expandedRow === binding.rowSwitchMode) View.VISIBLE else View.GONE
        binding.lnShakesOptions.visibility =
            if (expandedRow === binding.rowShakes) View.VISIBLE else View.GONE
        binding.lnSensitivityOptions.visibility =
            if (expandedRow === binding.rowSensitivity) View.VISIBLE else View.GONE

        // Rotate each chevron to match its row's expand state.
        binding.imgSwitchModeChevron.rotation = getArrowRotation(binding.rowSwitchMode)
        binding.imgShakesChevron.rotation = getArrowRotation(binding.rowShakes)
        binding.imgSensitivityChevron.rotation = getArrowRotation(binding.rowSensitivity)
    }
}
