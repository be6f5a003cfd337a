/*
 * Supplies the two ViewPager2 pages as new fragments: position 0 is MagicalLiveFragment and
 * position 1 is LedEdgeWallpaperFragment.
 */
package com.elrelin.edgelightingalert.notificationalert.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.elrelin.edgelightingalert.notificationalert.fragments.LedEdgeWallpaperFragment
import com.elrelin.edgelightingalert.notificationalert.fragments.MagicalLiveFragment

class WallpaperPagerAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {
    companion object {
        private const val PAGE_COUNT = 2
    }

    override fun getItemCount(): Int = PAGE_COUNT
    override fun createFragment(position: Int): Fragment =
        when (position) {
            1 -> LedEdgeWallpaperFragment()
            else -> {
                MagicalLiveFragment()
            }
        }
}
