package com.elrelin.edgelightingalert.notificationalert.adapter

import com.elrelin.edgelightingalert.notificationalert.datamodel.BackgroundDetailItem

/** A tap on one background of a category. */
interface BackgroundSelectListener {
    fun onItemClick(position: Int, item: BackgroundDetailItem)
}
