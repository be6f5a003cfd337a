/*
 * Lets the user pick which saved user themes are active, keeping a draft of the choice separate
 * from the persisted one until OK is pressed. The draft starts from stored preferences or the
 * saved instance state. The adapter's taps, the editor and purchase screen results, and theme
 * deletion all change it, each ending in updateUi, which redraws the count, limit banner and OK
 * button. Back compares draft and stored lists to decide whether to ask before discarding. Both
 * lists are pruned to themes that still exist on every resume.
 */
package com.elrelin.edgelightingalert.notificationalert.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.PopupWindow
import androidx.activity.OnBackPressedCallback
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import com.elrelin.edge.lighting.colors.R
import com.elrelin.edgelightingalert.lighting.activities.PreviewActivity
import com.elrelin.edgelightingalert.lighting.models.UserTheme
import com.elrelin.edgelightingalert.lighting.shake.ShakePreferences
import com.elrelin.edgelightingalert.lighting.shake.ShakeSwitcher
import com.elrelin.edgelightingalert.lighting.ultis.ThemeRepository
import com.elrelin.edgelightingalert.lighting.ultis.WindowUtils
import com.elrelin.edgelightingalert.notificationalert.adapter.ThemeAdapter
import com.elrelin.edgelightingalert.notificationalert.adapter.ThemeGridLayoutManager
import com.elrelin.edgelightingalert.notificationalert.adapter.ItemMenuPopup
import com.elrelin.edgelightingalert.notificationalert.dialog.DeleteThemeDialogFragment
import com.elrelin.edgelightingalert.notificationalert.dialog.DiscardThemeDialogFragment
import com.elrelin.edgelightingalert.notificationalert.utils.PremiumUtils
import com.elrelin.edgelightingalert.purchase.PurchaseActivity
import app.databinding.SelectEffectsBinding

class SelectEffectsActivity : AppCompatActivity(),
    DeleteThemeDialogFragment.ThemeDeleteListener,
    DiscardThemeDialogFragment.DiscardListener {
    companion object {
        private const val DRAFT_KEY = "draft"
        private const val LIMIT_KEY = "limit"
        private const val PENDING_PREMIUM_KEY = "pending_premium"
        private const val EDITOR_MODE_KEY = "editor_mode"
    }

    private lateinit var binding: SelectEffectsBinding
    private lateinit var adapter: ThemeAdapter

    private var popupWindow: PopupWindow? = null

    /**
     * The persisted selection as of launch, pruned of deleted themes; back-press compares the
     * draft against it to detect unsaved changes.
     */
    private var storedSelection: List<String> = emptyList()
    /**
     * Working selection the screen edits; capped at 10 entries by the add paths.
     */
    private val draftSelection = mutableListOf<String>()

    /**
     * Set when an add is refused at 10 themes; it drives the limit banner until the count drops
     * below 10.
     */
    private var limitReached: Boolean = false
    /**
     * Id of a locked theme the user tapped, remembered across the purchase screen so it can be
     * selected if the purchase unlocks it.
     */
    private var pendingPremiumThemeId: String? = null
    private var editorMode: String? = null

    /**
     * Result callbacks are delivered before onResume, so the draft change made here is rendered by
     * the refreshThemes call in onResume.
     */
    private val createThemeLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val id = result.data?.getStringExtra("extra_theme_id")
            if (result.resultCode == Activity.RESULT_OK && id != null) {
                // A theme id already in the draft is not added again.
                val isNewTheme = id !in draftSelection

                // Only a freshly created theme is auto-selected, up to 10 themes
                if (isNewTheme && editorMode == "create") {
                    if (draftSelection.size < 10) {
                        draftSelection += id
                    } else {
                        limitReached = true
                    }
                }
            }
            // Cleared for every result, including cancel, so a later edit is not treated as a
            // create.
            editorMode = null
        }

    private val purchaseLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Select the theme that led to the purchase screen once it is unlocked
            pendingPremiumThemeId?.let { themeId ->
                pendingPremiumThemeId = null
                // The theme is looked up again and checked after the purchase screen; a cancelled
                // purchase leaves it locked, and nothing is added.
                ThemeRepository.findTheme(this, themeId)
                    ?.takeIf { theme -> ShakeSwitcher.isThemeUnlocked(this, theme) }
                    ?.let(::addTheme)
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(Color.TRANSPARENT),
            navigationBarStyle = SystemBarStyle.dark(Color.TRANSPARENT)
        )

        binding = SelectEffectsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        WindowUtils.applyTopBottomPadding(binding.root)

        // Stored ids whose themes were deleted are dropped, so they neither count toward the limit
        // nor make the draft look changed.
        storedSelection = filterExistingThemes(ShakePreferences.getSelectedIds(this))
        // After recreation the in-progress draft and flags come from the bundle; on a fresh start
        // the draft is seeded from the stored selection.
        if (savedInstanceState != null) {
            draftSelection += savedInstanceState.getStringArrayList(DRAFT_KEY).orEmpty()
            limitReached = savedInstanceState.getBoolean(LIMIT_KEY)
            pendingPremiumThemeId = savedInstanceState.getString(PENDING_PREMIUM_KEY)
            editorMode = savedInstanceState.getString(EDITOR_MODE_KEY)
        } else {
            draftSelection += storedSelection
        }

        adapter = ThemeAdapter(
            onCreateNew = { launchPreview("create", null) },
            onSelect = ::toggleTheme,
            onMenu = { theme, anchor -> showThemeMenu(theme, anchor) }
        )
        // The adapter gets a set copy, so it has to be reassigned after each change to the draft.
        adapter.selectedIds = draftSelection.toSet()

        binding.rvThemes.layoutManager = ThemeGridLayoutManager(this)
        binding.rvThemes.adapter = adapter

        binding.btnBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.btnPreview.setOnClickListener {
            startActivity(Intent(this, PurchaseActivity::class.java))
        }
        binding.btnOk.setOnClickListener { finishWithSelection() }

        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // List equality is order-sensitive: stored [a, b] against draft [b, a] counts
                    // as changed and shows the discard dialog.
                    if (draftSelection != storedSelection) {
                        DiscardThemeDialogFragment.showWithSelection(supportFragmentManager)
                    } else {
                        finish()
                    }
                }
            }
        )
    }

    override fun onResume() {
        super.onResume()
        // Rechecked on every resume, so themes deleted or edited elsewhere and premium status
        // changed on another screen are reflected on return.
        refreshThemes()
        val isPremium = PremiumUtils.isPremiumUser(this)
        binding.adsView?.isVisible = !isPremium
        binding.btnPreview?.isVisible = !isPremium
    }

    override fun onPause() {
        // The popup is closed before the activity pauses, so it is not left showing over a screen
        // that is going away.
        dismissPopup()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The draft is copied into an ArrayList because the bundle API takes that type.
        outState.putStringArrayList(DRAFT_KEY, ArrayList(draftSelection))
        outState.putBoolean(LIMIT_KEY, limitReached)
        outState.putString(PENDING_PREMIUM_KEY, pendingPremiumThemeId)
        outState.putString(EDITOR_MODE_KEY, editorMode)
    }

    override fun onThemeDeleted(themeId: String) {
        ThemeRepository.deleteTheme(this, themeId)
        // Refreshing prunes the deleted id from both the draft and the stored list.
        refreshThemes()
    }

    override fun onDiscardConfirmed() {
        finish()
    }

    private fun launchPreview(mode: String, themeId: String?) {
        // The mode is remembered so the result callback auto-selects only themes made in create
        // mode; it is also saved with the instance state.
        editorMode = mode
        val intent = Intent(this, PreviewActivity::class.java)
            .putExtra("extra_theme_mode", mode)
        themeId?.let { intent.putExtra("extra_theme_id", it) }
        createThemeLauncher.launch(intent)
    }

    private fun finishWithSelection() {
        // The draft is persisted first, so ShakeSwitcher refreshes from the new ids.
        ShakePreferences.setSelectedIds(this, draftSelection)
        ShakeSwitcher.refreshSelectedThemes(this)
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun filterExistingThemes(ids: List<String>): List<String> {
        val existingIds = ThemeRepository.loadUserThemes(this)
            .map { theme -> theme.id }
            .toSet()
        return ids.filter { id -> id in existingIds }
    }

    private fun refreshThemes() {
        val themes = ThemeRepository.loadUserThemes(this)
        val themeIds = themes.map { theme -> theme.id }.toSet()
        // Both lists are pruned the same way; otherwise a deleted theme left in only one list
        // would make back-press report changes.
        draftSelection.retainAll(themeIds)
        storedSelection = storedSelection.filter { id -> id in themeIds }
        adapter.setThemes(themes)
        updateUi()
    }

    private fun dismissPopup() {
        popupWindow?.dismiss()
        popupWindow = null
    }

    private fun showThemeMenu(theme: UserTheme, anchor: View) {
        dismissPopup()
        popupWindow = ItemMenuPopup.showPopup(
            context = this,
            anchor = anchor,
            onEdit = {
                launchPreview("edit", theme.id)
            },
            onDelete = {
                DeleteThemeDialogFragment.showDialog(
                    fragmentManager = supportFragmentManager,
                    themeId = theme.id
                )
            },
        )
    }

    /**
     * Adds an unlocked theme unless it is already present; at 10 themes it sets the limit flag
     * instead, so the banner appears.
     */
    private fun addTheme(theme: UserTheme) {
        if (theme.id in draftSelection) {
            return
        }
        if (draftSelection.size < 10) {
            draftSelection += theme.id
        } else {
            limitReached = true
        }
        updateUi()
    }
    /**
     * A tap on a selected theme removes it. A tap on a locked theme opens the purchase screen and
     * remembers the id. Any other tap adds the theme.
     */
    private fun toggleTheme(theme: UserTheme) {
        if (theme.id in draftSelection) {
            draftSelection -= theme.id
            updateUi()
            return
        }
        if (!ShakeSwitcher.isThemeUnlocked(this, theme)) {
            pendingPremiumThemeId = theme.id
            purchaseLauncher.launch(Intent(this, PurchaseActivity::class.java))
            return
        }
        addTheme(theme)
    }

    /**
     * Example: 10 selected plus a refused add shows the banner; deselecting one makes the count 9,
     * which clears the flag and hides the banner.
     */
    private fun updateUi() {
        adapter.selectedIds = draftSelection.toSet()

        val count = draftSelection.size

        binding.selectEffectCount.text = resources.getQuantityString(
            R.plurals.select_effects_count,
            count,
            count
        )

        binding.checkIcon.setImageResource(
            if (count > 0) {
                R.drawable.ic_select_checked
            } else {
                R.drawable.ic_select_unchecked
            }
        )

        // The flag is cleared only here, once the count falls below 10; it is never set here.
        if (count < 10) {
            limitReached = false
        }
        binding.lnLimitBanner.isVisible = limitReached
        // At least two themes must be selected to confirm
        binding.btnOk.isEnabled = count >= 2

    }
}
