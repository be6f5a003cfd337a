/*
 * A clock style name with its drawable resource and a mutable selection flag.
 */
package com.elrelin.edgelightingalert.notificationalert.datamodel

import androidx.annotation.DrawableRes

data class ClockStyle(val style: String, @DrawableRes val resId: Int, var  isSelected : Boolean = false)
