package com.elrelin.edgelightingalert.notificationalert

import android.graphics.Bitmap
import android.os.Looper
import android.view.MotionEvent
import android.view.WindowManager
import com.elrelin.edgelightingalert.lighting.ultis.PetConfigStore
import com.elrelin.edgelightingalert.notificationalert.activities.AnimatedEdgeCharactersActivity
import com.elrelin.edgelightingalert.save
import com.elrelin.edgelightingalert.notificationalert.overlay.PetOverlayService
import com.google.firebase.storage.FirebaseStorage
import com.elrelin.edgelightingalert.notificationalert.utils.CharacterStorageUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.io.File
import java.nio.file.Files
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** An animated character comes from storage, is unzipped, and walks the screen edge. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CharacterTest {
    /**
     * The application under test; its start queue is read through shadowOf(context).
     */
    private val context = RuntimeEnvironment.getApplication()

    /**
     * At xhdpi the 360 x 640 dp screen is 720 x 1280 pixels.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun characterDownloadsUnzipsAndWalksTheEdge() {
        val bucket = Files.createTempDirectory("bucket").toFile()
        val zip = File(bucket, "led_edge/pet/cats/kitty.zip").apply { parentFile!!.mkdirs() }
        ZipOutputStream(zip.outputStream()).use { out ->
            out.putNextEntry(ZipEntry("kitty/frame_01.png"))
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out)
            out.closeEntry()
        }
        // The folder "cats" and the names "kitty.zip" and "kitty.png" match the files written
        // here.
        File(bucket, "led_edge/pet/pet_manifest.json").writeText(
            """[{"folder":"cats","displayName":"Cats","characters":[{"name":"Kitty","zip":"kitty.zip","preview":"kitty.png"}]}]"""
        )
        // A magenta preview, which stands out in the saved screenshot.
        File(bucket, "led_edge/pet/cats/kitty.png").outputStream().use {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(android.graphics.Color.MAGENTA) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        // Set before the activity starts, so its first manifest read sees this directory.
        System.setProperty(FirebaseStorage.ROOT_PROPERTY, bucket.path)

        // The screen lists the manifest's characters once the stand-in has served it.
        val screen = Robolectric.buildActivity(AnimatedEdgeCharactersActivity::class.java).setup().get()
        val listed = ArrayList<android.view.View>()
        // Up to 50 rounds of 50 ms, about 2.5 seconds, for a view with the text Kitty; the list is
        // rebuilt each round.
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            listed.clear()
            screen.window.decorView.findViewsWithText(listed, "Kitty", android.view.View.FIND_VIEWS_WITH_TEXT)
            if (listed.isEmpty()) Thread.sleep(50)
        }
        // The preview arrives through Glide a little later.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        // Saved before the assertion, so the picture exists even when the list is empty.
        save(screen, "AnimatedEdgeCharactersActivity")
        assertTrue(listed.isNotEmpty())

        // Picking it, with overlay permission, downloads and unzips it and starts the pet service.
        ShadowSettings.setCanDrawOverlays(true)
        val windowManager = Shadow.extract<ShadowWindowManagerImpl>(context.getSystemService(WindowManager::class.java))
        // The window count before the pick; the service must add exactly one.
        val before = windowManager.views.size
        var item: android.view.View = listed[0]
        // Climbs from the text view to the row that is a direct child of the RecyclerView, which
        // takes the click.
        while (item.parent !is androidx.recyclerview.widget.RecyclerView) item = item.parent as android.view.View
        item.performClick()
        var started: android.content.Intent? = null
        // Up to 100 rounds, about 5 seconds, for the download and unzip; other services' starts
        // are taken off the queue along the way.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            started = started ?: generateSequence { shadowOf(context).nextStartedService }
                .firstOrNull { it.component?.className == PetOverlayService::class.java.name }
            if (started == null) Thread.sleep(50)
        }
        // The service is built from the intent the screen sent.
        val service = Robolectric.buildService(PetOverlayService::class.java, started!!).create().startCommand(0, 1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(before + 1, windowManager.views.size)

        // Dragging the size bar past its far end gives 100 %, which the saved config keeps.
        val sizeBar = screen.findViewById<android.widget.SeekBar>(com.elrelin.edge.lighting.colors.R.id.sbSize)
        // Down just inside the right end, then move and up 50 pixels past it, which drives the bar
        // to its maximum: with width 600, touches at 599, 650 and 650.
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to sizeBar.width - 1f, MotionEvent.ACTION_MOVE to sizeBar.width + 50f, MotionEvent.ACTION_UP to sizeBar.width + 50f)) {
            sizeBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, sizeBar.height / 2f, 0))
        }
        // Each startCommand here delivers the next queued start of the pet service; the second one
        // is taken after sendSave.
        service.withIntent(petIntent()).startCommand(0, 2)
        PetOverlayService.sendSave(context)
        service.withIntent(petIntent()).startCommand(0, 3)
        // The saved folder path must point at the unzipped frames.
        assertTrue(File(PetConfigStore.loadConfig(context)!!.folderPath, "frame_01.png").isFile)
        assertEquals(100, PetConfigStore.loadConfig(context)!!.size)
    }

    // A download cut short leaves no half-unpacked character, so the next try fetches it whole.
    @Test
    fun aCharacterCutShortIsDownloadedAgain() {
        val bucket = Files.createTempDirectory("bucket").toFile()
        val zip = File(bucket, "led_edge/pet/cats/kitty.zip").apply { parentFile!!.mkdirs() }
        ZipOutputStream(zip.outputStream()).use { out ->
            for (frame in listOf("frame_01.bin", "frame_02.bin")) {
                out.putNextEntry(ZipEntry("kitty/$frame"))
                out.write(java.util.Random(7).let { random -> ByteArray(8192).also { random.nextBytes(it) } })
                out.closeEntry()
            }
        }
        val whole = zip.readBytes()
        // Drops the last 4096 bytes, so the archive ends inside its data.
        zip.writeBytes(whole.copyOf(whole.size - 4096))
        System.setProperty(FirebaseStorage.ROOT_PROPERTY, bucket.path)
        fun fetch(): File? {
            // The download runs on the IO dispatcher while the main looper is idled below, so work
            // the download posts to the main thread can run.
            val download = CoroutineScope(Dispatchers.IO).async { CharacterStorageUtils.downloadAndUnzip(context, "cats", "kitty.zip") }
            while (!download.isCompleted) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
            return runBlocking { download.await() }
        }
        // The cut archive must give null.
        assertNull(fetch())
        zip.writeBytes(whole)
        // With the whole archive back, the second download must unpack the full 8192 bytes of the
        // last frame.
        assertEquals(8192L, File(fetch(), "frame_02.bin").length())
    }

    /** The next start of the pet service (Firebase starts its own services too). */
    private fun petIntent(): android.content.Intent =
        generateSequence { shadowOf(context).nextStartedService }
            .first { it.component?.className == PetOverlayService::class.java.name }
}
