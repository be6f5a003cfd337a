/*
 * Holds one path entry mapped by Gson from the keys id, data and opacity, each nullable text.
 */
package com.elrelin.edgelightingalert.lighting.models

import com.google.gson.annotations.SerializedName

data class Paths(

    @SerializedName("id")
    var id: String? = null,

    @SerializedName("data")
    var data: String? = null,

    @SerializedName("opacity")
    var opacity: String? = null
)
