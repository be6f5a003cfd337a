/*
 * Groups characters under a folder and display name; with the defaults, an empty category needs no
 * arguments.
 */
package com.elrelin.edgelightingalert.notificationalert.datamodel.character

import androidx.annotation.Keep

@Keep
data class EdgeCharacterCategory(
    val folder: String = "",
    val displayName: String = "",
    val characters: List<EdgeCharacter> = emptyList()
)
