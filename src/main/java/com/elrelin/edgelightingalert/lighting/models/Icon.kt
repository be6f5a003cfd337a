/*
 * Describes an icon read through Gson from the JSON keys name, size and paths, plus a local
 * selection flag.
 */
package com.elrelin.edgelightingalert.lighting.models

import com.google.gson.annotations.SerializedName

data class Icon(
    @SerializedName("name")
    var name: String? = null,

    @SerializedName("size")
    var size: Int,

    @SerializedName("paths")
    var paths: ArrayList<Paths> = arrayListOf()
) {

    /** Used locally to handle current selected item **/
    var isSelected: Boolean = false
}
