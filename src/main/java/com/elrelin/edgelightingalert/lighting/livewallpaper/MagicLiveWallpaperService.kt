/*
 * Plays a video file as the wallpaper: when a surface appears it builds a looping, silent
 * MediaPlayer on it, pauses and resumes it with visibility, and releases it when the surface goes.
 */
package com.elrelin.edgelightingalert.lighting.livewallpaper

import android.media.MediaPlayer
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import com.elrelin.edgelightingalert.lighting.ultis.PreferenceUtils
import java.io.File

/** The magical live wallpaper: loops the chosen video ("background_link"), muted. */
class MagicLiveWallpaperService : WallpaperService() {
    override fun onCreateEngine(): Engine = VideoEngine()

    inner class VideoEngine : Engine() {
        private var player: MediaPlayer? = null

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            // With no saved path, or no file at that path, no player is made and the visibility
            // callback then does nothing.
            val path = PreferenceUtils.getString("background_link", this@MagicLiveWallpaperService) ?: return
            if (!File(path).exists()) return
            player = MediaPlayer().apply {
                setSurface(holder.surface)
                setDataSource(path)
                isLooping = true
                setVolume(0f, 0f)
                // Playback starts only once the asynchronous prepare finishes, so the surface
                // callback does not wait for loading.
                setOnPreparedListener { it.start() }
                prepareAsync()
            }
        }

        override fun onVisibilityChanged(visible: Boolean) {
            player?.let { if (visible) it.start() else if (it.isPlaying) it.pause() }
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder) {
            player?.release()
            // Clearing the field lets a later surface build a fresh player instead of touching a
            // released one.
            player = null
            super.onSurfaceDestroyed(holder)
        }
    }
}
