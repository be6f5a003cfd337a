/*
 * Sets a temporary folder as the storage root through FirebaseStorage.ROOT_PROPERTY and fills it
 * with a background video tree and a wallpaper tree. It then starts the app so the trees are
 * fetched into filesDir, and drives the live wallpaper screens. Each test checks what a screen
 * stores in PreferenceUtils and which wallpaper service it offers through the system's
 * live-wallpaper intent. startWithTrees writes the folder, sets up a validated Wi-Fi network and
 * calls startApp, and liveWallpaperTab builds on it. Downloads finish off the main thread, so
 * idleUntil alternates looper drains with short sleeps. One test reads back pixels that a
 * wallpaper engine draws into a bitmap.
 */
package com.elrelin.edgelightingalert.notificationalert

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elrelin.edge.lighting.colors.R
import com.elrelin.edgelightingalert.lighting.livewallpaper.MagicLiveWallpaperService
import com.elrelin.edgelightingalert.lighting.ultis.PreferenceUtils
import com.elrelin.edgelightingalert.notificationalert.activities.MainActivity
import com.elrelin.edgelightingalert.notificationalert.activities.SplashActivity
import com.elrelin.edgelightingalert.notificationalert.activities.WallpaperPreviewActivity
import com.elrelin.edgelightingalert.notificationalert.activities.BackgroundImageActivity
import com.elrelin.edgelightingalert.notificationalert.activities.BackgroundDetailActivity
import com.elrelin.edgelightingalert.notificationalert.activities.WallpaperBackgroundActivity
import com.elrelin.edgelightingalert.notificationalert.datamodel.BackgroundThumbnail
import com.elrelin.edgelightingalert.notificationalert.fragments.LiveWallpaperFragment
import com.elrelin.edgelightingalert.notificationalert.fragments.LedEdgeWallpaperFragment
import com.elrelin.edgelightingalert.notificationalert.fragments.MagicalLiveFragment
import com.elrelin.edgelightingalert.lighting.livewallpaper.MyWallpaperService
import com.elrelin.edgelightingalert.save
import com.elrelin.edgelightingalert.notificationalert.utils.saveAllSettingsToFinish
import com.google.firebase.storage.FirebaseStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.nio.file.Files

/** The live wallpaper tab lists what storage serves, downloads a pick and hands it to the system. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class WallpaperTest {
    /**
     * The application whose filesDir receives the fetched trees and downloads.
     */
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Writes a 40x70 PNG filled with one colour, creating parent folders first. The class's native
     * graphics mode makes the pixels real.
     */
    private fun png(file: File, color: Int) {
        file.parentFile!!.mkdirs()
        file.outputStream().use {
            Bitmap.createBitmap(40, 70, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }

    /** Starts the app from its launcher screen, which also fetches the wallpaper trees. */
    private fun startApp() {
        // WorkManager keeps the first test's app for the whole process: start it anew for this one.
        androidx.work.impl.WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        // Clears any delegate as well as the default instance, so getInstance below reflects only
        // what this test's start-up created.
        androidx.work.impl.WorkManagerImpl.setDelegate(null)
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java, "${context.packageName}.androidx-startup")
        // The startup provider may already have created WorkManager. It is initialised here only
        // if it was not, since WorkManager.initialize throws when called a second time.
        if (androidx.work.impl.WorkManagerImpl.getInstance() == null) androidx.work.WorkManager.initialize(context, androidx.work.Configuration.Builder().build())
        // The splash screen does the tree fetch; it is set up and not kept.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
    }

    /** Serves both trees from a storage folder and starts the app, which fetches them. */
    private fun startWithTrees() {
        // Files sit under led_edge/background for the video tree and under led_edge/wallpaper for
        // the wallpaper tree.
        val bucket = Files.createTempDirectory("bucket").toFile()
        // Five videos, each with a thumbnail of the same index, all in one folder named sea.
        val videos = (1..5).map { "sea$it.mp4" }
        val thumbs = (1..5).map { "sea$it.png" }
        // The tree names only files. The videos and thumbnails are written below into the sea
        // folder's video and video_thumbnail subfolders, and the folder thumbnail into thumbnail.
        File(bucket, "led_edge/background/background_tree.json").apply { parentFile!!.mkdirs() }.writeText(
            """[{"video":${videos.map { "\"$it\"" }},"video_thumbnail":${thumbs.map { "\"$it\"" }},"folder":"sea","name":"Sea","thumbnail":"sea.png","thumbnail_folder":"thumbnail"}]"""
        )
        // Each video is 2048 bytes of one repeated value; only its download and the stored path
        // are checked.
        videos.forEach { File(bucket, "led_edge/background/sea/video/$it").apply { parentFile!!.mkdirs() }.writeBytes(ByteArray(2048) { 7 }) }
        png(File(bucket, "led_edge/background/thumbnail/sea.png"), Color.rgb(0, 120, 220))
        // Thumbnails differ in green, which rises by 40 per index from 60 up to 220 for the fifth.
        thumbs.forEachIndexed { i, it -> png(File(bucket, "led_edge/background/sea/video_thumbnail/$it"), Color.rgb(0, 60 + 40 * i, 200)) }
        val neon = (1..4).map { "neon$it" }
        // Four Neon wallpapers. Each backgroundUrl is the absolute path of its PNG in the folder,
        // and each entry has six identical green colours and a line border.
        File(bucket, "led_edge/wallpaper/wallpaper_tree.json").apply { parentFile!!.mkdirs() }.writeText(neon.joinToString(",", "[", "]") {
            """{"name":"$it","category":"Neon","backgroundName":"$it.png","backgroundUrl":"${File(bucket, "led_edge/wallpaper/$it.png").path}",""" +
                """"colors":["#00FF00","#00FF00","#00FF00","#00FF00","#00FF00","#00FF00"],"borderShape":"line"}"""
        })
        // The green channel runs 0, 20, 40, 60 by index.
        neon.forEachIndexed { i, it -> png(File(bucket, "led_edge/wallpaper/$it.png"), Color.rgb(160, 20 * i, 90)) }
        // The missing-file test deletes a file under this same root after the trees are fetched.
        System.setProperty(FirebaseStorage.ROOT_PROPERTY, bucket.path)
        // Online on a validated network, so that the download work's network constraint is met.
        val connectivity = shadowOf(context.getSystemService(android.net.ConnectivityManager::class.java))
        // The legacy NetworkInfo and the active network's capabilities are both set, so the
        // network reads as connected whichever of the two a check uses.
        connectivity.setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
            android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED))
        connectivity.setNetworkCapabilities(context.getSystemService(android.net.ConnectivityManager::class.java).activeNetwork,
            org.robolectric.shadows.ShadowNetworkCapabilities.newInstance().also {
                shadowOf(it).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
                shadowOf(it).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            })

        startApp()
        // The trees land under filesDir without the led_edge prefix. The wait allows up to 40
        // rounds of 50 ms for both files to exist.
        val trees = listOf(File(context.filesDir, "background/background_tree.json"), File(context.filesDir, "wallpaper/wallpaper_tree.json"))
        idleUntil { trees.all { it.isFile } }
    }

    /** Opens the live wallpaper tab of the main screen. */
    private fun liveWallpaperTab(): MainActivity {
        startWithTrees()
        // The tab is selected by id on the bottom navigation. idleUntil with false never finishes
        // early, so it always runs all 40 rounds, about two seconds of sleeps, while the tab's
        // grids load.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.nav_live_wallpaper
        idleUntil { false }
        return main
    }

    /**
     * Drains the main looper and checks done up to rounds times, sleeping 50 ms after each failed
     * check so background threads can post their results. When the rounds run out it returns
     * quietly, and the caller's own assertions fail instead.
     */
    private fun idleUntil(rounds: Int = 40, done: () -> Boolean) {
        repeat(rounds) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }

    /**
     * Finds the first attached fragment of type T and its grid. requireView throws if that
     * fragment has no view yet.
     */
    private inline fun <reified T : androidx.fragment.app.Fragment> MainActivity.grid(): RecyclerView =
        supportFragmentManager.fragments.first { it is T }.requireView().findViewById(R.id.recycleBackgroundList)

    /** Taps a grid item and, once its download dialog reports success, goes on from it. */
    private fun downloadAndGoOn(grid: RecyclerView, position: Int) {
        // Holders exist only for items that are laid out, so an item beyond the screen is brought
        // in by scrolling one grid height. If it is still out of view, the !! below fails.
        if (grid.findViewHolderForAdapterPosition(position) == null) grid.scrollBy(0, grid.height)
        // A second on, past the tiles' double-tap guard.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        grid.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // Waits up to 100 rounds, about five seconds of sleeps, for the dialog's next button to
        // show once the download has succeeded.
        idleUntil(100) { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tvNext)?.isShown == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvNext).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The wallpaper service that a live-wallpaper chooser intent offers. */
    private fun chosenWallpaper(chooser: Intent): String =
        chooser.getParcelableExtra<android.content.ComponentName>("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT")!!.className

    private fun MainActivity.ledEdgePage(): RecyclerView {
        // tvTabTwo switches to the LED edge page. The wait is for its fragment to have a view,
        // which grid needs.
        findViewById<View>(R.id.tvTabTwo).performClick()
        idleUntil { supportFragmentManager.fragments.any { it is LedEdgeWallpaperFragment && it.view != null } }
        return grid<LedEdgeWallpaperFragment>()
    }

    @Test
    fun magicalPageListsTheTreeAndSetsAFreeVideoThroughTheChooser() {
        val main = liveWallpaperTab()
        val grid = main.grid<MagicalLiveFragment>()
        // One grid item for each of the tree's five videos.
        assertEquals(5, grid.adapter!!.itemCount)
        save(main, "LiveWallpaper-Magical")

        // Item 0 is free, so finishing its download goes straight to the chooser.
        downloadAndGoOn(grid, 0)

        val chooser = shadowOf(main).nextStartedActivity
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", chooser.action)
        assertEquals(MagicLiveWallpaperService::class.java.name, chosenWallpaper(chooser))
        assertEquals(File(context.filesDir, "background/sea/sea1.mp4").path, PreferenceUtils.getString("background_link", context))
    }

    @Test
    fun ledEdgePageDownloadsAFreeWallpaperAndAppliesItsImageColoursAndShape() {
        val main = liveWallpaperTab()
        val grid = main.ledEdgePage()
        // The colour and gallery tiles, then the tree's wallpapers.
        assertEquals(6, grid.adapter!!.itemCount)
        // 2 tiles plus 4 tree wallpapers make the 6 counted above.
        save(main, "LiveWallpaper-LedEdge")

        // In its category's tab the first wallpaper is free and needs no invitation.
        val tabs = main.supportFragmentManager.fragments.first { it is LedEdgeWallpaperFragment }.requireView()
            .findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout)
        // Tab 1 holds the tree's single category, so its grid shows only the four wallpapers and
        // no tiles.
        tabs.getTabAt(1)!!.select()
        idleUntil { grid.adapter!!.itemCount == 4 }
        downloadAndGoOn(grid, 0)

        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(MyWallpaperService::class.java.name, chosenWallpaper(chooser))
        // Wallpaper images are downloaded to filesDir/wallpaper/<name>/<backgroundName>.
        val image = File(context.filesDir, "wallpaper/neon1/neon1.png")
        assertTrue(image.isFile)
        assertEquals(image.path, PreferenceUtils.getString("background_link", context))
        // Applying stores the image path, background 2, the entry's first colour and its line
        // shape.
        assertEquals(2, PreferenceUtils.getInt("background", context))
        assertEquals("#00FF00", PreferenceUtils.getString("color1", context))
        assertEquals("line", PreferenceUtils.getString("shape", context))
    }

    @Test
    fun aWallpaperMissingFromStorageFailsItsDownloadAndAppliesNothing() {
        val main = liveWallpaperTab()
        // Deleted after the trees were fetched, so neon1 is still listed but its image download
        // fails.
        File(System.getProperty(FirebaseStorage.ROOT_PROPERTY), "led_edge/wallpaper/neon1.png").delete()
        val grid = main.ledEdgePage()
        // A second passes for the tiles' double-tap guard, as in downloadAndGoOn.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        // Position 2 is the first wallpaper after the two tiles, neon1.
        grid.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        idleUntil(100) { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null }
        assertEquals(context.getString(R.string.notification_network), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertEquals(context.getString(R.string.download_failed),
            ShadowDialog.getLatestDialog().findViewById<android.widget.TextView>(R.id.tvStatus).text.toString())
        // Nothing is applied: background_link stays unset.
        assertEquals(null, PreferenceUtils.getString("background_link", context))
    }

    @Test
    fun aProWallpaperOpensThePreviewForAFreeUser() {
        val main = liveWallpaperTab()
        val grid = main.ledEdgePage()
        // Past the free ones of the whole list.
        downloadAndGoOn(grid, 5)
        val preview = shadowOf(main).nextStartedActivity
        assertEquals(WallpaperPreviewActivity::class.java.name, preview.component!!.className)
        assertTrue(preview.getBooleanExtra("key_edge_live", false))
        // The preview offers the paywall.
        val screen = Robolectric.buildActivity(WallpaperPreviewActivity::class.java, preview).setup().get()
        screen.findViewById<View>(R.id.purchaseButton).performClick()
        assertEquals(com.elrelin.edgelightingalert.purchase.PurchaseActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun edgeWallpaperEngineDrawsTheAppliedColours() {
        // No trees are served here; the engine draws only from stored preferences.
        startApp()
        (1..6).forEach { PreferenceUtils.putString(context, "color$it", "#00FF00") }
        // Six green colours are committed through saveAllSettingsToFinish. finish_background_color
        // is written after that call, so the call cannot overwrite it.
        context.saveAllSettingsToFinish()
        PreferenceUtils.putString(context, "finish_background_color", "#000000")

        // The engine is taken straight from the service, with no system wallpaper connection.
        val engine = Robolectric.buildService(MyWallpaperService::class.java).create().get().onCreateEngine()
        val frame = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)
        // A SurfaceHolder whose lockCanvas always draws into frame, so the engine's output can be
        // read back as pixels. Posting and callbacks do nothing, and getSurface returns null.
        val holder = object : android.view.SurfaceHolder {
            override fun lockCanvas() = android.graphics.Canvas(frame)
            override fun lockCanvas(dirty: android.graphics.Rect?) = lockCanvas()
            override fun unlockCanvasAndPost(canvas: android.graphics.Canvas) {}
            override fun addCallback(callback: android.view.SurfaceHolder.Callback?) {}
            override fun removeCallback(callback: android.view.SurfaceHolder.Callback?) {}
            override fun isCreating() = false
            override fun setType(type: Int) {}
            override fun setFixedSize(width: Int, height: Int) {}
            override fun setSizeFromLayout() {}
            override fun setFormat(format: Int) {}
            override fun setKeepScreenOn(screenOn: Boolean) {}
            override fun getSurface(): android.view.Surface? = null
            override fun getSurfaceFrame() = android.graphics.Rect(0, 0, frame.width, frame.height)
        }
        engine.onCreate(holder)
        engine.onSurfaceChanged(holder, 0, frame.width, frame.height)
        engine.onVisibilityChanged(true)
        // 100 ms of looper time lets the engine's posted draw run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        // The frame is saved as a PNG under target/screens.
        File("target/screens").mkdirs()
        File("target/screens/MyWallpaperService.png").outputStream().use { frame.compress(Bitmap.CompressFormat.PNG, 100, it) }

        // Among the first 8 pixels from the left at mid-height there must be a mostly green one,
        // the drawn edge. The centre must stay the black finish background.
        val edge = (0 until 8).map { frame.getPixel(it, frame.height / 2) }
        assertTrue(edge.any { Color.green(it) > 150 && Color.red(it) < 100 && Color.blue(it) < 100 })
        assertEquals(Color.BLACK, frame.getPixel(frame.width / 2, frame.height / 2))
    }

    @Test
    fun olderBackgroundScreensListTheTreesFoldersAndOpenOne() {
        startWithTrees()
        // Lists one item per folder of the background tree; there is only the sea folder.
        val folders = Robolectric.buildActivity(BackgroundImageActivity::class.java).setup().get()
        idleUntil { false }
        save(folders, "BackgroundImageActivity")
        val grid = folders.findViewById<RecyclerView>(R.id.recycle_background_list)
        assertEquals(1, grid.adapter!!.itemCount)

        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val opened = shadowOf(folders).nextStartedActivity
        // The chosen folder is passed as a Parcelable BackgroundThumbnail extra.
        assertEquals("sea", opened.getParcelableExtra<BackgroundThumbnail>(BackgroundImageActivity.EXTRA_THUMBNAIL)!!.folder)
        val detail = Robolectric.buildActivity(BackgroundDetailActivity::class.java, opened).setup().get()
        idleUntil { false }
        save(detail, "BackgroundDetailActivity")
        // The detail screen lists the folder's five videos.
        assertEquals(5, detail.findViewById<RecyclerView>(R.id.recycleBackgroundList).adapter!!.itemCount)
    }

    @Test
    fun olderWallpaperScreensColourTileStoresASolidColour() {
        startWithTrees()
        val screen = Robolectric.buildActivity(WallpaperBackgroundActivity::class.java).setup().get()
        idleUntil { false }
        save(screen, "WallpaperBackgroundActivity")
        val grid = screen.findViewById<RecyclerView>(R.id.rvWallpaper)
        // Past the double-tap guard before tile 0, the solid colour tile, is tapped; its dialog's
        // positive button stores the colour.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // A solid colour shows as background 0, a # colour string and finish_background 0.
        assertEquals(0, PreferenceUtils.getInt("background", context))
        assertTrue(PreferenceUtils.getString("background_color", context)!!.startsWith("#"))
        assertEquals(0, PreferenceUtils.getInt("finish_background", context))
        assertEquals(MyWallpaperService::class.java.name, chosenWallpaper(shadowOf(screen).nextStartedActivity))
    }

    // The download's progress steps may run late on a busy screen; it still reports its end.
    @Test
    fun olderWallpaperScreenReportsTheEndOfADownloadWhoseStepsRanLate() {
        startWithTrees()
        val screen = Robolectric.buildActivity(WallpaperBackgroundActivity::class.java).setup().get()
        idleUntil { false }
        // A second passes for the double-tap guard before the tile at position 3 is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        // The first wallpaper of the tree, after the colour, gallery and current-image tiles.
        screen.findViewById<RecyclerView>(R.id.rvWallpaper).findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        // Busy past the whole count-up, which runs off the main thread for about 4.5 s.
        Thread.sleep(5000)
        // By now all of the count-up's main-thread steps are queued late. Draining them must still
        // end with the next button shown, and 100 rounds allow about five more seconds for it.
        idleUntil(100) { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tvNext)?.isShown == true }
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvNext).isShown)
    }

    @Test
    fun olderLiveWallpaperFragmentsSwitchesOpenTheChoiceAndPreviewTheEdgeWallpaper() {
        startWithTrees()
        // A bare AppCompatActivity hosts the fragment, given the app theme. commitNow attaches the
        // fragment and creates its view at once.
        val host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        host.setTheme(R.style.AppTheme)
        val fragment = LiveWallpaperFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idleUntil { false }
        save(host, "LiveWallpaperFragment")

        // The edge wallpaper's switch, with no background chosen yet, opens the choice.
        fragment.requireView().findViewById<View>(R.id.rlWallpaper).performClick()
        // The switch is on and the background choice screen was started.
        assertTrue(fragment.requireView().findViewById<android.widget.CompoundButton>(R.id.switchWallpaper).isChecked)
        assertEquals(WallpaperBackgroundActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        // Preview hands the edge wallpaper service to the system chooser.
        fragment.requireView().findViewById<View>(R.id.btnPreview).performClick()
        // Taken from the next started intent, after the choice screen's intent was consumed above.
        assertEquals(MyWallpaperService::class.java.name, chosenWallpaper(shadowOf(host).nextStartedActivity))
        // The video wallpaper's switch opens its folder list.
        fragment.requireView().findViewById<View>(R.id.rlMagicalLive).performClick()
        // The video wallpaper row opens the folder list, BackgroundImageActivity.
        assertEquals(BackgroundImageActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }
}
