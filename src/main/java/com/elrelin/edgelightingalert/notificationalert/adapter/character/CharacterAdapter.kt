/*
 * Shows EdgeCharacter icons in a RecyclerView, highlights the one whose zip matches the current
 * selection and reports taps through onSelect. The owner fills the list with submitList and marks
 * the selection with setSelectedZip. setSelectedZip sends a payload, so only the selection state
 * of the affected rows is rebound. A full bind goes through CharacterViewHolder.bind, which first
 * resolves a storage download URL for the preview and then hands it to Glide.
 */
package com.elrelin.edgelightingalert.notificationalert.adapter.character

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.elrelin.edgelightingalert.notificationalert.datamodel.character.EdgeCharacter
import com.elrelin.edgelightingalert.notificationalert.utils.CharacterStorageUtils
import app.databinding.ItemCharacterIconBinding

class CharacterAdapter(
    private val onSelect: (EdgeCharacter) -> Unit,
) : RecyclerView.Adapter<CharacterAdapter.CharacterViewHolder>() {
    /**
     * The adapter's own copy of the submitted list; adapter positions index into it.
     */
    private val items = mutableListOf<EdgeCharacter>()
    /**
     * Zip of the highlighted character, or null when none is chosen; each item's zip is compared
     * with it during binding.
     */
    private var selectedZip: String? = null

    fun submitList(list: List<EdgeCharacter>) {
        items.clear()
        items.addAll(list)
        // Every row is rebound because the list is replaced as a whole with no diffing.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CharacterViewHolder {
        val binding = ItemCharacterIconBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return CharacterViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: CharacterViewHolder,
        position: Int,
    ) {
        val item = items[position]
        val isSelected = item.zip == selectedZip
        holder.bind(item, isSelected)
    }

    override fun onBindViewHolder(
        holder: CharacterViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        // A payload from setSelectedZip only toggles the card's selected state, so the icon is not
        // reloaded. Any other payload list goes to super, which calls the full two-argument bind.
        if (payloads.contains(SELECT_PAYLOAD)) {
            val item = items[position]
            val isSelected = item.zip == selectedZip
            holder.setSelected(isSelected)
            return
        }
        super.onBindViewHolder(holder, position, payloads)
    }

    override fun getItemCount(): Int = items.size

    inner class CharacterViewHolder(
        private val binding: ItemCharacterIconBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(
            item: EdgeCharacter,
            selected: Boolean,
        ) {
            binding.tvName.text = item.name
            binding.badgePro.visibility = if (item.isPro) View.VISIBLE else View.GONE
            binding.cardIcon.isSelected = selected
            
            // Show loading indicator
            binding.lottieLoading.visibility = View.VISIBLE
            
            // Store tag for verification
            binding.imgIcon.setImageDrawable(null)
            // The name tag records which item this view shows now. The async callbacks below
            // compare against it, so a holder recycled for another item before the URL arrives
            // does not get the old image.
            binding.imgIcon.tag = item.name
            
            // Load image with callback to hide loading indicator
            val ref = CharacterStorageUtils.getPreviewReference(item.categoryFolder, item.preview)
            // The preview's download URL is fetched asynchronously, and Glide receives it only
            // once it has resolved.
            val downloadTask = ref.downloadUrl
            
            // On success the image loads only if the view still shows this item and is attached to
            // a window; otherwise nothing is done here.
            downloadTask.addOnSuccessListener { downloadUri ->
                if (binding.imgIcon.tag == item.name && binding.imgIcon.isAttachedToWindow) {
                    Glide
                        .with(binding.imgIcon)
                        .load(downloadUri)
                        .into(object : DrawableImageViewTarget(binding.imgIcon) {
                            // Both Glide outcomes hide the spinner after the base class has set
                            // the error drawable or the loaded drawable.
                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                super.onLoadFailed(errorDrawable)
                                binding.lottieLoading.visibility = View.GONE
                            }

                            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                                super.onResourceReady(resource, transition)
                                binding.lottieLoading.visibility = View.GONE
                            }
                        })
                }
            }.addOnFailureListener {
                // A failed URL lookup leaves the image empty and only hides the spinner, and only
                // if the view still belongs to this item.
                if (binding.imgIcon.tag == item.name) {
                    binding.lottieLoading.visibility = View.GONE
                }
            }
            
            // Click listener
            binding.root.setOnClickListener {
                // The position is read at click time rather than captured at bind, so a moved or
                // recycled row reports its current item. NO_POSITION means the row is being
                // removed, and the tap is ignored.
                val pos = bindingAdapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    onSelect(items[pos])
                }
            }
        }

        fun setSelected(selected: Boolean) {
            binding.cardIcon.isSelected = selected
        }
    }

    fun setSelectedZip(zip: String?) {
        val old = selectedZip
        // Choosing the zip that is already selected does nothing and triggers no rebind.
        if (old == zip) return

        selectedZip = zip

        // indexOfFirst returns -1 when no item matches, which equals RecyclerView.NO_POSITION, so
        // a zip outside the current list skips its notify. Example: moving from the item at index
        // 2 to the one at index 5 rebinds just rows 2 and 5 with the payload.
        val oldIndex = items.indexOfFirst { it.zip == old }
        val newIndex = items.indexOfFirst { it.zip == zip }

        if (oldIndex != RecyclerView.NO_POSITION) {
            notifyItemChanged(oldIndex, SELECT_PAYLOAD)
        }
        if (newIndex != RecyclerView.NO_POSITION) {
            notifyItemChanged(newIndex, SELECT_PAYLOAD)
        }
    }

    companion object {
        private const val SELECT_PAYLOAD = "select"
    }
}
