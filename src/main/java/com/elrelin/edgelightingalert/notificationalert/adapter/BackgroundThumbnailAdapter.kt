/*
 * Lists background thumbnails whose images come from Firebase Storage. setThumbnails installs the
 * list, then asks Storage for one download URL per item under
 * led_edge/background/<thumbnail_folder>/<thumbnail>. Each URL that arrives is written into the
 * item, and a full refresh makes onBindViewHolder pass it to Glide. A row click reports the
 * position and item to the listener set through setOnItemClickListener.
 */
package com.elrelin.edgelightingalert.notificationalert.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ImageItemBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.elrelin.edge.lighting.colors.R
import com.elrelin.edgelightingalert.notificationalert.datamodel.BackgroundThumbnail
import com.google.firebase.storage.FirebaseStorage

class BackgroundThumbnailAdapter : RecyclerView.Adapter<BackgroundThumbnailAdapter.BackgroundViewHolder>() {
    /**
     * Starts empty, so getItemCount is 0 until setThumbnails is called.
     */
    private var thumbnails: List<BackgroundThumbnail> =ArrayList<BackgroundThumbnail>()

    fun setThumbnails(data: List<BackgroundThumbnail>) {
        this.thumbnails = data
        // The rows show at once; each URL refreshes them again when it arrives.
        notifyDataSetChanged()
        val storage = FirebaseStorage.getInstance()
        val storageRef = storage.reference


        // Resolve each thumbnail's download URL and refresh once it arrives
        for (item in data) {
            // downloadUrl is an asynchronous Task, so results can arrive in any order.
            val task = storageRef.child("led_edge/background/${item.thumbnail_folder}/${item.thumbnail}").downloadUrl
            task.addOnSuccessListener {uri ->
                val i = data.indexOf(item)
                data[i].image_url = uri
                notifyDataSetChanged()
            }.addOnFailureListener {
            }
        }
    }

    override fun getItemCount() = thumbnails.size

    /**
     * The id equals the row position, so ids move when the list changes.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BackgroundViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_background_image, parent, false)
        return BackgroundViewHolder(view)
    }

    override fun onBindViewHolder(holder: BackgroundViewHolder, position: Int) {
        // This is the whole thumbnail item, not just its URL.
        val imageUrl = thumbnails[position]
        val binding = holder.binding
        val context = holder.itemView.context

        binding.apply {
            context?.let {
                Glide.with(it)
                    .load(imageUrl.image_url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(image)
            }
            // This layout's badge is never shown for background rows.
            badge.visibility = View.GONE
            title.text = imageUrl.name
        }

        holder.itemView.setOnClickListener {
            // Nothing happens if no listener has been set.
            listener?.onItemClick(position, imageUrl)
        }
    }

    private var listener: OnBackgroundClickListener? = null
    class BackgroundViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = ImageItemBinding.bind(itemView)
    }

    fun setOnItemClickListener(listener: OnBackgroundClickListener) {
        this.listener = listener
    }
}
