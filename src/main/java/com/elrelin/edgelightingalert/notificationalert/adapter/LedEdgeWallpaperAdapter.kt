/*
 * Shows LED edge wallpapers in a RecyclerView and narrows them by category through a Filter.
 * submitWallpapers stores one list as both the full and the displayed list, and the filter later
 * swaps in the list to show and sets hasHeader. toDataIndex uses hasHeader to turn adapter
 * positions into data indices, which the gift and unlock-progress calls to InvitePreferenceUtil
 * use. onBindViewHolder draws one of three tile kinds based on the wallpaper name. Filtering also
 * rewrites isPro on the shared wallpaper objects, so the pro and gift badges follow whichever
 * filter ran last.
 */
package com.elrelin.edgelightingalert.notificationalert.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.elrelin.edge.lighting.colors.R
import com.elrelin.edgelightingalert.lighting.models.ColorSet
import com.elrelin.edgelightingalert.notificationalert.datamodel.LedEdgeWallpaper
import com.elrelin.edgelightingalert.notificationalert.utils.InvitePreferenceUtil
import com.elrelin.edgelightingalert.notificationalert.utils.PremiumUtils
import com.elrelin.edgelightingalert.notificationalert.utils.StorageConfigUtils
import com.elrelin.edgelightingalert.notificationalert.utils.setOnSafeClickListener
import app.databinding.ItemWallpaperBinding
import java.io.File

/**
 * onItemClick gets the adapter position, not the data index, so callers that need the data index
 * must pass it through toDataIndex.
 */
class LedEdgeWallpaperAdapter(
    private val onItemClick: (LedEdgeWallpaper, Int) -> Unit
) : RecyclerView.Adapter<LedEdgeWallpaperAdapter.ViewHolder>(), Filterable {

    /**
     * Unfiltered source list; the filter always reads from this one.
     */
    private var allWallpapers: MutableList<LedEdgeWallpaper> = mutableListOf()
    /**
     * Positions in onBindViewHolder, getItemCount and updateItem all index into this list.
     */
    private var displayedWallpapers: MutableList<LedEdgeWallpaper> = mutableListOf()

    /**
     * Starts true, and only publishResults changes it; submitWallpapers leaves it as it is.
     */
    private var hasHeader = true

    companion object {
        /**
         * Key under which InvitePreferenceUtil stores unlock progress for this collection.
         */
        val preferenceKey: String
            get() = InvitePreferenceUtil.LED_EDGE_COLLECTION
    }

    /**
     * The list is kept without copying and put in both fields, so an empty-query filter later
     * hands back this same instance.
     */
    fun submitWallpapers(data: MutableList<LedEdgeWallpaper>) {
        allWallpapers = data
        displayedWallpapers = data
        notifyDataSetChanged()
    }

    /**
     * Cập nhật lại các item đang hiển thị có cùng backgroundName
     */
    fun updateItem(item: LedEdgeWallpaper) {
        // Every row with a matching backgroundName is refreshed, so duplicates each rebind.
        for ((index, wallpaper) in displayedWallpapers.withIndex()) {
            if (item.backgroundName == wallpaper.backgroundName) {
                notifyItemChanged(index)
            }
        }
    }

    /**
     * Advances stored progress for the data index, not the adapter position; with a header,
     * position 3 records index 2.
     */
    fun getPositionColor(context: Context, position: Int) = InvitePreferenceUtil
        .incrementProgress(context, preferenceKey, toDataIndex(position))

    /**
     * Tìm pos tương ứng với dataPos ban đầu
     */
    fun toDataIndex(position: Int) = position.let { if (hasHeader) it-1 else it }

    fun hasHeader() = hasHeader

    /**
     * Example with a header: position 2 gives index 1, so a free wallpaper shows the gift while a
     * non-premium user has not unlocked that index; position 5 gives index 4, which is never a
     * gift.
     */
    fun shouldShowGift(context: Context, item: LedEdgeWallpaper, position: Int): Boolean {
        if (item.isPro || PremiumUtils.isPremiumUser(context)) return false
        val toDataIndex = toDataIndex(position)
        return toDataIndex in 1..3 && !InvitePreferenceUtil.isUnlockedFirstStage(context, preferenceKey, toDataIndex)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_wallpaper, parent, false)
        return ViewHolder(view)
    }

    /**
     * Every visibility is reset first because a recycled holder keeps whatever the previous row
     * set.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val wallpaper = displayedWallpapers[position]
        val context = holder.itemView.context

        holder.binding.imgDownload.visibility = View.GONE
        holder.binding.imgPro.visibility = if (!PremiumUtils.isPremiumUser(context) && (wallpaper.isPro)) View.VISIBLE else View.GONE
        holder.binding.ivGift.isVisible = false
        holder.binding.borderPreview.visibility = View.GONE
        holder.binding.layoutTitle.visibility = View.VISIBLE
        holder.binding.tvTitle.visibility = View.VISIBLE

        // Two reserved names become fixed picker tiles; any other name is drawn as a wallpaper
        // preview.
        when (wallpaper.name) {
            "type_background_color" -> {
                holder.binding.imgBackground.visibility = View.GONE
                holder.binding.imgIcon.visibility = View.VISIBLE
                holder.itemView.context?.let {
                    Glide.with(it).load(R.drawable.color_wheel)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.binding.imgIcon)
                    holder.binding.tvTitle.text = it.getString(R.string.text_color)
                }
            }
            "type_background_gallery" -> {
                holder.binding.imgBackground.visibility = View.GONE
                holder.binding.imgIcon.visibility = View.VISIBLE
                holder.itemView.context?.let {
                    Glide.with(it).load(R.drawable.ic_picture_frame)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.binding.imgIcon)
                    holder.binding.tvTitle.text = it.getString(R.string.gallery_image)
                }
            }
            else -> {
                holder.binding.layoutTitle.visibility = View.GONE
                holder.binding.imgDownload.visibility = View.VISIBLE

                holder.binding.borderPreview.visibility = View.VISIBLE
                holder.binding.imgBackground.visibility = View.VISIBLE
                holder.binding.imgIcon.visibility = View.GONE
                holder.binding.tvTitle.visibility = View.GONE

                // Gift only on preview tiles, never on the two picker tiles.
                holder.binding.ivGift.run { isVisible = shouldShowGift(context,wallpaper, position) }

                holder.itemView.context?.run {

                    //Load hình ảnh nền
                    Glide.with(this)
                        .load(wallpaper.backgroundUrl)
                        .into(holder.binding.imgBackground)

                    //Ảnh cỡ lớn đã lưu thì dùng thay vì url nhé
                    if (StorageConfigUtils.getInstance().hasBackgroundFile(this, wallpaper)) {
                        holder.binding.imgDownload.visibility = View.GONE
                        // A saved copy lives at filesDir/wallpaper/<name>/<backgroundName> and
                        // replaces the URL load only when it exists and is non-empty; it skips
                        // Glide's disk cache because the source is already a local file.
                        val file = File(filesDir, "wallpaper/${wallpaper.name}")
                        if (file.exists()) {
                            val image = File(file, wallpaper.backgroundName)
                            if (image.exists() && image.length() > 0) {
                                Glide.with(applicationContext)
                                    .load(image)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .into(holder.binding.imgBackground)
                            }
                        }
                    }

                    // An icon border is drawn only when the shape is not "line" and an icon
                    // exists; otherwise it falls back to a plain line.
                    if (wallpaper.borderShape == "line")
                        holder.binding.borderPreview.resetToLine()
                    else wallpaper.icon?.let { icon ->
                        holder.binding.borderPreview.showIcon(this, wallpaper.borderShape, icon)
                    } ?: holder.binding.borderPreview.resetToLine()
                }

                // Colors are applied only when there are exactly six, in order; with any other
                // count no colors are set for this row here.
                if (wallpaper.colors.size == 6) {
                    val colorSet = ColorSet("Theme Color",
                        wallpaper.colors[0], wallpaper.colors[1], wallpaper.colors[2],
                        wallpaper.colors[3], wallpaper.colors[4], wallpaper.colors[5], false)
                    holder.binding.borderPreview.setColorSet(colorSet)
                    holder.binding.borderPreview.setStrokeWidth(20)
                    holder.binding.borderPreview.setInsets(6, 6)
                }
            }
        }

        // The position is captured at bind time, so it reflects the list as it was bound.
        holder.itemView.setOnSafeClickListener {
            onItemClick(wallpaper, position)
        }
    }

    override fun getItemCount() =  displayedWallpapers.size
    override fun getFilter(): Filter = audioFilter

    /**
     * Ids equal positions, so ids shift whenever the filter changes the list.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * Binding is created once per inflated view and reused across rebinds.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = ItemWallpaperBinding.bind(itemView)
    }

    private val audioFilter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // A null query is treated as empty, which shows the full list.
            val text = constraint?.toString() ?: ""

            // With more than five wallpapers, indices 1 and 5 onward become pro and 0, 2, 3 and 4
            // become free. These flags are written onto the shared objects, so they persist into
            // later binds.
            val filteredList = if (text == "") {
                if (allWallpapers.size > 4) {
                    allWallpapers[0].isPro = false
                    allWallpapers[1].isPro = true
                    allWallpapers[2].isPro = false
                    allWallpapers[3].isPro = false
                    allWallpapers[4].isPro = false
                    for (i in 5 until allWallpapers.size) {
                        allWallpapers[i].isPro = true
                    }
                }

                allWallpapers
            } else {
                val resultsModel = mutableListOf<LedEdgeWallpaper>()
                for (row in allWallpapers) {
                    // Plain CharSequence contains, so the match is case-sensitive and a substring
                    // anywhere in the category counts.
                    if (row.category.contains(constraint ?: "")) {
                        resultsModel.add(row)
                    }
                }

                // With six matches, indices 0 to 3 become free and 4 and 5 become pro. With three
                // or fewer matches, the flags keep earlier values.
                if (resultsModel.size > 3) {
                    resultsModel[0].isPro = false
                    resultsModel[1].isPro = false
                    resultsModel[2].isPro = false
                    resultsModel[3].isPro = false
                    for (i in 4 until resultsModel.size) {
                        resultsModel[i].isPro = true
                    }
                }

                resultsModel
            }

            // performFiltering runs on the Filter's worker thread, so only the result list is
            // handed back here; the adapter's fields are swapped in publishResults.
            val filterResults = FilterResults()
            filterResults.values = filteredList

            return filterResults
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // Only an empty or null query keeps the header, so toDataIndex shifts positions only
            // while the full list is shown. Set here, on the main thread, with the list it goes with.
            hasHeader = constraint.isNullOrEmpty()
            // A null result shows an empty grid instead of keeping the old list.
            displayedWallpapers = if (results?.values == null) {
                ArrayList()
            } else {
                results.values as MutableList<LedEdgeWallpaper>
            }
            notifyDataSetChanged()
        }
    }
}
