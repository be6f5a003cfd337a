/*
 * Binds each IntroItem to one page, showing its image resource, title and description. The holder
 * looks up its three views once when it is created, so binding only sets their contents.
 */
package com.elrelin.edgelightingalert.notificationalert.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elrelin.edge.lighting.colors.R
import com.elrelin.edgelightingalert.notificationalert.datamodel.IntroItem

/** The onboarding pages, one per [IntroItem], for a ViewPager2. */
class IntroAdapter(private val items: List<IntroItem>) : RecyclerView.Adapter<IntroAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.imgIntro)
        val title: TextView = view.findViewById(R.id.tvIntroTitle)
        val description: TextView = view.findViewById(R.id.tvIntroDescription)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_intro, parent, false))

    /**
     * Pages follow the order of items, one page per position.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.image.setImageResource(item.image)
        holder.title.text = item.title
        holder.description.text = item.description
    }

    override fun getItemCount() = items.size
}
