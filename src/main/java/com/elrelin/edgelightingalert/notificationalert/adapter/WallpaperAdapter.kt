/*
 * Backs a searchable grid of background choices for the edge-lighting preview. allWallpapers holds
 * the full list from setWallpapers, and filteredWallpapers holds the subset actually shown. The
 * Filter from getFilter rebuilds that subset by category, and every count, lookup and bind reads
 * only the subset. onBindViewHolder treats four reserved item names as fixed tiles (the saved
 * image, the device wallpaper, a gallery picker and a color picker) and draws every other item as
 * a theme with its background image and an edge-lighting border preview. Taps are passed to
 * onItemClick, and no selection state is kept here.
 */
package com.elrelin.edgelightingalert.notificationalert.adapter

import android.Manifest
import android.app.WallpaperManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ImageItemBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.elrelin.edge.lighting.colors.R
import com.elrelin.edgelightingalert.lighting.models.ColorSet
import com.elrelin.edgelightingalert.lighting.ultis.PreferenceUtils
import com.elrelin.edgelightingalert.notificationalert.datamodel.LedEdgeWallpaper
import com.elrelin.edgelightingalert.notificationalert.utils.FileUtils
import com.elrelin.edgelightingalert.notificationalert.utils.StorageConfigUtils
import java.io.File

class WallpaperAdapter(
    private val onItemClick: (item: LedEdgeWallpaper, position: Int) -> Unit,
) : RecyclerView.Adapter<WallpaperAdapter.WallpaperViewHolder>(), Filterable {
    /**
     * The full, unfiltered list; the filter always searches this one.
     */
    private var allWallpapers: List<LedEdgeWallpaper> = mutableListOf()
    /**
     * The rows currently displayed. After setWallpapers this is the same list as allWallpapers
     * until a filter result replaces it.
     */
    private var filteredWallpapers: List<LedEdgeWallpaper> = mutableListOf()

    // Returns the device wallpaper and true, or a black drawable and false when it can't be read
    private fun loadWallpaperDrawable(context: Context): Pair<Drawable, Boolean> {
        // This fallback is returned whenever the wallpaper is unavailable, so callers always get a
        // drawable to load.
        val color = ColorDrawable(Color.BLACK)
        val wallpaper: Drawable?
        return if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // The wallpaper is read only when READ_EXTERNAL_STORAGE is granted, and a
            // SecurityException from WallpaperManager still falls back to black with false.
            try {
                val wallpaperManager = WallpaperManager.getInstance(context)
                wallpaper = wallpaperManager.drawable
                if (wallpaper != null) Pair(wallpaper, true) else Pair(color, false)
            } catch (ignore: SecurityException) {
                Pair(color, false)
            }
        } else {
            Pair(color, false)
        }
    }

    /**
     * Resets any active filter: both lists point to data and all rows redraw.
     */
    fun setWallpapers(data: List<LedEdgeWallpaper>) {
        allWallpapers = data
        filteredWallpapers = allWallpapers
        notifyDataSetChanged()
    }



    /**
     * Ids equal adapter positions, so an item's id changes when filtering moves it to another
     * position.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WallpaperViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_background_image, parent, false)
        return WallpaperViewHolder(view)
    }

    override fun onBindViewHolder(holder: WallpaperViewHolder, position: Int) {
        val item = filteredWallpapers[position]
        val binding = holder.binding
        // Holders are reused across tile kinds, and the theme branch hides the title views and
        // shows the preview. Each bind therefore restores these defaults before a branch adjusts
        // them.
        binding.imageDownload.visibility = View.GONE
        binding.edgeLightingView.visibility = View.GONE
        binding.layoutTitle.visibility = View.VISIBLE
        binding.textTitle.visibility = View.VISIBLE

        // The name field selects the layout: the four reserved strings below are fixed tiles, and
        // any other name is a downloadable theme.
        when (item.name) {
            "type_background_current_image" -> {
                binding.imageBackground.visibility = View.VISIBLE
                binding.imageIcon.visibility = View.GONE
                holder.itemView.context?.run {
                    // The saved background's address is read from preferences under
                    // background_link. A file URI goes through FileUtils.toFileUri before Glide;
                    // anything else is loaded as given.
                    val url = PreferenceUtils.getString(
                        "background_link",
                        this
                    )
                    url?.let {
                        if (FileUtils.isFileUri(url)) {
                            Glide.with(this)
                                .load(FileUtils.toFileUri(url))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(binding.imageBackground)
                        } else {
                            Glide.with(this)
                                .load(url)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(binding.imageBackground)
                        }
                    }

                    binding.textTitle.text = getString(R.string.saved_image)

                    // A null or empty address shows the no-saved-image hint under the title.
                    if (url == null || url.isEmpty()) {
                        binding.textDescription.text = getString(R.string.no_saved_image)
                        binding.textDescription.visibility = View.VISIBLE
                    } else {
                        binding.textDescription.visibility = View.GONE
                    }
                }
                binding.cardBackground.setCardBackgroundColor(Color.BLACK)
            }
            "type_background_wallpaper" -> {
                binding.imageBackground.visibility = View.VISIBLE
                binding.imageIcon.visibility = View.GONE
                holder.itemView.context?.run {
                    // first is the drawable to show, and second tells whether the real wallpaper
                    // was read; false shows the permission hint.
                    val wallpaper = loadWallpaperDrawable(this)
                    Glide.with(this)
                        .load(wallpaper.first)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(binding.imageBackground)
                    binding.textTitle.text = getString(R.string.current_wallpaper_background)
                    if (!wallpaper.second) {
                        binding.textDescription.text = getString(R.string.permission_needed)
                        binding.textDescription.visibility = View.VISIBLE
                    } else {
                        binding.textDescription.visibility = View.GONE
                    }
                }
                binding.cardBackground.setCardBackgroundColor(Color.BLACK)
            }
            "type_background_gallery" -> {
                // The gallery and color tiles show a fixed icon on a white card instead of a
                // background image.
                binding.imageBackground.visibility = View.GONE
                binding.imageIcon.visibility = View.VISIBLE
                holder.itemView.context?.run {
                    Glide.with(this)
                        .load(R.drawable.ic_picture_frame)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(binding.imageIcon)
                    binding.textTitle.text = getString(R.string.gallery_image)
                }
                binding.cardBackground.setCardBackgroundColor(Color.WHITE)
            }
            "type_background_color" -> {
                binding.imageBackground.visibility = View.GONE
                binding.imageIcon.visibility = View.VISIBLE
                holder.itemView.context?.run {
                    Glide.with(this)
                        .load(R.drawable.color_wheel)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(binding.imageIcon)
                    binding.textTitle.text = getString(R.string.text_color)
                }
                binding.cardBackground.setCardBackgroundColor(Color.WHITE)
            }
            else -> {
                binding.layoutTitle.visibility = View.GONE
                binding.imageDownload.visibility = View.VISIBLE
                binding.edgeLightingView.visibility = View.VISIBLE
                binding.imageBackground.visibility = View.VISIBLE
                binding.imageIcon.visibility = View.GONE
                binding.textTitle.visibility = View.GONE
                binding.textDescription.visibility = View.GONE
                holder.itemView.context?.run {
                    Glide.with(this)
                        .load(item.backgroundUrl)
                        .into(binding.imageBackground)

                    // Once the theme is stored locally, the download badge is hidden. If
                    // filesDir/wallpaper/<name>/<backgroundName> exists and is non-empty, that
                    // file replaces the remote image. It is loaded through the application context
                    // with Glide's disk cache disabled.
                    if (StorageConfigUtils.getInstance().hasBackgroundFile(this, item)) {
                        binding.imageDownload.visibility = View.GONE
                        val bgDir = File(filesDir, "wallpaper/" + item.name)
                        if (bgDir.exists()) {
                            val file = File(bgDir, item.backgroundName)
                            if (file.exists() && file.length() > 0) {
                                Glide.with(applicationContext)
                                    .load(file)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .into(binding.imageBackground)
                            }
                        }
                    }
                    // A border shape of line, or a non-line shape with no icon, draws a plain line
                    // border. Other shapes that have an icon are drawn through showIcon.
                    if (item.borderShape == "line") {
                        binding.edgeLightingView.resetToLine()
                    } else {
                        val icon = item.icon
                        if (icon != null) {
                            binding.edgeLightingView.showIcon(this, item.borderShape, icon)
                        } else {
                            binding.edgeLightingView.resetToLine()
                        }
                    }
                }

                // Exactly six colors map onto color1 to color6 of a ColorSet, with stroke width 20
                // and insets of 6. With any other count these setters are skipped, and the preview
                // keeps whatever colors and sizes it had before, which on a reused holder come
                // from an earlier theme.
                if(item.colors.size == 6) {
                    val colorSet = ColorSet(
                        name = "Theme Color",
                        color1 = item.colors[0],
                        color2 = item.colors[1],
                        color3 = item.colors[2],
                        color4 = item.colors[3],
                        color5 = item.colors[4],
                        color6 = item.colors[5],
                        isSelected = false
                    )
                    binding.edgeLightingView.setColorSet(colorSet)
                    binding.edgeLightingView.setStrokeWidth(20)
                    binding.edgeLightingView.setInsets(6, 6)
                }
            }
        }

        // The listener captures item and the bind-time position, both taken from
        // filteredWallpapers, so position indexes the filtered list rather than allWallpapers.
        holder.itemView.setOnClickListener {
            onItemClick.invoke(item, position)
        }
    }

    override fun getItemCount(): Int {
        return filteredWallpapers.size
    }

    class WallpaperViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding: ImageItemBinding = ImageItemBinding.bind(itemView)
    }

    override fun getFilter(): Filter {
        return searchFilter
    }

    /**
     * Created once at construction and returned by every getFilter call.
     */
    private val searchFilter = object : Filter() {
        // Filter runs this off the main thread, so it only reads allWallpapers and returns a
        // result instead of touching the adapter.
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val text = constraint?.toString() ?: ""
            // A null or empty query returns the full list. Otherwise the match is a case-sensitive
            // substring test on category, so "Neon" finds a category "Neon Lights" but not "neon
            // lights".
            val res = if (text == "") {
                allWallpapers
            } else {
                allWallpapers.filter {
                    it.category.contains(constraint ?: "")
                }
            }
            val filterResults = FilterResults()
            filterResults.values = res
            return filterResults
        }

        // Runs on the main thread, swaps the shown list and redraws everything; a missing result
        // leaves the grid empty.
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            if (results == null || results.values === null) {
                filteredWallpapers = mutableListOf()
            } else {
                // The cast relies on performFiltering having stored a list of LedEdgeWallpaper in
                // values.
                filteredWallpapers = results.values as MutableList<LedEdgeWallpaper>
            }
            notifyDataSetChanged()
        }

    }
}
