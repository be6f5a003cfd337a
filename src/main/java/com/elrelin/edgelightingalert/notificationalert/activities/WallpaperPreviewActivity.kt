/*
 * Full-screen preview of a wallpaper in one of two modes, chosen by whether the key_edge_live
 * extra is present. In edge mode, a main-thread loop redraws an EdgeLightView onto the SurfaceView
 * every 10 ms. Otherwise, a muted, looping MediaPlayer plays the video path from
 * key_magical_live_video_path onto that same surface. The purchase button opens PurchaseActivity;
 * an OK result starts the matching wallpaper setup through LiveWallpaperHelper, whose own result
 * callbacks save state and send a local broadcast. Back first shows an interstitial ad, then
 * finishes.
 */
package com.elrelin.edgelightingalert.notificationalert.activities

import com.elrelin.edgelightingalert.lighting.ultis.PreferenceUtils
import com.elrelin.edgelightingalert.lighting.ext.enableEdgeToEdge
import com.elrelin.edgelightingalert.notificationalert.utils.saveAllSettingsToFinish
import com.elrelin.edgelightingalert.notificationalert.utils.saveBackgroundToFinish
import com.elrelin.edgelightingalert.notificationalert.utils.setMagicWallpaper
import com.elrelin.edgelightingalert.notificationalert.utils.setMyWallpaper
import android.app.Activity
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.SurfaceHolder
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.lanbenix.adsmodule.AdManager
import com.elrelin.edge.lighting.colors.R
import com.elrelin.edgelightingalert.lighting.edgelight.EdgeLightPainter
import com.elrelin.edgelightingalert.lighting.listener.EdgeLightListener
import com.elrelin.edgelightingalert.lighting.ultis.ScreenUtils
import com.elrelin.edgelightingalert.purchase.PurchaseActivity
import app.databinding.ActivityWallpaperPreviewBinding

class WallpaperPreviewActivity : AppCompatActivity() {

    private val binding by lazy { ActivityWallpaperPreviewBinding.inflate(layoutInflater) }

    /**
     * Created each time the surface appears in video mode, and stopped, released and cleared when
     * the surface is destroyed.
     */
    private var mediaPlayer: MediaPlayer? = null

    /**
     * Kept so that a successful purchase can hand the same path to the video wallpaper setup.
     */
    private var liveVideoPath: String? = null

    /**
     * Set only in edge mode; while null, drawEdgeLight locks and posts the canvas without drawing.
     */
    private var edgeLight: EdgeLightPainter? = null

    private var edgeListener: EdgeLightListener? = null

    private var wallpaperName: String? = null

    private val running:Boolean=true
    private var screenHeight: Int = 0
    private var screenWidth: Int = 0

    /**
     * Decides which wallpaper setup onPurchaseResult launches.
     */
    private var edgeLiveMode=false

    /**
     * Bound to the main looper, so the draw loop and every surface draw run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * The first edge frame runs the listener through its whole action sequence instead of drawing;
     * later frames draw.
     */
    private var firstFrame=true

    /**
     * Reschedules itself every 10 ms in edge mode; in video mode the player owns the surface, so
     * it stops at once. Removing pending copies before postDelayed keeps a single loop even when
     * several callers post it.
     */
    private val drawRunnable = object : Runnable {
        override fun run() {
            if (running && edgeLiveMode) {
                drawEdgeLight()
                handler.removeCallbacks(this)
                handler.postDelayed(this, 10)
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        enableEdgeToEdge()

        initView()

        setupListeners()
    }

    override fun onResume() {
        super.onResume()
        enableEdgeToEdge()
        // Remove-then-post restarts the loop without stacking a second copy.
        handler.removeCallbacks(drawRunnable)
        handler.post(drawRunnable)
    }

    /**
     * Result of the video wallpaper setup; on OK, the current background_link value is copied into
     * finish_background_link before the update broadcast.
     */
    private val videoLauncher = registerForActivityResult(StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            PreferenceUtils.putString(this, "finish_background_link", PreferenceUtils.getString("background_link",this))
            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("com.elrelin.edge.lighting.colors.action.update.magical.live"))
        }
        onBackPressedDispatcher.onBackPressed()
    }

    /**
     * Result of the edge-live setup; on OK, the live wallpaper is applied and its state saved
     * before the broadcast.
     */
    private val edgeLiveLauncher = registerForActivityResult(StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            saveBackgroundToFinish()
            saveAllSettingsToFinish()
            val intentLiveWallpaperChange = Intent("com.elrelin.edge.lighting.colors.actionSetLiveWallpaper")
            LocalBroadcastManager.getInstance(this).sendBroadcast(intentLiveWallpaperChange)
        }
        onBackPressedDispatcher.onBackPressed()
    }

    private fun drawEdgeLight() {
        var canvas: Canvas? = null
        val surfaceHolder = binding.surfaceView.holder
        try {
            // An invalid surface (not yet created or already destroyed) skips the frame, but the
            // loop keeps running.
            if (surfaceHolder.surface.isValid) {
                canvas = surfaceHolder.lockCanvas()
                if (canvas != null) {
                    edgeLight?.let {
                        if (!firstFrame) {
                            it.draw(canvas)
                        } else {
                            // Every call uses the same demo action string, in the order prepare,
                            // start, update, pause, resume, stop, release, and runs once.
                            edgeListener?.loadShape("com.elrelin.edge.lighting.colors.actionDemoLiveWallpaper")
                            edgeListener?.loadColors("com.elrelin.edge.lighting.colors.actionDemoLiveWallpaper")
                            edgeListener?.loadNotch("com.elrelin.edge.lighting.colors.actionDemoLiveWallpaper")
                            edgeListener?.loadHole("com.elrelin.edge.lighting.colors.actionDemoLiveWallpaper")
                            edgeListener?.loadInfinity("com.elrelin.edge.lighting.colors.actionDemoLiveWallpaper")
                            edgeListener?.loadBorder("com.elrelin.edge.lighting.colors.actionDemoLiveWallpaper")
                            edgeListener?.loadBorder("com.elrelin.edge.lighting.colors.actionDemoLiveWallpaper")
                            firstFrame = false
                        }
                    }
                }
            }
        } catch (runtimeException: RuntimeException) {
            // Runtime errors from locking or drawing are only logged, so one bad frame does not
            // stop the loop.
            runtimeException.printStackTrace()
        } finally {
            // Unlock only what was locked; failures while posting are swallowed.
            if (canvas != null) {
                try {
                    surfaceHolder.unlockCanvasAndPost(canvas)
                } catch (exception: Exception) {
                }
            }
        }
    }

    private fun setupEdgeLive() {
        handler.removeCallbacks(drawRunnable)
        handler.post(drawRunnable)
        edgeLight = EdgeLightPainter(applicationContext)
        resources.getDimensionPixelSize(
            resources.getIdentifier(
                "navigation_bar_height", "dimen", "android"
            )
        )
        val screenSize = ScreenUtils.getScreenSize(applicationContext)
        screenWidth = screenSize[0]
        screenHeight = screenSize[1]
        // The listener gets the full screen size, while the view itself is resized to the surface
        // size in surfaceChanged.
        edgeListener = EdgeLightListener(edgeLight, applicationContext, screenWidth, screenHeight)
        binding.surfaceView.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {}
            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                edgeLight?.setSize(width, height)
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                // Stops the loop with the surface; onResume posts it again.
                handler.removeCallbacks(drawRunnable)
            }
        })
    }

    private fun setupListeners() {
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // finish runs from the ad callback, so the activity closes only after the ad flow
                // returns.
                AdManager.getInstance().showInterstitialAd(
                    this@WallpaperPreviewActivity,
                ) {
                    finish()
                }
            }

        })
        binding.backButton.setOnClickListener(::onBackClick)
        binding.purchaseButton.setOnClickListener(::onPurchaseClick)
    }
    private fun onBackClick(view: View) {
        enableEdgeToEdge()
        onBackPressedDispatcher.onBackPressed()
    }

    private fun onPurchaseClick(view: View) {
        // The outcome is handled in onPurchaseResult.
        purchaseLauncher.launch(Intent(this, PurchaseActivity::class.java))
    }

    private fun loadVideoFromIntent() {
        // The presence check plus let means a missing or null path leaves liveVideoPath null and
        // plays nothing.
        if (intent.hasExtra("key_magical_live_video_path")) {
            intent.getStringExtra("key_magical_live_video_path")?.let {
                liveVideoPath = it
                playVideo(it)
            }
        }
    }

    private fun setupVideoSurface() {
        binding.surfaceView.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                // Playback is started only once the surface exists, because the player renders
                // into that surface.
                loadVideoFromIntent()
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                if (mediaPlayer?.isPlaying == true) {
                    mediaPlayer?.stop()
                }
                mediaPlayer?.release()
                mediaPlayer = null
            }

        })
    }

    private fun playVideo(path: String) {
        mediaPlayer = MediaPlayer()
        mediaPlayer?.setSurface(binding.surfaceView.holder.surface)
        try {
            mediaPlayer?.apply {
                // reset, then configure, then the blocking prepare before start; volume is set to
                // zero after start, so playback is silent.
                reset()
                setDataSource(path)
                isLooping = true
                setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
                prepare()
                start()
                setVolume(0f, 0f)
            }
        } catch (e: Exception) {
            // Any failure is only logged; mediaPlayer stays assigned but not playing, and
            // surfaceDestroyed still releases it.
            e.printStackTrace()
        }
    }

    private fun initView() {
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        // Only the extra's presence selects edge mode; its value is never read.
        if (intent.hasExtra("key_edge_live")) {
            edgeLiveMode=true
            setupEdgeLive()
        } else {
            edgeLiveMode=false
            setupVideoSurface()
        }
        wallpaperName = intent.getStringExtra("key_wallpaper_name")
        // Names containing typo_7 or typo_8 get a black back icon and dark-stroke purchase button;
        // all others get white controls.
        if (wallpaperName!!.contains("typo_7") || wallpaperName!!.contains("typo_8")) {
            binding.backButton.setColorFilter(Color.BLACK)
            binding.purchaseButton.background = ContextCompat.getDrawable(
                this,R.drawable.bg_button_next_black_stroke
            )
        }else{
            binding.backButton.setColorFilter(Color.WHITE)
            binding.purchaseButton.background = ContextCompat.getDrawable(
                this,R.drawable.bg_button_next
            )
        }
    }

    private fun onPurchaseResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            // Edge mode always launches the edge-live setup. Video mode needs liveVideoPath, which
            // is set only after the surface loaded a video; if it is null, nothing is launched.
            if (edgeLiveMode) {
                setMyWallpaper(
                    edgeLiveLauncher
                )
            } else {
                liveVideoPath?.let {
                    setMagicWallpaper(
                        it,
                        videoLauncher
                    )
                }
            }
            // RESULT_OK is reported to the caller whenever the purchase returned OK, even if no
            // wallpaper setup was launched.
            setResult(RESULT_OK)
        }
    }

    /**
     * Registered as a field initializer, so registration happens while the activity is
     * constructed.
     */
    private val purchaseLauncher =
        registerForActivityResult(StartActivityForResult()) { result ->
            onPurchaseResult(result)
        }

    override fun onStop() {
        super.onStop()
        // onStop and onDestroy both remove the loop; onResume is where it is restarted.
        handler.removeCallbacks(drawRunnable)
    }
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacks(drawRunnable)
    }
    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(drawRunnable)
        handler.post(drawRunnable)
    }
}
