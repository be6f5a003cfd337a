package com.elrelin.edgelightingalert.lighting.models

import com.google.gson.annotations.SerializedName

/**
 * Being declared in the body, isSelected is left out of equals, hashCode, toString and copy.
 */
data class IconCategory(
    @SerializedName("name")
    var name: String? = null,

    @SerializedName("icons")
    var icons: ArrayList<Icon> = arrayListOf()
) {

    /** Used locally to handle current selected item **/
    var isSelected: Boolean = false
}
