/*
 * Shows the launcher apps with a per-app edge-lighting toggle, a global switch and the
 * notification-alert option switches, and keeps all of them in step with stored settings and
 * granted permissions. Startup wires the listeners, then loads the app list on an IO thread;
 * updateTabCounts and applyFilter turn that list into the tabs' labels and the adapter's sorted
 * rows. Turning lighting on goes through handleGlobalEnable (overlay and listener access) and then
 * handleAppEnable (phone-state permission for the default dialer). An action that must wait for a
 * grant is parked in pendingOverlayAction or pendingPhoneStateAction and replayed later from
 * onResume or the permission callback. refreshAppStates re-reads the repository after each change,
 * and the lock-screen switch moves through a chain of launchers: the notification permission
 * first, then full-screen intent access.
 */
package com.elrelin.edgelightingalert.notificationalert.activities

import android.Manifest
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.provider.AlarmClock
import android.provider.Settings
import android.provider.Telephony
import android.telecom.TelecomManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanbenix.adsmodule.AdManager
import com.elrelin.edge.lighting.colors.R
import com.elrelin.edgelightingalert.App
import com.elrelin.edgelightingalert.lighting.activities.PreviewActivity
import com.elrelin.edgelightingalert.lighting.adapter.AppLightingAdapter
import com.elrelin.edgelightingalert.lighting.ext.bindWindowInsets
import com.elrelin.edgelightingalert.lighting.models.AppItem
import com.elrelin.edgelightingalert.lighting.ultis.AppLightingRepository
import com.elrelin.edgelightingalert.notificationalert.dialog.FullScreenIntentAccessDialog
import com.elrelin.edgelightingalert.notificationalert.dialog.NotificationAccessDialog
import com.elrelin.edgelightingalert.notificationalert.dialog.OverlayPermissionDialog
import com.elrelin.edgelightingalert.notificationalert.dialog.SmsSettingDialog
import com.elrelin.edgelightingalert.notificationalert.service.NotificationService
import com.elrelin.edgelightingalert.notificationalert.utils.AppSettings
import com.elrelin.edgelightingalert.notificationalert.utils.AppUtils
import com.elrelin.edgelightingalert.notificationalert.utils.PremiumUtils
import com.elrelin.edgelightingalert.notificationalert.utils.formatTimeLabel
import app.databinding.NotificationEdgeLightingBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NotificationEdgeLightingActivity : AppCompatActivity() {
    private lateinit var binding: NotificationEdgeLightingBinding
    /**
     * Built on first access through getSettings, and the same instance is returned on every later
     * access.
     */
    private val settingsLazy by lazy { createSettingsStore(this) }
    private lateinit var appAdapter: AppLightingAdapter
    /**
     * Enable step postponed until overlay and listener access are both present. onResume runs and
     * clears it once access is there; while access is missing it stays set, so each resume prompts
     * again.
     */
    private var pendingOverlayAction: (() -> Unit)? = null

    /**
     * Full unfiltered list from loadApps. refreshAppStates mutates these items in place, and
     * applyFilter always derives the visible rows from this list.
     */
    private var apps: List<AppItem> = emptyList()
    private var filter = FilterMode.ALL
    /**
     * Written on the IO thread inside loadApps and read while sorting to order the default dialer,
     * SMS and alarm apps.
     */
    private var priorityPackages: List<String> = emptyList()
    /**
     * Whatever the preview saved, whether a config or an enable via enableOnSave, appears only
     * after the whole list is rebuilt here.
     */
    private val previewLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            loadApps()
        }
    private val phoneStatePermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            // Cleared before running, so a deferred enable fires at most once per request, and
            // only once the permission is granted; a refusal just resets the rows.
            val action = pendingPhoneStateAction ?: return@registerForActivityResult
            pendingPhoneStateAction = null
            if (isGranted) action()
            refreshAppStates()
        }
    private var pendingPhoneStateAction: (() -> Unit)? = null
    private val postNotificationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                ensureNotificationAccess()
                return@registerForActivityResult
            }
            // After a denial, once the system will no longer show a rationale, the app's
            // notification settings page is the only way left to grant the permission.
            if (!shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                openAppNotificationSettings()
            }
        }
    /**
     * Coming back from that page, the chain goes on to full-screen intent access only if the
     * permission was actually granted there.
     */
    private val appNotificationSettingsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (hasPostNotificationPermission()) {
                ensureNotificationAccess()
            }
        }
    private val fullScreenSettingsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Setting the switch fires its checked-change listener, which now passes
            // hasAllPermissions and stores the option as enabled.
            if (hasAllPermissions()) {
                binding.lockScreenSwitch.isChecked = true
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both bars are transparent; the header's padding is handled by bindWindowInsets in
        // applyStatusBarInsets.
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(Color.TRANSPARENT),
            navigationBarStyle = SystemBarStyle.dark(Color.TRANSPARENT)
        )
        binding = NotificationEdgeLightingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initViews()
    }

    private fun initViews() {
        applyStatusBarInsets()
        setupListeners()
    }

    override fun onResume() {
        super.onResume()
        val isPremium = PremiumUtils.isPremiumUser(this)
        binding.banner?.isVisible = !isPremium
        binding.premiumImage?.isVisible = !isPremium
        // Re-read on every resume, since permissions may have been revoked or granted in system
        // Settings while the activity was in the background.
        syncSwitchStates()
        // When the pending action exists, the user is coming back from an overlay or listener
        // settings page. If access is still incomplete, the dialog for the next missing piece is
        // shown again.
        val pending = pendingOverlayAction ?: return
        if (hasOverlayAndListenerAccess()) {
            pendingOverlayAction = null
            pending()
            refreshAppStates()
        } else {
            checkOverlayAndListenerAccess()
        }
    }

    private fun setupListeners() {
        binding.backButton.setOnClickListener { showAdThenFinish() }

        // Order matters: syncSwitchStates runs before setupFilterSwitches, so its first write to
        // the option switches fires no listeners. setupAppList must run before loadApps,
        // setupSearchInput and setupTabs, because their callbacks reach applyFilter, which uses
        // the lateinit appAdapter.
        setupMasterSwitch()
        setupSortButton()
        syncSwitchStates()
        setupFilterSwitches()
        setupAppList()
        setupSearchInput()
        setupTabs()
        loadApps()
        // System back is routed through the same interstitial path as the header's back button.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    showAdThenFinish()
                }
            }
        )
    }

    private fun setupSearchInput() {
        binding.searchEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each keystroke re-runs the full tab filter, search and sort over apps.
                applyFilter()
            }

            override fun afterTextChanged(s: Editable?) = Unit
        })
    }

    private fun setupTabs() {
        // Each tab sets the mode, repaints every tab's background through updateTabCounts, and
        // then re-filters.
        binding.allTab.setOnClickListener {
            filter = FilterMode.ALL
            updateTabCounts()
            applyFilter()
        }
        binding.enabledTab.setOnClickListener {
            filter = FilterMode.ENABLED
            updateTabCounts()
            applyFilter()
        }
        binding.configuredTab.setOnClickListener {
            filter = FilterMode.CONFIGURED
            updateTabCounts()
            applyFilter()
        }
    }

    private fun setupFilterSwitches() {
        binding.lockScreenSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked && !hasAllPermissions()) {
                binding.lockScreenSwitch.isChecked = false
                requestNotificationPermission()
            } else {
                getSettings().setNotificationEnabled(isChecked)
            }
        }
        binding.hideContentSwitch.setOnCheckedChangeListener { _, isChecked ->
            getSettings().setHideContent(isChecked)
        }
        binding.flashSwitch.setOnCheckedChangeListener { _, isChecked ->
            getSettings().setFlashEnabled(isChecked)
        }
        binding.normalSwitch.setOnCheckedChangeListener { _, isChecked ->
            getSettings().setNormalEnabled(isChecked)
        }
        binding.vibrateSwitch.setOnCheckedChangeListener { _, isChecked ->
            getSettings().setVibrateEnabled(isChecked)
        }
        binding.silentSwitch.setOnCheckedChangeListener { _, isChecked ->
            getSettings().setSilentEnabled(isChecked)
        }
    }

    /**
     * Opens the duration dialog; its value listener only refreshes the label, through
     * formatTimeLabel.
     */
    private fun setupSortButton() {
        binding.durationContainer.setOnClickListener {
            val popup = SmsSettingDialog(
                context = this,
                themeResId = android.R.style.Theme_Material_Dialog_NoActionBar
            )

            popup.setValueListener {
                binding.durationValue.text =
                    formatTimeLabel(it)
            }
            popup.show()
        }
    }

    private fun setupAppList() {
        // A toggle goes through the permission gates in applyAppToggle. A row tap opens the
        // preview without enabling the app on save.
        appAdapter = AppLightingAdapter(
            onToggle = { item, enable -> applyAppToggle(item, enable) },
            onRowClick = { item -> openPreview(item, enableOnSave = false) }
        )
        binding.appsList.layoutManager = LinearLayoutManager(this)
        binding.appsList.adapter = appAdapter
    }

    private fun setupMasterSwitch() {
        // A click listener, not a checked-change listener, so the programmatic isChecked writes in
        // refreshAppStates and syncSwitchStates never re-enter it. When enabling is deferred, the
        // refreshAppStates that follows puts the switch back to the stored off state until the
        // pending action runs.
        binding.allAppsSwitch.setOnClickListener {
            val isEnabled = binding.allAppsSwitch.isChecked
            if (!isEnabled) {
                AppLightingRepository.setGlobalEnabled(this, false)
                refreshAppStates()
            } else {
                handleGlobalEnable {
                    AppLightingRepository.setGlobalEnabled(this, true)
                }
                refreshAppStates()
            }
        }
    }

    /**
     * Shared by startup and every return from preview. The package queries and the repository read
     * run on IO, and the UI is updated back on the main thread once the coroutine resumes.
     */
    private fun loadApps() {
        binding.appsProgress.visibility = View.VISIBLE
        lifecycleScope.launch {
            val loadedApps = withContext(Dispatchers.IO) {
                priorityPackages = getDefaultAppPackages()
                buildInstalledApps()
            }
            apps = loadedApps
            binding.appsProgress.visibility = View.GONE
            updateTabCounts()
            applyFilter()
        }
    }

    /**
     * Lighter than loadApps: it re-reads only the repository and updates existing items in place,
     * without querying the package manager. Apps installed since the last load are therefore not
     * added.
     */
    private fun refreshAppStates() {
        val lightings = AppLightingRepository.getAllLightings(this)
        val enabled = lightings.filter { it.enabled }.map { it.packageName }.toSet()
        val configured = lightings.associate { it.packageName to it.config }
        apps.forEach { item ->
            item.enabled = enabled.contains(item.packageName)
            val config = configured[item.packageName]
            item.configured = config != null
            item.config = config
        }
        binding.allAppsSwitch.isChecked = AppLightingRepository.isGloballyEnabled(this)
        updateTabCounts()
        applyFilter()
    }

    private fun updateTabCounts() {
        // For example, 40 apps with 5 enabled and 7 configured give the labels the counts 40, 5
        // and 7. The counts always cover the whole list, whatever the tab or search.
        val all = apps.size
        val enabled = apps.count { it.enabled }
        val configured = apps.count { it.configured }
        binding.allTab.text = getString(R.string.tab_all_apps, all)
        binding.enabledTab.text = getString(R.string.tab_enabled, enabled)
        binding.configuredTab.text = getString(R.string.tab_configured, configured)

        binding.allTab.setBackgroundResource(getTabBackgroundRes(filter == FilterMode.ALL))
        binding.enabledTab.setBackgroundResource(getTabBackgroundRes(filter == FilterMode.ENABLED))
        binding.configuredTab.setBackgroundResource(
            getTabBackgroundRes(filter == FilterMode.CONFIGURED)
        )
    }

    /**
     * Pipeline: tab subset, then a case-insensitive substring match on the name, then a sort.
     * Enabled apps (rank 0) come before configured ones (rank 1), then the default apps in
     * priorityPackages order (rank 2), then the rest (rank 3), with ties broken by lowercase name.
     * So an enabled "Zoom" sorts above a configured "Alpha".
     */
    private fun applyFilter() {
        val query = binding.searchEdit.text.toString().trim().lowercase()
        val filtered = when (filter) {
            FilterMode.ALL -> apps
            FilterMode.ENABLED -> apps.filter { it.enabled }
            FilterMode.CONFIGURED -> apps.filter { it.configured }
        }
        val searched = if (query.isEmpty()) {
            filtered
        } else {
            filtered.filter { item ->
                item.name.lowercase().contains(query)
            }
        }
        val sorted = searched.sortedWith(
            compareBy<AppItem> { getAppPriority(it) }
                .thenBy { getPriorityIndex(it) }
                .thenBy { it.name.lowercase() }
        )
        appAdapter.setItems(sorted)
    }

    private fun applyAppToggle(item: AppItem, enable: Boolean) {
        // Disabling takes effect at once. Enabling must first pass the overlay and listener gate
        // and then the dialer gate.
        if (!enable) {
            AppLightingRepository.setEnabled(this, item.packageName, false)
            refreshAppStates()
            return
        }
        handleGlobalEnable {
            handleAppEnable(item) {
                // An unconfigured app is not enabled directly; it goes to the preview with
                // enableOnSave set, and the reload after the preview shows the result.
                if (!item.configured) {
                    openPreview(item, enableOnSave = true)
                } else {
                    AppLightingRepository.setEnabled(this, item.packageName, true)
                }
            }
        }
        // This runs right away, even if an action above was deferred, so the row shows the stored
        // state until the deferred action runs.
        refreshAppStates()
    }

    private fun applyStatusBarInsets() {
        bindWindowInsets(binding.header)
    }

    private fun syncSwitchStates() {
        binding.allAppsSwitch.isChecked = AppLightingRepository.isGloballyEnabled(this)
        // A stored "on" whose permissions have since been revoked is cleared first, so the switch
        // and the stored value agree.
        if (getSettings().isNotificationEnabled() && !hasAllPermissions()) {
            getSettings().setNotificationEnabled(false)
        }
        binding.lockScreenSwitch.isChecked = getSettings().isNotificationEnabled()
        binding.hideContentSwitch.isChecked = getSettings().isHideContent()
        binding.flashSwitch.isChecked = getSettings().isFlashEnabled()
        binding.normalSwitch.isChecked = getSettings().isNormalEnabled()
        binding.vibrateSwitch.isChecked = getSettings().isVibrateEnabled()
        binding.silentSwitch.isChecked = getSettings().isSilentEnabled()
        binding.durationValue.text = formatTimeLabel(getSettings().getDuration())
    }

    /**
     * Only the default dialer needs READ_PHONE_STATE; other apps run onEnabled immediately.
     */
    private fun handleAppEnable(item: AppItem, onEnabled: () -> Unit) {
        if (isDefaultDialer(item.packageName) && !hasPhoneStatePermission()) {
            pendingPhoneStateAction = onEnabled
            phoneStatePermissionLauncher.launch(Manifest.permission.READ_PHONE_STATE)
            return
        }
        onEnabled()
    }

    /**
     * Only one deferred action is kept; a new call replaces any earlier pending action.
     */
    private fun handleGlobalEnable(onEnabled: () -> Unit) {
        if (!hasOverlayAndListenerAccess()) {
            pendingOverlayAction = onEnabled
            checkOverlayAndListenerAccess()
            return
        }

        onEnabled()
    }

    private fun hasAllPermissions(): Boolean {
        return hasPostNotificationPermission() && canUseFullScreenIntent()
    }

    private fun hasOverlayAndListenerAccess(): Boolean {
        return Settings.canDrawOverlays(this) && isNotificationListenerEnabled()
    }

    private fun checkOverlayAndListenerAccess() {
        // Asks for one access at a time: the overlay first. The listener dialog is reached on a
        // later onResume, after overlay access has been granted.
        if (!Settings.canDrawOverlays(this)) {
            showOverlayPermissionDialog()
            return
        }
        if (!isNotificationListenerEnabled()) {
            showNotificationListenerDialog()
        }
    }

    private fun showNotificationListenerDialog() {
        NotificationAccessDialog.create(this)
            .setOnOkClickListener {
                startActivity(Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS))
                App.skipNextStartAd = true
            }
            .show()
    }

    private fun showOverlayPermissionDialog() {
        OverlayPermissionDialog.create(this)
            .setOnOkClickListener {
                startActivity(
                    Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        "package:$packageName".toUri()
                    )
                )
                App.skipNextStartAd = true
            }
            .show()
    }

    private fun showFullScreenDialog() {
        FullScreenIntentAccessDialog.create(this)
            .setOnOkClickListener {
                openFullScreenIntentSettings()
            }
            .show()
    }

    private fun ensureNotificationAccess() {
        if (!canUseFullScreenIntent()) {
            showFullScreenDialog()
            return
        }
        binding.lockScreenSwitch.isChecked = true
    }

    private fun canUseFullScreenIntent(): Boolean {
        // Below Android 14 no special access is checked; a missing NotificationManager counts as
        // not allowed.
        if (!AppUtils.isAndroid14OrLater) {
            return true
        }
        val manager = getSystemService(NotificationManager::class.java) ?: return false
        return manager.canUseFullScreenIntent()
    }

    private fun openFullScreenIntentSettings() {
        // launch throws ActivityNotFoundException when no activity handles the intent. The
        // exception is logged, and the flag and the settings visit are then skipped.
        try {
            fullScreenSettingsLauncher.launch(
                Intent(
                    Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT,
                    "package:$packageName".toUri()
                )
            )
            App.skipNextStartAd = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun isNotificationListenerEnabled(): Boolean {
        val componentName = ComponentName(this, NotificationService::class.java)
        // The secure setting holds the enabled listener components as one string. A null value
        // means none are enabled, and a contained component alone is not enough: the service must
        // also report that it is running.
        val enabledListeners = Settings.Secure.getString(
            contentResolver,
            "enabled_notification_listeners"
        ) ?: return false
        return enabledListeners.contains(componentName.flattenToString()) &&
                NotificationService.isRunning()

    }

    private fun requestNotificationPermission() {
        if (!hasPostNotificationPermission()) {
            postNotificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            return
        }
        ensureNotificationAccess()
    }

    private fun hasPostNotificationPermission(): Boolean {
        // Below API 33 POST_NOTIFICATIONS is not a runtime permission, so it counts as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return true
        }
        return ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.POST_NOTIFICATIONS
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun hasPhoneStatePermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.READ_PHONE_STATE
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun isDefaultDialer(packageName: String): Boolean {
        // A missing TelecomManager gives null, which never equals the package name, and any
        // exception also yields false.
        return try {
            val tm = getSystemService(TelecomManager::class.java)
            tm?.defaultDialerPackage == packageName
        } catch (_: Exception) {
            false
        }
    }

    /**
     * Runs on the IO thread. An app with several launcher activities appears once, and this app is
     * left out. Its label falls back to the package name, and its icon to the default activity
     * icon.
     */
    private fun buildInstalledApps(): List<AppItem> {
        val lightings = AppLightingRepository.getAllLightings(this)
        val enabled = lightings.filter { it.enabled }.map { it.packageName }.toSet()
        val configured = lightings.associate { it.packageName to it.config }
        val intent = Intent(Intent.ACTION_MAIN, null)
            .addCategory(Intent.CATEGORY_LAUNCHER)
        val resolveInfos = packageManager.queryIntentActivities(intent, 0)
        return resolveInfos
            .map { it.activityInfo.packageName }
            .distinct()
            .filter { it != packageName }
            .map { pkg ->
                val appName = try {
                    val info = packageManager.getApplicationInfo(pkg, 0)
                    packageManager.getApplicationLabel(info).toString()
                } catch (_: Exception) {
                    pkg
                }
                val icon: Drawable = try {
                    packageManager.getApplicationIcon(pkg)
                } catch (_: Exception) {
                    packageManager.defaultActivityIcon
                }
                val config = configured[pkg]
                AppItem(
                    packageName = pkg,
                    name = appName,
                    icon = icon,
                    enabled = enabled.contains(pkg),
                    configured = config != null,
                    config = config
                )
            }
    }

    // Default dialer, SMS and alarm apps, listed first among the unconfigured apps
    private fun getDefaultAppPackages(): List<String> {
        val packages = mutableListOf<String>()

        // Each role is optional; a null at any step simply adds nothing.
        getSystemService(TelecomManager::class.java)
            ?.defaultDialerPackage
            ?.let(packages::add)

        Telephony.Sms.getDefaultSmsPackage(this)?.let(packages::add)

        val intent = Intent(AlarmClock.ACTION_SHOW_ALARMS)

        val info = packageManager.resolveActivity(
            intent,
            0
        )

        info?.activityInfo?.packageName?.let(packages::add)

        // A package that fills two roles keeps only its first position, which getPriorityIndex
        // uses as its order.
        return packages.distinct()
    }

    /**
     * The first matching branch wins, so an enabled app that is also configured or a default app
     * still ranks 0.
     */
    private fun getAppPriority(item: AppItem): Int {
        return when {
            item.enabled -> 0
            item.configured -> 1
            item.packageName in priorityPackages -> 2
            else -> 3
        }
    }

    private fun getPriorityIndex(item: AppItem): Int {
        // Only rank-2 items need an order within their rank; all other ranks return 0 and fall
        // through to name order.
        return if (getAppPriority(item) == 2) {
            priorityPackages.indexOf(item.packageName)
        } else 0
    }

    private fun getTabBackgroundRes(selected: Boolean): Int {
        return if (selected) {
            R.drawable.bg_tab_layout_selected
        } else {
            R.drawable.bg_tab_layout_unselected
        }
    }

    private fun showAdThenFinish() {
        // finish runs only from the ad callback, so leaving always waits for that callback.
        AdManager.getInstance().showInterstitialAd(this) {
            finish()
        }
    }

    private fun openPreview(item: AppItem, enableOnSave: Boolean) {
        // enableOnSave goes to the preview as an extra; the result comes back through
        // previewLauncher, which reloads the list.
        previewLauncher.launch(
            Intent(this, PreviewActivity::class.java).apply {
                putExtra("extra_theme_mode", "app")
                putExtra("extra_package", item.packageName)
                putExtra("extra_app_name", item.name)
                putExtra("extra_enable_on_save", enableOnSave)
            }
        )
    }

    private fun openAppNotificationSettings() {
        try {
            appNotificationSettingsLauncher.launch(
                Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                    putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                }
            )
            App.skipNextStartAd = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun createSettingsStore(context: Context): AppSettings {
        return AppSettings.getInstance(context)
    }

    private fun getSettings(): AppSettings {
        return settingsLazy
    }

    /**
     * Selects the subset applyFilter starts from and which tab updateTabCounts draws as selected.
     */
    private enum class FilterMode {
        ALL,
        ENABLED,
        CONFIGURED
    }
}
