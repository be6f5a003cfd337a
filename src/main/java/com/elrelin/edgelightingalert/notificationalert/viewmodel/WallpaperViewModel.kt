/*
 * Holds wallpaper lists for the UI as LiveData, filled on creation from data stored through
 * StorageConfigUtils. Background thumbnails are also flattened into MagicalWallpaper entries that
 * pair each thumbnail URL with a video URL. downloadBackgroundTree fetches whichever trees are
 * missing on the IO dispatcher, then reloads the lists in its callbacks. The two download states
 * carry Event wrappers, so EventObserver delivers each success only once.
 */
package com.elrelin.edgelightingalert.notificationalert.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.elrelin.edgelightingalert.notificationalert.datamodel.BackgroundThumbnail
import com.elrelin.edgelightingalert.notificationalert.datamodel.LedEdgeWallpaper
import com.elrelin.edgelightingalert.notificationalert.datamodel.MagicalWallpaper
import com.elrelin.edgelightingalert.notificationalert.utils.PremiumUtils
import com.elrelin.edgelightingalert.notificationalert.utils.StorageConfigUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WallpaperViewModel (private val application: Application) : AndroidViewModel(application) {

    val magicalWallpapers = MutableLiveData<List<MagicalWallpaper>>(ArrayList())
    val backgroundThumbnails = MutableLiveData(emptyList<BackgroundThumbnail>())
    val ledEdgeWallpapers = MutableLiveData<List<LedEdgeWallpaper>>(ArrayList())
    val loading = MutableLiveData(false)

    private val mutableDownloadState = MutableLiveData<Event<Unit>>()
    val downloadState: LiveData<Event<Unit>> = mutableDownloadState

    private val mutableTreeDownloadState = MutableLiveData<Event<Unit>>()
    val treeDownloadState: LiveData<Event<Unit>> = mutableTreeDownloadState

    init {
        loadBackgroundThumbnails()
        loadLedEdgeWallpapers()
    }

    fun loadLedEdgeWallpapers() {
        val list = StorageConfigUtils.getInstance().getLedEdgeWallpapers(application.applicationContext)
        ledEdgeWallpapers.value = list
    }

    private fun loadBackgroundThumbnails() {
        val list = StorageConfigUtils.getInstance().loadBackgroundThumbnails(application.applicationContext)
        // A null result means no stored tree, so the lists keep their defaults.
        if (list != null) {
            backgroundThumbnails.value = list
            magicalWallpapers.value = toMagicalWallpapers(list)
        }
    }

    /**
     * Concatenates the per-thumbnail groups in input order.
     */
    private fun toMagicalWallpapers(list: List<BackgroundThumbnail>): List<MagicalWallpaper> {
        val wallpapers = ArrayList<MagicalWallpaper>()
        for (item in list) {
            wallpapers.addAll(thumbnailToMagicalWallpapers(item))
        }
        return wallpapers
    }

    private fun thumbnailToMagicalWallpapers(item: BackgroundThumbnail): List<MagicalWallpaper> {
        val wallpapers = ArrayList<MagicalWallpaper>()
        val thumbnail = item.video_thumbnail
        val video = item.video

        // zip stops at the shorter list, so 5 thumbnails and 3 videos give 3 wallpapers; if either
        // list is empty, the group is empty.
        if (thumbnail.isNotEmpty() && video.isNotEmpty()) {
            thumbnail.zip(video) { thumbUrl, videoUrl ->
                wallpapers.add(
                    MagicalWallpaper(
                        thumbUrl,
                        videoUrl,
                        item.folder,
                        item.name,
                        null,
                        null
                    )
                )
            }
        }
        // The first four wallpapers of each group are free
        if (wallpapers.size > 3) {
            // Groups with fewer than four entries skip this step and keep the isPro values they
            // were built with.
            wallpapers[0].isPro = false
            wallpapers[1].isPro = false
            wallpapers[2].isPro = false
            wallpapers[3].isPro = false
        }
        return wallpapers
    }

    private fun postDownloadSuccess() {
        // A new Event on each call lets observers see every success, even though the content is
        // always Unit.
        mutableDownloadState.value = Event(Unit)
        mutableTreeDownloadState.value = Event(Unit)
    }

    fun postSuccessIfPremium() {
        // For non-premium users nothing is posted.
        if (PremiumUtils.isPremiumUser(application)) postDownloadSuccess()
    }

    fun downloadBackgroundTree() {
        // Set on the calling thread before the coroutine starts, so observers see loading at once.
        loading.value = true
        val context = application.applicationContext
        viewModelScope.launch(Dispatchers.IO) {
            val storageConf = StorageConfigUtils.getInstance()
            if (!storageConf.hasBackgroundTree(context)) {
                storageConf.downloadBackgroundTree(context) {
                    loading.value = false
                    loadBackgroundThumbnails()
                }
            } else loading.postValue(false)
            // Checked whether or not the background tree was downloaded, and without waiting for
            // it; this download never changes loading.
            if (!storageConf.hasWallpaperTree(context)) {
                storageConf.downloadWallpaperTree(context) {
                    loadLedEdgeWallpapers()
                }
            }
        }
    }

}
