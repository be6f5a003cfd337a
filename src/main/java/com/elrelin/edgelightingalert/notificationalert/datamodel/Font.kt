/*
 * Typeface is declared outside the constructor, so equals and copy ignore it.
 */
package com.elrelin.edgelightingalert.notificationalert.datamodel

import android.graphics.Typeface

data class Font(val name: String, val resId: Int, var isSelected: Boolean = false) {
    var typeface: Typeface? = null
}
