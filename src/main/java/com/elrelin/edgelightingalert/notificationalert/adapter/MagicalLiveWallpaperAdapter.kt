/*
 * Displays a filterable list of MagicalWallpaper rows, each showing a thumbnail with pro, gift and
 * download badges. setWallpapers stores one list as both the full and the filtered data and starts
 * a Firebase Storage thumbnail lookup for each model. getFilter narrows that data by category and
 * rewrites the isPro flags on the shared model objects. onBindViewHolder reads only the filtered
 * list and prefers a locally stored image when the item's video is on disk. Taps pass the model
 * and its filtered position to the constructor callback.
 */
package com.elrelin.edgelightingalert.notificationalert.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemWallpaperBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.elrelin.edge.lighting.colors.R
import com.elrelin.edgelightingalert.notificationalert.datamodel.MagicalWallpaper
import com.elrelin.edgelightingalert.notificationalert.utils.InvitePreferenceUtil
import com.elrelin.edgelightingalert.notificationalert.utils.PremiumUtils
import com.google.firebase.storage.FirebaseStorage
import java.io.File

/**
 * onItemClick receives the tapped model and its position in the filtered list, not in the full
 * list.
 */
class MagicalLiveWallpaperAdapter(private val onItemClick: (MagicalWallpaper, Int) -> Unit) :
    RecyclerView.Adapter<MagicalLiveWallpaperAdapter.WallpaperViewHolder>(), Filterable {

    /**
     * Full source list; only the filter reads it.
     */
    private var wallpapers: List<MagicalWallpaper> = ArrayList()
    /**
     * Drives the row count and binding, so every position the adapter reports indexes into this
     * list.
     */
    private var filteredWallpapers: List<MagicalWallpaper> = ArrayList()

    override fun getFilter(): Filter = filter

    // The first four items of a result are free, the rest are marked as pro.
    private val filter: Filter = object : Filter() {
        // Android runs this on a worker thread and then publishResults on the UI thread. Flags are
        // only rewritten when the result has four or more items; with three or fewer, earlier
        // flags stay. Because both lists hold the same objects, flagging a filtered result also
        // changes those models in the full list: a model at index 10 of the full list becomes free
        // if it lands at index 2 of a filtered result.
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val filtered = when {
                constraint.isNullOrEmpty() -> {
                    if (wallpapers.size > 3) {
                        wallpapers[0].isPro = false
                        wallpapers[1].isPro = false
                        wallpapers[2].isPro = false
                        wallpapers[3].isPro = false

                        for (i in 4 until wallpapers.size) {
                            wallpapers[i].isPro = true
                        }
                    }
                    wallpapers
                }

                else -> {
                    val filteredList = wallpapers.filter {
                        // Case-sensitive substring match, so "Nature" does not match a category of
                        // "nature".
                        it.category.contains(constraint, ignoreCase = false)
                    }

                    if (filteredList.size > 3) {
                        filteredList[0].isPro = false
                        filteredList[1].isPro = false
                        filteredList[2].isPro = false
                        filteredList[3].isPro = false

                        for (i in 4 until filteredList.size) {
                            filteredList[i].isPro = true
                        }
                    }
                    filteredList
                }
            }
            val filterResults = FilterResults()
            filterResults.values = filtered
            return filterResults
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // A missing result clears the list rather than keeping the previous rows.
            filteredWallpapers = if (results?.values == null) {
                ArrayList()
            } else {
                results.values as MutableList<MagicalWallpaper>
            }
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = filteredWallpapers.size
    /**
     * Matches by image_name, so every row with that name is redrawn, not just the first.
     */
    fun notifyItemChangedFor(item: MagicalWallpaper) {
        filteredWallpapers.forEachIndexed { index, magicalWallpaper ->
            if (item.image_name == magicalWallpaper.image_name) {
                notifyItemChanged(index)
            }
        }
    }
    override fun onBindViewHolder(holder: WallpaperViewHolder, position: Int) {
        val model = filteredWallpapers[position]
        val context = holder.itemView.context

        // Reset on each bind because views are recycled; it is hidden again below when the video
        // is already stored locally.
        holder.binding.imgDownload.visibility = View.VISIBLE
        holder.binding.imgPro.visibility =
            if (!PremiumUtils.isPremiumUser(context) && model.isPro) {
                View.VISIBLE
            } else {
                View.GONE
            }

        // Only rows 1 to 3 of the current list can show a gift, and row 0 never does. The unlock
        // check is keyed by storagePath and the filtered position, so filtering can move a gift to
        // a different model.
        val shouldShowGift =
            !model.isPro &&
                    position in 1..3 &&
                    !InvitePreferenceUtil.isUnlockedFirstStage(
                        context,
                        storagePath,
                        position
                    )  && !PremiumUtils.isPremiumUser(context)

        holder.binding.ivGift.visibility =
            if (shouldShowGift) View.VISIBLE else View.GONE

        holder.binding.loadingView.visibility = View.GONE
        holder.binding.imgWallpaper.visibility = View.VISIBLE

        context?.let {
            Glide.with(it)
                .load(model.image_url)
                .into(holder.binding.imgWallpaper)
            // When the video exists locally, a stored image at
            // filesDir/background/<folder>/<image_name> replaces the remote thumbnail load started
            // just above.
            if (hasLocalVideo(context, model)) {
                holder.binding.imgDownload.visibility = View.GONE
                val file = File(context.filesDir, "background/" + model.folder)
                if (file.exists()) {
                    val imageFile = File(file, model.image_name)
                    if (imageFile.exists()) {
                        Glide.with(it)
                            .load(imageFile)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(holder.binding.imgWallpaper)
                    }
                }
            }
        }

        // The position is captured at bind time and is not updated if rows move later.
        holder.itemView.setOnClickListener {
            onItemClick(model, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WallpaperViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_wallpaper, parent, false)
        return WallpaperViewHolder(itemView)
    }

    class WallpaperViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = ItemWallpaperBinding.bind(itemView)
    }

    /**
     * Both lists point at the same data and no full refresh is triggered here. Each model gets an
     * asynchronous thumbnail URL lookup. On success, image_url is replaced and that item's row is
     * redrawn. On failure, the earlier image_url is kept.
     */
    fun setWallpapers(data: List<MagicalWallpaper>) {
        wallpapers = data
        filteredWallpapers = data
        // Thumbnails are looked up at led_edge/background/<folder>/video_thumbnail/<image_name>.
        val storage = FirebaseStorage.getInstance().reference
        data.forEach { model ->
            val videoThumbnailReference =
                storage.child("led_edge/background/${model.folder}/video_thumbnail/${model.image_name}")
            videoThumbnailReference.downloadUrl.addOnSuccessListener { uri ->
                data[data.indexOf(model)].image_url = uri
                // Rows follow the filtered list; a model filtered out has no row to redraw.
                val position = filteredWallpapers.indexOf(model)
                if (position >= 0) notifyItemChanged(position)
            }.addOnFailureListener {
            }
        }
    }
    /**
     * Ids follow position, so a model's id changes whenever filtering moves it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
    companion object {
        /**
         * Key under which InvitePreferenceUtil records per-position unlocks for this collection.
         */
        val storagePath: String get() = InvitePreferenceUtil.MAGICAL_LIVE_COLLECTION
    }
    /**
     * True only if the model's folder exists and lists an entry named exactly video_name; a
     * missing folder or an empty or null listing gives false.
     */
    private fun hasLocalVideo(context: Context, model: MagicalWallpaper): Boolean {
        val destinationFolder = File(context.filesDir, "background/" + model.folder)

        if (destinationFolder.exists()) {
            val files = destinationFolder.list()
            if (files.isNullOrEmpty()) {
                return false
            }

            for (file in files) {
                if (file == model.video_name) {
                    return true
                }
            }
        }
        return false
    }
}
