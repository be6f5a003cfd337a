/*
 * Shows two custom tab text views above a ViewPager2 fed by WallpaperPagerAdapter and keeps the
 * tab colors matched to the current page. A tap on a tab moves the pager and recolors at once,
 * while swipes recolor through the page-change callback. The binding is created lazily once per
 * fragment instance, so every onCreateView returns the same view tree, which is why the callback
 * needs a guard.
 */
package com.elrelin.edgelightingalert.notificationalert.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.databinding.FragmentNewLiveWallpaperBinding
import com.elrelin.edge.lighting.colors.R
import com.elrelin.edgelightingalert.notificationalert.adapter.WallpaperPagerAdapter
import com.elrelin.edgelightingalert.notificationalert.utils.PremiumUtils

class NewLiveWallpaperFragment : Fragment() {

    private val binding by lazy { FragmentNewLiveWallpaperBinding.inflate(layoutInflater) }
    /**
     * Stops a second page callback from stacking on the retained binding when onViewCreated runs
     * again.
     */
    private var pageCallbackRegistered = false

    companion object {
        const val TAG = "NewLiveWallpaperFragment"
    }

    private fun setupViewPager() {
        val activity = activity ?: return

        // A fresh adapter is built on each onViewCreated and replaces any earlier one on the
        // retained pager.
        val adapter = WallpaperPagerAdapter(activity)
        binding.viewPager.adapter = adapter

        // Sync custom tabs with ViewPager2; the retained view keeps its callback, so it is
        // registered once.
        if (!pageCallbackRegistered) binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updateTabColors(position)
                super.onPageSelected(position)
            }
        })
        pageCallbackRegistered = true

        // Tab click listeners for custom tabs
        binding.tvTabOne.setOnClickListener { onTabOneClicked(it) }

        binding.tvTabTwo.setOnClickListener { onTabTwoClicked(it) }
    }

    private fun onTabOneClicked(view: View) {
        // Recoloring here as well as in onPageSelected updates the tabs even when the tapped page
        // is already current and no callback fires.
        binding.viewPager.currentItem = 0
        updateTabColors(0)
    }

    private fun onTabTwoClicked(view: View) {
        binding.viewPager.currentItem = 1
        updateTabColors(1)
    }

    private fun updateTabColors(position: Int) {
        val context = activity

        // Falls back to plain gray when detached, because the resource color needs a context.
        val colorDisable = if (context != null) ContextCompat.getColor(context, R.color.color_new_text_disable) else Color.GRAY
        val colorEnable = Color.WHITE

        // Position 0 highlights tab one; any other position, including values past 1, highlights
        // tab two.
        if (position == 0) {
            binding.tvTabOne.setTextColor(colorEnable)
            binding.tvTabOne.setBackgroundResource(R.drawable.bg_item_new_selected)
            binding.tvTabTwo.setBackgroundResource(R.drawable.bg_item_new_disable)
            binding.tvTabTwo.setTextColor(colorDisable)
        } else {
            binding.tvTabTwo.setTextColor(colorEnable)
            binding.tvTabTwo.setBackgroundResource(R.drawable.bg_item_new_selected)
            binding.tvTabOne.setBackgroundResource(R.drawable.bg_item_new_disable)
            binding.tvTabOne.setTextColor(colorDisable)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViewPager()
    }

    fun hideBannerIfNeeded() {
        if (PremiumUtils.isPremiumUser(context)) {
            // layoutBanner is nullable in the binding, so nothing happens when the inflated layout
            // lacks it; reading binding here inflates the layout if onCreateView has not run yet.
            binding.layoutBanner?.visibility = View.GONE
        }
    }
}
