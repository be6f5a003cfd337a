/*
 * Drives a settings screen for the always-on feature: a switch, a charge-mode picker, rows for
 * overlay and MIUI permissions, and two rows that open store listings. Turning the switch on goes
 * through onSwitchChanged, which asks for READ_PHONE_STATE when it is missing and otherwise offers
 * the MIUI prompt, while each checked change is passed to AlwaysOnHelper.setEnabled while
 * attached. Permission results come back to onRequestPermissionsResult, which re-asks, sends the
 * user to app settings or forces the switch off through confirm dialogs. onResume re-checks
 * overlay permission and the stored view flags every time the screen returns.
 */
package com.elrelin.edgelightingalert.notificationalert.fragments

import alwayson.AlwaysOnHelper
import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.databinding.FragmentAlwaysOnBinding
import com.elrelin.edge.lighting.colors.R
import com.elrelin.edgelightingalert.App
import com.elrelin.edgelightingalert.notificationalert.activities.AlwaysOnEditActivity
import com.elrelin.edgelightingalert.notificationalert.datamodel.RadioItem
import com.elrelin.edgelightingalert.notificationalert.dialog.MiuiPermissionDialog
import com.elrelin.edgelightingalert.notificationalert.dialog.OverlayPermissionDialog
import com.elrelin.edgelightingalert.notificationalert.dialog.RadioGroupDialog
import com.elrelin.edgelightingalert.notificationalert.utils.AppSettings
import com.elrelin.edgelightingalert.notificationalert.utils.AppUtils
import com.elrelin.edgelightingalert.notificationalert.utils.openPlayStore
import com.elrelin.edgelightingalert.notificationalert.utils.showToast

class AlwaysOnFragment : Fragment() {

    /**
     * Inflated anew in each onCreateView; every method below reads it, so none of them may run
     * before that call.
     */
    private lateinit var binding: FragmentAlwaysOnBinding

    companion object {
        const val TAG = "AlwaysOnFragment"
        /**
         * Ties the requestPermissions call in requestPhonePermission to the matching branch of
         * onRequestPermissionsResult.
         */
        private const val REQUEST_CODE_PHONE_STATE = 111

        fun newInstance() = AlwaysOnFragment()
    }

    /**
     * Shows an explanation dialog first, and only its OK button leaves for the system overlay
     * screen; returns silently when detached.
     */
    private fun requestOverlayPermission() {
        val activity = activity ?: return

        OverlayPermissionDialog.create(activity)
            .setOnOkClickListener { openOverlaySettings(activity) }
            .show()
    }

    private fun openOverlaySettings(activity: FragmentActivity) {
        // The package: URI scopes the system overlay screen to this app instead of the full app
        // list.
        val intent = Intent(
            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            Uri.parse("package:${activity.packageName}")
        )
        startActivity(intent)
        // Raised right after launching an external settings screen, as openAppDetailsSettings also
        // does.
        App.skipNextStartAd = true
    }

    /**
     * Requests only permissions not yet granted; when the filtered array is empty the permission
     * already exists, so the switch is set on and the MIUI prompt offered directly instead of
     * sending an empty request.
     */
    private fun requestPhonePermission() {
        val activity = activity ?: return

        val permissions = arrayOf(Manifest.permission.READ_PHONE_STATE)
            .filter {
                ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
            }
            .toTypedArray()

        if (permissions.isEmpty()) {
            // Assigning isChecked runs the checked-change listener only when the value actually
            // changes, and that listener hands it to AlwaysOnHelper through onSwitchChanged.
            binding.switchAlwaysOn.isChecked = true
            showMiuiDialogIfNeeded()
        } else {
            requestPermissions(permissions, REQUEST_CODE_PHONE_STATE)
        }
    }

    private fun openAppDetailsSettings() {
        val activity = activity ?: return

        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", activity.packageName, null)
        startActivity(intent)
        App.skipNextStartAd = true
    }

    /**
     * Returns false while detached, so onSwitchChanged treats a missing activity as a missing
     * permission.
     */
    private fun hasPhonePermission(): Boolean {
        val activity = activity ?: return false

        val permissions = arrayOf(Manifest.permission.READ_PHONE_STATE)
        val neededPermissions = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        return neededPermissions.isEmpty()
    }

    private fun initAlwaysOnState() {
        val activity = activity ?: return
        binding.switchAlwaysOn.isChecked = AlwaysOnHelper.isEnabled(activity)

        updateModeText()

        binding.layoutMode.setOnClickListener {
            showModeDialog(activity, it)
        }
    }

    private fun showModeDialog(activity: FragmentActivity, view: View) {

        val items = arrayListOf(
            RadioItem(0, getString(R.string.always), "always"),
            RadioItem(1, getString(R.string.charging), "charging"),
            RadioItem(2, getString(R.string.discharging), "discharging")
        )

        val current = AppSettings.getInstance(activity).getChargeMode()
        // Maps the stored key to a radio position, e.g. "discharging" gives 2; any other or
        // unknown value falls back to 0, the same default updateModeText uses.
        val index = when (current) {
            "charging" -> 1
            "discharging" -> 2
            else -> 0
        }

        RadioGroupDialog(activity, items, index) { newItem ->
            onModeSelected(activity, newItem)
        }.show()
    }

    // Hàm xử lý logic sau khi chọn mode
    private fun onModeSelected(activity: FragmentActivity, newItem: Any) {
        // The selected value must be a String key such as "charging"; any other type throws
        // ClassCastException here. Refreshing the label afterwards keeps tvMode in step with the
        // stored mode.
        val mode = newItem as String
        AppSettings.getInstance(activity).setChargeMode(mode)
        updateModeText()
    }

    private fun setupButtons() {
        binding.layoutMoreApps.rlLedSMS.setOnClickListener { onLedSmsClicked(it) }
        binding.layoutMoreApps.rlFluidWallpaper.setOnClickListener { onFluidWallpaperClicked(it) }
    }

    // Hàm xử lý click LED SMS
    private fun onLedSmsClicked(view: View) {
        // The key saved here is what onResume checks to hide this row.
        showToastAndSave(getString(R.string.led_sms_id), "led_sms_view")
    }

    // Hàm xử lý click Fluid Wallpaper
    private fun onFluidWallpaperClicked(view: View) {
        showToastAndSave(getString(R.string.fluid_wallpaper_id), "fluid_wallpaper_view")
    }

    // Listeners setup
    private fun setupListeners() {
        binding.switchAlwaysOn.setOnCheckedChangeListener { buttonView, isChecked ->
            onSwitchChanged(buttonView, isChecked)
        }
        binding.layoutEdit.setOnClickListener { onEditClicked(it) }
        binding.layoutOverlayPermission.setOnClickListener { onOverlayPermissionClicked(it) }
        // The MIUI row is made visible only on MIUI, but its click handler is attached on every
        // system.
        if (AppUtils.isMiui) {
            binding.layoutMiuiPermission.visibility = View.VISIBLE
        }
        binding.layoutMiuiPermission.setOnClickListener { showMiuiPermissionDialog() }
    }

    private fun onSwitchChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Only turning on needs checks: without the phone permission a confirm dialog decides the
        // outcome, otherwise the one-time MIUI prompt may appear.
        if (isChecked) {
            if (!hasPhonePermission()) {
                val message = getString(R.string.request_permission_phone_always_on)
                showConfirmDialog(message) { dialog, which -> onPhonePermissionDialogClick(dialog, which) }
            } else {
                showMiuiDialogIfNeeded()
            }
        }

        // The new value goes to AlwaysOnHelper at once, even while the permission dialog is still
        // open; a later Cancel unchecks the switch, which runs this method again with false.
        activity?.let {
            AlwaysOnHelper.setEnabled(it, isChecked)
        }
    }

    private fun onPhonePermissionDialogClick(dialog: DialogInterface, which: Int) {
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> requestPhonePermission()
            // Unchecking fires onSwitchChanged(false), which disables the feature.
            DialogInterface.BUTTON_NEGATIVE -> binding.switchAlwaysOn.isChecked = false
            else -> {}
        }
    }

    private fun onEditClicked(view: View) {
        activity?.let {
            startActivity(Intent(it, AlwaysOnEditActivity::class.java))
        }
    }

    private fun onOverlayPermissionClicked(view: View) {
        requestOverlayPermission()
    }

    // Dùng cho onRequestPermissionsResult khi switch vẫn đang bật
    private fun onRationaleDialogClick(dialog: DialogInterface, which: Int) {
        // Reached when a request ended without a grant and no rationale is due; OK keeps the
        // switch on, offers the MIUI prompt, then opens the app details screen where the
        // permission can be granted by hand.
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> {
                binding.switchAlwaysOn.isChecked = true
                showMiuiDialogIfNeeded()
                openAppDetailsSettings()
            }

            DialogInterface.BUTTON_NEGATIVE -> binding.switchAlwaysOn.isChecked = false
            else -> {}
        }
    }

    private fun updateModeText() {
        val activity = activity ?: return
        val mode = AppSettings.getInstance(activity).getChargeMode()
        // Unknown or unset modes are labelled as always, matching index 0 in showModeDialog.
        binding.tvMode.text = when (mode) {
            "charging" -> getString(R.string.charging)
            "discharging" -> getString(R.string.discharging)
            else -> getString(R.string.always)
        }
    }

    private fun showConfirmDialog(message: String, listener: DialogInterface.OnClickListener) {
        val activity = activity ?: return
        val builder =
            AlertDialog.Builder(
                ContextThemeWrapper(
                    activity,
                    R.style.AlertDialogCustom
                )
            )
        // Both buttons share one listener and are told apart by which; setCancelable(false) blocks
        // back-press and outside taps, so the dialog always ends with OK or Cancel settling the
        // switch.
        builder.setMessage(message)
            .setPositiveButton(R.string.ok, listener)
            .setNegativeButton(R.string.cancel, listener)
            .setCancelable(false).create().show()
    }

    private fun showMiuiDialogIfNeeded() {
        val activity = activity ?: return
        if (AppUtils.isMiui && !AppSettings.getInstance(activity).isMiuiDialogShown()) {
            MiuiPermissionDialog.create(activity)
                .setOnOkClickListener { openMiuiPermissionEditor() }
                .show()
            // Stored right after show, whether or not the user taps OK, so the automatic prompt
            // appears at most once.
            AppSettings.getInstance(activity).setMiuiDialogShown(true)
        }
    }

    private fun showMiuiPermissionDialog() {
        val activity = activity ?: return
        // Unlike showMiuiDialogIfNeeded, this ignores the stored flag and shows the dialog on
        // every tap of the manual row.
        MiuiPermissionDialog.create(activity)
            .setOnOkClickListener { openMiuiPermissionEditor() }
            .show()
    }

    // Hàm mở editor
    private fun openMiuiPermissionEditor() {
        val activity = activity ?: return
        // Explicit component inside the MIUI security app; where that activity does not exist,
        // startActivity throws and the catch below turns it into a toast.
        val intent = Intent("miui.intent.action.APP_PERM_EDITOR")
        intent.setClassName(
            "com.miui.securitycenter",
            "com.miui.permcenter.permissions.PermissionsEditorActivity"
        )
        intent.putExtra("extra_pkgname", activity.packageName)

        try {
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            activity.showToast(R.string.unexpected_error)
        }
    }

    // Hàm xử lý logic chung cho LED SMS và Fluid
    private fun showToastAndSave(appId: String, viewKey: String) {
        // Opens the store first, then flags viewKey so onResume hides the matching row the next
        // time the screen resumes.
        openPlayStore(appId)
        activity?.let {
            AppSettings.getInstance(it).setViewEnabled(viewKey, true)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAlwaysOnBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == REQUEST_CODE_PHONE_STATE) {
            // READ_PHONE_STATE starts as granted and is overwritten by the reported results, so
            // the map shows a denial only when the system returned one.
            val permissionStatus = hashMapOf(Manifest.permission.READ_PHONE_STATE to PackageManager.PERMISSION_GRANTED)
            // An empty grantResults means the request was interrupted; that case skips straight to
            // the final dialog check below.
            if (grantResults.isNotEmpty()) {
                for (i in permissions.indices) {
                    permissionStatus[permissions[i]] = grantResults[i]
                }

                // Only READ_PHONE_STATE is ever requested, so index 0 is its result.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    binding.switchAlwaysOn.isChecked = true
                    showMiuiDialogIfNeeded()
                    return
                }

                val status = permissionStatus[Manifest.permission.READ_PHONE_STATE]
                if (status == null || status != PackageManager.PERMISSION_GRANTED) {
                    val activity = activity
                    // A rationale is due after an ordinary denial; this dialog's OK calls
                    // requestPhonePermission again through onResultDialogClick.
                    if (activity != null &&
                        ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_PHONE_STATE)
                    ) {
                        val message = getString(R.string.request_permission_phone_always_on)
                        showConfirmDialog(message) { dialog, which ->
                            onResultDialogClick(dialog, which)
                        }
                        return
                    }
                }
            }

            // Reached on an empty result or on a denial with no rationale due, e.g. after "don't
            // ask again"; if the switch is still on, this dialog's OK leads to app settings via
            // onRationaleDialogClick.
            if (binding.switchAlwaysOn.isChecked) {
                val message = getString(R.string.request_permission_phone_always_on)
                showConfirmDialog(message) { dialog, which ->
                    onRationaleDialogClick(dialog, which)
                }
            }
        }
    }

    /**
     * Same outcomes as onPhonePermissionDialogClick, used after a denial that still allows asking
     * again.
     */
    private fun onResultDialogClick(dialog: DialogInterface, which: Int) {
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> requestPhonePermission()
            DialogInterface.BUTTON_NEGATIVE -> binding.switchAlwaysOn.isChecked = false
            else -> {}
        }
    }

    override fun onResume() {
        super.onResume()

        // 1. Xử lý Permission Overlay
        if (Settings.canDrawOverlays(activity)) {
            binding.layoutOverlayPermission.visibility = View.GONE
        } else {
            // Without overlay permission the feature is disabled in AlwaysOnHelper and the switch
            // unchecked on every resume, until the permission is granted.
            binding.layoutOverlayPermission.visibility = View.VISIBLE
            // Tắt switch hoạt động nếu chưa có quyền vẽ đè
            activity?.let {
                AlwaysOnHelper.setEnabled(it, false)
            }
            binding.switchAlwaysOn.isChecked = false
        }

        // 2. Khởi tạo AppSettings
        val appSettings = AppSettings.getInstance(activity)

        // 3. Lấy trạng thái Enable
        val isLedSmsEnabled = appSettings.isViewEnabled("led_sms_view")
        val isLedKeyboardEnabled = appSettings.isViewEnabled("led_keyboard_view")
        val isElectricWallpaperEnabled = appSettings.isViewEnabled("electric_wallpaper_view")
        val isFluidWallpaperEnabled = appSettings.isViewEnabled("fluid_wallpaper_view")
        val isGlitterWallpaperEnabled = appSettings.isViewEnabled("glitter_wallpaper_view")

        // 4. Ẩn/hiện các nút dựa trên trạng thái đã Enable
        binding.layoutMoreApps.rlLedSMS.visibility = if (isLedSmsEnabled) View.GONE else View.VISIBLE
        // Only these two rows are toggled here; the other three flags count only toward hiding the
        // whole container.
        binding.layoutMoreApps.rlFluidWallpaper.visibility = if (isFluidWallpaperEnabled) View.GONE else View.VISIBLE

        // 5. Ẩn hẳn layout nếu tất cả đều đã Enable
        if (isLedSmsEnabled && isLedKeyboardEnabled && isElectricWallpaperEnabled && isFluidWallpaperEnabled && isGlitterWallpaperEnabled) {
            // The container is hidden only when all five flags are set, and nothing in this file
            // makes it visible again.
            binding.layoutMoreApps.containerApps.visibility = View.GONE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are attached before initAlwaysOnState sets the switch, so restoring a saved on
        // state also runs onSwitchChanged and its permission checks.
        setupListeners()
        initAlwaysOnState()
        setupButtons()
    }
}
