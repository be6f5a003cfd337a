/*
 * Drives the settings screens under Robolectric and checks that each tap reaches the stores the
 * alerts read: AppSettings, PreferenceUtils, ThemeRepository, ShakePreferences,
 * AppLightingRepository and shared preferences. Most tests build an activity, tap views by id, and
 * drain the main looper so dialogs and posted work settle before the store is read back. Stores
 * keep their values through a test, so later steps build on earlier ones; in the shake test, for
 * example, the themes chosen first are the ones the overlay's detector switches between. Several
 * steps also save a screenshot of a window or an activity through save.
 */
package com.elrelin.edgelightingalert.notificationalert

import android.app.TimePickerDialog
import android.content.ComponentName
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Looper
import android.content.Intent
import com.elrelin.edgelightingalert.notificationalert.activities.ShakeToSwitchActivity
import com.elrelin.edgelightingalert.notificationalert.activities.NotificationEdgeLightingActivity
import com.elrelin.edgelightingalert.notificationalert.activities.ManageAppActivity
import com.elrelin.edgelightingalert.notificationalert.datamodel.ApplicationInfo
import com.elrelin.edgelightingalert.notificationalert.datamodel.ApplicationInfoToShow
import com.google.gson.Gson
import com.elrelin.edgelightingalert.notificationalert.activities.SelectEffectsActivity
import com.elrelin.edgelightingalert.save
import com.elrelin.edgelightingalert.lighting.ultis.AppLightingRepository
import com.elrelin.edgelightingalert.purchase.PurchaseActivity
import android.hardware.Sensor
import android.hardware.SensorManager
import com.elrelin.edgelightingalert.lighting.windowmanager.MyWallpaperWindowMService
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowSettings
import java.time.Duration
import android.widget.TextView
import androidx.startup.InitializationProvider
import com.elrelin.edge.lighting.colors.R
import com.elrelin.edgelightingalert.lighting.activities.PreviewActivity
import com.elrelin.edgelightingalert.lighting.models.EdgeThemeConfig
import com.elrelin.edgelightingalert.lighting.shake.ShakePreferences
import com.elrelin.edgelightingalert.lighting.shake.ShakeSwitcher
import com.elrelin.edgelightingalert.lighting.ultis.PreferenceUtils
import com.elrelin.edgelightingalert.lighting.ultis.ThemeRepository
import com.elrelin.edgelightingalert.notificationalert.activities.MainActivity
import com.elrelin.edgelightingalert.notificationalert.listener.CallEvent
import com.elrelin.edgelightingalert.notificationalert.utils.AppSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The settings screens write what the alerts read. */
@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    /**
     * The Robolectric application, whose context every store in these tests is read and written
     * through.
     */
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Builds the main screen the way the app starts it. The androidx-startup provider is set up
     * first, so its initializers have run before MainActivity is created. setup then takes the
     * activity to resumed, and the looper is drained so work posted during start-up finishes
     * before any tap.
     */
    private fun mainScreen(): MainActivity {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${context.packageName}.androidx-startup")
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also {
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun edgeLightingTabRowsChangeWhatAlertsRead() {
        val main = mainScreen()
        // The call row turns call alerts off here and also disables the CallEvent component in the
        // package manager, so both the setting and the component state are checked.
        main.findViewById<android.view.View>(R.id.rlCallOnOff).performClick()
        assertFalse(AppSettings.getInstance(context).isCallEnabled())
        assertEquals(
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            context.packageManager.getComponentEnabledSetting(ComponentName(context, CallEvent::class.java))
        )
        // The charging row works the other way round: one tap from a fresh store leaves the
        // charging alert on.
        main.findViewById<android.view.View>(R.id.rlShowCharging).performClick()
        assertTrue(AppSettings.getInstance(context).isChargingAlertEnabled())
        // The charging colours' info icon shows the battery-level legend; OK closes it.
        main.findViewById<android.view.View>(R.id.btnInfoChargingColor).performClick()
        // Drained so that the dialog opened by the tap is up before ShadowDialog is asked for the
        // latest one.
        shadowOf(Looper.getMainLooper()).idle()
        val legend = ShadowDialog.getLatestDialog()
        // The legend counts as built only if it is showing and its colorBelow100 swatch has a
        // background drawable.
        assertTrue(legend.isShowing && legend.findViewById<android.view.View>(R.id.colorBelow100).background != null)
        save(legend.window!!, "ChargeColorDialog")
        legend.findViewById<android.view.View>(R.id.btnOK).performClick()
        assertFalse(legend.isShowing)
        // Lighting time: the dialog's OK stores the slider's duration, which the alerts light for.
        main.findViewById<android.view.View>(R.id.rlNotificationTime).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val lightingTime = ShadowDialog.getLatestDialog()
        // Setting progress on the slider has the same effect as dragging it. The OK step below
        // turns progress 9 into 10,000 ms.
        lightingTime.findViewById<android.widget.SeekBar>(R.id.sms_setting_times_seek_bar).progress = 9
        shadowOf(Looper.getMainLooper()).idle()
        save(lightingTime.window!!, "SmsSettingDialog")
        val ok = lightingTime.findViewById<android.view.View>(R.id.sms_setting_bt_ok)
        // performClick fires on a view of any size. The size is therefore checked separately, so
        // that an OK button that never got laid out on the 360x640 dp screen still fails the test.
        assertTrue(ok.width > 0 && ok.height > 0)
        ok.performClick()
        // Progress 9 on the slider lands as 10,000 ms, the lighting time the alerts use.
        assertEquals(10_000, AppSettings.getInstance(context).getDurationMs())
    }

    @Test
    fun quietHoursRowsSetTheWindowThroughATimePicker() {
        val main = mainScreen()
        // On a fresh store the quiet-hours title switches the feature on.
        main.findViewById<android.view.View>(R.id.ivDNDTitle).performClick()
        assertTrue(AppSettings.getInstance(context).isQuietHoursEnabled())

        main.findViewById<android.view.View>(R.id.rlDNDStart).performClick()
        // The start row opens a platform TimePickerDialog. updateTime sets the wheels as a user
        // would, and the positive button passes the time to the screen's listener.
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        picker.updateTime(21, 45)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The start is kept as one number, so 21:45 is stored as 2145, while the row shows it as
        // 21:45.
        assertEquals(2145, AppSettings.getInstance(context).getQuietStart())
        assertEquals("21:45", main.findViewById<TextView>(R.id.tvDNDStartTime).text.toString())
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun themeEditorWritesTheLiveThemeTheOverlayReadsAndDiscardRestoresIt() {
        // Opened with no mode extra, the editor writes each option to the live theme as soon as it
        // is tapped, with no save step.
        val editor = Robolectric.buildActivity(PreviewActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        editor.findViewById<android.view.View>(R.id.rb50Percent).performClick()
        // The stored codes are pinned here: level 2 for the 50% button, and gradient 6 for
        // top-to-bottom.
        assertEquals(2, PreferenceUtils.getOpacityLevel(context))
        editor.findViewById<android.view.View>(R.id.rbTopToBottom).performClick()
        assertEquals(6, PreferenceUtils.getGradient(context))
        save(editor, "PreviewActivity")

        // A new theme left unsaved: back asks first, and discarding restores the live theme.
        val before = PreferenceUtils.getGradient(context)
        // In create mode the editor still writes each change to the live theme as it is made. That
        // is why the gradient differs before any save, and why discarding has to put the earlier
        // value back.
        val creating = Robolectric.buildActivity(PreviewActivity::class.java,
            android.content.Intent(context, PreviewActivity::class.java).putExtra("extra_theme_mode", "create")).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        creating.findViewById<android.view.View>(R.id.rbBottomToTop).performClick()
        assertTrue(PreferenceUtils.getGradient(context) != before)
        // Back goes through the dispatcher so the editor's callback can catch it and show the
        // discard_theme dialog fragment instead of finishing.
        creating.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        val discard = creating.supportFragmentManager.findFragmentByTag("discard_theme") as androidx.fragment.app.DialogFragment
        discard.dialog!!.findViewById<android.view.View>(R.id.btnDiscard).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // After the discard, the live gradient is back to the value read before the create-mode
        // editor opened.
        assertEquals(before, PreferenceUtils.getGradient(context))
    }

    @Test
    fun themeEditorSavesANamedThemeAndAnAppsLighting() {
        // Builds a PreviewActivity from key/value extras. Only Boolean and String values work; any
        // other type fails the String cast.
        fun editor(vararg extras: Pair<String, Any>) = Robolectric.buildActivity(PreviewActivity::class.java,
            android.content.Intent(context, PreviewActivity::class.java).apply {
                extras.forEach { (key, value) -> if (value is Boolean) putExtra(key, value) else putExtra(key, value as String) }
            }).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }

        val creating = editor("extra_theme_mode" to "create")
        creating.findViewById<android.view.View>(R.id.btnSaveTheme).performClick()
        assertTrue(ThemeRepository.loadUserThemes(context).isEmpty()) // a theme needs a name
        // The save reads the name from this field, so the second save stores exactly one theme.
        creating.findViewById<TextView>(R.id.edtThemeName).text = "Mine"
        creating.findViewById<android.view.View>(R.id.btnSaveTheme).performClick()
        val saved = ThemeRepository.loadUserThemes(context).single()
        assertEquals("Mine", saved.name)
        // The new theme's id goes back to the caller as the activity's result extra.
        assertEquals(saved.id, shadowOf(creating).resultIntent.getStringExtra("extra_theme_id"))
        // Editing renames the same theme rather than adding one.
        val editing = editor("extra_theme_mode" to "edit", "extra_theme_id" to saved.id)
        editing.findViewById<TextView>(R.id.edtThemeName).text = "Ours"
        editing.findViewById<android.view.View>(R.id.btnSaveTheme).performClick()
        // Still one theme with the same id and a new name: edit mode writes over the stored theme
        // found by extra_theme_id.
        assertEquals(listOf(saved.id to "Ours"), ThemeRepository.loadUserThemes(context).map { it.id to it.name })

        // App mode saves a lighting config for extra_package, and extra_enable_on_save switches
        // that app's lighting on in the same save.
        editor("extra_theme_mode" to "app", "extra_package" to "com.chat", "extra_enable_on_save" to true)
            .findViewById<android.view.View>(R.id.btnSaveTheme).performClick()
        assertTrue(AppLightingRepository.hasConfig(context, "com.chat") && AppLightingRepository.isEnabled(context, "com.chat"))
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun shakeSwitchesThroughTheChosenUnlockedThemesInOrder() {
        // Two user themes whose first colours differ, so the live color1 shows which one was
        // applied last.
        val red = ThemeRepository.addTheme(context, "Red", EdgeThemeConfig(colors = listOf("#FF0000", "#880000")))
        val blue = ThemeRepository.addTheme(context, "Blue", EdgeThemeConfig(colors = listOf("#0000FF", "#000088")))
        ShakePreferences.setSelectedIds(context, listOf(red.id, blue.id))
        assertTrue(ShakeSwitcher.hasEnoughThemes(context))

        // Each trigger applies the next selected theme in list order and wraps after the last one:
        // Red, then Blue, then Red again.
        ShakeSwitcher.triggerSwitch(context)
        assertEquals("#FF0000", PreferenceUtils.getString("color1", context))
        ShakeSwitcher.triggerSwitch(context)
        assertEquals("#0000FF", PreferenceUtils.getString("color1", context))
        ShakeSwitcher.triggerSwitch(context)
        assertEquals("#FF0000", PreferenceUtils.getString("color1", context))

        // With shake-to-switch on, the running overlay's detector switches on two jolts.
        ShakePreferences.setEnabled(context, true)
        // Overlay drawing is granted and an accelerometer is registered before the service starts,
        // so both are in place when it begins listening.
        ShadowSettings.setCanDrawOverlays(true)
        val sensors = context.getSystemService(SensorManager::class.java)
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        shadowOf(sensors).addSensor(accelerometer)
        // Creating the service and calling startCommand with the start action follows the order
        // the system uses for a started service.
        Robolectric.buildService(MyWallpaperWindowMService::class.java,
            Intent().setAction("com.elrelin.edge.lighting.colors.test.action.start")).create().startCommand(0, 1)
        // Each jolt is a reading of 40 on the x axis. The looper clock and the wall clock each
        // move 400 ms between jolts, so the gap counts on whichever clock the detector measures
        // with.
        repeat(2) {
            shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(floatArrayOf(40f, 0f, 0f)).build()
            )
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
            Thread.sleep(400)
        }
        // The last manual switch applied Red, so the detector's single switch applies Blue.
        assertEquals("#0000FF", PreferenceUtils.getString("color1", context))
        // Each of the two screens is set up fresh and saved under its class's simple name.
        for (screen in listOf(ShakeToSwitchActivity::class.java, SelectEffectsActivity::class.java)) {
            save(Robolectric.buildActivity(screen).setup().get(), screen.simpleName)
        }

        // Deleting a chosen theme leaves one: too few to switch, so shake-to-switch turns off.
        ThemeRepository.deleteTheme(context, blue.id)
        // Deleting a selected theme is enough on its own: no call to ShakePreferences turns the
        // feature off.
        assertFalse(ShakePreferences.isEnabled(context))
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun effectSelectionNeedsTwoThemesAndSendsLockedOnesToThePaywall() {
        // Seeds the bundled presets and splits them by their premium flag. The test needs at least
        // two free presets and one locked one.
        ThemeRepository.seedPresetThemes(context)
        val (locked, free) = ThemeRepository.loadUserThemes(context).partition { it.premium }
        ShakePreferences.setSelectedIds(context, free.take(2).map { it.id })
        // With two free themes chosen, OK starts out enabled.
        val screen = Robolectric.buildActivity(SelectEffectsActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val ok = screen.findViewById<android.view.View>(R.id.btnOk)
        assertTrue(ok.isEnabled)
        // Finds the card whose row contains the theme's name. Only children the list has laid out
        // are searched, so the theme has to be within the first screen of the list; otherwise
        // first throws.
        fun card(name: String): android.view.View {
            val list = screen.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvThemes)
            val item = (0 until list.childCount).map { list.getChildAt(it) }.first { item ->
                val found = ArrayList<android.view.View>()
                item.findViewsWithText(found, name, android.view.View.FIND_VIEWS_WITH_TEXT)
                found.isNotEmpty()
            }
            return item.findViewById(R.id.cardTheme)
        }
        // Tapping a chosen free card unchooses it, leaving one chosen theme, which disables OK.
        card(free[0].name).performClick()
        assertFalse(ok.isEnabled)
        // A locked card opens PurchaseActivity for a result instead of being chosen.
        card(locked[0].name).performClick()
        assertEquals(PurchaseActivity::class.java.name, shadowOf(screen).nextStartedActivityForResult.intent.component!!.className)
    }

    /** Installs apps that the launcher lists, each as package to label. */
    private fun installLauncherApps(vararg apps: Pair<String, String>) {
        // Each app gets a package, an application label and a launcher activity. An app with no
        // MAIN/LAUNCHER activity would be missing from a launcher query.
        val packages = shadowOf(context.packageManager)
        apps.forEach { (pkg, label) ->
            packages.installPackage(android.content.pm.PackageInfo().apply {
                packageName = pkg
                applicationInfo = android.content.pm.ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label }
            })
            // The activity's class name is the package plus .Main, which only has to be unique
            // within the package.
            val activity = ComponentName(pkg, "$pkg.Main")
            packages.addActivityIfNotPresent(activity)
            packages.addIntentFilterForActivity(activity, android.content.IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun lightingPerAppListsEveryInstalledAppAndItsSwitchOpensItsTheme() {
        // The two labels let rows be found by their shown name.
        installLauncherApps("com.mail" to "Mail Example", "com.chat" to "Chat Example")
        // Overlay drawing is granted, NotificationService is listed as an enabled notification
        // listener and marked running, and then the main screen opens. After that, the row tap
        // below starts the per-app screen.
        ShadowSettings.setCanDrawOverlays(true)
        android.provider.Settings.Secure.putString(context.contentResolver, "enabled_notification_listeners",
            ComponentName(context, com.elrelin.edgelightingalert.notificationalert.service.NotificationService::class.java).flattenToString())
        com.elrelin.edgelightingalert.notificationalert.service.NotificationService.setRunning(true)
        val main = mainScreen()
        main.findViewById<android.view.View>(R.id.rlNotificationEdge).performClick()
        // The intent the main screen started is used to build the next screen, so its extras reach
        // that screen as they would in the app.
        val screen = Robolectric.buildActivity(NotificationEdgeLightingActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val list = screen.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvApps)
        fun row(name: String) = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { item ->
            item.findViewById<TextView>(R.id.tvName).text == name
        }
        // The app list loads off the main thread. Up to 40 rounds of a 50 ms sleep and a looper
        // drain, about two seconds in all, wait until both installed apps are in the adapter.
        repeat(40) { if (list.adapter!!.itemCount < 2) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() } }
        // Scrolls to the end before the screenshot and the row lookups, which only see children
        // the list has attached.
        screen.findViewById<android.widget.ScrollView>(R.id.scroll).fullScroll(android.view.View.FOCUS_DOWN)
        shadowOf(Looper.getMainLooper()).idle()
        save(screen, "NotificationEdgeLightingActivity")
        assertTrue(row("Chat Example") != null)
        // Switching an app on opens the editor, for a result, in app mode for that package.
        row("Mail Example")!!.findViewById<android.view.View>(R.id.swEnable).performClick()
        val preview = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(PreviewActivity::class.java.name, preview.component!!.className)
        assertEquals("app" to "com.mail", preview.getStringExtra("extra_theme_mode") to preview.getStringExtra("extra_package"))

        // The default dialer needs the phone state: refused, its lighting is not switched on.
        shadowOf(context.getSystemService(android.telecom.TelecomManager::class.java)).setDefaultDialerPackage("com.chat")
        // Chat is now the default dialer, so its switch asks for a permission instead of opening
        // the editor.
        row("Chat Example")!!.findViewById<android.view.View>(R.id.swEnable).performClick()
        val asked = shadowOf(screen).lastRequestedPermission
        // The shadow records the permission request without answering it, so the refusal is
        // delivered by calling onRequestPermissionsResult directly.
        @Suppress("DEPRECATION")
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        // Drains every queued started activity; none of them may be the editor.
        assertTrue(generateSequence { shadowOf(screen).nextStartedActivityForResult }.none { it.intent.component?.className == PreviewActivity::class.java.name })
    }

    // Tapping an app while the list still loads keeps the saved apps that are not listed yet.
    @Test
    fun otherAppsKeepTheirSavedChoicesWhenARowIsTappedWhileLoading() {
        installLauncherApps("com.mail" to "com.mail", "com.chat" to "com.chat")
        // Saved choices live as Gson JSON of ApplicationInfo under apps_list in the data1
        // preferences. Both apps start out chosen.
        val saved = context.getSharedPreferences("data1", android.content.Context.MODE_PRIVATE)
        val both = listOf("com.mail", "com.chat").map { ApplicationInfo(it, it) }
        saved.edit().putString("apps_list", Gson().toJson(both)).commit()
        // AsyncTask work goes to a paused executor, so the test decides when loading runs.
        val loader = org.robolectric.android.util.concurrent.PausedExecutorService()
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(loader)
        val screen = Robolectric.buildActivity(ManageAppActivity::class.java).setup().get()
        // Runs the loading work; its rows then reach the list through main-thread tasks that have
        // not run yet.
        loader.runAll()
        // The first row shows; the user unticks it before the second arrives. Main-thread tasks
        // that other threads posted earlier may run first.
        val list = screen.findViewById<android.widget.ListView>(R.id.manage_app_list_view)
        // Runs main-thread tasks one at a time, at most 20, until the first row appears, leaving
        // the second row's task still queued.
        repeat(20) { if (list.adapter.count == 0) shadowOf(Looper.getMainLooper()).runOneTask() }
        assertEquals(1, list.adapter.count)
        val first = (list.adapter.getItem(0) as ApplicationInfoToShow).packageName
        // Unticks the first row while the other app is not listed yet.
        list.performItemClick(null, 0, 0)
        shadowOf(Looper.getMainLooper()).idle()
        // Only the tapped app is dropped from the store; the unlisted app keeps its saved entry,
        // in its saved order.
        assertEquals(both.filter { it.packageName != first }, Gson().fromJson(saved.getString("apps_list", null), Array<ApplicationInfo>::class.java).toList())
    }
}
