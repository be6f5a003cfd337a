/*
 * Lists fonts by name, each drawn in its own typeface, and tracks the selected font through the
 * isSelected flag on the Font items. The list starts empty and is supplied by setFonts. Taps and
 * selectFontByResId both go through selectPosition, which moves the flag, rebinds the changed rows
 * and reports the choice to onItemClick. onBindViewHolder turns the flag into purple text on the
 * selected background, or white text on the plain one.
 */
package com.elrelin.edgelightingalert.notificationalert.adapter

import android.content.res.Resources
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.databinding.FontItemBinding
import com.elrelin.edge.lighting.colors.R
import com.elrelin.edgelightingalert.notificationalert.datamodel.Font

class FontAdapter(
    private val onItemClick: (font: Font, position: Int) -> Unit
) : RecyclerView.Adapter<FontAdapter.FontViewHolder>() {

    /**
     * setFonts replaces this list as a whole. Selection flags are stored on these Font objects,
     * not in the adapter.
     */
    private var fonts: List<Font> = emptyList()

    class FontViewHolder(val binding: FontItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Clears every flagged font and refreshes each of those rows, then flags position, refreshes
     * it and calls onItemClick. position must lie within fonts, and an empty list returns before
     * anything changes.
     */
    private fun selectPosition(position: Int) {
        if (fonts.isEmpty()) return

        for (i in 0 until fonts.size) {
            if (fonts[i].isSelected) {
                fonts[i].isSelected = false
                notifyItemChanged(i)
            }
        }
        fonts[position].isSelected = true
        notifyItemChanged(position)
        onItemClick.invoke(fonts[position], position)
    }

    private fun selectFontByName(name: String) {
        for (i in 0 until fonts.size) {
            if (fonts[i].isSelected) {
                fonts[i].isSelected = false
                notifyItemChanged(i)
            }
            if (fonts[i].name == name) {
                fonts[i].isSelected = true
                notifyItemChanged(i)
                onItemClick.invoke(fonts[i], i)
            }
        }
    }

    override fun getItemCount(): Int {
        return fonts.size
    }

    /**
     * Matches on resId and selects each matching font in turn. With duplicates the last one ends
     * up selected and onItemClick runs once per match; with no match nothing changes.
     */
    fun selectFontByResId(resId: Int) {
        for (i in fonts.indices) {
            if (fonts[i].resId == resId) {
                selectPosition(i)
            }
        }
    }

    /**
     * Gives -1 when no font is flagged.
     */
    fun getSelectedPosition() = fonts.indexOfFirst { it.isSelected }

    override fun onBindViewHolder(holder: FontViewHolder, position: Int) {
        val context = holder.itemView.context
        val item = fonts[position]


        holder.binding.fontName.text = item.name
        if (item.isSelected) {
            holder.binding.fontName.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.main_purple
                )
            )
            holder.binding.fontName.setBackgroundResource(R.drawable.bg_font_item_selected)
            // A Resources.NotFoundException from reading typeface is only printed. When it throws
            // or yields null, the TextView keeps the typeface it already had, which for a reused
            // holder is the previous item's.
            try {
                val typeface = item.typeface
                if (typeface != null) {
                    holder.binding.fontName.typeface = typeface
                }
            } catch (e: Resources.NotFoundException) {
                e.printStackTrace()
            }
        } else {
            holder.binding.fontName.setTextColor(Color.WHITE)
            holder.binding.fontName.setBackgroundResource(R.drawable.bg_font_item)
            try {
                val typeface = item.typeface
                if (typeface != null) {
                    holder.binding.fontName.typeface = typeface
                }
            } catch (e: Resources.NotFoundException) {
                e.printStackTrace()
            }
        }

        holder.itemView.setOnClickListener {
            selectPosition(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FontViewHolder {
        val binding =
            FontItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FontViewHolder(binding)
    }

    /**
     * Replaces the list by reference and redraws all rows. No selection is carried over from the
     * old list; only the isSelected values already on the new items count.
     */
    fun setFonts(data: List<Font>) {
        fonts = data
        notifyDataSetChanged()
    }
}
