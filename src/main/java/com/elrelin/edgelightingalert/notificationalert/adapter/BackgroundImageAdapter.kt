/*
 * Shows background items as thumbnails in a RecyclerView. Each thumbnail loads first from the
 * item's image_url, then from a local image when the item's video already sits under
 * filesDir/background/<folder>, which also hides the download icon. setItems stores the list and
 * folder, then asks Firebase Storage for each item's thumbnail URL; every successful answer writes
 * the URI into the item and redraws the list. Clicks go to the listener passed to setListener.
 */
package com.elrelin.edgelightingalert.notificationalert.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ImageItemBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.elrelin.edge.lighting.colors.R
import com.elrelin.edgelightingalert.notificationalert.datamodel.BackgroundDetailItem
import com.google.firebase.storage.FirebaseStorage
import java.io.File

class BackgroundImageAdapter(val context: Context) :
    RecyclerView.Adapter<BackgroundImageAdapter.BackgroundImageViewHolder>() {
    private var items: List<BackgroundDetailItem> = arrayListOf()
    private var folder: String = ""
    private var listener: BackgroundSelectListener? = null

    /**
     * True only when the folder directory exists, lists at least one entry (list() may return
     * null) and one entry's name equals item.video_name; otherwise false.
     */
    private fun isDownloaded(folderName: String, item: BackgroundDetailItem): Boolean {
        val file = File(context.filesDir, "background/$folderName")
        if (file.exists()) {
            val fileList = file.list()
            if (!fileList.isNullOrEmpty()) {
                return fileList.any { it == item.video_name }
            }
        }
        return false
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: BackgroundImageViewHolder, position: Int) {
        val data = items[position]

        holder.itemView.context?.let {
            Glide.with(it).load(data.image_url)
                .into(holder.binding.imgThumbnail)
        }
        holder.binding.imgDownload.let {
            // Holders are recycled, so the icon is shown again before the check; otherwise a view
            // that last showed a downloaded item would keep it hidden.
            it.isVisible = true
            // Presence is judged by video_name, but the local thumbnail is looked up by
            // image_name; if that image file is absent the remote thumbnail stays.
            if (isDownloaded(folder, data)) {
                it.isVisible = false
                val directory = File(context.filesDir, "background/$folder")
                if (directory.exists()) {
                    val file = File(directory, data.image_name)
                    if (file.exists()) {
                        holder.itemView.context?.let { itemContext ->
                            Glide.with(itemContext).load(file)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(holder.binding.imgThumbnail)
                        }
                    }
                }
            }
        }

        holder.binding.imgPlay.isVisible = false
        // The listener gets the position and item captured at this bind.
        holder.itemView.setOnClickListener {
            listener?.onItemClick(position, data)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BackgroundImageViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(
                R.layout.item_background_image,
                parent,
                false
            )
        return BackgroundImageViewHolder(view)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * The list is stored without notifying; redraws come from each successful URL lookup, so n
     * items can trigger up to n full redraws, and failed lookups leave image_url unchanged.
     */
    fun setItems(data: List<BackgroundDetailItem>, folder: String) {
        this.items = data
        this.folder = folder


        val storageRef = FirebaseStorage.getInstance().reference
        data.forEach {
            storageRef.child("led_edge/background/${folder}/video_thumbnail/${it.image_name}").downloadUrl.addOnSuccessListener { uri ->
                data[data.indexOf(it)].image_url = uri
                notifyDataSetChanged()
            }.addOnFailureListener {
            }
        }
    }

    fun setListener(listener: BackgroundSelectListener) {
        this.listener = listener
    }

    class BackgroundImageViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val binding = ImageItemBinding.bind(itemView)

    }
}
