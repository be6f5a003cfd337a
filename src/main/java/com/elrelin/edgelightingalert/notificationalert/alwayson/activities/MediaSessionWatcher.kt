/*
 * Follows the first active media session and copies its artist and title into the always-on custom
 * view, hiding the music line when there is no session. onActiveSessionsChanged swaps the current
 * controller, moves the callback from the old controller to the new one and refreshes the text.
 * After that the callback keeps the text and playbackState current. playbackState holds the raw
 * PlaybackState state code, or 0 when no state is reported.
 */
package com.elrelin.edgelightingalert.notificationalert.alwayson.activities

import android.content.res.Resources
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import com.elrelin.edge.lighting.colors.R

class MediaSessionWatcher(private val viewHolder: AlwaysOnViewHolder, private val resources: Resources) :
    MediaSessionManager.OnActiveSessionsChangedListener {
    var playbackState: Int = 0
    var mediaController: MediaController? = null

    // Keeps the music text and playbackState current between session changes.
    private val controllerCallback = object : MediaController.Callback() {
        override fun onMetadataChanged(metadata: MediaMetadata?) {
            super.onMetadataChanged(metadata)
            updateMusicInfo()
        }

        override fun onPlaybackStateChanged(state: PlaybackState?) {
            super.onPlaybackStateChanged(state)
            playbackState = state?.state ?: 0
        }
    }

    fun updateMusicInfo() {
        if (mediaController != null) {
            viewHolder.customView.setMusicVisible(true)

            var artist = mediaController?.metadata?.getString(MediaMetadata.METADATA_KEY_ARTIST) ?: ""
            var song = mediaController?.metadata?.getString(MediaMetadata.METADATA_KEY_TITLE) ?: ""
            // A string longer than 20 characters is cut to its first 19 plus an ellipsis, so a
            // 25-character title becomes 20 characters; a string of exactly 20 is kept as it is.
            if (artist.length > 20) {
                artist = artist.substring(0, 19) + "…"
            }
            if (song.length > 20) {
                song = song.substring(0, 19) + "…"
            }

            // When one part is empty, only the other is shown. When both are empty, an empty
            // string is set and the music line stays visible.
            if (artist == "") {
                viewHolder.customView.setMusicString(song)
            } else if (song == "") {
                viewHolder.customView.setMusicString(artist)
            } else {
                viewHolder.customView.setMusicString(resources.getString(R.string.music, artist, song))
            }
        } else {
            viewHolder.customView.setMusicVisible(false)
        }
    }

    override fun onActiveSessionsChanged(controllers: MutableList<MediaController>?) {
        // Exceptions from the controller calls are printed and swallowed, so a failure keeps
        // whatever state was reached before it.
        try {
            // The session left behind no longer reports to this watcher.
            mediaController?.unregisterCallback(controllerCallback)
            mediaController = controllers?.firstOrNull()
            playbackState = mediaController?.playbackState?.state ?: 0
            updateMusicInfo()

            mediaController?.registerCallback(controllerCallback)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
