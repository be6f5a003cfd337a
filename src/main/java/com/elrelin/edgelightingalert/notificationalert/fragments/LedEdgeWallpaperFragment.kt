/*
 * Shows a grid of downloadable wallpapers with category tabs, and applies whichever entry the user
 * taps by writing preferences and then opening a wallpaper screen. A tap goes to one of three
 * paths: a color picker, a gallery picker followed by an in-page cropper, or a WorkManager
 * download followed by applying the stored files. Every path ends in refreshAfterApply. That
 * method either opens the preview activity for pro items the user has not bought, or calls
 * setMyWallpaper with the settings launcher. The fields wallpaperHelper, pendingPosition,
 * progressDialog and shareStartTime carry state between a tap and the activity results, dialog
 * callbacks and onResume that finish it.
 */
package com.elrelin.edgelightingalert.notificationalert.fragments

import com.elrelin.edgelightingalert.notificationalert.utils.saveAllSettingsToFinish
import com.elrelin.edgelightingalert.notificationalert.utils.saveBackgroundToFinish
import com.elrelin.edgelightingalert.notificationalert.utils.setMyWallpaper
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.elrelin.edge.lighting.colors.R
import com.elrelin.edgelightingalert.App
import com.elrelin.edgelightingalert.lighting.models.ColorSet
import com.elrelin.edgelightingalert.lighting.ultis.PreferenceUtils
import com.elrelin.edgelightingalert.lighting.ultis.ScreenUtils
import com.elrelin.edgelightingalert.notificationalert.activities.MainActivity
import com.elrelin.edgelightingalert.notificationalert.activities.WallpaperPreviewActivity
import com.elrelin.edgelightingalert.notificationalert.adapter.LedEdgeWallpaperAdapter
import com.elrelin.edgelightingalert.notificationalert.customview.DownloadProgressDialog
import com.elrelin.edgelightingalert.notificationalert.customview.InviteFriendsDialog
import com.elrelin.edgelightingalert.notificationalert.datamodel.DownloadFileWorkerStorage
import com.elrelin.edgelightingalert.notificationalert.datamodel.LedEdgeWallpaper
import com.elrelin.edgelightingalert.notificationalert.utils.AppUtils
import com.elrelin.edgelightingalert.notificationalert.utils.PremiumUtils
import com.elrelin.edgelightingalert.notificationalert.utils.StorageConfigUtils
import com.elrelin.edgelightingalert.notificationalert.utils.WallpaperDraft
import com.elrelin.edgelightingalert.notificationalert.utils.applyWindowInsetsPadding
import com.elrelin.edgelightingalert.notificationalert.utils.showToast
import com.elrelin.edgelightingalert.notificationalert.viewmodel.EventObserver
import com.elrelin.edgelightingalert.notificationalert.viewmodel.WallpaperViewModel
import com.elrelin.edgelightingalert.purchase.PurchaseActivity
import com.google.android.material.tabs.TabLayout
import com.skydoves.colorpickerview.ColorEnvelope
import com.skydoves.colorpickerview.ColorPickerDialog
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener
import app.databinding.FragmentLedEdgeWallpaperBinding
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Calendar

class LedEdgeWallpaperFragment : Fragment() {
    /**
     * Set in setUpRecyclerView during onViewCreated; observers and onResume check isInitialized
     * before using it.
     */
    private lateinit var mAdapter: LedEdgeWallpaperAdapter
    /**
     * Non-null once the first download starts; while it is showing, further taps on undownloaded
     * items are ignored.
     */
    private var progressDialog: DownloadProgressDialog? = null
    private var inviteDialog: InviteFriendsDialog? = null
    /**
     * Zero means no share is pending; shareApp sets it and onResume reads and resets it.
     */
    private var shareStartTime = 0L
    /**
     * Set to the last wallpaper whose file was found on disk when the user tried to apply it.
     */
    private var currentWallpaper: LedEdgeWallpaper? = null

    /**
     * Draft loaded just before a downloaded wallpaper is applied. It is set to null without saving
     * when the apply succeeds, and saved back through releaseWallpaperHelper when the user backs
     * out.
     */
    private var wallpaperHelper: WallpaperDraft? = null
    /**
     * Lazy, so the binding is inflated once per fragment instance and the same root is returned
     * each time onCreateView runs.
     */
    private val binding by lazy { FragmentLedEdgeWallpaperBinding.inflate(layoutInflater) }
    private val viewModel: WallpaperViewModel by activityViewModels()
    /**
     * Stays -1 until the first tap on a downloadable item; the gift check and the invite dialog
     * use this value, not the position passed along with it.
     */
    private var pendingPosition = -1

    /**
     * An extra "key_wallpaper_applied" set to true drops the draft without saving it; any other
     * result saves the draft back. RESULT_OK also removes the gift box and assumes the host
     * activity is MainActivity.
     */
    private val onWallpaperPreviewResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val data = result.data
        if (data != null && data.getBooleanExtra("key_wallpaper_applied", false)) {
            wallpaperHelper = null
        } else {
            releaseWallpaperHelper()
        }
        if (result.resultCode == Activity.RESULT_OK) {
            activity?.let {
                (it as MainActivity).removeGiftBox()
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    /**
     * After a purchase the list is reloaded so the pro flags refresh, and the gallery picker opens
     * right away.
     */
    private val onPurchaseResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            viewModel.loadLedEdgeWallpapers()
            openGalleryPicker()
        }
    }

    /**
     * The picker returns null when the user backs out; onImagePicked ignores that case.
     */
    private var onImagePickedResult = registerForActivityResult(
        ActivityResultContracts.PickVisualMedia()
    ) { uri -> onImagePicked(uri) }

    /**
     * RESULT_OK counts as a successful apply and finishes it; any other result saves the draft
     * back. The grid is redrawn either way.
     */
    private var onWallpaperSettingsResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            onWallpaperApplied()
        } else {
            releaseWallpaperHelper()
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpRecyclerView()
        setUpClickListeners()
        // Order matters: the first observer in observeData calls mAdapter without an isInitialized
        // check, so the adapter must be created first.
        observeData()
    }

    private fun setUpClickListeners() = with(binding) {
        // Cancel only hides the crop panel; no preference or file is written.
        tvCancelCrop.setOnClickListener {
            panelInCrop.visibility = View.GONE
        }

        tvDoneCrop.setOnClickListener {
            activity?.let {
                // The cropper can throw IllegalArgumentException here; the user then gets a toast
                // and the panel stays open.
                val bitmap = try {
                    binding.cropImageView.croppedImage
                } catch (ex: IllegalArgumentException) {
                    Toast.makeText(it, R.string.unexpected_error, Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }

                // When the crop gives a null bitmap, the panel just closes and nothing is applied.
                bitmap?.let { bm ->
                    PreferenceUtils.putInt(
                        "background",
                        2,
                        it
                    )
                    val filePath = saveBitmapToCache(bm, it)
                    // Only a cache file that was written successfully stores its path and applies
                    // it. A null wallpaper always takes the direct setMyWallpaper branch.
                    filePath?.let { path ->
                        PreferenceUtils.putString(it, "background_link", path)
                        refreshAfterApply(it, 0, null)
                    }
                }
                panelInCrop.visibility = View.GONE
            }
        }
    }

    private fun observeData() {
        // Each emission replaces the adapter data, resets the filter to the empty string so every
        // item shows, and rebuilds the tabs.
        viewModel.ledEdgeWallpapers.observe(viewLifecycleOwner) { itemList ->
            mAdapter.submitWallpapers(itemList.toMutableList())
            mAdapter.filter.filter("")
            setupCategoryTabs(itemList)
        }

        // Download events and pro-state changes only redraw the grid; a call that arrives before
        // the adapter or view exists is skipped.
        viewModel.treeDownloadState.observe(viewLifecycleOwner, EventObserver {
            if (::mAdapter.isInitialized && view != null) {
                mAdapter.notifyDataSetChanged()
            }
        })

        (activity?.application as? App)?.proStateLiveData?.observe(viewLifecycleOwner) {
            if (::mAdapter.isInitialized && view != null) {
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun setupCategoryTabs(data: List<LedEdgeWallpaper>) = with(binding) {
        // Skipped when the fragment is detached, because the labels need getString.
        if (this@LedEdgeWallpaperFragment.context == null) return@with

        val categories = ArrayList<String>()
        // Categories keep the order they were first seen in, with empty and duplicate names
        // dropped. For example, categories A, "", B, A give the tabs Custom, A, B.
        data.forEachIndexed { _, wallpaper ->
            if (!categories.contains(wallpaper.category) && wallpaper.category.isNotEmpty())
                categories.add(wallpaper.category)
        }

        // A list emitted again replaces the tabs and their listener.
        tabLayout.clearOnTabSelectedListeners()
        tabLayout.removeAllTabs()
        var tabPosition = 0
        // The custom tab always sits at index 0, and each category follows it in order.
        addCategoryTab(getString(R.string.custom), tabPosition++)
        categories.forEachIndexed { _, category ->
            addCategoryTab(category, tabPosition++)
        }

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val view = tab.customView
                view?.isSelected = true

                val tabText = view?.findViewById<TextView>(R.id.tvTabName)
                tabText?.isSelected = true

                // Tabs are matched by their text, so a category named the same as the custom label
                // would also clear the filter.
                val isCustom = tab.text == getString(R.string.custom)
                if (isCustom) {
                    mAdapter.filter.filter("")
                } else {
                    mAdapter.filter.filter(tab.text)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val view = tab.customView
                view?.isSelected = false

                val tabText = view?.findViewById<TextView>(R.id.tvTabName)
                tabText?.isSelected = false
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    /**
     * The position argument is not read here. App.skipNextStartAd is set on both branches, whether
     * or not the wallpaper screen opened.
     */
    private fun refreshAfterApply(context: Context, position: Int, wallpaper: LedEdgeWallpaper?) {
        mAdapter.notifyDataSetChanged()
        // A pro wallpaper for a non-premium user opens the preview in live mode by name instead of
        // applying it.
        if (wallpaper != null && wallpaper.isPro && !PremiumUtils.isPremiumUser(context)) {
            val previewIntn = Intent(context, WallpaperPreviewActivity::class.java)
            previewIntn.putExtra("key_edge_live", true)
            previewIntn.putExtra("key_wallpaper_name", wallpaper.name)
            onWallpaperPreviewResult.launch(previewIntn)
        } else {
            // A false return means the wallpaper screen could not be started. The draft is saved
            // back and an error is shown.
            if (!context.setMyWallpaper(onWallpaperSettingsResult)) {
                releaseWallpaperHelper()
                showUnexpectedError()
                mAdapter.notifyDataSetChanged()
            }
        }
        App.skipNextStartAd = true
    }

    private fun setUpRecyclerView() = with(binding) {
        // Every adapter click goes through onWallpaperClicked with the adapter position.
        mAdapter = LedEdgeWallpaperAdapter { wallpaper, pos ->
            onWallpaperClicked(wallpaper, pos)
        }
        // Stable ids require LedEdgeWallpaperAdapter to return a fixed getItemId for each item.
        mAdapter.setHasStableIds(true)
        recycleBackgroundList.adapter = mAdapter
        recycleBackgroundList.layoutManager = GridLayoutManager(activity, getGridSpanCount())
    }

    private fun onWallpaperClicked(item: LedEdgeWallpaper, position: Int) {
        // The two reserved names from the companion object pick the color and gallery paths; any
        // other name is treated as a downloadable wallpaper.
        when (item.name) {
            TYPE_BACKGROUND_COLOR -> {
                activity?.let {
                    showColorPicker(it)
                }
            }

            TYPE_BACKGROUND_GALLERY -> {
                activity?.let {
                    // A pro gallery entry sends non-premium users to purchase first; a RESULT_OK
                    // there opens the picker through onPurchaseResult.
                    if (item.isPro && !PremiumUtils.isPremiumUser(it)) {
                        onPurchaseResult.launch(Intent(requireContext(), PurchaseActivity::class.java))
                    } else openGalleryPicker()
                }
            }

            else -> {
                activity?.let {
                    // Recorded before the download so the gift check still has it when the
                    // download finishes later.
                    pendingPosition = position
                    downloadAndApplyWallpaper(it, item, position)
                }
            }
        }
    }

    private fun getGridSpanCount(): Int {
        // The string resource changes with resource qualifiers. For example, "sw600dp-land" gives
        // 4 columns, and any value not listed gives 2.
        return when (resources.getString(R.string.screenSize)) {
            "sw600dp" -> 3
            "sw600dp-land" -> 4
            "portrait" -> 2
            "landscape" -> 3
            else -> 2
        }
    }

    /**
     * The color is stored as "#" followed by the envelope's hex code, with background set to 0.
     * Applying it then goes straight to the direct wallpaper setter.
     */
    private fun onColorPicked(context: Context, envelope: ColorEnvelope, formUser: Boolean) {
        PreferenceUtils.putString(
            context,
            "background_color",
            "#" + envelope.hexCode
        )
        PreferenceUtils.putInt(
            "background",
            0,
            context
        )
        refreshAfterApply(context, 0, null)
    }

    /**
     * Limited to images, since the result is decoded as a bitmap for cropping.
     */
    private fun openGalleryPicker() {
        onImagePickedResult.launch(
            PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly)
                .build()
        )
    }

    /**
     * The crop panel shows before the image arrives. The crop box takes the screen's aspect ratio,
     * so a 1080 by 2400 screen locks it to 1080:2400. A screen size that is zero or negative in
     * either dimension leaves the ratio unset.
     */
    private fun onImagePicked(imgUri: Uri?) {
        if (imgUri == null) return
        activity?.let {
            binding.panelInCrop.visibility = View.VISIBLE
            binding.cropImageView.isShowCropOverlay = true
            val size = ScreenUtils.getScreenSize(it)
            val w = size[0]
            val h = size[1]
            if (w > 0 && h > 0) {
                binding.cropImageView.setAspectRatio(w, h)
            }
            // The load is started off the main thread; the bitmap reaches the cropper through
            // runOnUiThread.
            Thread {
                loadCroppedImage(imgUri, it)
            }.start()
        }
    }

    private fun loadCroppedImage(imgUri: Uri, activity: FragmentActivity) {
        // Bound to this fragment and submitted for a 1080 by 1080 target; the result goes only
        // through the listener.
        Glide.with(this)
            .asBitmap()
            .load(imgUri)
            .listener(object : RequestListener<Bitmap> {
                // Returning false leaves failure handling to Glide, so the crop panel simply stays
                // empty.
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>,
                    isFirstResource: Boolean
                ): Boolean = false

                override fun onResourceReady(
                    resource: Bitmap,
                    model: Any,
                    target: Target<Bitmap>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // The listener may run off the main thread, so setting the image is posted to
                    // the UI thread.
                    activity.runOnUiThread {
                        binding.cropImageView.setImageBitmap(resource)
                    }
                    return false
                }
            })
            .submit(1080, 1080)
    }

    /**
     * Writes the bitmap as JPEG at quality 100 to the cache directory, named after the current
     * time in milliseconds plus ".jpg". Returns the absolute path, or null on any file or
     * compression error.
     */
    private fun saveBitmapToCache(bitmap: Bitmap, context: Context): String? {
        try {
            val mCacheDir = context.cacheDir
            val calendar = Calendar.getInstance()
            val file = File(mCacheDir, calendar.getTimeInMillis().toString() + ".jpg")
            // Two saves in the same millisecond would share a name, and the second would overwrite
            // the first.
            if (!file.exists()) {
                file.createNewFile()
            }
            val ostream = FileOutputStream(file)
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream)
            } catch (ex: Exception) {
                activity?.let {
                    it.showToast("Unexpected error occurs")
                }
                ostream.flush()
                ostream.close()
                return null
            }
            ostream.flush()
            ostream.close()
            return file.absolutePath
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Loads the draft first so it can be saved back if the apply is abandoned. The background path
     * is filesDir/wallpaper/<name>/<backgroundName>, so the name "neon" with "bg.jpg" gives
     * files/wallpaper/neon/bg.jpg. This is the same path applyWallpaperIfDownloaded checks.
     */
    private fun applyCustomWallpaper(
        context: Context,
        wallpaper: LedEdgeWallpaper,
        position: Int
    ) {
        wallpaperHelper = WallpaperDraft.load(context)
        val filePath = File(
            context.filesDir,
            String.format("wallpaper/%s/%s", wallpaper.name, wallpaper.backgroundName)
        ).path
        PreferenceUtils.putString(context, "background_link", filePath)
        PreferenceUtils.putInt(
            "background",
            2,
            context
        )
        // Colors are applied only when there are exactly six; any other count leaves the stored
        // colors unchanged.
        if (wallpaper.colors.size == 6) {
            val colorSet = ColorSet(
                "Custom Color",
                wallpaper.colors[0],
                wallpaper.colors[1],
                wallpaper.colors[2],
                wallpaper.colors[3],
                wallpaper.colors[4],
                wallpaper.colors[5],
                false
            )
            applyColorSet(context, colorSet)
        }
        // An empty border shape keeps the shape that was stored before.
        if (wallpaper.borderShape.isNotEmpty()) {
            PreferenceUtils.putString(
                context,
                "shape",
                wallpaper.borderShape
            )
        }
        refreshAfterApply(context, position, wallpaper)
    }

    /**
     * Each of the six colors is written under both a "color" key and a "custom_color" key,
     * together with the set name and color_set set to 6.
     */
    private fun applyColorSet(context: Context, colorSet: ColorSet) {
        PreferenceUtils.putString(context, "color1", colorSet.color1)
        PreferenceUtils.putString(context, "color2", colorSet.color2)
        PreferenceUtils.putString(context, "color3", colorSet.color3)
        PreferenceUtils.putString(context, "color4", colorSet.color4)
        PreferenceUtils.putString(context, "color5", colorSet.color5)
        PreferenceUtils.putString(context, "color6", colorSet.color6)
        PreferenceUtils.putString(context, "custom_color_1", colorSet.color1)
        PreferenceUtils.putString(context, "custom_color_2", colorSet.color2)
        PreferenceUtils.putString(context, "custom_color_3", colorSet.color3)
        PreferenceUtils.putString(context, "custom_color_4", colorSet.color4)
        PreferenceUtils.putString(context, "custom_color_5", colorSet.color5)
        PreferenceUtils.putString(context, "custom_color_6", colorSet.color6)
        PreferenceUtils.putString(context, "color_set_name", colorSet.name)
        PreferenceUtils.putInt(
            "color_set",
            6,
            context
        )
    }

    /**
     * Choose passes the envelope to onColorPicked; Dismiss closes the dialog and changes nothing.
     */
    private fun showColorPicker(context: Context) {
        ColorPickerDialog.Builder(context, R.style.AlertDialogCustom)
            .setTitle(getString(R.string.choose_color))
            .setPreferenceName("MyColorPickerDialog")
            .setPositiveButton(
                getString(R.string.choose),
                ColorEnvelopeListener { colorEnvelope, fromUser ->
                    onColorPicked(context, colorEnvelope, fromUser)
                })
            .setNegativeButton(
                getString(R.string.dismiss),
                DialogInterface.OnClickListener { dialogInterface, which ->
                    dismissDialog(
                        dialogInterface,
                        which
                    )
                })
            .attachAlphaSlideBar(true)
            .attachBrightnessSlideBar(true)
            .show()
    }

    private fun dismissDialog(dialogInterface: DialogInterface, unused: Int) {
        dialogInterface.dismiss()
    }

    /**
     * The draft is dropped without saving because the new settings are now final. The finish
     * savers, a toast and a local broadcast follow.
     */
    private fun onWallpaperApplied() {
        wallpaperHelper = null
        activity?.let {
            it.saveBackgroundToFinish()
            it.saveAllSettingsToFinish()
            it.showToast(R.string.msg_set_wallpaper_successfully)
            LocalBroadcastManager.getInstance(it).sendBroadcast(
                Intent("com.elrelin.edge.lighting.colors.actionSetLiveWallpaper")
            )
        }
    }

    private fun downloadAndApplyWallpaper(
        activity: Activity,
        wallpaper: LedEdgeWallpaper,
        position: Int
    ) {
        // A wallpaper whose file is already stored is applied at once, with no dialog and no
        // network check.
        if (StorageConfigUtils.getInstance().hasBackgroundFile(activity, wallpaper)) {
            applyWallpaperIfDownloaded(activity, wallpaper, position)
            return
        }
        if (progressDialog?.isShowing() == true) return

        // The network is required twice: here for the worker's constraint, and by the
        // isNetworkAvailable check below before anything is enqueued.
        val networkType = NetworkType.CONNECTED
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(networkType)
            .build()

        if (AppUtils.isNetworkAvailable(activity)) {
            progressDialog = DownloadProgressDialog(activity).apply { show() }
            progressDialog?.loadIcon(activity, wallpaper.backgroundUrl)
            progressDialog?.setCancelable(false)
            progressDialog?.setProgress(0)
            progressDialog?.resetProgress()
            // The "name" and "folder" inputs match the two path parts that
            // applyWallpaperIfDownloaded later looks for.
            val data: Data = Data.Builder()
                .putString("name", wallpaper.backgroundName)
                .putString("folder", wallpaper.name)
                .build()

            val workRequest = OneTimeWorkRequest.Builder(DownloadFileWorkerStorage::class.java)
                .setInputData(data)
                .setConstraints(constraints)
                .build()
            WorkManager.getInstance(activity).enqueue(workRequest)

            // When the user closes the dialog, onDownloadWorkerReady decides whether to apply the
            // download or cancel it.
            progressDialog?.bindCloseButtons {
                onDownloadWorkerReady(activity, wallpaper, position)
            }

            // Observe download progress
            view?.let {
                WorkManager.getInstance(activity)
                    .getWorkInfoByIdLiveData(workRequest.id)
                    .observe(viewLifecycleOwner) { info ->
                        onDownloadStateChanged(wallpaper, info)
                    }
            }
        } else {
            showNetworkError()
        }
    }

    private fun onDownloadWorkerReady(
        activity: Activity,
        wallpaper: LedEdgeWallpaper,
        position: Int
    ) {
        // The wallpaper is applied only when the dialog is cancelable and reports success.
        // Otherwise WorkManager work is cancelled and the wallpaper's files are deleted.
        if (progressDialog?.isCancelable() == true && progressDialog?.isDownloadSuccessful() == true) {
            applyWallpaperIfDownloaded(activity, wallpaper, position)
        } else {
            WorkManager.getInstance(activity).cancelAllWork()
            progressDialog?.setProgress(0)
            StorageConfigUtils.getInstance().deleteWallpaper(activity, wallpaper)
        }
        progressDialog?.setProgress(0)
    }

    private fun applyWallpaperIfDownloaded(
        context: Context,
        wallpaper: LedEdgeWallpaper,
        position: Int
    ) {
        val filePath = File(
            context.filesDir,
            String.format("wallpaper/%s/%s", wallpaper.name, wallpaper.backgroundName)
        ).path
        // A missing file, even after a download that reported success, shows the generic error.
        if (File(filePath).exists()) {
            currentWallpaper = wallpaper
            // When the adapter says a gift is due, the invite dialog opens first and the apply
            // runs only once it is dismissed.
            if (mAdapter.shouldShowGift(context, wallpaper, pendingPosition)) {
                showInviteDialog(wallpaper, pendingPosition) {
                    applyCustomWallpaper(context, wallpaper, position)
                }
            } else {
                applyCustomWallpaper(context, wallpaper, position)
            }
        } else {
            showUnexpectedError()
        }
    }

    private fun showInviteDialog(
        @Suppress("UNUSED_PARAMETER") wallpaper: LedEdgeWallpaper?,
        position: Int,
        onDismissCallback: () -> Unit
    ) {
        val activity = activity ?: return
        // Returning here also skips onDismissCallback, so the wallpaper is not applied.
        if (activity.isFinishing || activity.isDestroyed) return
        val txidStart = LedEdgeWallpaperAdapter.preferenceKey
        // The adapter turns the position into a data index for the dialog, together with the
        // adapter's preference key.
        val dataIndex = mAdapter.toDataIndex(position)
        inviteDialog = InviteFriendsDialog(activity,
            txidStart,
            dataIndex,
            { shareApp(activity) },
            { onInviteDismissed(onDismissCallback) })
        inviteDialog?.show()
    }

    private fun shareApp(activity: FragmentActivity) {
        // The start time lets onResume measure how long the user stayed away in the share sheet.
        shareStartTime = System.currentTimeMillis()
        val appLink = "https://play.google.com/store/apps/details?id=${activity.packageName}"
        val exactText = getString(R.string.le_msg_invite_download_app) + "\n" + appLink
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
            putExtra(Intent.EXTRA_TEXT, exactText)
        }
        startActivity(Intent.createChooser(intent, getString(R.string.app_name)))
    }

    /**
     * Clears the dialog reference and redraws the grid before continuing with the deferred apply.
     */
    private fun onInviteDismissed(onDismissCallback: () -> Unit) {
        inviteDialog = null
        mAdapter.notifyDataSetChanged()
        onDismissCallback()
    }

    override fun onResume() {
        super.onResume()

        // The time is reset first so each share is counted only once. For example, returning after
        // 3500 ms refreshes the grid and the invite title, while returning after 1200 ms only
        // shows the too-short toast.
        if (shareStartTime > 0) {
            val elapsed = System.currentTimeMillis() - shareStartTime
            shareStartTime = 0

            if (elapsed >= 2000) {
                currentWallpaper?.let { mAdapter.getPositionColor(requireContext(), pendingPosition) }

                if (::mAdapter.isInitialized) {
                    mAdapter.notifyDataSetChanged()
                }

                inviteDialog?.updateTitle()
            } else {
                activity?.let {
                    it.showToast(R.string.le_msg_invite_share_too_short)
                }
            }
        }
    }

    private fun showUnexpectedError() {
        activity?.let {
            it.showToast(R.string.unexpected_error)
        }
    }

    /**
     * Also closes the progress dialog; it runs both when there is no network before enqueuing and
     * when a download fails.
     */
    private fun showNetworkError() {
        activity?.let {
            it.showToast(R.string.notification_network)
        }
        progressDialog?.dismiss()
    }

    /**
     * SUCCEEDED marks the item downloaded and puts the dialog into the success state that
     * onDownloadWorkerReady checks. RUNNING reads the "Progress" value, with 0 as the default.
     * Every other state is ignored.
     */
    private fun onDownloadStateChanged(wallpaper: LedEdgeWallpaper, info: WorkInfo?) {
        when (info?.state) {
            WorkInfo.State.SUCCEEDED -> {
                mAdapter.updateItem(wallpaper)
                progressDialog?.setProgress(100)
                progressDialog?.showDownloadSuccess()
            }

            WorkInfo.State.FAILED -> {
                showNetworkError()
                progressDialog?.showDownloadFailed()
            }

            WorkInfo.State.RUNNING -> {
                val progressValue = info.progress.getInt("Progress", 0)
                progressDialog?.setProgress(progressValue)
            }

            else -> {}
        }
    }

    /**
     * The tab keeps its plain text for the filter and is then given an inflated custom view with
     * the same label and selection state.
     */
    private fun addCategoryTab(tabName: String, position: Int) {
        val activity = activity ?: return
        binding.tabLayout.addTab(
           binding.tabLayout.newTab().setText(tabName), position
        )
        val tab = binding.tabLayout.getTabAt(position)
        if (tab != null) {
            val tabView = LayoutInflater.from(activity).inflate(R.layout.new_custom_tab, null)
            val tabText = tabView.findViewById<TextView>(R.id.tvTabName)
            if (tabText != null) {
                tabText.isSelected = tab.isSelected
                tabText.text = tabName
            }
            tabView.isSelected = tab.isSelected
            tab.customView = tabView
        }
    }

    /**
     * Without a context, the draft is neither saved nor cleared.
     */
    private fun releaseWallpaperHelper() {
        val context = context ?: return
        wallpaperHelper?.save(context)
        wallpaperHelper = null
    }

    private fun applyPremiumInsets() {
        val activity = activity
        if (activity != null && PremiumUtils.isPremiumUser(activity)) {
            binding.recycleBackgroundList.applyWindowInsetsPadding(top = true)
        }
    }

    /**
     * Reserved item names that pick the color-picker and gallery paths instead of a download.
     */
    companion object {
        const val TYPE_BACKGROUND_COLOR = "type_background_color"
        const val TYPE_BACKGROUND_GALLERY = "type_background_gallery"
    }
}
