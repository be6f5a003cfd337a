/*
 * Shows a three-page swipeable intro and then hands off to PermissionActivity. onCreate reads the
 * stored intro flag. If the intro is no longer pending, it opens the permission screen with
 * firstFromIntro false. It still builds the pager afterwards. The Next button advances one page at
 * a time until index 2, the last page. There, like a back press, it marks the intro seen and opens
 * the permission screen with firstFromIntro true. Page selection restyles the button, and the
 * launching intent's action is carried over to the next screen.
 */
package com.elrelin.edgelightingalert.notificationalert.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.elrelin.edge.lighting.colors.R
import com.elrelin.edgelightingalert.lighting.ultis.WindowUtils
import com.elrelin.edgelightingalert.notificationalert.adapter.IntroAdapter
import com.elrelin.edgelightingalert.notificationalert.datamodel.IntroItem
import com.elrelin.edgelightingalert.notificationalert.utils.AppPreferences
import app.databinding.ActivityOnboardingBinding

class OnboardingActivity : AppCompatActivity() {
    /**
     * Inflated lazily on first access, which happens at setContentView in onCreate.
     */
    private val binding by lazy { ActivityOnboardingBinding.inflate(layoutInflater) }
    private var introAdapter: IntroAdapter? = null

    // True when the intro has already been completed, so it can be skipped
    private fun shouldShowOnboarding(): Boolean {
        val preferences = AppPreferences.getInstance(this)
        // A null preferences instance makes the left side null, and null == false is false, so the
        // intro is shown when preferences are unavailable.
        return preferences?.isIntroPending() == false
    }

    private fun addIntroItems() {
        // Insertion order fixes page indexes: the third item is index 2, which onNextClick and
        // updateButtons hard-code as the last page, so adding or removing pages means changing
        // those literals.
        val items = mutableListOf<IntroItem>()
        items.add(
            IntroItem(
                getString(R.string.title_intro_1),
                getString(R.string.description_intro_1),
                R.drawable.img_intro_1
            )
        )
        items.add(
            IntroItem(
                getString(R.string.title_intro_2),
                getString(R.string.description_intro_2),
                R.drawable.img_intro_2
            )
        )
        items.add(
            IntroItem(
                getString(R.string.title_intro_3),
                getString(R.string.description_intro_3),
                R.drawable.img_intro_3
            )
        )

        introAdapter = IntroAdapter(items)
        binding.screenViewpager.adapter = introAdapter
        binding.dotsIndicator.setViewPager2(binding.screenViewpager)
        binding.nextButton.setOnClickListener(::onNextClick)

        binding.screenViewpager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Reads currentItem rather than position; both hold the newly selected page here.
                updateButtons(binding.screenViewpager.currentItem)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    private fun onNextClick(view: View) {
        // Index 2 is the last of the three pages, so Next here finishes the intro instead of
        // scrolling.
        if (binding.screenViewpager.currentItem == 2) {
            openPermissionScreen(true)
        } else {
            // Smooth-scrolls one page forward; the resulting onPageSelected restyles the button.
            binding.screenViewpager.setCurrentItem(binding.screenViewpager.currentItem + 1, true)
        }
    }

    private fun markIntroSeen() {
        AppPreferences.getInstance(this)?.setIntroPending(false)
    }

    private fun updateButtons(position: Int) {
        val button = binding.nextButton
        // The last page gets the "get started" text, colour and background; every other page gets
        // the "next" style.
        if (position == 2) {
            button.setTextColor(ContextCompat.getColor(this, R.color.onboarding_background))
            button.setText(R.string.get_started)
            button.setBackgroundResource(R.drawable.bg_button_start_onboarding)
        } else {
            button.setTextColor(ContextCompat.getColor(this, R.color.white))
            button.setText(R.string.next)
            button.setBackgroundResource(R.drawable.bg_button_next_onboarding)
        }
    }

    /**
     * firstFromIntro is true when leaving from the last page or via back, and false on the skip
     * path in onCreate, where the preference is left as it is.
     */
    private fun openPermissionScreen(firstFromIntro: Boolean) {
        if (firstFromIntro) {
            markIntroSeen()
        }
        // Copies the launching intent's action, if any, onto the PermissionActivity intent.
        val action = intent.action
        Intent(this, PermissionActivity::class.java).run {
            putExtra(EXTRA_FIRST_FROM_INTRO, firstFromIntro)
            if (action != null) {
                this.action = action
            }
            startActivity(this)
            // Finishing removes onboarding from the back stack, so back from the permission screen
            // does not return here.
            finish()
        }
    }

    override fun onBackPressed() {
        // A back press counts as completing the intro, so it is marked seen just as the last-page
        // button would.
        openPermissionScreen(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (shouldShowOnboarding()) {
            openPermissionScreen(false)
        }
        setContentView(binding.root)
        WindowUtils.applyTopBottomPadding(binding.root)
        addIntroItems()
    }

    companion object {
        /**
         * Key of the boolean extra carrying firstFromIntro to PermissionActivity.
         */
        const val EXTRA_FIRST_FROM_INTRO = "first_from_intro"
    }
}
