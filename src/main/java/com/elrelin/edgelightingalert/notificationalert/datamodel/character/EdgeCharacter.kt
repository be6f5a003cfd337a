/*
 * Describes one character entry; every property has a default so it can be built without
 * arguments, and @Keep stops code shrinking from removing it.
 */
package com.elrelin.edgelightingalert.notificationalert.datamodel.character

import androidx.annotation.Keep

@Keep
data class EdgeCharacter(
    val name: String = "",
    val zip: String = "",
    val preview: String = "",
    val isPro: Boolean = false,
    val baseSize: Float = 1.0f,
    // Excluded from serialization
    @Transient var categoryFolder: String = ""
)
