/*
 * Shows the videos of one background category, passed in the intent as a BackgroundThumbnail, in a
 * two-column grid and turns a tapped video into the live wallpaper. If the video file already sits
 * under filesDir/background/<folder>, it is applied at once. Otherwise the activity asks Firebase
 * Storage for download URLs and chains two DownloadFileWorker jobs, first the thumbnail image and
 * then the video, each started only after the previous step succeeds. A single loadingDialog is
 * shared across the chain and dismissed on every success or failure branch. Applying stores the
 * file path in preferences, then opens the system live-wallpaper chooser for
 * MagicLiveWallpaperService.
 */
package com.elrelin.edgelightingalert.notificationalert.activities

import android.app.AlertDialog
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.lanbenix.adsmodule.AdManager
import com.elrelin.edge.lighting.colors.R
import com.elrelin.edgelightingalert.lighting.livewallpaper.MagicLiveWallpaperService
import com.elrelin.edgelightingalert.lighting.ultis.PreferenceUtils
import com.elrelin.edgelightingalert.lighting.ultis.WindowUtils
import com.elrelin.edgelightingalert.notificationalert.adapter.BackgroundImageAdapter
import com.elrelin.edgelightingalert.notificationalert.adapter.BackgroundSelectListener
import com.elrelin.edgelightingalert.notificationalert.datamodel.BackgroundDetailItem
import com.elrelin.edgelightingalert.notificationalert.datamodel.BackgroundThumbnail
import com.elrelin.edgelightingalert.notificationalert.datamodel.DownloadFileWorker
import com.elrelin.edgelightingalert.notificationalert.utils.EventLogger
import com.elrelin.edgelightingalert.notificationalert.utils.showToast
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import app.databinding.ActivityBackgroundDetailBinding
import java.io.File

class BackgroundDetailActivity : AppCompatActivity() {

    /**
     * Assigned in createFirebaseReference during onCreate; every use goes through ?., so while it
     * is null the download chain does nothing.
     */
    private var storageReference: StorageReference? = null
    private val binding by lazy { ActivityBackgroundDetailBinding.inflate(layoutInflater) }
    /**
     * Must be created by setupAdapter before setupViews attaches it and before setItems or
     * setListener are called.
     */
    private lateinit var adapter: BackgroundImageAdapter
    /**
     * Holds the dialog from the latest showDownloadDialog call so the asynchronous callbacks and
     * onDestroy can dismiss it.
     */
    private var loadingDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge(SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT), SystemBarStyle.auto(Color.TRANSPARENT, WindowUtils.getScrimColor()))
        setContentView(binding.root)
        WindowUtils.applyTopBottomPadding(binding.root)

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // The activity finishes only when the ad callback runs, so it stays open until
                // AdManager invokes it.
                AdManager.getInstance().showInterstitialAd(this@BackgroundDetailActivity) {
                    finish()
                }
            }
        })

        // The key matches BackgroundImageActivity.EXTRA_THUMBNAIL; when it is absent the grid
        // stays empty and no click listener is installed.
        val thumbnail = intent.getParcelableExtra<BackgroundThumbnail>("thumbnail")
        // Order matters: the adapter must exist before setupViews binds it to the RecyclerView.
        createFirebaseReference()
        setupAdapter()
        setupViews(thumbnail)

        if (thumbnail != null) {
            adapter.setItems(createDetailItems(thumbnail), thumbnail.folder)
            adapter.setListener(object : BackgroundSelectListener {
                override fun onItemClick(
                    position: Int,
                    item: BackgroundDetailItem
                ) {
                    // A missing file starts the full download chain; a listed file is confirmed to
                    // exist again below, and nothing happens if it has vanished in between.
                    if (!checkVideoDownloaded(thumbnail, item)) {
                        downloadItem(thumbnail, item)
                    } else {
                        if (File(filesDir, "background/" + thumbnail.folder).exists()) {
                            val file = File(File(filesDir, "background/" + thumbnail.folder), item.video_name)
                            if (file.exists()) {
                                launchLiveWallpaper(file.path)
                            }
                        }
                    }
                }
            })
        }
    }

    private fun createFirebaseReference() {
        val storage = FirebaseStorage.getInstance()
        storageReference = storage.getReference()
    }

    private fun setupAdapter() {
        adapter = BackgroundImageAdapter(this)
        // Stable IDs let RecyclerView keep row identity when setItems replaces the list after a
        // download.
        adapter.setHasStableIds(true)
    }

    private fun setupViews(thumbnail: BackgroundThumbnail?) {
        setSupportActionBar(binding.toolbar)
        binding.recycleBackgroundList.layoutManager = GridLayoutManager(this, 2)
        binding.recycleBackgroundList.adapter = adapter
    }

    // Downloads the thumbnail first, then the video, and finally applies the video as live wallpaper.
    private fun downloadItem(
        thumbnail: BackgroundThumbnail,
        item: BackgroundDetailItem
    ) {
        // For folder "nature" and video_name "a.mp4" this gives
        // "led_edge/background/nature/video/a.mp4"; the thumbnail path differs only in the
        // video_thumbnail segment and image_name.
        val videoPath = "led_edge/background/" + thumbnail.folder + "/video/" + item.video_name
        val thumbnailPath = "led_edge/background/" + thumbnail.folder + "/video_thumbnail/" + item.image_name

        // Both work requests share this constraint, so WorkManager holds a job until a network is
        // connected instead of running it offline.
        val workConstraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        // Without an active network only a toast appears; no dialog is shown, so there is nothing
        // to dismiss.
        if (isNetworkAvailable()) {
            showDownloadDialog()
            // The download URL is resolved asynchronously; a failure here dismisses the dialog
            // before any work is queued.
            storageReference?.child(thumbnailPath)?.downloadUrl
                ?.addOnSuccessListener { uri ->
                    val thumbnailData = Data.Builder()
                        .putString("url", uri.toString())
                        .putString("name", item.image_name)
                        .putString("folder", "background/" + thumbnail.folder)
                        .build()

                    val thumbnailRequest = OneTimeWorkRequest.Builder(DownloadFileWorker::class.java)
                        .setInputData(thumbnailData)
                        .setConstraints(workConstraints)
                        .build()

                    WorkManager.getInstance(this@BackgroundDetailActivity).enqueue(thumbnailRequest)

                    // Observed with the activity as lifecycle owner, so the observer is dropped
                    // when the activity is destroyed and the video step is never queued
                    // afterwards. ENQUEUED and RUNNING states match neither branch and are
                    // ignored.
                    WorkManager.getInstance(this@BackgroundDetailActivity).getWorkInfoByIdLiveData(thumbnailRequest.id)
                        .observe(this, Observer { workInfo ->
                            if (workInfo?.state == WorkInfo.State.SUCCEEDED) {
                                // The video URL is requested only after the thumbnail job reports
                                // SUCCEEDED, which keeps the two downloads in sequence.
                                storageReference?.child(videoPath)?.downloadUrl
                                    ?.addOnSuccessListener { videoUri ->
                                        val videoData = Data.Builder()
                                            .putString("url", videoUri.toString())
                                            .putString("name", item.video_name)
                                            .putString("folder", "background/" + thumbnail.folder)
                                            .build()

                                        val videoRequest = OneTimeWorkRequest.Builder(DownloadFileWorker::class.java)
                                            .setInputData(videoData)
                                            .setConstraints(workConstraints)
                                            .build()

                                        WorkManager.getInstance(this@BackgroundDetailActivity).enqueue(videoRequest)

                                        WorkManager.getInstance(this@BackgroundDetailActivity).getWorkInfoByIdLiveData(videoRequest.id)
                                            .observe(this, Observer { videoWorkInfo ->
                                                if (videoWorkInfo?.state == WorkInfo.State.SUCCEEDED) {
                                                    loadingDialog?.dismiss()
                                                    // Rebuilds the same item list so the adapter rebinds
                                                    // its rows after the new file exists.
                                                    adapter.setItems(createDetailItems(thumbnail), thumbnail.folder)
                                                    val videoFile = File(
                                                        File(
                                                            filesDir,
                                                            "background/" + thumbnail.folder
                                                        ), item.video_name
                                                    )
                                                    // The wallpaper is applied only if the file is
                                                    // really present, even though the worker reported
                                                    // success.
                                                    if (videoFile.exists()) {
                                                        // The event is logged with the video name just
                                                        // before the chooser opens.
                                                        EventLogger.getInstance()
                                                            .logMagicLiveEvent(this@BackgroundDetailActivity, item.video_name)
                                                        launchLiveWallpaper(videoFile.path)
                                                    }
                                                } else if (videoWorkInfo?.state == WorkInfo.State.FAILED) {
                                                    loadingDialog?.dismiss()
                                                    this.showToast(R.string.notification_network)
                                                }
                                            })
                                    }
                                    ?.addOnFailureListener {
                                        loadingDialog?.dismiss()
                                        this.showToast(R.string.notification_network)
                                    }
                            } else if (workInfo?.state == WorkInfo.State.FAILED) {
                                loadingDialog?.dismiss()
                                this.showToast(R.string.notification_network)
                            }
                        })
                }
                ?.addOnFailureListener {
                    loadingDialog?.dismiss()
                    this.showToast(R.string.notification_network)
                }
        } else {
            this.showToast(R.string.notification_network)
        }
    }

    /**
     * Matches the exact file name in the folder listing; a missing folder, or a null listing from
     * folder.list(), gives false.
     */
    private fun checkVideoDownloaded(
        thumbnail: BackgroundThumbnail,
        item: BackgroundDetailItem
    ): Boolean {
        val folder = File(filesDir, "background/" + thumbnail.folder)
        return if (folder.exists()) {
            folder.list()?.any { it == item.video_name } ?: false
        } else false
    }

    private fun isNetworkAvailable(): Boolean {
        val connectivityManager =
            getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        // A non-null active network only shows that a default network exists; it does not prove
        // that Storage can be reached.
        val networkInfo = connectivityManager.activeNetworkInfo
        return networkInfo != null
    }

    private fun showDownloadDialog() {
        val builder = AlertDialog.Builder(this)
        // Inflated with a null parent, since AlertDialog supplies the container when setView is
        // called.
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_download_theme, null)
        builder.setView(view)
        loadingDialog = builder.show()
        // A touch outside the dialog does not close it, but the dialog stays cancelable, so the
        // back key can still dismiss it.
        loadingDialog?.setCanceledOnTouchOutside(false)
    }

    /**
     * A null path is ignored. Otherwise the preferences are written before the chooser opens, so
     * they are already set when the user confirms the wallpaper.
     */
    private fun launchLiveWallpaper(path: String?) {
        if (path != null) {
            PreferenceUtils.putInt(
                "background",
                2,
                this
            )
            PreferenceUtils.putString(this, "background_link", path)
            // Preselects this app's MagicLiveWallpaperService in the system live-wallpaper
            // chooser.
            val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
            intent.putExtra(
                WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                ComponentName(this, MagicLiveWallpaperService::class.java)
            )
            try {
                startActivity(intent)
            } catch (e: Exception) {
                // For example, a device with no activity for this action throws
                // ActivityNotFoundException, which is only logged here.
                Log.e("wallpaper", e.toString())
            }
        }
    }

    /**
     * Pairs thumbnails and videos by index and stops at the shorter list; 3 thumbnails and 2
     * videos give 2 items, and either list being empty gives an empty result. The last two
     * constructor arguments are always null here.
     */
    private fun createDetailItems(thumbnail: BackgroundThumbnail): List<BackgroundDetailItem> {
        val items = mutableListOf<BackgroundDetailItem>()
        val thumbnails = thumbnail.video_thumbnail
        val videos = thumbnail.video

        if (thumbnails.isNotEmpty() && videos.isNotEmpty()) {
            var thumbnailIndex = 0
            var videoIndex = 0

            while (thumbnailIndex < thumbnails.size && videoIndex < videos.size) {
                val detailItem = BackgroundDetailItem(
                    thumbnails[thumbnailIndex],
                    videos[videoIndex],
                    null,
                    null
                )
                items.add(detailItem)

                thumbnailIndex++
                videoIndex++
            }
        }
        return items
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing a still-visible dialog here stops it from outliving its window when the
        // activity is destroyed mid-download.
        if (loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Routes through the dispatcher so the toolbar arrow shows the same interstitial
                // ad and finishes in its callback, just like the back key.
                onBackPressedDispatcher.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
