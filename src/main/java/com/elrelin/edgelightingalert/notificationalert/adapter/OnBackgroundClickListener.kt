package com.elrelin.edgelightingalert.notificationalert.adapter

import com.elrelin.edgelightingalert.notificationalert.datamodel.BackgroundThumbnail

/** A tap on a background category. */
interface OnBackgroundClickListener {
    fun onItemClick(position: Int, thumbnail: BackgroundThumbnail)
}
