/*
 * Checks, through Robolectric, each path that lights the screen edges: a posted notification, a
 * ringing call, the overlay service itself, the lock-screen alert and the always-on display. Most
 * tests drive the real components and then watch Robolectric's record of started and stopped
 * services and activities, because the starts go through the app's code rather than a direct call.
 * The shared helpers set up that watching: grantOverlay clears the record before each test, post
 * feeds a notification into a listener, awaitOverlayStart polls for the overlay's start, and
 * firstStart runs the first launch that saves the edge theme. Several tests also write screenshots
 * with save or into target/screens.
 */
package com.elrelin.edgelightingalert.notificationalert

import android.app.Notification
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.Process
import android.service.notification.StatusBarNotification
import android.telephony.TelephonyManager
import android.view.View
import android.widget.TextView
import android.app.KeyguardManager
import android.app.NotificationManager
import com.elrelin.edgelightingalert.notificationalert.activities.LockScreenActivity
import com.elrelin.edgelightingalert.notificationalert.activities.SplashActivity
import com.elrelin.edgelightingalert.save
import android.view.WindowManager
import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import com.elrelin.edgelightingalert.lighting.windowmanager.MyWallpaperWindowMService
import com.elrelin.edgelightingalert.notificationalert.alwayson.CombinedServiceReceiver
import com.elrelin.edgelightingalert.notificationalert.alwayson.services.AlwaysOnForegroundService
import com.elrelin.edgelightingalert.notificationalert.activities.NewAlwaysOnEditActivity
import com.elrelin.edgelightingalert.notificationalert.alwayson.activities.AlwaysOn
import com.elrelin.edgelightingalert.notificationalert.listener.CallEvent
import com.elrelin.edgelightingalert.notificationalert.listener.CallService
import com.elrelin.edgelightingalert.notificationalert.service.NotificationService
import com.elrelin.edgelightingalert.notificationalert.utils.AppSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import com.elrelin.edgelightingalert.lighting.ultis.AppLightingRepository
import com.elrelin.edgelightingalert.lighting.ultis.PreferenceUtils
import alwayson.AppPrefs
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.util.Calendar

/** What lights the edges: notifications, calls, the overlay itself and the always-on display. */
@RunWith(RobolectricTestRunner::class)
class AlertsTest {
    /**
     * The application under test; its shared preferences are where themes, per-app flags and
     * settings are read and written.
     */
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use fetches the application's shadow afresh; it holds the queues of
     * started and stopped services and started activities.
     */
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    /**
     * Runs before each test so that every test begins with overlay permission and an empty record
     * of started services.
     */
    @Before
    fun grantOverlay() {
        // Without this permission the overlay is not expected to start, so tests that want it off,
        // such as the always-on page test, turn it off themselves.
        ShadowSettings.setCanDrawOverlays(true)
        // Services started while the application was created would otherwise sit at the head of
        // the queue and be taken for the test's own starts.
        app.clearStartedServices()
    }

    /** Posts a notification with styled title and text, as messaging apps do. */
    private fun post(service: NotificationService, pkg: String) {
        // Bold spans cover the whole text; the lock-screen test later reads back plain "Hi" and
        // "there", so the styling must not reach the text views as anything but its characters.
        fun bold(text: String) = android.text.SpannableString(text).apply { setSpan(android.text.style.StyleSpan(android.graphics.Typeface.BOLD), 0, text.length, 0) }
        // Channel "c" is only a channel id for the builder.
        val notification = Notification.Builder(context, "c").setContentTitle(bold("Hi")).setContentText(bold("there")).build()
        // The deprecated constructor takes the package twice (as package and op package), id 1, no
        // tag, zero uid, pid and score, the calling user and post time 0.
        @Suppress("DEPRECATION")
        service.onNotificationPosted(
            StatusBarNotification(pkg, pkg, 1, null, 0, 0, 0, notification, Process.myUserHandle(), 0L)
        )
    }

    /** The first start, with the providers Android creates, saves the theme the edge views draw. */
    private fun firstStart() {
        // The androidx.startup provider is registered under the package name plus
        // ".androidx-startup", as on a device, so initializers run before the splash activity.
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java, "${context.packageName}.androidx-startup")
        // setup() runs the activity through create, start and resume, so whatever the splash
        // screen saves on its first launch is in place afterwards.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
    }

    /** The overlay start that the listener hands to its worker thread, if any. */
    private fun awaitOverlayStart(): Intent? {
        // Up to 30 rounds of 50 ms, about 1.5 seconds, because the listener may hand the start to
        // another thread.
        repeat(30) {
            // Idling runs any work posted to the main thread before the queue is checked.
            shadowOf(Looper.getMainLooper()).idle()
            val started = app.peekNextStartedService()
            // Only a start of MyWallpaperWindowMService is returned; the entry is peeked, so it
            // stays in the queue.
            if (started?.component?.className == MyWallpaperWindowMService::class.java.name) return started
            // Any other service start is taken off the queue, so the next peek sees the one after
            // it.
            if (started != null) app.nextStartedService
            Thread.sleep(50)
        }
        // No overlay start within the polling time; tests that expect silence assert this null.
        return null
    }

    /**
     * The first post must light the edges; the second, inside quiet hours, must not; the last part
     * checks that destroying the listener keeps its restart alarm.
     */
    @Test
    fun notificationLightsEdgesUnlessQuietHours() {
        val service = Robolectric.setupService(NotificationService::class.java)
        post(service, "com.chat")
        // The expected start action carries the test package's application id.
        assertEquals("com.elrelin.edge.lighting.colors.test.action.start", awaitOverlayStart()?.action)

        // Quiet hours around now: the next notification lights nothing.
        app.clearStartedServices()
        // Quiet hours are built around the current clock time, so the test holds at any hour.
        val now = Calendar.getInstance()
        // Times are kept as hours times 100 plus minutes: 14:05 gives 1405.
        val hhmm = now.get(Calendar.HOUR_OF_DAY) * 100 + now.get(Calendar.MINUTE)
        AppSettings.getInstance(context).apply {
            setQuietHoursEnabled(true)
            setQuietStart(hhmm)
            // The end is one hour later, wrapped past midnight: at 23:30, 2330 + 100 = 2430, and
            // 2430 % 2400 = 30, that is 00:30, so the window spans midnight.
            setQuietEnd((hhmm + 100) % 2400)
        }
        // A fresh listener and another package, so nothing from the first post decides the
        // outcome.
        post(Robolectric.setupService(NotificationService::class.java), "com.other")
        assertNull(awaitOverlayStart())

        // Stopped while its restart alarm is set, the listener leaves the alarm to bring it back.
        com.elrelin.edgelightingalert.notificationalert.repeatservice.ServiceHelper.scheduleRepeat(context)
        // Created and destroyed without a start, the service only goes through onCreate and
        // onDestroy.
        Robolectric.buildService(NotificationService::class.java).create().destroy()
        // The repeat scheduled above must still be reported as running after the destroy.
        assertTrue(com.elrelin.edgelightingalert.notificationalert.repeatservice.ServiceHelper.isRepeatRunning(context))
    }

    // Two apps with their own lighting, one after the other: the user's theme comes back after both.
    @Test
    fun twoAppsOwnThemesInARowGiveBackTheUsersTheme() {
        // The user's live theme is red; each app gets its own colour from copies of it, so only
        // the colours differ.
        val live = com.elrelin.edgelightingalert.lighting.models.EdgeThemeConfig(colors = listOf("#FF0000", "#FF0000"), size = 5)
        live.applyTo(context)
        AppLightingRepository.saveConfig(context, "com.mail", live.copy(colors = listOf("#00FF00", "#00FF00")))
        AppLightingRepository.saveConfig(context, "com.chat", live.copy(colors = listOf("#0000FF", "#0000FF")))
        AppLightingRepository.setEnabled(context, "com.mail", true)
        // Both apps are switched on; per the repository's rule this turns global lighting off.
        AppLightingRepository.setEnabled(context, "com.chat", true)
        val service = Robolectric.setupService(NotificationService::class.java)
        post(service, "com.mail")
        assertNotNull(awaitOverlayStart())
        // Cleared so that the second wait finds the second alert's start, not the first one's.
        app.clearStartedServices()
        post(service, "com.chat")
        assertNotNull(awaitOverlayStart())
        // While the second alert shows, color1 holds the second app's blue.
        assertEquals("#0000FF", PreferenceUtils.getString("color1", context))
        // The main-thread clock is moved past the alert duration plus one second, so the delayed
        // restore of the previous theme has run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(AppSettings.getInstance(context).getDurationMs().toLong() + 1000))
        // After both alerts end, the restored colour is the user's red, not the mail app's green
        // that was live when the chat alert began.
        assertEquals("#FF0000", PreferenceUtils.getString("color1", context))
    }

    /**
     * At xhdpi (scale 2) the 360 x 640 dp screen is 720 x 1280 pixels.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun lockedScreenGetsTheFullScreenAlertWhichShowsTheNotification() {
        // The keyguard is reported locked and in restricted input mode, so the device looks locked
        // to the app.
        shadowOf(context.getSystemService(KeyguardManager::class.java)).apply { setinRestrictedInputMode(true); setKeyguardLocked(true) }
        // The notification alert is switched on in the app's settings before the first launch.
        AppSettings.getInstance(context).setNotificationEnabled(true)
        firstStart()
        post(Robolectric.setupService(NotificationService::class.java), "com.chat")
        // Robolectric's notification manager shadow keeps every notification the app posts.
        val manager = shadowOf(context.getSystemService(NotificationManager::class.java))
        var alert: Notification? = null
        // Polls up to 30 times, 50 ms apart, for the first posted notification that carries a
        // full-screen intent; once found it is kept and the sleeps stop.
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idle()
            alert = alert ?: manager.allNotifications.firstOrNull { it.fullScreenIntent != null }
            if (alert == null) Thread.sleep(50)
        }
        // savedIntent is the intent the pending intent would open, so the screen can be built from
        // it.
        val opened = shadowOf(alert!!.fullScreenIntent).savedIntent
        assertEquals(LockScreenActivity::class.java.name, opened.component!!.className)
        val lock = Robolectric.buildActivity(LockScreenActivity::class.java, opened).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The lock screen shows the notification's title and text as plain characters.
        assertEquals("Hi", lock.findViewById<TextView>(com.elrelin.edge.lighting.colors.R.id.titleNotification).text.toString())
        assertEquals("there", lock.findViewById<TextView>(com.elrelin.edge.lighting.colors.R.id.contentNotification).text.toString())
        // Writes a screenshot of the lock screen.
        save(lock, "LockScreenActivity")
    }

    /**
     * A ringing broadcast must start CallService; that service lights the edges on ringing and
     * stops the overlay on idle.
     */
    @Test
    fun ringingCallStartsCallServiceWhichLightsEdgesUntilIdle() {
        // The call state is set before the receiver runs, as the broadcast alone carries only the
        // extra.
        shadowOf(context.getSystemService(TelephonyManager::class.java)).setCallState(TelephonyManager.CALL_STATE_RINGING)
        // The receiver is called directly with the phone state broadcast for a ringing call.
        CallEvent().onReceive(
            context, Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
        )
        // Firebase starts services of its own; the call's is looked for among them.
        val callService = generateSequence { app.nextStartedService }
            .first { it.component?.className == CallService::class.java.name }

        // The ring stream is raised to its maximum before the service starts watching the call
        // state.
        val audio = context.getSystemService(android.media.AudioManager::class.java)
        audio.setStreamVolume(android.media.AudioManager.STREAM_RING, audio.getStreamMaxVolume(android.media.AudioManager.STREAM_RING), 0)
        val telephony = shadowOf(context.getSystemService(TelephonyManager::class.java))
        // Idle first, so the change to ringing below happens after the service is running and
        // watching.
        telephony.setCallState(TelephonyManager.CALL_STATE_IDLE)
        // The service is built from the very intent the receiver sent.
        Robolectric.buildService(CallService::class.java, callService).create().startCommand(0, 1)
        // Starts made while the service started up are cleared, so the wait below sees only the
        // ringing's start.
        app.clearStartedServices()
        telephony.setCallState(TelephonyManager.CALL_STATE_RINGING)
        // The overlay must start with the start action once the call rings.
        assertEquals("com.elrelin.edge.lighting.colors.test.action.start", awaitOverlayStart()?.action)

        // The call ends: the running overlay is stopped.
        shadowOf(context.getSystemService(android.app.ActivityManager::class.java)).setServices(listOf(
            android.app.ActivityManager.RunningServiceInfo().apply {
                // The overlay is listed as a running foreground service, which the idle handling
                // looks for.
                service = android.content.ComponentName(context, MyWallpaperWindowMService::class.java); foreground = true
            }))
        // The overlay's own running flag is set to match the service list above.
        MyWallpaperWindowMService.running = true
        telephony.setCallState(TelephonyManager.CALL_STATE_IDLE)
        // Runs the main-thread work that the idle change posted.
        shadowOf(Looper.getMainLooper()).idle()
        // The first stopped service must be the overlay.
        assertEquals(MyWallpaperWindowMService::class.java.name, app.nextStoppedService?.component?.className)
    }

    /**
     * With the dialer lit per app, ringing shows the dialer's green and idle brings back the live
     * red.
     */
    @Test
    fun withPerAppLightingACallShowsTheDialersThemeAndIdleRestoresTheLiveOne() {
        val live = com.elrelin.edgelightingalert.lighting.models.EdgeThemeConfig(colors = listOf("#FF0000", "#FF0000"), size = 5)
        live.applyTo(context)
        // Per-app lighting for calls goes by the default dialer package set here.
        shadowOf(context.getSystemService(android.telecom.TelecomManager::class.java)).setDefaultDialerPackage("com.example.dialer")
        // The dialer's theme differs from the live one only in colour.
        AppLightingRepository.saveConfig(context, "com.example.dialer", live.copy(colors = listOf("#00FF00", "#00FF00")))
        // Turning one app on turns the all-apps lighting off.
        AppLightingRepository.setEnabled(context, "com.example.dialer", true)

        val audio = context.getSystemService(android.media.AudioManager::class.java)
        audio.setStreamVolume(android.media.AudioManager.STREAM_RING, audio.getStreamMaxVolume(android.media.AudioManager.STREAM_RING), 0)
        val telephony = shadowOf(context.getSystemService(TelephonyManager::class.java))
        // The service is started before the call rings, and the state changes are made on the
        // telephony shadow it reads.
        Robolectric.buildService(CallService::class.java).create().startCommand(0, 1)
        telephony.setCallState(TelephonyManager.CALL_STATE_RINGING)
        assertEquals("com.elrelin.edge.lighting.colors.test.action.start", awaitOverlayStart()?.action)
        // color1 now holds the dialer's green, written into the live keys.
        assertEquals("#00FF00", PreferenceUtils.getString("color1", context))

        telephony.setCallState(TelephonyManager.CALL_STATE_IDLE)
        shadowOf(Looper.getMainLooper()).idle()
        // Idle restores the live red.
        assertEquals("#FF0000", PreferenceUtils.getString("color1", context))
    }

    /**
     * Starts the overlay directly, draws its window to a picture, then checks that colour changes
     * reach it only while it runs.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun overlayServiceShowsEdgeLightWindowInForeground() {
        // Create then start with the start action, as the listener's start would.
        val controller = Robolectric.buildService(MyWallpaperWindowMService::class.java,
            Intent().setAction("com.elrelin.edge.lighting.colors.test.action.start")).create().startCommand(0, 1)
        val service = controller.get()
        // The service must have gone to the foreground with a notification.
        assertNotNull(shadowOf(service).lastForegroundNotification)
        // Every view the app has added through the window manager; the overlay's is the one
        // holding the edge light view.
        val windows = Shadow.extract<ShadowWindowManagerImpl>(context.getSystemService(WindowManager::class.java)).views
        val window = windows.first { it.findViewById<android.view.View>(com.elrelin.edge.lighting.colors.R.id.edvLightColorWindow) != null }
        // A picture of the overlay at phone size: the border in the saved colours.
        window.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        window.layout(0, 0, 720, 1280)
        // ARGB_8888 keeps alpha, which greenEdge uses to skip transparent pixels.
        val bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888).also { window.draw(Canvas(it)) }
        // Relative to the working directory of the test run.
        File("target/screens").mkdirs()
        File("target/screens/EdgeLightOverlay.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The service's running flag must be set after its start.
        assertTrue(MyWallpaperWindowMService.running)

        // The editor's colour change reaches the running overlay: the border turns green.
        fun greenEdge() = (0 until 6).map { bitmap.getPixel(it, 640) }.filter { android.graphics.Color.alpha(it) > 0 }
            .let { edge -> edge.isNotEmpty() && edge.all { android.graphics.Color.green(it) > 150 && android.graphics.Color.red(it) < 100 && android.graphics.Color.blue(it) < 100 } }
        // Writes both colours, sends the change synchronously so any registered receiver acts
        // before the call returns, then redraws the window onto a cleared bitmap.
        fun recolour(color: String) {
            PreferenceUtils.putString(context, "color1", color)
            PreferenceUtils.putString(context, "color2", color)
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcastSync(
                Intent("com.elrelin.edge.lighting.colors.actionChangeWindowManager").putExtra("ControlWindow", "Color"))
            // Clearing to transparent keeps the old picture from showing through the new one.
            bitmap.eraseColor(0)
            window.draw(Canvas(bitmap))
        }
        // greenEdge samples x 0 to 5 on row 640, the middle of the 1280 height, and is true only
        // if at least one sampled pixel is visible and all visible ones are strongly green (green
        // over 150, red and blue under 100).
        assertFalse(greenEdge())
        recolour("#00FF00")
        assertTrue(greenEdge())

        // Started again, then stopped: no receiver is left to recolour the border.
        controller.startCommand(0, 2).destroy()
        // Red is sent after destroy, yet the redraw stays green, which shows the view no longer
        // reacts to the broadcast.
        recolour("#FF0000")
        assertTrue(greenEdge())
    }

    // Older always-on editor: without notification access, switching one such item on asks for
    // access and leaves the others.
    @Test
    fun alwaysOnItemsThatReadNotificationsAskForAccessAndLeaveTheOthers() {
        // Runs the first launch before the editor opens.
        firstStart()
        val edit = Robolectric.buildActivity(com.elrelin.edgelightingalert.notificationalert.activities.AlwaysOnEditActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The switches sit in a preference fragment inside the color_expand container.
        val items = edit.supportFragmentManager.findFragmentById(com.elrelin.edge.lighting.colors.R.id.color_expand) as androidx.preference.PreferenceFragmentCompat
        // Another item, the music one, is switched on first.
        val music = items.findPreference<androidx.preference.SwitchPreference>("ao_show_music")!!.apply { isChecked = true }
        // callChangeListener returns the listener's verdict; false means the switch-on is refused
        // while access is missing.
        assertFalse(items.findPreference<androidx.preference.SwitchPreference>("ao_show_notifications")!!.callChangeListener(true))
        // The refusal leaves the music item on.
        assertTrue(music.isChecked)
    }

    // The older always-on page: with overlay access withdrawn while away, it shows the feature off.
    @Test
    fun alwaysOnPageShowsTheFeatureOffOnceOverlayAccessIsGone() {
        // The feature is saved as on before overlay permission is withdrawn.
        alwayson.AlwaysOnHelper.setEnabled(context, true)
        ShadowSettings.setCanDrawOverlays(false)
        val host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        // The app's theme is set on the host before the fragment inflates its views.
        host.setTheme(com.elrelin.edge.lighting.colors.R.style.AppTheme)
        val page = com.elrelin.edgelightingalert.notificationalert.fragments.AlwaysOnFragment()
        // commitNow adds the fragment at once, so its view exists for the checks below.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        // Showing the page without overlay permission must leave the saved setting off too.
        assertFalse(alwayson.AlwaysOnHelper.isEnabled(context))
        assertFalse(page.requireView().findViewById<android.widget.CompoundButton>(com.elrelin.edge.lighting.colors.R.id.switchAlwaysOn).isChecked)
    }

    /**
     * Switching the feature on must start its foreground service; a screen-off broadcast then
     * opens the display when the charge mode is "always" and not when it is "charging".
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun switchingAlwaysOnOnRunsItsServiceAndScreenOffOpensItOnlyInItsChargeMode() {
        firstStart()
        // Clears the starts from the first launch, so the next start is the one the switch makes.
        app.clearStartedServices()
        val edit = Robolectric.buildActivity(NewAlwaysOnEditActivity::class.java).setup().get()
        edit.findViewById<android.widget.CompoundButton>(com.elrelin.edge.lighting.colors.R.id.alwaysOnSwitch).isChecked = true
        // Runs the work posted by the switch change.
        shadowOf(Looper.getMainLooper()).idle()
        // Scrolled to the top before the screenshot.
        edit.findViewById<View>(com.elrelin.edge.lighting.colors.R.id.scrollView).scrollTo(0, 0)
        save(edit, "NewAlwaysOnEditActivity")
        // The first start after the clear must be the always-on service.
        assertEquals(AlwaysOnForegroundService::class.java.name, app.nextStartedService.component!!.className)
        // The analog clock face, picked here, is the one the screen-off display shows.
        edit.findViewById<androidx.recyclerview.widget.RecyclerView>(com.elrelin.edge.lighting.colors.R.id.rvClock)
            .findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // Position 2 of the clock list writes "analog" as the style; the default read here when
        // nothing is saved is "google".
        assertEquals("analog", AppPrefs(context).getString("ao_style", "google"))

        val receiver = CombinedServiceReceiver()
        AppSettings.getInstance(context).setChargeMode("always")
        // The receiver is called directly with the screen-off broadcast.
        receiver.onReceive(context, Intent(Intent.ACTION_SCREEN_OFF))
        // Taking the next started activity also takes it off the queue, so the later null check
        // sees only new starts.
        val opened = app.nextStartedActivity
        assertEquals(AlwaysOn::class.java.name, opened.component!!.className)
        // The always-on screen is built from the intent the receiver started, then drawn and
        // saved.
        val screen = Robolectric.buildActivity(AlwaysOn::class.java, opened).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        save(screen, "AlwaysOn")

        // Not plugged in: "while charging" keeps the screen dark.
        AppSettings.getInstance(context).setChargeMode("charging")
        receiver.onReceive(context, Intent(Intent.ACTION_SCREEN_OFF))
        // No activity was started in "charging" mode.
        assertNull(app.nextStartedActivity)
    }
}
