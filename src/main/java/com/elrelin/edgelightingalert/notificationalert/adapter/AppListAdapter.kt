/*
 * Adapts a list of apps for a ListView. The full list is kept in apps and the displayed subset in
 * shown, and getCount and getItem read shown, so positions refer to the filtered list. The filter
 * matches names against the trimmed query, ignoring case. Filtered lists hold the same objects as
 * apps, so a selection made while filtering stays on the full list.
 */
package com.elrelin.edgelightingalert.notificationalert.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.Filter
import android.widget.ImageView
import android.widget.TextView
import com.elrelin.edge.lighting.colors.R
import com.elrelin.edgelightingalert.notificationalert.datamodel.ApplicationInfoToShow

/** The launcher apps to choose from, filtered by name; a check marks the chosen ones. */
class AppListAdapter(context: Context, resource: Int, private val apps: ArrayList<ApplicationInfoToShow>) :
    ArrayAdapter<ApplicationInfoToShow>(context, resource, apps) {
    /**
     * Starts as the very same list object as apps; the identity check in notifyDataSetChanged
     * relies on this.
     */
    private var shown: List<ApplicationInfoToShow> = apps

    override fun getCount() = shown.size

    override fun getItem(position: Int): ApplicationInfoToShow = shown[position]

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_app, parent, false)
        val app = getItem(position)
        view.findViewById<ImageView>(R.id.imgAppIcon).setImageDrawable(app.icon)
        view.findViewById<TextView>(R.id.tvAppName).text = app.name
        view.findViewById<CheckBox>(R.id.cbSelected).isChecked = app.isSelected
        return view
    }

    override fun notifyDataSetChanged() {
        // An empty filtered result is replaced by the full list, so a search with no matches ends
        // up showing every app.
        if (shown !== apps && shown.isEmpty()) shown = apps
        super.notifyDataSetChanged()
    }

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val query = constraint?.toString().orEmpty().trim()
            // An empty query yields a copy of apps rather than apps itself.
            val matches = if (query.isEmpty()) apps.toList()
            else apps.filter { it.name.orEmpty().contains(query, ignoreCase = true) }
            return FilterResults().apply { values = matches; count = matches.size }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            shown = results.values as List<ApplicationInfoToShow>
            notifyDataSetChanged()
        }
    }
}
