/*
 * Lists background categories in a two-column grid and opens BackgroundDetailActivity for the
 * tapped one, passing the BackgroundThumbnail as a parcelable extra. The thumbnails come from
 * StorageConfigUtils when the activity is created; the adapter is built first, then filled, then
 * given its click listener. Both the back key and the toolbar home button go through the back
 * dispatcher, which shows an interstitial ad and finishes the activity in its callback.
 */
package com.elrelin.edgelightingalert.notificationalert.activities

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.lanbenix.adsmodule.AdManager
import com.elrelin.edgelightingalert.lighting.ultis.WindowUtils
import com.elrelin.edgelightingalert.notificationalert.adapter.BackgroundThumbnailAdapter
import com.elrelin.edgelightingalert.notificationalert.adapter.OnBackgroundClickListener
import com.elrelin.edgelightingalert.notificationalert.datamodel.BackgroundThumbnail
import com.elrelin.edgelightingalert.notificationalert.utils.StorageConfigUtils
import app.databinding.ActivityBackgroundImageBinding

class BackgroundImageActivity : AppCompatActivity() {

    private val binding by lazy { ActivityBackgroundImageBinding.inflate(layoutInflater) }
    private lateinit var adapter: BackgroundThumbnailAdapter

    companion object {
        /**
         * BackgroundDetailActivity reads this extra with the literal key "thumbnail", so the two
         * strings must stay equal.
         */
        const val EXTRA_THUMBNAIL = "thumbnail"
        const val EXTRA_IMAGE_URL_CLOUD = "image_url_cloud"
        const val DEFAULT_FLAG = 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge(SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT), SystemBarStyle.auto(Color.TRANSPARENT, WindowUtils.getScrimColor()))
        setContentView(binding.root)
        WindowUtils.applyTopBottomPadding(binding.root)

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                AdManager.getInstance().showInterstitialAd(this@BackgroundImageActivity) {
                    finish()
                }
            }
        })

        setupAdapter()
        setupViews()
        // setupAdapter has to run before this line, because the lateinit adapter is used directly.
        adapter.setThumbnails(loadThumbnails())
        adapter.setOnItemClickListener(object : OnBackgroundClickListener {
            override fun onItemClick(position: Int, thumbnail: BackgroundThumbnail) {
                val intent = Intent(this@BackgroundImageActivity, BackgroundDetailActivity::class.java)
                intent.putExtra(EXTRA_THUMBNAIL, thumbnail)
                startActivity(intent)
            }
        })
    }

    private fun setupAdapter() {
        adapter = BackgroundThumbnailAdapter()
        adapter.setHasStableIds(true)
    }

    private fun setupViews() {
        setSupportActionBar(binding.toolbar)
        binding.recycleBackgroundList.layoutManager = GridLayoutManager(this, 2)
        binding.recycleBackgroundList.adapter = adapter
    }


    /**
     * Copies the stored thumbnails into a new list; a null or empty result from StorageConfigUtils
     * yields an empty list, which leaves the grid blank.
     */
    private fun loadThumbnails(): List<BackgroundThumbnail> {
        val imageName = mutableListOf<BackgroundThumbnail>()
        val oldImages = StorageConfigUtils.getInstance().loadBackgroundThumbnails(this)
        if (!oldImages.isNullOrEmpty()) {
            imageName.addAll(oldImages)
        }
        return imageName
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Sends the toolbar arrow through the dispatcher so it shows the same ad and
                // finishes like the back key.
                onBackPressedDispatcher.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
