/*
 * Lets the user choose between two live wallpaper services of this app, set a background (system
 * wallpaper, a cropped picked image or a solid colour) and preview it. onViewCreated runs
 * setupViews, which attaches one shared click listener and one shared switch listener to the
 * layout. onResume reads the wallpaper that is actually active and sets the two switches to match;
 * during that sync, listenToSwitches is false so that switching a switch off does not clear the
 * wallpaper. The background choice is stored in the "background", "background_color" and
 * "background_link" preferences. updatePreview draws from these, and copyBackgroundToFinish and
 * saveFinishSettings copy them and the lighting settings to "finish_" keys before the system
 * chooser opens.
 */
package com.elrelin.edgelightingalert.notificationalert.fragments

import android.Manifest
import android.annotation.SuppressLint
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.toColorInt
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.elrelin.edge.lighting.colors.R
import com.elrelin.edgelightingalert.App
import com.elrelin.edgelightingalert.lighting.livewallpaper.MagicLiveWallpaperService
import com.elrelin.edgelightingalert.lighting.livewallpaper.MyWallpaperService
import com.elrelin.edgelightingalert.lighting.models.HoleShape
import com.elrelin.edgelightingalert.lighting.ultis.PreferenceUtils
import com.elrelin.edgelightingalert.lighting.ultis.ScreenUtils
import com.elrelin.edgelightingalert.notificationalert.activities.BackgroundImageActivity
import com.elrelin.edgelightingalert.notificationalert.activities.WallpaperBackgroundActivity
import com.elrelin.edgelightingalert.notificationalert.utils.AppSettings
import com.elrelin.edgelightingalert.notificationalert.utils.FileUtils
import com.elrelin.edgelightingalert.notificationalert.utils.PremiumUtils
import com.elrelin.edgelightingalert.notificationalert.utils.StorageConfigUtils
import com.elrelin.edgelightingalert.notificationalert.utils.ThreadUtils
import com.elrelin.edgelightingalert.notificationalert.utils.openPlayStore
import com.elrelin.edgelightingalert.notificationalert.utils.showToast
import com.google.android.material.snackbar.Snackbar
import com.skydoves.colorpickerview.ColorPickerDialog
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener
import app.databinding.FragmentLiveWallpaperBinding
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Calendar

/**
 * Listener and launcher properties are declared above the fields they use; their lambdas read
 * those fields only when invoked, after construction has finished.
 */
class LiveWallpaperFragment : Fragment() {
    @SuppressLint("SetTextI18n")
    fun setupViews() {
        binding.rlWallpaper.setOnClickListener(clickListener)
        binding.rlMagicalLive.setOnClickListener(clickListener)
        binding.layoutMoreApps.rlFluidWallpaper.setOnClickListener(clickListener)
        binding.layoutMoreApps.rlLedSMS.setOnClickListener(clickListener)
        binding.btnPreview.setOnClickListener(clickListener)
        binding.rlEditMagicalLive.setOnClickListener(clickListener)
        binding.lnEditWallpaper.setOnClickListener(clickListener)
        binding.switchWallpaper.setOnCheckedChangeListener(switchListener)
        binding.switchMagicalLive.setOnCheckedChangeListener(switchListener)
        // Falls back to white when the fragment is not attached to an activity.
        val colorDefault =
            activity?.let { ContextCompat.getColor(it, R.color.color_call_sms) } ?: Color.WHITE
        binding.ivMagicalIcon.setColorFilter(colorDefault, PorterDuff.Mode.SRC_ATOP)
        binding.ivWallpaperIcon.setColorFilter(colorDefault, PorterDuff.Mode.SRC_ATOP)

        Glide.with(this)
            .load(R.drawable.ic_magic_live)
            .into(binding.ivWallpaperIcon)
        Glide.with(this)
            .load(R.drawable.ic_edit)
            .into(binding.ivEditWallpaper)
        Glide.with(this)
            .load(R.drawable.ic_edit)
            .into(binding.ivEditMagicalLive)
        // Attaching a listener does not fire it for the current state, so the label colour and
        // panel visibility are set here from each switch's initial checked value.
        if (binding.switchMagicalLive.isChecked) {
            binding.magicalLabel.setTextColor(Color.WHITE)
            binding.rlEditMagicalLive.visibility = View.VISIBLE
        } else {
            binding.magicalLabel.setTextColor(Color.GRAY)
            binding.rlEditMagicalLive.visibility = View.GONE
        }

        if (binding.switchWallpaper.isChecked) {
            binding.wallpaperLabel.setTextColor(Color.WHITE)
            binding.wallpaperPanel.visibility = View.VISIBLE
        } else {
            binding.wallpaperLabel.setTextColor(Color.GRAY)
            binding.wallpaperPanel.visibility = View.GONE
        }
        // Passing false draws the stored background without copying it to the finish_ keys.
        updatePreview(false)

        // Wires the crop panel's cancel and save buttons.
        setupClickListeners()
    }

    /**
     * Dispatches on the clicked view's id; ids not listed here are ignored.
     */
    private val clickListener = View.OnClickListener {

        when (it.id) {
            R.id.btnPreview -> {
                // The background and lighting preferences are copied to their finish_ keys before
                // the chooser opens, and only while attached, because both copies read preferences
                // through activity.
                if (activity != null) {
                    copyBackgroundToFinish()
                    saveFinishSettings()
                }
                val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                // When the fragment is detached, the component extra is null.
                intent.putExtra(
                    WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, activity?.let { activity ->
                        ComponentName(
                            activity,
                            MyWallpaperService::class.java
                        )
                    }
                )
                // startActivity throws when no activity handles the intent; the exception is
                // swallowed, and needsSelection ends up false either way.
                try {
                    startActivity(intent)
                } catch (e: Exception) {
                    needsSelection = false
                }
                needsSelection = false
            }

            R.id.rlWallpaper -> {
                // Flipping the switch here fires switchListener, which does the actual work.
                binding.switchWallpaper.isChecked = !binding.switchWallpaper.isChecked
            }

            R.id.rlMagicalLive -> {
                binding.switchMagicalLive.isChecked = !binding.switchMagicalLive.isChecked
            }

            R.id.rlLedSMS -> {
                // Opens the store page for the package id held in resources and records keyBuy;
                // onResume hides this row once that key is set.
                val packageName = getString(R.string.led_sms_id)
                val keyBuy = "led_sms_view"
                openEffectSettings(packageName, keyBuy)
            }

            R.id.rlFluidWallpaper -> {
                val packageName = getString(R.string.fluid_wallpaper_id)
                val keyBuy = "fluid_wallpaper_view"
                openEffectSettings(packageName, keyBuy)
            }

            R.id.rlEditMagicalLive -> {
                activity?.let { activity ->
                    startActivity(
                        Intent(activity, BackgroundImageActivity::class.java)
                    )
                }
            }

            R.id.lnEditWallpaper -> {
                activity?.let { activity ->
                    startActivity(
                        Intent(activity, WallpaperBackgroundActivity::class.java)
                    )
                }
            }
        }
    }


    /**
     * The key is recorded right after launching the store, whether or not anything is installed;
     * onResume reads the same key to hide the matching row.
     */
    private fun openEffectSettings(packageName: String, keyBuy: String) {
        openPlayStore(packageName)
        sharePreferenceUtils.setViewEnabled(keyBuy, true)
    }

    /**
     * Both switches share this listener. Turning one on opens its background editor when a
     * selection is still needed or the other switch is already on. Turning one off calls
     * clearWallpaper and sets needsSelection, but both steps are skipped while listenToSwitches is
     * false. Setting isChecked to its current value does not call this listener, because
     * CompoundButton only reports changes.
     */
    private val switchListener =
        CompoundButton.OnCheckedChangeListener {
                buttonView, isChecked ->

            when (buttonView.id) {
                R.id.switchWallpaper -> {
                    if (isChecked) {
                        binding.wallpaperPanel.visibility = View.VISIBLE
                        // Example: if the wallpaper switch goes on while the magical switch is on,
                        // WallpaperBackgroundActivity opens and then onWallpaperSelected runs. If
                        // needsSelection is false and the magical switch is off, only
                        // onWallpaperSelected runs.
                        if (needsSelection || binding.switchMagicalLive.isChecked) {
                            if (activity != null) {
                                startActivity(
                                    Intent(
                                        activity,
                                        WallpaperBackgroundActivity::class.java
                                    )
                                )
                            }
                            onWallpaperSelected()
                        } else {
                            onWallpaperSelected()
                        }
                    } else {
                        binding.wallpaperPanel.visibility = View.GONE
                        clearWallpaper()
                        // There are no braces, so the if guards only the needsSelection
                        // assignment; the label turns grey in every case.
                        if(listenToSwitches)
                        needsSelection = true
                        binding.wallpaperLabel.setTextColor(Color.GRAY)
                    }

                }
                R.id.switchMagicalLive -> {
                    if (isChecked) {
                        binding.rlEditMagicalLive.visibility = View.VISIBLE
                        binding.magicalLabel.setTextColor(Color.WHITE)
                        // Opens BackgroundImageActivity under the same condition as the wallpaper
                        // branch; needsSelection is then cleared only when the editor was asked
                        // for.
                        if (needsSelection || binding.switchWallpaper.isChecked) {
                            if (activity != null) {
                                startActivity(
                                    Intent(
                                        activity,
                                        BackgroundImageActivity::class.java
                                    )
                                )
                            }
                            needsSelection = false
                        }
                    } else {
                        binding.rlEditMagicalLive.visibility = View.GONE
                        clearWallpaper()
                        // Same braceless guard. Afterwards listenToSwitches is set to true
                        // whatever its earlier value, which ends the sync guard for any switch
                        // changes made later in syncWallpaperSwitches.
                        if(listenToSwitches)
                        needsSelection = true
                        listenToSwitches = true
                        binding.magicalLabel.setTextColor(Color.GRAY)
                    }
                }
            }

        }

    /**
     * Does nothing while syncWallpaperSwitches is setting the switches. Otherwise it marks a new
     * selection as needed and calls WallpaperManager.clear, which can throw (IOException, or
     * SecurityException without SET_WALLPAPER). Any exception is printed and ignored.
     */
    private fun clearWallpaper() {
        if(listenToSwitches) {

            needsSelection = true
            try {
                WallpaperManager.getInstance(activity)
                    .clear()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    companion object {
        const val TAG = "LiveWallpaperFragment"
        /**
         * Passed to requestPermissions; onRequestPermissionsResult does not compare requestCode,
         * so every result delivered to this fragment takes the same path.
         */
        private const val permissionRequestCode = 5
    }

    private lateinit var binding: FragmentLiveWallpaperBinding
    private lateinit var sharePreferenceUtils: AppSettings
    /**
     * Holds the value last written to the "background" preference; the meaning of each value is
     * given above loadBackgroundDrawable.
     */
    private var backgroundType = 0
    /**
     * True when none of this app's wallpapers is active or after a switch was turned off; it makes
     * the next switch-on open the background editor.
     */
    private var needsSelection = true
    /**
     * Set only by checkDefaultBackground. While it is true, a granted storage permission switches
     * the background to the system wallpaper.
     */
    private var pendingWallpaperRequest = false
    /**
     * False only while syncWallpaperSwitches changes the switches from code, and possibly until
     * the switch listener's off branch resets it.
     */
    private var listenToSwitches = true

    /**
     * Registered while the properties are initialised, which is before the fragment is created, as
     * registerForActivityResult requires. A null uri means the picker was cancelled and nothing
     * changes. The crop panel appears at once, before the image has loaded.
     */
    private val imagePickerLauncher =
        registerForActivityResult(PickVisualMedia()) { uri ->
            if (uri == null) return@registerForActivityResult

            activity?.let { activity ->
                binding.cropPanel.visibility = View.VISIBLE
                binding.cropImageView.isShowCropOverlay = true
                // Limits the cropped output to the screen size; if ScreenUtils returns a
                // non-positive size, the crop view keeps its own limit.
                val (maxWidth, maxHeight) = ScreenUtils.getScreenSize(activity)
                if (maxWidth > 0 && maxHeight > 0) {
                    binding.cropImageView.setMaxCropResultSize(maxWidth, maxHeight)
                }
                // Glide's submit runs on a new thread with a requested size of 1080 by 1080; the
                // bitmap reaches cropImageView only through PreviewImageListener.
                Thread {
                    val glideRequestBuilder = Glide.with(activity)
                        .asBitmap()
                        .load(uri)
                        .listener(
                            PreviewImageListener(
                                activity,
                                this
                            )
                        )
                    glideRequestBuilder.submit(1080, 1080)
                }.start()
            }
        }


    /**
     * Glide callbacks may arrive off the main thread, so the bitmap is posted to the UI thread
     * before the view is touched. Both callbacks return false, which lets Glide continue its usual
     * handling. A failed load leaves the crop view empty while the crop panel stays open.
     */
    class PreviewImageListener(
        private val activity: FragmentActivity,
        private val fragment: LiveWallpaperFragment,
    ) : RequestListener<Bitmap> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Bitmap?>,
            isFirstResource: Boolean,
        ): Boolean {
            return false
        }

        override fun onResourceReady(
            resource: Bitmap,
            model: Any,
            target: Target<Bitmap?>,
            dataSource: DataSource,
            isFirstResource: Boolean,
        ): Boolean {
            activity.runOnUiThread { showPreviewBitmap(fragment, resource) }
            return false
        }

        private fun showPreviewBitmap(
            fragment: LiveWallpaperFragment,
            bitmap: Bitmap,
        ) {
            // A nested class can read the fragment's private binding; it is set by the time a
            // picked image loads, because the picker is launched from a created view.
            fragment.binding.cropImageView.setImageBitmap(bitmap)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The settings helper is fetched here, so it is ready before onResume and the click
        // handlers use it.
        sharePreferenceUtils = AppSettings.getInstance(activity)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false; the fragment manager adds the returned root to container itself.
        binding = FragmentLiveWallpaperBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Handles the storage permission requested by applyWallpaperBackground. On grant with a
     * pending request, it does what applyWallpaperBackground does after its own permission check:
     * stores type 1, saves and marks the wallpaper selected. On denial, if the system will no
     * longer show a rationale, a snackbar offers a shortcut to this app's settings page.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        // grantResults is empty when the request was interrupted; that case is treated as a
        // denial.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if(pendingWallpaperRequest) {
                backgroundType = 1
                PreferenceUtils.putInt("background", backgroundType, activity)
                updatePreview(true)
                onWallpaperSelected()
            }
        } else {
            val activity = activity
            // shouldShowRequestPermissionRationale returns false after a permanent denial, and
            // only then is the settings shortcut offered.
            if (activity != null && !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                val snackbar =
                    view?.let { Snackbar.make(it, resources.getString(R.string.request_permission_settings), Snackbar.LENGTH_LONG) }
                snackbar?.setAction(
                    resources.getString(R.string.setting)
                ) {
                    val intent = Intent()
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    // The "package" scheme URI points the app details screen at this app.
                    val uri = Uri.fromParts(
                        "package",
                        activity.packageName,
                        null
                    )
                    intent.data = uri
                    startActivity(intent)
                    App.skipNextStartAd = true
                }
                snackbar?.show()
            }
        }
    }

    /**
     * Marks the wallpaper option as chosen. It redraws the preview without saving and clears
     * needsSelection, so after this a switch-on opens an editor only when the other switch is on.
     */
    private fun onWallpaperSelected() {
        binding.wallpaperPanel.visibility = View.VISIBLE
        updatePreview(false)
        binding.wallpaperLabel.setTextColor(Color.WHITE)
        needsSelection = false
    }

    /**
     * Each time the fragment resumes, it hides the promotion rows whose keys openEffectSettings
     * recorded; the glitter row is hidden only when all five keys are set. It then matches the
     * switches to the active wallpaper and redraws the preview. On a background thread, it calls
     * downloadBackgroundTree and downloadWallpaperTree when the matching has check returns false.
     */
    override fun onResume() {
        super.onResume()
        val ledSms = sharePreferenceUtils.isViewEnabled("led_sms_view")
        val ledKeyboard = sharePreferenceUtils.isViewEnabled("led_keyboard_view")
        val electricKeyboard =  sharePreferenceUtils.isViewEnabled("electric_wallpaper_view")
        val fluidEdge = sharePreferenceUtils.isViewEnabled("fluid_wallpaper_view")
        val glitter = sharePreferenceUtils.isViewEnabled("glitter_wallpaper_view")
        binding.layoutMoreApps.rlLedSMS.visibility = if(ledSms) View.GONE else View.VISIBLE
        binding.layoutMoreApps.rlFluidWallpaper.visibility = if(fluidEdge) View.GONE else View.VISIBLE
        if(ledSms && ledKeyboard && electricKeyboard && fluidEdge && glitter) {
            binding.layoutMoreApps.rlGlitterWallpaper.visibility = View.GONE
        }

        syncWallpaperSwitches()
        updatePreview(false)
        activity?.let {
            ThreadUtils.runInBackground {
                if(!StorageConfigUtils.getInstance().hasBackgroundTree(it)) {
                    StorageConfigUtils.getInstance().downloadBackgroundTree(it)
                }
                if(!StorageConfigUtils.getInstance().hasWallpaperTree(it)) {
                    StorageConfigUtils.getInstance().downloadWallpaperTree(it)
                }
            }
        }
    }

    /**
     * Sets the switches from WallpaperManager.wallpaperInfo, which is null when no live wallpaper
     * is active. If MagicLiveWallpaperService is active, the magical switch goes on, the wallpaper
     * switch goes off and needsSelection becomes false. Any other service in this package gives
     * the reverse. A static wallpaper or another app's live wallpaper turns both switches off and
     * sets needsSelection to true. Nothing changes when the fragment is detached.
     */
    private fun syncWallpaperSwitches() {
        listenToSwitches =false
        activity?.let { context ->
            val wallpaperManager = WallpaperManager.getInstance(context)
            val wallpaperInfo = wallpaperManager?.wallpaperInfo
            if(wallpaperInfo != null && wallpaperInfo.packageName == context.packageName) {
               if( wallpaperInfo.component == ComponentName(context, MagicLiveWallpaperService::class.java)) {
                   needsSelection = false
                   binding.switchWallpaper.isChecked = false
                   binding.switchMagicalLive.isChecked = true
               } else {
                   needsSelection = false
                   binding.switchWallpaper.isChecked = true
                   binding.switchMagicalLive.isChecked = false
               }
            } else {
                needsSelection = true
                binding.switchWallpaper.isChecked = false
                binding.switchMagicalLive.isChecked = false
            }
        }
        listenToSwitches =true
    }

    // type 1: system wallpaper, 2: image file, otherwise a solid colour
    private fun loadBackgroundDrawable(type: Int, colorCode: String?, link: String?, context: Context):Drawable? {
        // Returns a black drawable when the storage permission is missing, the wallpaper read is
        // refused, the link is null or decoding runs out of memory. For type 2, an asset path is
        // first translated by FileUtils, and a file that does not exist falls back to the stored
        // colour. Example: type 2 with a missing file and colorCode "#FF0000" gives a red
        // ColorDrawable. Null is returned when the system drawable is null or createFromPath
        // cannot decode the file. A colour string that Color.parseColor rejects throws
        // IllegalArgumentException.
        if (type == 1) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                try {
                    val wallpaperManager = WallpaperManager.getInstance(context)
                    val drawable = wallpaperManager.drawable
                    if (drawable != null) {
                        return drawable
                    }
                } catch (ex: SecurityException) {
                    return ColorDrawable(Color.BLACK)
                }
            } else {
                return ColorDrawable(Color.BLACK)
            }

        } else if (type == 2) {
            if (link == null) {
                return ColorDrawable(Color.BLACK)
            } else {
                var path: String? = link
                if (FileUtils.isAssetPath(path)) {
                    path = FileUtils.getAssetPath(path)
                }
                if (path != null && File(path).exists()) {
                    try {
                        return Drawable.createFromPath(File(path).absolutePath)
                    } catch (ex: OutOfMemoryError) {
                        ex.printStackTrace()
                        return ColorDrawable(Color.BLACK)
                    }
                } else {
                    return ColorDrawable(
                        colorCode?.toColorInt() ?: Color.BLACK
                    )
                }
            }

        } else {
            return ColorDrawable(
                colorCode?.toColorInt() ?: Color.BLACK
            )
        }
        return null
    }

    /**
     * Does nothing when detached. The drawable is built on the calling thread, and Glide only
     * displays it. With save set to true, the background values are also copied to their finish_
     * keys.
     */
    private fun updatePreview(save: Boolean) {
        val activity = activity ?: return
        val type = PreferenceUtils.getInt("background", activity)
        val colorCode = PreferenceUtils.getString("background_color", activity)
        val link = PreferenceUtils.getString("background_link", activity)
        Glide.with(activity)
            .asDrawable()
            .load(loadBackgroundDrawable(type, colorCode, link, activity))
            .into(binding.previewImage)
        if(save) {
            saveIfAttached()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here because setupViews needs the binding that onCreateView assigned.
        setupViews()
    }

    /**
     * Cancel hides the crop panel without saving anything. Save writes type 2 before writing the
     * image. If the crop gives no bitmap or the file cannot be written, the panel still closes;
     * type 2 may then point at the previous link, and loadBackgroundDrawable falls back to that
     * file or to the colour.
     */
    private fun setupClickListeners() {
        binding.cropCancelButton.setOnClickListener { binding.cropPanel.visibility = View.GONE }
        binding.cropSaveButton.setOnClickListener {
            val bitmap = binding.cropImageView.croppedImage
            if (bitmap != null) {
                activity?.let {activity ->
                    PreferenceUtils.putInt("background", 2, activity)
                    backgroundType = 2
                    val path = saveBitmapToCache(bitmap, activity)
                    if (path != null) {
                        PreferenceUtils.putString(activity, "background_link", path)
                        updatePreview(true)
                    }
                }

            }
            binding.cropPanel.visibility = View.GONE
        }
    }

    /**
     * Returns true only when all three stored background values match fixed defaults (type 0 with
     * colour "#000000"). In that case it sets pendingWallpaperRequest and applies the system
     * wallpaper. It returns false otherwise and when detached.
     */
    private fun checkDefaultBackground(): Boolean {
        activity?.let { activity ->
            val type = PreferenceUtils.getInt("background", activity)
            val colorCode = PreferenceUtils.getString("background_color", activity)
            val link = PreferenceUtils.getString("background_link", activity)
            if (type == 0 && colorCode == "#000000" && link == "") {
                pendingWallpaperRequest = true
                applyWallpaperBackground()
                return true
            }
        }
        return false
    }

    /**
     * With a pending request, it asks for READ_EXTERNAL_STORAGE if that is not granted and stops,
     * leaving onRequestPermissionsResult to finish the job. Otherwise it stores type 1, saves and
     * marks the wallpaper selected. Without a pending request, it opens the image picker instead.
     */
    private fun applyWallpaperBackground() {
        if (pendingWallpaperRequest) {
            val activity = activity ?: return
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                    permissionRequestCode
                )
                return
            }
            backgroundType = 1
            PreferenceUtils.putInt("background", backgroundType, activity)
            updatePreview(true)
            onWallpaperSelected()
        } else {
            launchImagePicker()
        }
    }

    /**
     * Opens the photo picker limited to images; the chosen uri goes to the callback of
     * imagePickerLauncher.
     */
    private fun launchImagePicker() {
        imagePickerLauncher.launch(PickVisualMediaRequest.Builder().setMediaType(PickVisualMedia.ImageOnly).build())
    }

    /**
     * Returns when detached. The colour is stored as "#" followed by the dialog's hex code, which
     * carries alpha as well; for example, "FF3366CC" is stored as "#FF3366CC". Storing type 0
     * makes loadBackgroundDrawable use that colour.
     */
    private fun showColorPicker() {
        if (this.activity == null) return
        val builder: ColorPickerDialog.Builder = ColorPickerDialog.Builder(
            activity, R.style.AlertDialogCustom
        )
        builder.setTitle(getString(R.string.choose_color))
            .setPreferenceName("MyColorPickerDialog")
            .setPositiveButton(getString(R.string.choose),
                ColorEnvelopeListener { envelope, fromUser ->
                    PreferenceUtils.putString(activity, "background_color", "#" + envelope.hexCode)
                    PreferenceUtils.putInt("background", 0, activity)
                    backgroundType = 0
                    updatePreview(true)
                })
            .setNegativeButton(
                getString(R.string.dismiss)
            ) { dialogInterface, i -> dialogInterface.dismiss() }
            .attachAlphaSlideBar(true)
            .attachBrightnessSlideBar(true)
            .show()
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to a file in the cache directory named by the
     * current time in milliseconds, and returns its absolute path. Returns null if the file cannot
     * be created or opened, if compress throws (after a toast), or if flush or close fails. Two
     * saves in the same millisecond share one file, which FileOutputStream truncates.
     */
    private fun saveBitmapToCache(bitmap: Bitmap, context: Context): String? {
        val imgFile: File
        val outputStream: FileOutputStream
        try {
            imgFile = File(context.cacheDir, "${Calendar.getInstance().timeInMillis}.jpg")
            if (!imgFile.exists()) {
                imgFile.createNewFile()
            }
            outputStream = FileOutputStream(imgFile)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return null
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
        } catch (e: Exception) {
            try {
                context.showToast("Unexpected error occurs")
                outputStream.flush()
                outputStream.close()
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                return null
            } catch (e: IOException) {
                e.printStackTrace()
                return null
            }
            return null
        }
        try {
            outputStream.flush()
            outputStream.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return null
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
        return imgFile.absolutePath
    }

    /**
     * Copies only while attached, since copyBackgroundToFinish reads and writes preferences
     * through activity.
     */
    private fun saveIfAttached() {
        activity?.let {
            copyBackgroundToFinish()
        }
    }

    /**
     * Copies the shape and the three background values to their finish_ counterparts without
     * applying any defaults.
     */
    private fun copyBackgroundToFinish() {
        val background = PreferenceUtils.getInt("background", activity)
        val color = PreferenceUtils.getString("background_color", activity)
        val link = PreferenceUtils.getString("background_link", activity)
        PreferenceUtils.putString(activity, "finish_shape", PreferenceUtils.getString("shape", activity))
        PreferenceUtils.putInt("finish_background", background, activity)
        PreferenceUtils.putString(activity, "finish_background_color", color)
        PreferenceUtils.putString(activity, "finish_background_link", link)
    }

    /**
     * Copies the edge lighting settings to finish_ keys; the preview button runs it before the
     * chooser opens. Only the six colours and hole_sharp get fallback values when unset; every
     * other value is copied exactly as PreferenceUtils returns it.
     */
    fun saveFinishSettings() {
        val color1 = PreferenceUtils.getString("color1", activity)
        val color2 = PreferenceUtils.getString("color2", activity)
        val color3 = PreferenceUtils.getString("color3", activity)
        val color4 = PreferenceUtils.getString("color4", activity)
        val color5 = PreferenceUtils.getString("color5", activity)
        val color6 = PreferenceUtils.getString("color6", activity)
        val colorDf1 = color1 ?: "#EB1111"
        val colorDf2 = color2 ?: "#1A11EB"
        val colorDf3 = color3 ?: "#EB11DA"
        val colorDf4 = color4 ?: "#11D6EB"
        val colorDf5 = color5 ?: "#EBDA11"
        val colorDf6 = color6 ?: "#11EB37"
        val speed: Int = PreferenceUtils.getInt("speed", activity)
        val size: Int = PreferenceUtils.getInt("size", activity)
        val top: Int = PreferenceUtils.getInt("top", activity)
        val bottom: Int = PreferenceUtils.getInt("bottom", activity)
        val checkNotch = PreferenceUtils.getBoolean("check_notch", activity)
        val notchTop: Int = PreferenceUtils.getInt("notch_top", activity)
        val notchRadiusTop: Int = PreferenceUtils.getInt("notch_radius_top", activity)
        val notchRadiusBottom: Int = PreferenceUtils.getInt("notch_radius_bottom", activity)
        val notchBottom: Int = PreferenceUtils.getInt("notch_bottom", activity)
        val notchHeight: Int = PreferenceUtils.getInt("notch_height", activity)
        // Falls back to HoleShape.NO_SHAPE when no shape is stored.
        val holeSharp = PreferenceUtils.getString("hole_sharp", activity)?: HoleShape.NO_SHAPE.value
        val holeX: Int = PreferenceUtils.getInt("hole_x", activity)
        val holeY: Int = PreferenceUtils.getInt("hole_y", activity)
        val holeRadiusX: Int = PreferenceUtils.getInt("hole_radius", activity)
        val holeRadiusY: Int = PreferenceUtils.getInt("hole_radius_y", activity)
        val holeCorner: Int = PreferenceUtils.getInt("hole_corner", activity)
        val infinitySharp = PreferenceUtils.getString("infinity_sharp", activity)
        val infinityWidth: Int = PreferenceUtils.getInt("infinity_width", activity)
        val infinityHeight: Int = PreferenceUtils.getInt("infinity_height", activity)
        val infinityRadius: Int = PreferenceUtils.getInt("infinity_radius", activity)
        val infinityRadiusB: Int = PreferenceUtils.getInt("infinity_radius_b", activity)
        PreferenceUtils.putInt("finish_size", size, activity)
        PreferenceUtils.putInt("finish_top", top, activity)
        PreferenceUtils.putInt("finish_bottom", bottom, activity)
        PreferenceUtils.putInt("finish_notch_top", notchTop, activity)
        PreferenceUtils.putInt("finish_notch_radius_top", notchRadiusTop, activity)
        PreferenceUtils.putInt("finish_notch_radius_bottom", notchRadiusBottom, activity)
        PreferenceUtils.putInt("finish_notch_bottom", notchBottom, activity)
        PreferenceUtils.putInt("finish_notch_height", notchHeight, activity)
        PreferenceUtils.putInt("finish_hole_x", holeX, activity)
        PreferenceUtils.putInt("finish_holey", holeY, activity)
        PreferenceUtils.putInt("finish_hole_radius", holeRadiusX, activity)
        PreferenceUtils.putInt("finish_hole_radius_y", holeRadiusY, activity)
        PreferenceUtils.putInt("finish_hole_corner", holeCorner, activity)
        PreferenceUtils.putInt("finish_infinity_width", infinityWidth, activity)
        PreferenceUtils.putInt("finish_infinity_height", infinityHeight, activity)
        PreferenceUtils.putInt("finish_infinity_radius", infinityRadius, activity)
        PreferenceUtils.putInt("finish_infinity_radius_b", infinityRadiusB, activity)
        PreferenceUtils.putString(activity, "finish_color1", colorDf1)
        PreferenceUtils.putString(activity, "finish_color2", colorDf2)
        PreferenceUtils.putString(activity, "finish_color3", colorDf3)
        PreferenceUtils.putString(activity, "finish_color4", colorDf4)
        PreferenceUtils.putString(activity, "finish_color5", colorDf5)
        PreferenceUtils.putString(activity, "finish_color6", colorDf6)
        PreferenceUtils.putString(activity, "finish_hole_sharp", holeSharp)
        PreferenceUtils.putString(activity, "finish_infinity_sharp", infinitySharp)
        PreferenceUtils.putInt("finish_speed", speed, activity)
        PreferenceUtils.putBoolean("finish_check_notch", checkNotch, activity)
    }

    /**
     * Hides the hint only for premium users and otherwise leaves its visibility as it is; binding
     * must already be set.
     */
    fun hideHintIfDismissed() {
        if(PremiumUtils.isPremiumUser(context)) {
            binding.hintView.visibility = View.GONE
        }
    }
}
