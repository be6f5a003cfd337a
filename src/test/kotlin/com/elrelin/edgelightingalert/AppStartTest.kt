package com.elrelin.edgelightingalert

import android.app.Activity
import android.content.Intent
import android.view.View
import com.elrelin.edge.lighting.colors.R
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.startup.InitializationProvider
import com.elrelin.edgelightingalert.notificationalert.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import com.elrelin.edgelightingalert.lighting.windowmanager.MyWallpaperWindowMService
import com.elrelin.edgelightingalert.notificationalert.activities.OnboardingActivity
import com.elrelin.edgelightingalert.notificationalert.activities.PermissionActivity
import com.elrelin.edgelightingalert.notificationalert.utils.AppSettings
import java.util.Calendar
import com.elrelin.edgelightingalert.notificationalert.dialog.ExitDialog
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * Starts the app as the launcher does: the manifest's launcher activity with the real App, then
 * every activity it starts, until the main screen. Where a screen waits for the user, it taps on
 * as a first-time user would (Next through the intro, OK on the permission screen, back from the
 * system settings). Prints the chain and saves a picture of each screen under target/screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStartTest {
    @Test
    fun launcherLeadsToMainScreen() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals(App::class.java, app.javaClass)
        // Android creates the manifest's providers at process start; Robolectric only on demand.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val chain = mutableListOf<String>()
        var activity: Activity? = null
        for (step in 0 until 8) {
            @Suppress("UNCHECKED_CAST")
            val screen = Class.forName(intent.component!!.className) as Class<out Activity>
            activity = Robolectric.buildActivity(screen, intent).setup().get()
            chain += screen.simpleName
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            save(activity, "${chain.size}-${screen.simpleName}")
            if (activity is MainActivity) break
            intent = nextScreen(activity) ?: break
        }
        println("Start: " + chain.joinToString(" -> "))
        assertEquals(
            listOf("SplashActivity", "OnboardingActivity", "PermissionActivity", "MainActivity"), chain
        )

        // Back on the main screen asks before leaving.
        (activity as MainActivity).onBackPressedDispatcher.onBackPressed()
        assertTrue(ShadowDialog.getLatestDialog() is ExitDialog && ShadowDialog.getLatestDialog().isShowing)

        // A second start: the intro, once seen, hands straight on to the permission screen, which,
        // its checks done, goes on to the main screen once the notification dialog is answered.
        val intro = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        val permission = shadowOf(app).nextStartedActivity
        assertEquals(PermissionActivity::class.java.name, permission.component!!.className)
        assertTrue(intro.isFinishing)
        val checked = Robolectric.buildActivity(PermissionActivity::class.java, permission).setup().get()
        assertFalse(checked.isFinishing)
        answerNotificationDialog(checked)
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // Overlay access granted in settings while the screen waits: OK goes on to the main screen.
        AppSettings.getInstance(app).setPermissionCheckEnabled(true)
        val waiting = Robolectric.buildActivity(PermissionActivity::class.java).setup().get()
        answerNotificationDialog(waiting)
        ShadowSettings.setCanDrawOverlays(true)
        waiting.findViewById<View>(R.id.btnOK).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    /** The notification permission dialog that a screen opened: the user declines it. */
    private fun answerNotificationDialog(activity: Activity) {
        val asked = shadowOf(activity).lastRequestedPermission ?: return
        @Suppress("DEPRECATION")
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { android.content.pm.PackageManager.PERMISSION_DENIED })
    }

    /** App's battery and charger rules start the edge light over the main screen; quiet hours past midnight stop it. */
    @Test
    fun batteryChargerAndQuietHoursRules() {
        val app = RuntimeEnvironment.getApplication()
        ShadowSettings.setCanDrawOverlays(true)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val settings = AppSettings.getInstance(app).apply { setBatteryAlertEnabled(true); setBatteryAlertLevel(20) }
        fun lights(broadcast: Intent): Intent? {
            shadowOf(app).clearStartedServices()
            App.canShowAlert = true
            app.sendBroadcast(broadcast)
            repeat(20) {
                shadowOf(Looper.getMainLooper()).idle()
                generateSequence { shadowOf(app).nextStartedService }
                    .firstOrNull { it.component?.className == MyWallpaperWindowMService::class.java.name }?.let { return it }
                Thread.sleep(50) // the charger receiver works on a background thread
            }
            return null
        }
        fun battery(level: Int) = lights(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", 100))
        assertEquals(null, battery(10))
        assertEquals("com.elrelin.edge.lighting.colors.test.action.start", battery(80)?.action)
        settings.setBatteryAlertEnabled(false)
        assertEquals(null, lights(Intent(Intent.ACTION_POWER_CONNECTED)))
        settings.setChargingAlertEnabled(true)
        assertEquals("com.elrelin.edge.lighting.colors.test.action.start", lights(Intent(Intent.ACTION_POWER_CONNECTED))?.action)
        // Unplugged, the running overlay is stopped.
        shadowOf(app.getSystemService(android.app.ActivityManager::class.java)).setServices(listOf(
            android.app.ActivityManager.RunningServiceInfo().apply { service = android.content.ComponentName(app, MyWallpaperWindowMService::class.java) }))
        MyWallpaperWindowMService.running = true
        app.sendBroadcast(Intent(Intent.ACTION_POWER_DISCONNECTED))
        val stopped = (0 until 20).firstNotNullOfOrNull {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(app).nextStoppedService ?: null.also { Thread.sleep(50) }
        }
        assertEquals(MyWallpaperWindowMService::class.java.name, stopped?.component?.className)
        shadowOf(app.getSystemService(android.app.ActivityManager::class.java)).setServices(emptyList())
        settings.setBatteryAlertEnabled(true)

        // Quiet windows that wrap past midnight and hold the present minute, before and after it.
        val now = Calendar.getInstance().run { get(Calendar.HOUR_OF_DAY) * 60 + get(Calendar.MINUTE) }
        fun hhmm(minutes: Int) = (minutes + 1440) % 1440 / 60 * 100 + (minutes + 1440) % 60
        settings.setQuietHoursEnabled(true)
        for ((start, end) in listOf(now to now - 60, now + 60 to now + 30)) {
            settings.setQuietStart(hhmm(start))
            settings.setQuietEnd(hhmm(end))
            assertEquals(null, battery(80))
        }
    }

    /** The next screen of the app that this one starts, tapping on when it waits for the user. */
    private fun nextScreen(activity: Activity): Intent? {
        val app = RuntimeEnvironment.getApplication()
        repeat(4) {
            val started = shadowOf(app).nextStartedActivity
            if (started != null) {
                if (started.component?.packageName == app.packageName) return started
                // A system screen (overlay settings): the user comes back without granting.
                val request = shadowOf(activity).nextStartedActivityForResult
                if (request != null) shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
            } else {
                val button = listOf(R.id.nextButton, R.id.btnOK).firstNotNullOfOrNull { activity.findViewById<View>(it) }
                button?.performClick()
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        return shadowOf(app).nextStartedActivity
    }

}

/** Saves a picture of the screen under target/screens. */
fun save(activity: Activity, name: String) = save(activity.window, name)

fun save(window: android.view.Window, name: String) {
    val view = window.decorView
    if (view.width == 0 || view.height == 0) return
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    val dir = File("target/screens").apply { mkdirs() }
    File(dir, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
}
