/*
 * Lets the user pick the background shown behind the edge lighting: a solid color, the device
 * wallpaper, a cropped gallery image, the last saved image, or a downloadable wallpaper from a
 * grid filtered by category tabs. Each choice writes a "background" mode through PreferenceUtils:
 * 0 with a color, 1 for the wallpaper choice, and 2 with an image path. It then calls
 * refreshBackground, which copies the current settings to "finish_" keys, rebinds the grid and
 * hands intentLauncher to setMyWallpaper. A download runs as a WorkManager job, while a thread
 * advances a timed progress dialog until the real work state is checked at 99.
 */
package com.elrelin.edgelightingalert.notificationalert.activities

import com.elrelin.edgelightingalert.notificationalert.utils.setMyWallpaper
import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.lanbenix.adsmodule.AdManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.elrelin.edge.lighting.colors.R
import com.elrelin.edgelightingalert.App
import com.elrelin.edgelightingalert.lighting.models.ColorSet
import com.elrelin.edgelightingalert.lighting.models.HoleShape
import com.elrelin.edgelightingalert.lighting.ultis.PreferenceUtils
import com.elrelin.edgelightingalert.lighting.ultis.ScreenUtils
import com.elrelin.edgelightingalert.lighting.ultis.WindowUtils
import com.elrelin.edgelightingalert.notificationalert.adapter.WallpaperAdapter
import com.elrelin.edgelightingalert.notificationalert.customview.DownloadProgressDialog
import com.elrelin.edgelightingalert.notificationalert.datamodel.DownloadFileWorkerStorage
import com.elrelin.edgelightingalert.notificationalert.datamodel.LedEdgeWallpaper
import com.elrelin.edgelightingalert.notificationalert.utils.AppUtils
import com.elrelin.edgelightingalert.notificationalert.utils.EventLogger
import com.elrelin.edgelightingalert.notificationalert.utils.StorageConfigUtils
import com.elrelin.edgelightingalert.notificationalert.utils.showToast
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.skydoves.colorpickerview.ColorEnvelope
import com.skydoves.colorpickerview.ColorPickerDialog
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener
import app.databinding.ActivityWallpaperBackgroundBinding
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Calendar
import kotlin.jvm.internal.Ref

/**
 * Grid clicks, tab selection, permission results and picker results all end in refreshBackground.
 * mAdapter, binding and downloadDialog are set in onCreate before any callback can use them.
 */
class WallpaperBackgroundActivity : AppCompatActivity() {
    private lateinit var mAdapter: WallpaperAdapter
    private lateinit var binding: ActivityWallpaperBackgroundBinding
    private lateinit var downloadDialog: DownloadProgressDialog

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity reaches STARTED. Only a RESULT_OK result from the setMyWallpaper launch leads
     * to the local broadcast.
     */
    private val intentLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> this.sendLiveWallpaperBroadcast(result) }
    /**
     * The picker returns null when the user backs out, so nothing happens in that case.
     */
    private var galleryLauncher: ActivityResultLauncher<PickVisualMediaRequest> =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri -> if (uri != null) this.onImagePicked(uri) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val statusBarStyle = SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT)
        // The status bar is fully transparent, while the navigation bar takes its dark-mode scrim
        // from WindowUtils.
        enableEdgeToEdge(statusBarStyle, SystemBarStyle.auto(Color.TRANSPARENT, WindowUtils.getScrimColor()))
        binding = ActivityWallpaperBackgroundBinding.inflate(layoutInflater)
        setContentView(binding.root)
        WindowUtils.applyTopBottomPadding(binding.root)
        // finish() runs inside the interstitial callback, so the activity closes only once
        // AdManager invokes it.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                AdManager.getInstance().showInterstitialAd(this@WallpaperBackgroundActivity) {
                    finish()
                }
            }
        })

        downloadDialog = DownloadProgressDialog(this)
        // Every grid click is routed through handleItemClick, which tells the special entries
        // apart from downloadable wallpapers by name.
        mAdapter = WallpaperAdapter { item, position -> this.handleItemClick(item, position) }
        mAdapter.setHasStableIds(true)

        setSupportActionBar(binding.toolbar)
        binding.rvWallpaper.setLayoutManager(GridLayoutManager(this, 2))
        binding.rvWallpaper.setAdapter(mAdapter)

        // The same list feeds the adapter and the tab builder, so every category tab matches
        // wallpapers that are in the grid.
        val wallpapers: List<LedEdgeWallpaper> = StorageConfigUtils.getInstance().getWallpaperList(this)
        mAdapter.setWallpapers(wallpapers)

        // add tab
        setupCategoryTabs(wallpapers)
        setupClickListeners()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home arrow goes through the back dispatcher, so it gets the same
        // ad-then-finish path as the system back gesture.
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * For the wallpaper choice, a missing READ_EXTERNAL_STORAGE grant stops here after the
     * request. onRequestPermissionsResult then performs the same mode-1 write and refresh once the
     * grant arrives. The gallery choice uses the photo picker and asks for no permission.
     */
    private fun pickImage(isWallpaper: Boolean) {
        if (isWallpaper) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), REQUEST_STORAGE_PERMISSION)
                return
            }
            PreferenceUtils.putInt("background", 1, this)
            refreshBackground()
        } else {
            launchImagePicker()
        }
    }

    private fun launchImagePicker() {
        galleryLauncher.launch(
            PickVisualMediaRequest.Builder().setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly).build()
        )
    }

    /**
     * Opens the crop panel for a picked image. The result is only stored later, when btnDone runs
     * applyCroppedImage.
     */
    private fun onImagePicked(uri: Uri) {
        binding.layoutCrop.setVisibility(View.VISIBLE)
        binding.cropImageView.isShowCropOverlay = true

        val sizes: IntArray = ScreenUtils.getScreenSize(this)
        val width = sizes[0]
        val height = sizes[1]
        // The crop frame is locked to the screen's proportions; for example, 1080 × 2400 gives a
        // 9:20 frame. Without a valid size, the aspect ratio is not set.
        if (width > 0 && height > 0) {
            binding.cropImageView.setAspectRatio(width, height)
        }

        // submit() returns a future that is never awaited; the bitmap arrives only through the
        // listener, which posts it back to the UI thread.
        object : Thread() {
            override fun run() {
                Glide
                    .with(this@WallpaperBackgroundActivity)
                    .asBitmap()
                    .load(uri)
                    .listener(object : RequestListener<Bitmap> {
                        // Returning false leaves the failure to Glide's default handling, and the
                        // crop view keeps whatever it showed before.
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
                            runOnUiThread { binding.cropImageView.setImageBitmap(resource) }
                            return false
                        }
                    })
                    .submit(1080, 1080)
            }
        }.start()
    }

    /**
     * The four TYPE_ names mark built-in entries in the list. Any other name counts as a remote
     * wallpaper and goes through download-or-apply.
     */
    private fun handleItemClick(item: LedEdgeWallpaper, position: Int) {
        when (item.name) {
            TYPE_CURRENT_IMAGE -> applyCurrentImage()
            TYPE_WALLPAPER -> pickImage(true)
            TYPE_GALLERY -> pickImage(false)
            TYPE_COLOR -> showColorPicker()
            else -> downloadAndApply(item)
        }
    }

    /**
     * A positive choice stores the color and mode 0 through onColorSelected, while the negative
     * button only closes the dialog.
     */
    private fun showColorPicker() {
        ColorPickerDialog.Builder(this, R.style.AlertDialogCustom)
            .setTitle(getString(R.string.choose_color)).setPreferenceName("MyColorPickerDialog")
            .setPositiveButton(getString(R.string.choose), ColorEnvelopeListener { envelope, fromUser -> onColorSelected(this, envelope, fromUser) })
            .setNegativeButton(getString(R.string.dismiss)) { dialogInterface, i -> dismissDialog(dialogInterface, i) }
            .attachAlphaSlideBar(true).attachBrightnessSlideBar(true)
            .show()
    }

    /**
     * The order of checks matters. A file already on disk is applied at once without any network
     * use. After that, repeated taps are ignored while a download dialog is open, and only then is
     * connectivity checked.
     */
    private fun downloadAndApply(item: LedEdgeWallpaper) {
        if (StorageConfigUtils.getInstance().hasBackgroundFile(this, item)) {
            applyWallpaper(item)
            return
        }

        if (downloadDialog.isShowing()) return

        // The CONNECTED constraint makes WorkManager hold the job until a network is present, in
        // addition to the check just below.
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        if (!AppUtils.isNetworkAvailable(this)) {
            showNetworkError()
            return
        }

        // A fresh dialog for each download. Its non-cancelable state is what onDownloadDismissed
        // reads to tell an aborted download from a finished one.
        downloadDialog = DownloadProgressDialog(this)
        downloadDialog.show()
        downloadDialog.loadIcon(this, item.backgroundUrl)
        downloadDialog.setCancelable(false)
        downloadDialog.resetProgress()

        // The worker gets the file name and the item's name as folder. applyWallpaper later looks
        // for filesDir/wallpaper/<name>/<backgroundName>, so both must line up.
        val data = Data.Builder()
            .putString("name", item.backgroundName)
            .putString("folder", item.name)
            .build()

        val work = OneTimeWorkRequest.Builder(DownloadFileWorkerStorage::class.java)
            .setInputData(data)
            .setConstraints(constraints)
            .build()

        WorkManager.getInstance(this).enqueue(work)
        downloadDialog.bindCloseButtons {
            onDownloadDismissed(this@WallpaperBackgroundActivity, item)
        }
        // The step counter is shared between the progress thread, which increments it, and the
        // UI-thread runnables, which read it and set it to 100.
        val progress = Ref.IntRef()
        object : Thread() {
            override fun run() {
                runProgressLoop(progress, this@WallpaperBackgroundActivity, 45, work)
            }
        }.start()
    }

    /**
     * Reuses the last stored background_link. If it is null or empty, only a toast is shown and
     * the mode is left as it was.
     */
    private fun applyCurrentImage() {
        val background = PreferenceUtils.getString("background_link", this)
        if (background != null && background != "") {
            PreferenceUtils.putInt("background", 2, this)
            refreshBackground()
        } else {
            this.showToast(R.string.no_saved_image)
        }
    }

    /**
     * Example: name "neon" with backgroundName "bg.png" resolves to
     * filesDir/wallpaper/neon/bg.png. A missing file shows an error and changes no preference.
     */
    private fun applyWallpaper(item: LedEdgeWallpaper) {
        val file = File(filesDir, "wallpaper/" + item.name + "/" + item.backgroundName)
        if (!file.exists()) {
            showUnexpectedError()
            return
        }

        PreferenceUtils.putString(this@WallpaperBackgroundActivity, "background_link", file.getPath())
        PreferenceUtils.putInt("background", 2, this@WallpaperBackgroundActivity)

        // Only a list of exactly six colors replaces the active color set; any other length keeps
        // the current colors.
        if (item.colors.size == 6) {
            val colorSet = ColorSet(
                "Custom Color", item.colors[0], item.colors[1],
                item.colors[2], item.colors[3], item.colors[4],
                item.colors[5], false
            )

            this.saveColorSet(colorSet)
        }

        // An empty borderShape keeps the previously stored "shape".
        if (item.borderShape.isNotEmpty()) {
            PreferenceUtils.putString(this@WallpaperBackgroundActivity, "shape", item.borderShape)
        }

        // Runs after all the writes above, so the finish_ copies made by refreshBackground include
        // the new colors, shape and path.
        this.refreshBackground()
        if (item.name.isNotEmpty()) {
            EventLogger.getInstance().logLedEdgeWallpaperEvent(this, item.name)
        }
    }

    /**
     * Snapshots the background mode, color, image path and shape into their finish_ counterparts.
     * Values are copied as read, including nulls.
     */
    private fun copyBackgroundToFinish() {
        val background = PreferenceUtils.getInt("background", this)
        val color = PreferenceUtils.getString("background_color", this)
        val link = PreferenceUtils.getString("background_link", this)

        PreferenceUtils.putString(this, "finish_shape", PreferenceUtils.getString("shape", this))
        PreferenceUtils.putInt("finish_background", background, this)
        PreferenceUtils.putString(this, "finish_background_color", color)
        PreferenceUtils.putString(this, "finish_background_link", link)
    }

    /**
     * The copies come first so that setMyWallpaper starts after the finish_ keys hold the latest
     * choice. notifyDataSetChanged rebinds the whole grid.
     */
    private fun refreshBackground() {
        copyBackgroundToFinish()
        copySettingsToFinish()
        mAdapter.notifyDataSetChanged()
        setMyWallpaper(intentLauncher)
    }

    private fun setupClickListeners() {
        binding.btnCancel.setOnClickListener { view -> hideCropPanel(this, view) }
        binding.btnDone.setOnClickListener(View.OnClickListener { view -> applyCroppedImage(this, view) })
    }

    /**
     * Categories keep first-seen order without duplicates, and empty ones are dropped. For
     * example, "Neon", "", "Neon", "Nature" gives the tabs All, Neon and Nature at positions 0, 1
     * and 2.
     */
    private fun setupCategoryTabs(wallpapers: List<LedEdgeWallpaper>) {
        val categories: MutableList<String> = ArrayList<String>()
        for (wallpaper in wallpapers) {
            if (!categories.contains(wallpaper.category) && wallpaper.category.isNotEmpty()) {
                categories.add(wallpaper.category)
            }
        }

        val all = getString(R.string.all)
        // An imageResId of 0 makes addCategoryTab hide the tab icon.
        addCategoryTab(all, 0, 0)

        // the "all" tab takes position 0, categories follow it
        categories.forEachIndexed { index, category ->
            addCategoryTab(category, 0, index + 1)
        }

        // The listener is attached after all tabs exist. The first tab's initial look therefore
        // comes from tab.isSelected in addCategoryTab, and this listener only handles later
        // changes.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val customView = tab.customView
                if (customView != null) {
                    customView.isSelected = true
                }

                // Selected tabs show white text and unselected ones main_purple, the same two
                // colors addCategoryTab uses at creation.
                val tabName = customView?.findViewById<TextView?>(R.id.tvTabName)
                if (tabName != null) {
                    tabName.setTextColor(Color.WHITE)
                }

                // When we select all tab, we will load all wallpaper
                if (tab.text == getString(R.string.all)) {
                    // An empty constraint makes the adapter's filter show every wallpaper. The
                    // match uses the tab text, so a category whose name equals the localized "all"
                    // string would also show everything.
                    mAdapter.getFilter().filter("")
                } else {
                    mAdapter.getFilter().filter(tab.text)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val customView = tab.customView
                if (customView != null) {
                    customView.isSelected = false
                }

                val tabName = customView?.findViewById<TextView?>(R.id.tvTabName)
                if (tabName != null) {
                    tabName.setTextColor(ContextCompat.getColor(this@WallpaperBackgroundActivity, R.color.main_purple))
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    /**
     * Also dismisses the download dialog, so it serves both the pre-download connectivity check
     * and a failed job.
     */
    private fun showNetworkError() {
        this.showToast(R.string.notification_network)
        downloadDialog.dismiss()
    }

    private fun showUnexpectedError() {
        this.showToast(R.string.unexpected_error)
    }

    /**
     * The intent action is a fixed string, and the broadcast goes through LocalBroadcastManager,
     * so only receivers in this process get it.
     */
    private fun sendLiveWallpaperBroadcast(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            val intent = Intent("com.elrelin.edge.lighting.colors.actionSetLiveWallpaper")
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only the first grant result is read, and the request code is checked only on the granted
        // path.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == REQUEST_STORAGE_PERMISSION) {
                PreferenceUtils.putInt("background", 1, this)
                refreshBackground()
            }
        } else {
            // After a denial, a false rationale result usually means the user chose not to be
            // asked again. In that case the snackbar offers a shortcut to the app's settings page
            // instead of asking again.
            val hasAskedStorage = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
            if (!hasAskedStorage) {
                val snackbar = Snackbar
                    .make(findViewById(android.R.id.content), resources.getString(R.string.request_permission_settings), Snackbar.LENGTH_LONG)
                    .setAction(resources.getString(R.string.setting), { view -> openAppSettings(this, view) })
                snackbar.show()
            }
        }
    }

    /**
     * Adds the tab at position and then fetches it back at the same index, so callers must add
     * tabs in increasing position order.
     */
    private fun addCategoryTab(title: String, imageResId: Int, position: Int) {
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(title), position)

        val tab = binding.tabLayout.getTabAt(position)
        if (tab != null) {
            val inflater = LayoutInflater.from(this)
            // Inflated without a parent because TabLayout attaches the view itself through
            // setCustomView.
            val customView = inflater.inflate(R.layout.custom_tab, null)
            val tabName = customView.findViewById<TextView>(R.id.tvTabName)
            val imageView = customView.findViewById<ImageView>(R.id.imgTab)

            // Mirrors the tab's current selection so the first tab, which is selected
            // automatically, starts out white.
            customView.setSelected(tab.isSelected)
            if (tab.isSelected) {
                tabName.setTextColor(Color.WHITE)
            } else {
                tabName.setTextColor(ContextCompat.getColor(this, R.color.main_purple))
            }
            tabName.setText(title)
            if (imageResId != 0) {
                imageView.setImageResource(imageResId)
            } else {
                imageView.setVisibility(View.GONE)
            }

            tab.setCustomView(customView)
        }
    }

    /**
     * Copies every lighting setting to its finish_ key. Only the six colors and the hole shape get
     * defaults when nothing is stored; infinity_sharp is copied as read, even when null.
     */
    fun copySettingsToFinish() {
        val color1 = PreferenceUtils.getString("color1", this)
        val color2 = PreferenceUtils.getString("color2", this)
        val color3 = PreferenceUtils.getString("color3", this)
        val color4 = PreferenceUtils.getString("color4", this)
        val color5 = PreferenceUtils.getString("color5", this)
        val color6 = PreferenceUtils.getString("color6", this)
        // Each fallback applies only when the stored value is null; a stored empty string is
        // copied unchanged.
        val color11 = color1 ?: "#EB1111"
        val color22 = color2 ?: "#1A11EB"
        val color33 = color3 ?: "#EB11DA"
        val color44 = color4 ?: "#11D6EB"
        val color55 = color5 ?: "#EBDA11"
        val color66 = color6 ?: "#11EB37"

        val speed = PreferenceUtils.getInt("speed", this)
        val size = PreferenceUtils.getInt("size", this)
        val top = PreferenceUtils.getInt("top", this)
        val bottom = PreferenceUtils.getInt("bottom", this)
        val checkNotch = PreferenceUtils.getBoolean("check_notch", this)
        val notchTop = PreferenceUtils.getInt("notch_top", this)
        val notchRadiusTop = PreferenceUtils.getInt("notch_radius_top", this)
        val notchRadiusBottom = PreferenceUtils.getInt("notch_radius_bottom", this)
        val notchBottom = PreferenceUtils.getInt("notch_bottom", this)
        val notchHeight = PreferenceUtils.getInt("notch_height", this)
        val holeSharp = PreferenceUtils.getString("hole_sharp", this)
        val holeShardDefault = holeSharp ?: HoleShape.NO_SHAPE.value
        val holeX = PreferenceUtils.getInt("hole_x", this)
        val holeY = PreferenceUtils.getInt("hole_y", this)
        val holeRadius = PreferenceUtils.getInt("hole_radius", this)
        val holeRadiusY = PreferenceUtils.getInt("hole_radius_y", this)
        val holeCorner = PreferenceUtils.getInt("hole_corner", this)
        val infinitySharp = PreferenceUtils.getString("infinity_sharp", this)
        val infinityWidth = PreferenceUtils.getInt("infinity_width", this)
        val infinityHeight = PreferenceUtils.getInt("infinity_height", this)
        val infinityRadius = PreferenceUtils.getInt("infinity_radius", this)
        val infinityRadiusB = PreferenceUtils.getInt("infinity_radius_b", this)

        PreferenceUtils.putInt("finish_size", size, this)
        PreferenceUtils.putInt("finish_top", top, this)
        PreferenceUtils.putInt("finish_bottom", bottom, this)
        PreferenceUtils.putInt("finish_notch_top", notchTop, this)
        PreferenceUtils.putInt("finish_notch_radius_top", notchRadiusTop, this)
        PreferenceUtils.putInt("finish_notch_radius_bottom", notchRadiusBottom, this)
        PreferenceUtils.putInt("finish_notch_bottom", notchBottom, this)
        PreferenceUtils.putInt("finish_notch_height", notchHeight, this)
        PreferenceUtils.putInt("finish_hole_x", holeX, this)
        PreferenceUtils.putInt("finish_holey", holeY, this)
        PreferenceUtils.putInt("finish_hole_radius", holeRadius, this)
        PreferenceUtils.putInt("finish_hole_radius_y", holeRadiusY, this)
        PreferenceUtils.putInt("finish_hole_corner", holeCorner, this)
        PreferenceUtils.putInt("finish_infinity_width", infinityWidth, this)
        PreferenceUtils.putInt("finish_infinity_height", infinityHeight, this)
        PreferenceUtils.putInt("finish_infinity_radius", infinityRadius, this)
        PreferenceUtils.putInt("finish_infinity_radius_b", infinityRadiusB, this)
        PreferenceUtils.putString(this, "finish_color1", color11)
        PreferenceUtils.putString(this, "finish_color2", color22)
        PreferenceUtils.putString(this, "finish_color3", color33)
        PreferenceUtils.putString(this, "finish_color4", color44)
        PreferenceUtils.putString(this, "finish_color5", color55)
        PreferenceUtils.putString(this, "finish_color6", color66)
        PreferenceUtils.putString(this, "finish_hole_sharp", holeShardDefault)
        PreferenceUtils.putString(this, "finish_infinity_sharp", infinitySharp)
        PreferenceUtils.putInt("finish_speed", speed, this)
        PreferenceUtils.putBoolean("finish_check_notch", checkNotch, this)
    }

    /**
     * Writes the colors both as the active colorN keys and as custom_color_N, names the set, and
     * stores COLOR_COUNT (6) under "color_set". applyWallpaper calls this before refreshBackground
     * so the finish_ copies pick up the new colors.
     */
    private fun saveColorSet(colorSet: ColorSet) {
        PreferenceUtils.putString(this, "color1", colorSet.color1)
        PreferenceUtils.putString(this, "color2", colorSet.color2)
        PreferenceUtils.putString(this, "color3", colorSet.color3)
        PreferenceUtils.putString(this, "color4", colorSet.color4)
        PreferenceUtils.putString(this, "color5", colorSet.color5)
        PreferenceUtils.putString(this, "color6", colorSet.color6)
        PreferenceUtils.putString(this, "custom_color_1", colorSet.color1)
        PreferenceUtils.putString(this, "custom_color_2", colorSet.color2)
        PreferenceUtils.putString(this, "custom_color_3", colorSet.color3)
        PreferenceUtils.putString(this, "custom_color_4", colorSet.color4)
        PreferenceUtils.putString(this, "custom_color_5", colorSet.color5)
        PreferenceUtils.putString(this, "custom_color_6", colorSet.color6)
        PreferenceUtils.putString(this, "color_set_name", colorSet.name)
        PreferenceUtils.putInt("color_set", COLOR_COUNT, this)
    }

    /**
     * The file is named after the current time in milliseconds and written as a JPEG at quality
     * 100. The absolute path is returned, or null when compression or file I/O throws.
     */
    private fun saveBitmapToCache(finalBitmap: Bitmap, mContext: Context): String? {
        var result: String? = null
        try {
            val cacheDir = mContext.getCacheDir()
            val file = File(cacheDir, Calendar.getInstance().getTimeInMillis().toString() + ".jpg")
            if (!file.exists()) file.createNewFile()
            val fos = FileOutputStream(file)
            try {
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            } catch (e: Exception) {
                // The stream is closed before returning null, so a failed compress does not keep
                // the file open.
                this.showToast("Unexpected error occurs")
                fos.flush()
                fos.close()
                return null
            }
            fos.flush()
            fos.close()

            result = file.absolutePath
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return result
    }

    /**
     * The TYPE_ values must equal the name field of the built-in grid entries for handleItemClick
     * to route them.
     */
    companion object {
        private const val COLOR_COUNT = 6
        const val TYPE_COLOR: String = "type_background_color"
        const val TYPE_WALLPAPER: String = "type_background_wallpaper"
        const val TYPE_GALLERY: String = "type_background_gallery"
        const val TYPE_CURRENT_IMAGE: String = "type_background_current_image"

        /**
         * The same request code is checked in onRequestPermissionsResult.
         */
        private const val REQUEST_STORAGE_PERMISSION = 5

        private fun hideCropPanel(activity: WallpaperBackgroundActivity, view: View?) {
            activity.binding.layoutCrop.setVisibility(View.GONE)
        }

        /**
         * Mode 2 is written before the file is saved; background_link and the refresh change only
         * when saving returned a path. The crop panel is hidden in every case.
         */
        private fun applyCroppedImage(activity: WallpaperBackgroundActivity, view: View?) {
            val bitmap: Bitmap? = activity.binding.cropImageView.getCroppedImage()
            if (bitmap != null) {
                PreferenceUtils.putInt("background", 2, activity)
                val path = activity.saveBitmapToCache(bitmap, activity)
                if (path != null) {
                    PreferenceUtils.putString(activity, "background_link", path)
                    activity.refreshBackground()
                }
            }
            activity.binding.layoutCrop.setVisibility(View.GONE)
        }

        /**
         * Opens this package's details page in system settings, then sets App.skipNextStartAd.
         */
        private fun openAppSettings(activity: WallpaperBackgroundActivity, view: View) {
            val intent = Intent().apply {
                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                data = Uri.fromParts("package", activity.packageName, null)
            }
            activity.startActivity(intent)
            App.skipNextStartAd = true
        }

        /**
         * Stores the picked color as "#" followed by the envelope's hex code, together with mode
         * 0. fromUser is not read.
         */
        private fun onColorSelected(activity: WallpaperBackgroundActivity, colorEnvelope: ColorEnvelope, fromUser: Boolean) {
            PreferenceUtils.putString(activity, "background_color", "#" + colorEnvelope.hexCode)
            PreferenceUtils.putInt("background", 0, activity)
            activity.refreshBackground()
        }

        private fun dismissDialog(dialogInterface: DialogInterface, i: Int) {
            dialogInterface.dismiss()
        }

        private fun onDownloadDismissed(activity: WallpaperBackgroundActivity, item: LedEdgeWallpaper) {
            // A dialog that is still non-cancelable, as it was set in downloadAndApply, is treated
            // as an abort. In that case cancelAllWork stops every unfinished WorkManager job of
            // the app, not only this download, and the partial wallpaper is deleted.
            if (activity.downloadDialog.isCancelable()) {
                activity.applyWallpaper(item)
            } else {
                WorkManager.getInstance(activity).cancelAllWork()
                StorageConfigUtils.getInstance().deleteWallpaper(activity, item)
            }
        }

        // Advances the dialog's progress step by step while the download work runs
        private fun runProgressLoop(progress: Ref.IntRef, activity: WallpaperBackgroundActivity, delay: Long, work: OneTimeWorkRequest) {
            // With a delay of 45 ms, reaching 99 takes about 99 × 45 ms ≈ 4.5 s of displayed
            // progress, whatever the real download speed. The counter is shared with
            // updateProgress through the IntRef; the loop stops at 99, so a step that runs late
            // on the UI thread still sees it.
            while (progress.element < 99) {
                // The counter is incremented before the runnable is posted. A runnable that runs
                // late reads whatever value the counter holds then, not the value from its own
                // step.
                progress.element++
                activity.runOnUiThread(object : Runnable {
                    override fun run() {
                        updateProgress(activity, progress, work)
                    }
                })
                // An interrupt only cuts the current pause short; the loop keeps going until 99.
                try {
                    Thread.sleep(delay)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }

        // At 99% the real work state decides whether the download succeeded
        private fun updateProgress(activity: WallpaperBackgroundActivity, progress: Ref.IntRef, work: OneTimeWorkRequest) {
            // Runs on the UI thread once per step. When the count is at 99, it is pushed to 100,
            // so only the first step that sees it observes the real work state. The bar stays at
            // 99 until WorkManager reports SUCCEEDED or FAILED.
            activity.downloadDialog.setProgress(progress.element)
            // Moving the counter to 100 makes sure only one observer is registered for this work
            // request.
            if (progress.element == 99) {
                progress.element = 100
                // The activity is the lifecycle owner, so the observer stops when the activity is
                // destroyed. ENQUEUED, RUNNING and CANCELLED updates pass through without any
                // change.
                WorkManager.getInstance(activity).getWorkInfoByIdLiveData(work.id)
                    .observe(activity) { info ->
                        if (info != null) {
                            if (info.state == WorkInfo.State.SUCCEEDED) {
                                activity.downloadDialog.setProgress(100)
                                activity.downloadDialog.showDownloadSuccess()
                            } else if (info.state == WorkInfo.State.FAILED) {
                                activity.showNetworkError()
                                activity.downloadDialog.showDownloadFailed()
                            }
                        }
                    }
            }
        }
    }
}
