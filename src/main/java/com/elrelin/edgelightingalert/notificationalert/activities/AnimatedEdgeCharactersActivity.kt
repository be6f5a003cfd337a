/*
 * Runs the screen where the user picks an animated edge character and tunes the direction, speed
 * and size of a pet overlay, then saves or discards those settings. CharacterViewModel supplies
 * the categories, and picking a category fills the character list. Picking a character passes a
 * premium check and an overlay-permission check, loads its files off the main thread and starts
 * PetOverlayService. Later edits are pushed straight to the running overlay and set hasChanges.
 * Saving persists the live config, while discarding or pausing reverts the overlay to the last
 * save. currentCharacter, petRunning, hasChanges and resumePending are shared state that the click
 * handlers and lifecycle callbacks keep in step.
 */
package com.elrelin.edgelightingalert.notificationalert.activities

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.CompoundButton
import android.widget.ProgressBar
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.databinding.AnimatedEdgeCharactersBinding
import com.elrelin.edge.lighting.colors.R
import com.elrelin.edgelightingalert.App
import com.elrelin.edgelightingalert.lighting.ext.applyInsets
import com.elrelin.edgelightingalert.lighting.ext.bindWindowInsets
import com.elrelin.edgelightingalert.lighting.ext.setOnSeekBarChanged
import com.elrelin.edgelightingalert.lighting.ultis.PetConfigStore
import com.elrelin.edgelightingalert.notificationalert.adapter.character.CharacterAdapter
import com.elrelin.edgelightingalert.notificationalert.adapter.character.CharacterCategoryAdapter
import com.elrelin.edgelightingalert.notificationalert.datamodel.character.EdgeCharacter
import com.elrelin.edgelightingalert.notificationalert.datamodel.character.EdgeCharacterCategory
import com.elrelin.edgelightingalert.notificationalert.dialog.DiscardThemeDialogFragment
import com.elrelin.edgelightingalert.notificationalert.dialog.OverlayPermissionDialog
import com.elrelin.edgelightingalert.notificationalert.overlay.PetOverlayService
import com.elrelin.edgelightingalert.notificationalert.overlay.PetOverlayService.PetMode
import com.elrelin.edgelightingalert.notificationalert.utils.PremiumUtils
import com.elrelin.edgelightingalert.notificationalert.viewmodel.CharacterViewModel
import com.elrelin.edgelightingalert.purchase.PurchaseActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements DiscardListener so the discard dialog shown by confirmExit can call back into
 * onDiscardConfirmed.
 */
class AnimatedEdgeCharactersActivity : AppCompatActivity(), DiscardThemeDialogFragment.DiscardListener {

    private lateinit var binding: AnimatedEdgeCharactersBinding
    private val viewModel: CharacterViewModel by viewModels()

    private val categoryAdapter by lazy {
        CharacterCategoryAdapter(::showCategoryCharacters)
    }

    private val characterAdapter by lazy {
        CharacterAdapter(::selectCharacter)
    }

    private var currentCharacter: EdgeCharacter? = null
    /**
     * Holds a character only across the round trip to the overlay-permission settings screen;
     * onOverlayPermissionResult always clears it.
     */
    private var pendingCharacter: EdgeCharacter? = null
    /**
     * Defaults to CLOCKWISE until restorePetState reads a saved mode.
     */
    private var direction = PetMode.CLOCKWISE
    /** Pet currently rendered in the overlay; drives the overlay toggle. */
    private var petRunning: Boolean = false
    private var loadingDialog: AlertDialog? = null
    /**
     * Percentages. The seek bars map progress as speed = progress*5+20 and size = progress*5+30,
     * so a speed progress of 6 gives 50% and a size progress of 4 gives 50%.
     */
    private var speed: Int = 50
    private var size: Int = 50

    /** Unsaved overlay-setting changes (speed/size/direction/pet toggle). */
    private var hasChanges: Boolean = false

    /**
     * Lazy because binding is only assigned in onCreate.
     */
    private val directionViews: List<AppCompatImageView> by lazy {
        listOf(binding.imgClockwise, binding.imgCounterClockwise, binding.imgBidirectional)
    }

    /**
     * Registered as a field initializer so it exists before the activity starts. The result code
     * is not read; onOverlayPermissionResult re-checks the permission itself.
     */
    private val overlayPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onOverlayPermissionResult()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = AnimatedEdgeCharactersBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // initViews runs before setupListeners, so restorePetState can check the switch without
        // firing onPetToggled or marking changes.
        initViews()
        setupListeners()
        observeViewModel()
        // Fills viewModel.categories, which the observer uses to populate the lists and match the
        // saved pet.
        viewModel.loadCategories()
    }

    override fun onResume() {
        super.onResume()
        (application as App).recheckPurchases()
        // Resume the pet after returning to this screen if it was paused with unsaved changes.
        if (resumePending) {
            resumePending = false
            // Restarts the pet with the current, still-unsaved speed, size and direction that
            // onPause had reverted.
            resumePet()
        }
    }

    /** True while a setting-change session is active and the overlay was reverted. */
    private var resumePending: Boolean = false

    override fun onPause() {
        super.onPause()
        // Unsaved changes: revert the overlay to its last saved config until the screen resumes.
        if (hasChanges) {
            PetOverlayService.sendRevert(this)
            // Marks that onResume must re-apply the unsaved edits that were just reverted.
            resumePending = true
        }
    }

    private fun initViews() {
        applyWindowInsets()
        setupRecyclerViews()
        updateProgressViews()
        restorePetState()
    }

    private fun enableEdgeToEdge() {
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(Color.TRANSPARENT),
            navigationBarStyle = SystemBarStyle.dark(Color.TRANSPARENT)
        )
    }

    private fun applyWindowInsets() {
        bindWindowInsets(binding.toolbar)
        binding.root.applyInsets(applyBottom = true)
    }

    private fun setupRecyclerViews() {
        binding.rvCategories.adapter = categoryAdapter
        binding.rvCharacters.adapter = characterAdapter
    }

    /**
     * Inverse of the seek bar mapping: speed 50 gives (50-20)/5 = 6. Integer division truncates
     * values that are off the 5-step grid. Clockwise is always marked here; restorePetState then
     * clears it and reselects the saved direction.
     */
    private fun updateProgressViews() {
        binding.imgClockwise.isSelected = true
        binding.sbSpeed.progress = (speed - 20) / 5
        binding.sbSize.progress = (size - 30) / 5
        binding.tvSpeed.text = "$speed%"
        binding.tvSize.text = "$size%"
    }

    private fun observeViewModel() {
        // Runs on every emission and always shows the first category's characters.
        viewModel.categories.observe(this) { categories ->
            categoryAdapter.setCategories(categories)
            showCategoryCharacters(categories.firstOrNull())

            // Once the catalog is available, restore which pet is currently active
            // so the list reflects it.
            if (currentCharacter == null) {
                // The saved config stores a folder path. Its last segment is matched against each
                // character's zip name without ".zip", so a folder named cat_01 selects
                // cat_01.zip. If nothing matches, currentCharacter stays null.
                val saved = PetConfigStore.loadConfig(this) ?: return@observe
                val savedZip = File(saved.folderPath).name ?: return@observe
                currentCharacter = categories
                    .flatMap { it.characters }
                    .firstOrNull { it.zip.removeSuffix(".zip") == savedZip }
                characterAdapter.setSelectedZip(currentCharacter?.zip)
            }
        }

        // Shows or hides the loading indicator to follow the view model's loading flag.
        viewModel.loading.observe(this) { isLoading ->
            binding.progressLoading.isVisible = isLoading
        }

        (application as App).proStateLiveData.observe(this) { isPro ->
            binding.btnPro.isVisible = isPro != true
            // A null pro state counts as non-pro, so the button shows. The banner is hidden once
            // the user is pro and is never re-shown here.
            if (isPro == true) binding.bannerContainer.isVisible = false
        }
    }

    private fun setupListeners() {
        // Routed through the dispatcher so the toolbar button and the system back gesture both
        // reach confirmExit.
        binding.btnBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = confirmExit()
        })

        binding.btnPro.setOnClickListener { openPurchase() }

        binding.btnSave.setOnClickListener { savePet() }

        binding.imgClockwise.setOnClickListener {
            selectDirection(it, PetMode.CLOCKWISE)
        }

        binding.imgCounterClockwise.setOnClickListener {
            selectDirection(it, PetMode.COUNTER_CLOCKWISE)
        }

        binding.imgBidirectional.setOnClickListener {
            selectDirection(it, PetMode.BIDIRECTIONAL)
        }

        // Uses the stored listener instance so setSwitchCheckedSilently can detach it and reattach
        // the same one.
        binding.switchPet.setOnCheckedChangeListener(petSwitchListener)

        binding.sbSpeed.setOnSeekBarChanged { progress, fromUser ->
            setSpeedValue(progress * 5 + 20, fromUser)
        }

        binding.sbSize.setOnSeekBarChanged { progress, fromUser ->
            setSizeValue(progress * 5 + 30, fromUser)
        }
    }

    /**
     * As a property initializer it is created at construction, so it is non-null by the time
     * setupListeners and setSwitchCheckedSilently use it.
     */
    private val petSwitchListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        onPetToggled(isChecked)
    }

    /**
     * Any toggle marks changes. Turning the switch on falls back to the first character of the
     * first category when nothing is selected yet.
     */
    private fun onPetToggled(isChecked: Boolean) {
        hasChanges = true
        if (!isChecked) {
            // Turning the pet off stops the overlay but keeps the character selection.
            PetOverlayService.stop(this)
            petRunning = false
            return
        }
        val target = currentCharacter ?: findDefaultCharacter()
        if (target == null) {
            Toast.makeText(this, R.string.pet_list_not_loaded, Toast.LENGTH_SHORT).show()
            // No catalog means nothing can start, so the switch is unchecked again without
            // re-entering this handler.
            setSwitchCheckedSilently(false)
            return
        }
        selectCharacter(target)
    }

    private fun findDefaultCharacter(): EdgeCharacter? =
        viewModel.categories.value?.firstOrNull()?.characters?.firstOrNull()

    private fun confirmExit() {
        // Without unsaved changes there is nothing to revert, so the screen closes directly.
        if (hasChanges) {
            DiscardThemeDialogFragment.showFrom(supportFragmentManager)
        } else {
            finish()
        }
    }

    override fun onDiscardConfirmed() {
        // Discard unsaved changes: the live overlay is ahead of the saved config, so
        // restore it to the last save, then exit.
        PetOverlayService.sendRevert(this)
        finish()
    }

    /**
     * Saves the overlay's live config while the pet is running; otherwise clears
     * the saved config.
     */
    private fun savePet() {
        // Keying on petRunning makes a pet that is switched off on save end up with no stored
        // config.
        if (petRunning) {
            PetOverlayService.sendSave(this)
        } else {
            PetConfigStore.clearPrefs(this)
        }
        // Clearing the flag stops onPause and back navigation from reverting what was just saved.
        hasChanges = false
        // Show the dedicated success screen only when the pet is actually enabled;
        // otherwise just toast.
        val character = currentCharacter
        if (petRunning && character != null) {
            PetSuccessActivity.start(this, character)
        } else {
            Toast.makeText(this, R.string.pet_saved, Toast.LENGTH_SHORT).show()
        }
    }

    private fun restorePetState() {
        val saved = PetConfigStore.loadConfig(this) ?: return

        // valueOf throws for an unknown mode string, and runCatching turns that into CLOCKWISE.
        direction = runCatching { PetMode.valueOf(saved.mode) }
            .getOrDefault(PetMode.CLOCKWISE)
        speed = saved.speed
        size = saved.size

        updateProgressViews()
        directionViews.forEach { it.isSelected = false }
        when (direction) {
            PetMode.CLOCKWISE -> binding.imgClockwise
            PetMode.COUNTER_CLOCKWISE -> binding.imgCounterClockwise
            PetMode.BIDIRECTIONAL -> binding.imgBidirectional
        }.isSelected = true

        // A saved config means the pet is on: reflect that and revert the overlay to the saved config.
        petRunning = true
        // Set before the listeners are attached, so no toggle handling runs.
        binding.switchPet.isChecked = true
        // Brings the live overlay in line with the stored config when the screen opens.
        PetOverlayService.sendRevert(this)
    }

    private fun selectCharacter(item: EdgeCharacter) {
        // A pro character without premium leaves the switch at petRunning, which undoes a
        // toggle-on that led here, then opens the purchase screen.
        if (item.isPro && !PremiumUtils.isPremiumUser(this)) {
            // Pro pets require premium.
            setSwitchCheckedSilently(petRunning)
            openPurchase()
            return
        }
        hasChanges = true

        currentCharacter = item
        characterAdapter.setSelectedZip(item.zip)

        if (Settings.canDrawOverlays(this)) {
            startPet(item)
            // The switch turns on before loading finishes; startPet turns it off again if the
            // files fail to load or the service fails to start.
            setSwitchCheckedSilently(true)
        } else {
            // Without permission the switch stays off until onOverlayPermissionResult starts the
            // pet.
            setSwitchCheckedSilently(false)
            requestOverlayPermission(item)
        }
    }

    private fun startPet(character: EdgeCharacter) {
        // Show the loading dialog only if loading takes longer than 250 ms.
        val showLoading = Runnable { showLoadingDialog() }
        // If loading ends within 250 ms, the finally block removes this runnable before it runs,
        // so the dialog never appears.
        binding.root.postDelayed(showLoading, 250)
        lifecycleScope.launch {
            try {
                // File loading runs on the IO dispatcher. A null directory means the character's
                // files could not be prepared.
                val workingDir = withContext(Dispatchers.IO) {
                    LoadPetFileCoroutine(this@AnimatedEdgeCharactersActivity, character)
                }
                if (workingDir != null) {
                    val ok = PetOverlayService.start(this@AnimatedEdgeCharactersActivity, workingDir.absolutePath, direction, speed, size)
                    // petRunning follows the service's start result, so later edits are only sent
                    // to an overlay that actually started.
                    petRunning = ok
                    if (!ok) setSwitchCheckedSilently(false)
                } else {
                    Toast.makeText(this@AnimatedEdgeCharactersActivity, R.string.pet_load_failed, Toast.LENGTH_SHORT).show()
                    setSwitchCheckedSilently(false)
                }
            } finally {
                binding.root.removeCallbacks(showLoading)
                dismissLoadingDialog()
            }
        }
    }

    private fun showLoadingDialog() {
        // The dialog is built once and reused on later loads.
        if (loadingDialog == null) {
            // Converts 28 dp to pixels; at density 2.0 this gives 56 px.
            val padding = (28 * resources.displayMetrics.density).toInt()
            val progressBar = ProgressBar(this).apply {
                setPadding(padding, padding, padding, padding)
            }

            // Not cancelable, so the user cannot dismiss it while the files load.
            loadingDialog = AlertDialog.Builder(this)
                .setView(progressBar)
                .setCancelable(false)
                .create()

            loadingDialog?.window?.apply {
                setBackgroundDrawableResource(android.R.color.transparent)
                setDimAmount(0f)
            }
        }
        loadingDialog?.show()
    }

    private fun dismissLoadingDialog() {
        // Dismiss errors are swallowed so the finally block in startPet always completes.
        try {
            loadingDialog?.dismiss()
        } catch (_: Exception) {
        }
    }

    /** Overlay permission gate before applying a pet; [pendingCharacter] applied on grant. */
    private fun requestOverlayPermission(item: EdgeCharacter) {
        OverlayPermissionDialog.create(this).setOnOkClickListener {
            // The character is stored only when the user accepts the dialog, so cancelling leaves
            // nothing pending.
            pendingCharacter = item
            // Returning from the system settings page should not show the start ad.
            App.skipNextStartAd = true
            overlayPermissionLauncher.launch(
                Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:$packageName")
                )
            )
        }.show()
    }

    private fun onOverlayPermissionResult() {
        // If permission is granted but no character is pending, nothing starts. The warning toast
        // appears only when permission is still missing.
        if (Settings.canDrawOverlays(this)) pendingCharacter?.let {
            startPet(it)
            setSwitchCheckedSilently(true)
        } else Toast.makeText(this, R.string.enable_overlay_warning, Toast.LENGTH_SHORT).show()
        pendingCharacter = null
    }

    private fun resumePet() {
        // When the pet was off, the reverted overlay is stopped instead of restarted.
        if (petRunning && currentCharacter != null) startPet(currentCharacter!!)
        else PetOverlayService.stop(this)
    }

    private fun selectDirection(view: View, mode: PetMode) {
        // Only the tapped view stays selected, and the mode reaches the overlay only while a pet
        // is running.
        hasChanges = true
        direction = mode
        directionViews.forEach { it.isSelected = it == view }
        if (petRunning) PetOverlayService.sendMode(this, mode)
    }

    private fun setSizeValue(progress: Int, fromUser: Boolean) {
        // The progress argument already holds the percentage. Programmatic changes update the
        // label but neither mark changes nor reach the overlay.
        if (fromUser) hasChanges = true
        val newSize = progress
        size = newSize
        binding.tvSize.text = "$newSize%"
        if (fromUser && petRunning) {
            PetOverlayService.sendSize(this, newSize)
        }
    }

    private fun setSpeedValue(progress: Int, fromUser: Boolean) {
        // Follows the same rules as setSizeValue: only user drags set hasChanges and send the new
        // speed to a running overlay.
        if (fromUser) hasChanges = true
        val newSpeed = progress
        speed = newSpeed
        binding.tvSpeed.text = "$newSpeed%"
        if (fromUser && petRunning) {
            PetOverlayService.sendSpeed(this, newSpeed)
        }
    }

    private fun setSwitchCheckedSilently(checked: Boolean) {
        // Guard: skip the write (and its listener churn) when the state is unchanged.
        if (binding.switchPet.isChecked == checked) return
        // Detaching first keeps this programmatic change from re-entering onPetToggled and setting
        // hasChanges.
        binding.switchPet.setOnCheckedChangeListener(null)
        binding.switchPet.isChecked = checked
        binding.switchPet.setOnCheckedChangeListener(petSwitchListener)
    }

    private fun openPurchase() {
        startActivity(Intent(this, PurchaseActivity::class.java))
    }


    private fun showCategoryCharacters(category: EdgeCharacterCategory?) {
        // A null category gives an empty list, so the character list is cleared rather than left
        // stale.
        characterAdapter.submitList(category?.characters.orEmpty())
    }
}
