/*
 * Shows a grid of live video wallpapers with category tabs, downloads a chosen wallpaper from
 * Firebase Storage through WorkManager and applies it as a live wallpaper. A tap first checks the
 * app's files directory. A missing wallpaper goes through a chain: fetch the thumbnail URL, run a
 * worker, watch it, fetch the video URL, run a second worker, watch that. The dialog's close
 * button then leads to setWallpaper. setWallpaper sends pro items for non-premium users to a
 * preview, sends locked items at positions 1 to 3 to an invite dialog, and passes the rest to
 * setMagicWallpaper. The methods share the selection, dialog, draft and share-time fields, and
 * onViewCreated must create the adapter before the observers touch it.
 */
package com.elrelin.edgelightingalert.notificationalert.fragments

import com.elrelin.edgelightingalert.notificationalert.utils.setMagicWallpaper
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.elrelin.edge.lighting.colors.R
import com.elrelin.edgelightingalert.App
import com.elrelin.edgelightingalert.lighting.ultis.PreferenceUtils
import com.elrelin.edgelightingalert.notificationalert.activities.MainActivity
import com.elrelin.edgelightingalert.notificationalert.activities.WallpaperPreviewActivity
import com.elrelin.edgelightingalert.notificationalert.adapter.MagicalLiveWallpaperAdapter
import com.elrelin.edgelightingalert.notificationalert.customview.DownloadProgressDialog
import com.elrelin.edgelightingalert.notificationalert.customview.InviteFriendsDialog
import com.elrelin.edgelightingalert.notificationalert.datamodel.BackgroundThumbnail
import com.elrelin.edgelightingalert.notificationalert.datamodel.DownloadFileWorker
import com.elrelin.edgelightingalert.notificationalert.datamodel.MagicalWallpaper
import com.elrelin.edgelightingalert.notificationalert.utils.AppUtils
import com.elrelin.edgelightingalert.notificationalert.utils.PremiumUtils
import com.elrelin.edgelightingalert.notificationalert.utils.StorageConfigUtils
import com.elrelin.edgelightingalert.notificationalert.utils.WallpaperDraft
import com.elrelin.edgelightingalert.notificationalert.utils.applyWindowInsetsPadding
import com.elrelin.edgelightingalert.notificationalert.utils.showToast
import com.elrelin.edgelightingalert.notificationalert.viewmodel.EventObserver
import com.elrelin.edgelightingalert.notificationalert.viewmodel.WallpaperViewModel
import com.google.android.material.tabs.TabLayout
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import app.databinding.FragmentMagicalLiveBinding
import java.io.File

class MagicalLiveFragment : Fragment() {
    /**
     * Inflated once per fragment instance, so every onCreateView returns this same root view.
     */
    private val binding by lazy { FragmentMagicalLiveBinding.inflate(layoutInflater) }
    /**
     * Scoped to the host activity, so the wallpaper lists and loading state outlive this
     * fragment's view.
     */
    private val viewModel: WallpaperViewModel by activityViewModels()

    private lateinit var adapter: MagicalLiveWallpaperAdapter
    /**
     * Stays null until onViewCreated; the download steps that use it sit inside ?.run, so they
     * quietly do nothing while it is null.
     */
    private var storageReference: StorageReference? = null

    // Download tracking
    private var selectedWallpaper: MagicalWallpaper? = null
    /**
     * Written on every tap together with selectedWallpaper and read in onResume to find which item
     * a share counts toward; the default -1 falls outside the 1..3 range that is credited.
     */
    private var selectedPosition: Int? = -1
    /**
     * One progress dialog per download; a new one replaces the old, and a dialog still showing
     * makes downloadWallpaper ignore further taps.
     */
    private var downloadDialog: DownloadProgressDialog? = null
    /**
     * Snapshot taken just before a wallpaper is set; dismissLoadingDialog saves it back when
     * setting fails or is cancelled, and onWallpaperSet drops it on success.
     */
    private var draft: WallpaperDraft? = null
    private var shareDialog: InviteFriendsDialog? = null
    /**
     * Epoch millis when the share chooser was opened; 0 means no share is pending, and onResume
     * resets it to 0 after reading it.
     */
    private var lastShareTimeMillis: Long = 0L

    /**
     * Receives the result of the system flow that setMagicWallpaper starts; registered as a field
     * initializer because registerForActivityResult must be called before the fragment is created.
     */
    private var permissionLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onWallpaperSetResult)

    private val previewLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onPreviewResult)

    /**
     * The local path filesDir/background/<folder>/<video_name> is the same one that the workers
     * write to and that isWallpaperDownloaded checks. The pro check runs first, so a non-premium
     * user never reaches the invite dialog for a pro item.
     */
    private fun setWallpaper(context: Context, wallpaper: MagicalWallpaper, position: Int) {
        val folder = File(context.filesDir, "background/" + wallpaper.folder)
        val file = File(folder, wallpaper.video_name)
        if (wallpaper.isPro && !PremiumUtils.isPremiumUser(context)) {
            val intent = Intent(context, WallpaperPreviewActivity::class.java)
            intent.putExtra("key_magical_live_video_path", file.path)
            intent.putExtra("key_wallpaper_name", wallpaper.video_name)
            // The preview's result goes to onPreviewResult.
            previewLauncher.launch(intent)
            return
        }

        // determine key for current adapter and apply unlock logic
        val tabKey = MagicalLiveWallpaperAdapter.storagePath
        // if item is in [1..3] try invite flow
        if (position in 1..3 && !com.elrelin.edgelightingalert.notificationalert.utils.InvitePreferenceUtil.isUnlockedFirstStage(context, tabKey, position)
            && !PremiumUtils.isPremiumUser(context)
        ) {
            // show invite dialog (continuing sets the wallpaper)
            showShareDialog(context, wallpaper, position, file.path)
            // The invite dialog sets the wallpaper itself through onShareConfirmed once the item
            // is unlocked.
            return
        }

        // otherwise set the live wallpaper directly
        val magicLiveVideoPath = file.path
        // Loaded before the call so that a failure or cancellation can restore it through
        // dismissLoadingDialog.
        draft = WallpaperDraft.load(context)
        // A false result means the flow could not start. On true, the outcome arrives later in
        // onWallpaperSetResult.
        val result = context.setMagicWallpaper(magicLiveVideoPath, permissionLauncher)
        showErrorIfFailed(result)
    }

    /**
     * Runs only on RESULT_OK. It copies the "background_link" preference into
     * "finish_background_link" and sends a local broadcast so receivers in this process can
     * update.
     */
    private fun onWallpaperSet() {
        draft = null
        activity?.showToast(R.string.msg_set_wallpaper_successfully)
        val backgroundLink = PreferenceUtils.getString("background_link", context)
        PreferenceUtils.putString(context, "finish_background_link", backgroundLink)
        activity?.run {
            LocalBroadcastManager.getInstance(this)
                .sendBroadcast(Intent("com.elrelin.edge.lighting.colors.action.update.magical.live"))
        }
    }


    /**
     * Starts the two-stage download; a tap while a progress dialog is still showing is ignored.
     */
    private fun downloadWallpaper(activity: Activity, wallpaper: MagicalWallpaper, position: Int) {
        if (downloadDialog?.isShowing() == true) {
            return
        }
        // Remote paths, for example folder "x" and video "a.mp4" give
        // "led_edge/background/x/video/a.mp4"; the thumbnail sits under video_thumbnail in the
        // same folder.
        val videoFileDirectory =
            "led_edge/background/" + wallpaper.folder + "/video/" + wallpaper.video_name
        val imageFileDirectory =
            "led_edge/background/" + wallpaper.folder + "/video_thumbnail/" + wallpaper.image_name
        // Both workers get this constraint, so they wait for a connected network before running.
        val constraints =
            Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()

        // When offline, only the toast is shown and no dialog or work is created.
        if (AppUtils.isNetworkAvailable(activity)) {
            //Create dialog to define download process
            downloadDialog = DownloadProgressDialog(activity)
            downloadDialog?.show()

            //Load thumbnail to dialog before download start
            wallpaper.image_url?.let {
                downloadDialog?.loadIcon(activity, it.toString())
            }

            //Define dialog will cannot cancel by back button
            downloadDialog?.setCancelable(false)

            //Reset progress to default
            downloadDialog?.setProgress(0)
            // Clears any progress left from an earlier download before the first callback arrives.
            downloadDialog?.resetProgress()
            // The thumbnail URL is fetched first; the video stage starts only after the thumbnail
            // worker succeeds.
            storageReference?.run {
                child(imageFileDirectory).downloadUrl?.addOnSuccessListener { onImageUrlFetched(wallpaper, constraints, activity, position, videoFileDirectory, it) }?.
                    addOnFailureListener { onImageFailure(activity,it) }
            }
        } else {
            //User doesn't connect to network then notify to connect network
            activity.showToast(R.string.notification_network)
        }
    }

    /**
     * Enqueues the thumbnail download with keys "url", "name" and "folder". The local folder
     * "background/<folder>" matches the one the video worker gets, so both files land together.
     */
    private fun onImageUrlFetched(
        wallpaper: MagicalWallpaper,
        constraints: Constraints,
        activity: Activity,
        position: Int,
        videoFileDirectory: String,
        it: Uri
    ) {
        val data = Data.Builder()
            .putString("url", it.toString())
            .putString("name", wallpaper.image_name)
            .putString("folder", "background/" + wallpaper.folder)
            .build()
        val imageDownloadWorker = OneTimeWorkRequest.Builder(DownloadFileWorker::class.java)
            .setInputData(data)
            .setConstraints(constraints)
            .build()
        WorkManager.getInstance(activity).enqueue(imageDownloadWorker)

        // Whatever state the dialog ends in, its close buttons lead to onImageDownloaded, which
        // reads that state to decide the outcome.
        downloadDialog?.bindCloseButtons {
            onImageDownloaded(activity, wallpaper, position)
        }

        // viewLifecycleOwner throws when there is no view, so without a view the worker still runs
        // but nothing observes it.
        view ?: return
        // The thumbnail worker's status goes to onVideoWorkStatus, which starts the video stage.
        WorkManager.getInstance(activity).getWorkInfoByIdLiveData(imageDownloadWorker.id)
            .observe(viewLifecycleOwner, { onVideoWorkStatus(videoFileDirectory, activity, wallpaper, constraints, it) })
    }

    /**
     * Sets the wallpaper only when the dialog reports itself both cancelable and successful.
     * Otherwise it cancels all of this app's WorkManager work and removes the wallpaper's local
     * files through StorageConfigUtils.
     */
    private fun onImageDownloaded(
        activity: Activity,
        wallpaper: MagicalWallpaper,
        position: Int
    ) {
        downloadDialog?.setProgress(0)
        val isDownloadSuccessful =
            downloadDialog?.isCancelable() == true && downloadDialog?.isDownloadSuccessful() == true

        if (isDownloadSuccessful) {
            setWallpaper(activity, wallpaper, position)
        } else {
            WorkManager.getInstance(activity).cancelAllWork()
            StorageConfigUtils.getInstance().deleteBackground(activity, wallpaper)
        }
    }

    /**
     * Handles updates from the thumbnail worker: SUCCEEDED fetches the video URL, FAILED marks the
     * dialog failed, and states such as ENQUEUED or RUNNING are ignored.
     */
    private fun onVideoWorkStatus(
        videoFileDirectory: String,
        activity: Activity,
        wallpaper: MagicalWallpaper,
        constraints: Constraints,
        workInfo: WorkInfo?
    ) {
        if (workInfo != null) {
            if (workInfo.state == WorkInfo.State.SUCCEEDED) {
                storageReference?.run {
                    child(videoFileDirectory).downloadUrl?.addOnSuccessListener {
                        onVideoUrlFetched(
                            wallpaper,
                            constraints,
                            activity,
                            it
                        )
                    }?.
                        addOnFailureListener { onVideoFailure(activity,it) }
                }
            } else if (workInfo.state == WorkInfo.State.FAILED) {
                downloadDialog?.showDownloadFailed()
                activity.showToast(R.string.notification_network)
            }
        }
    }

    /**
     * Enqueues the video download into the same local folder, under the name video_name that
     * isWallpaperDownloaded later looks for.
     */
    private fun onVideoUrlFetched(
        wallpaper: MagicalWallpaper,
        constraints: Constraints,
        activity: Activity,
        it: Uri
    ) {
        val data = Data.Builder()
            .putString("url", it.toString())
            .putString("name", wallpaper.video_name)
            .putString("folder", "background/" + wallpaper.folder)
            .build()
        val videoDownloadWorker = OneTimeWorkRequest.Builder(DownloadFileWorker::class.java)
            .setInputData(data)
            .setConstraints(constraints)
            .build()
        WorkManager.getInstance(activity).enqueue(videoDownloadWorker)
        // Same guard as in onImageUrlFetched; without a view the video worker runs unobserved.
        view ?: return
        WorkManager.getInstance(activity).getWorkInfoByIdLiveData(videoDownloadWorker.id)
            .observe(viewLifecycleOwner, { onImageWorkStatus(wallpaper, activity, it) })
    }

    /**
     * Handles updates from the video worker. On success it redraws the item, fills the dialog to
     * 100 and marks it successful, then cancels any remaining work.
     */
    private fun onImageWorkStatus(
        wallpaper: MagicalWallpaper,
        activity: Activity,
        workInfo: WorkInfo?
    ) {
        if (workInfo != null) {
            if (workInfo.state == WorkInfo.State.SUCCEEDED) {
                adapter.notifyItemChangedFor(wallpaper)
                downloadDialog?.setProgress(100)
                downloadDialog?.showDownloadSuccess()
                WorkManager.getInstance(activity).cancelAllWork()
            } else if (workInfo.state == WorkInfo.State.FAILED) {
                activity.showToast(R.string.notification_network)
                downloadDialog?.showDownloadFailed()
            }
        }
    }

    /**
     * The exception is not inspected; every URL failure shows the same network message.
     */
    private fun onVideoFailure(activity: Activity, exception: Exception) {
        downloadDialog?.showDownloadFailed()
        activity.showToast(R.string.notification_network)
    }

    /**
     * Same handling as a video URL failure.
     */
    private fun onImageFailure(activity: Activity, exception: Exception) {
        downloadDialog?.showDownloadFailed()
        activity.showToast(R.string.notification_network)
    }

    /**
     * Column count from the screenSize string resource, read on every access: "sw600dp-land" gives
     * 4, "sw600dp" or "landscape" give 3, anything else gives 2.
     */
    private val spanCount: Int
        get() =
            when (resources.getString(R.string.screenSize)) {
                "sw600dp" -> 3
                "sw600dp-land" -> 4
                "landscape" -> 3
                else -> 2
            }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return binding.root
    }

    /**
     * A share counts only when the user comes back at least 2000 ms after opening the chooser. For
     * example, coming back after 1500 ms gives the too-short toast, and after 3000 ms credits the
     * selected item if its position is 1 to 3. The timestamp is cleared first, so a later resume
     * cannot count the same share twice.
     */
    override fun onResume() {
        super.onResume()
        // if user returned from share, check elapsed time
        if (lastShareTimeMillis > 0L) {
            val elapsed = System.currentTimeMillis() - lastShareTimeMillis
            lastShareTimeMillis = 0L
            val wallpaper = selectedWallpaper
            val pos = selectedPosition
            if (elapsed >= 2000L) {
                // count as a share event
                if (wallpaper != null && (pos in 1 until 4)) {
                    val ctx = requireContext()
                    val tabKey = MagicalLiveWallpaperAdapter.storagePath
                    val pos = selectedPosition ?: return
                    // Raises the stored invite progress for this tab key and position; the dialog
                    // title is refreshed below to show it.
                    com.elrelin.edgelightingalert.notificationalert.utils.InvitePreferenceUtil.incrementProgress(ctx, tabKey, pos)
                }
                // refresh ui but DO NOT auto-set
                adapter.notifyDataSetChanged()
                shareDialog?.updateTitle()
            } else {
                activity?.showToast(R.string.le_msg_invite_share_too_short)
            }
        }
    }

    /**
     * The click handler records the selection before branching, so onResume and the dialogs see
     * the tapped item whether it is downloaded or set.
     */
    private fun setupRecyclerView() {
        updateItemAnimator()
        adapter =
            MagicalLiveWallpaperAdapter onClick@{ wallpaper, position ->
            val activityFragment = activity ?: return@onClick
                selectedWallpaper = wallpaper
                selectedPosition = position
            if (!isWallpaperDownloaded(activityFragment, wallpaper)) {
                downloadWallpaper(activityFragment, wallpaper, position)
                return@onClick
            }
            setWallpaper(activityFragment, wallpaper, position)
        }
        // Lets the RecyclerView keep item views matched by id across the frequent
        // notifyDataSetChanged calls.
        adapter.setHasStableIds(true)
        binding.recycleBackgroundList.run {
            adapter = this@MagicalLiveFragment.adapter
            // Column count is fixed at setup; spanCount is not read again while the view exists.
            layoutManager = GridLayoutManager(activity, spanCount)
        }
        binding.btnRetry.setOnClickListener {
            // The reload's results come back through the observers in observeViewModel.
            viewModel.loadLedEdgeWallpapers()
        }
    }

    /**
     * Only the video file's name is checked; a missing folder, an empty folder or a missing video
     * gives false, and the thumbnail is not checked.
     */
    private fun isWallpaperDownloaded(context: Context, wallpaper: MagicalWallpaper): Boolean {
        val videoFolder = File(context.filesDir, "background/" + wallpaper.folder)
        if (videoFolder.exists()) {
            val videoFiles = videoFolder.list()
            if (!videoFiles.isNullOrEmpty()) {
                return videoFiles.any { it == wallpaper.video_name }
            }
        }
        return false
    }

    /**
     * Both list observers switch the same two panels, so whichever list emitted last decides what
     * shows. An empty list shows the no-internet panel.
     */
    private fun observeViewModel() {
        viewModel.run {
            backgroundThumbnails.observe(viewLifecycleOwner) {
                if (it.isNotEmpty()) {
                    setupTabs(it)
                    setContentVisible(false)
                } else {
                    setContentVisible(true)
                }
            }
            magicalWallpapers.observe(viewLifecycleOwner) {
                if (it.isNotEmpty()) {
                    adapter.setWallpapers(it)
                    // An empty filter shows every wallpaper, matching the "All" tab.
                    adapter.filter.filter("")
                    setContentVisible(false)
                } else {
                    setContentVisible(true)
                }
            }
            loading.observe(viewLifecycleOwner) {
                setProgressVisible(it)
            }
            // Guarded because the event can arrive before setupRecyclerView or after the view is
            // gone.
            treeDownloadState.observe(viewLifecycleOwner, EventObserver {
                if (this@MagicalLiveFragment::adapter.isInitialized && view != null) adapter.notifyDataSetChanged()
            })
        }

        ((activity as? Activity)?.application as? App)?.proStateLiveData?.observe(
            viewLifecycleOwner
        ) {
            // A change in pro state redraws the lock badges and reapplies the premium-only bottom
            // padding.
            if (this::adapter.isInitialized && view != null) adapter.notifyDataSetChanged()
            updateItemAnimator()
        }
    }

    /**
     * Tab 0 is always "All", and category i goes to index i+1. Selecting a tab filters the adapter
     * by its text, so a category named the same as "All" also clears the filter.
     */
    private fun setupTabs(thumbnails: List<BackgroundThumbnail>) {
        context ?: return
        // A list emitted again replaces the tabs and their listener.
        binding.tabLayout.clearOnTabSelectedListeners()
        binding.tabLayout.removeAllTabs()
        addTab(getString(R.string.all), 0)
        thumbnails.forEachIndexed { index, t -> addTab((t.name), index + 1) }
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val tabView = tab.customView
                tabView?.isSelected = true
                tabView?.findViewById<TextView>(R.id.tvTabName)?.isSelected = true
                if (tab.text == getString(R.string.all)) {
                    adapter.filter.filter("")
                } else {
                    adapter.filter.filter(tab.text)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val tabView = tab.customView
                tabView?.isSelected = false
                tabView?.findViewById<TextView>(R.id.tvTabName)?.isSelected = false
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    /**
     * show=true shows the no-internet panel and hides the list; false does the reverse.
     */
    private fun setContentVisible(show: Boolean) {
        binding.containerBackgroundList.visibility = if (show) View.GONE else View.VISIBLE
        binding.clNoInternet.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * The progress bar and retry button are never visible together.
     */
    private fun setProgressVisible(show: Boolean) {
        binding.progressBar.visibility = if (show) View.VISIBLE else View.GONE
        binding.btnRetry.visibility = if (show) View.GONE else View.VISIBLE
    }

    /**
     * Adds the tab first, then attaches an inflated custom view whose selected state mirrors the
     * tab's own, so the first tab starts highlighted.
     */
    private fun addTab(title: String, index: Int) {
        activity?.run {
            binding.tabLayout.addTab(
                binding.tabLayout.newTab().setText(title),
                index,
            )
            val tab = binding.tabLayout.getTabAt(index) ?: return
            val tabView = LayoutInflater.from(this)
                .inflate(R.layout.new_custom_tab, null)
            tabView.findViewById<TextView>(R.id.tvTabName)?.run {
                isSelected = tab.isSelected
                text = title
            }
            tabView.isSelected = tab.isSelected
            tab.customView = tabView
        }
    }

    /**
     * Skipped when the host activity is gone or closing, since a dialog cannot be shown on it.
     * "Invite now" opens the share sheet, and unlocking sets the wallpaper at videoPath.
     */
    private fun showShareDialog(context: Context, wallpaper: MagicalWallpaper, position: Int, videoPath: String) {
        val actForDialog = activity ?: return
        if (actForDialog.isFinishing || actForDialog.isDestroyed) {
            return
        }

        shareDialog = InviteFriendsDialog(
            actForDialog,
            MagicalLiveWallpaperAdapter.storagePath,
            position,
            onInviteNow = { shareApp(actForDialog) },
            onUnlocked = { onShareConfirmed(context, videoPath) },
        )
        shareDialog?.show()
    }

    /**
     * The timestamp is set before leaving the app so onResume can measure how long the user spent
     * in the share target.
     */
    private fun shareApp(activity: Activity) {
        // Mark share time so we can detect if user returned quickly
        lastShareTimeMillis = System.currentTimeMillis()
        val link = "https://play.google.com/store/apps/details?id=${activity.packageName}"
        val msg = getString(R.string.le_msg_invite_download_app) + "\n\n" + link
        val sendIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
            putExtra(Intent.EXTRA_TEXT, msg)
        }
        // A chooser is used, so the user picks the target app each time.
        startActivity(Intent.createChooser(sendIntent, getString(R.string.app_name)))
    }

    /**
     * Same steps as the direct path in setWallpaper, plus a redraw so the item no longer shows as
     * locked.
     */
    private fun onShareConfirmed(context: Context, videoPath: String) {
        shareDialog = null
        draft = WallpaperDraft.load(context)
        val result = context.setMagicWallpaper(videoPath, permissionLauncher)
        showErrorIfFailed(result)
        adapter.notifyDataSetChanged()
    }

    /**
     * On failure, restores the saved draft and shows a generic error; on success nothing happens
     * here.
     */
    private fun showErrorIfFailed(result: Boolean) {
        if (!result) {
            dismissLoadingDialog()
            activity?.showToast(R.string.unexpected_error)
        }
    }

    /**
     * Writes the snapshot back when a context is still attached, then drops it, so it is saved at
     * most once.
     */
    private fun dismissLoadingDialog() {
        val context = context
        if (context != null) {
            draft?.save(context)
        }
        draft = null
    }

    /**
     * Adds bottom inset padding for premium users only; nothing here removes it if the state
     * changes back.
     */
    private fun updateItemAnimator() {
        activity?.let {
            if (PremiumUtils.isPremiumUser(it)) {
                binding.recycleBackgroundList.applyWindowInsetsPadding(bottom = true)
            }
        }
    }

    /**
     * On RESULT_OK, the host is cast to MainActivity, so this requires that host; the list is
     * redrawn whatever the result.
     */
    private fun onPreviewResult(activityResult: ActivityResult) {
        if (activityResult.resultCode == Activity.RESULT_OK) {
            activity?.let { act ->
                (act as MainActivity).removeGiftBox()
            }
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Success records the wallpaper; cancel or failure restores the draft. Both cases redraw the
     * list.
     */
    private fun onWallpaperSetResult(activityResult: ActivityResult) {
        if (activityResult.resultCode == Activity.RESULT_OK) {
            onWallpaperSet()
        } else {
            dismissLoadingDialog()
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * The storage reference is set before any tap can start a download, and the adapter is created
     * before the observers that call it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        storageReference = FirebaseStorage.getInstance().reference
        setupRecyclerView()
        observeViewModel()
    }
}
