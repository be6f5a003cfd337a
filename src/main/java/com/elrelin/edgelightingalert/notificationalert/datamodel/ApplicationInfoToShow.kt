package com.elrelin.edgelightingalert.notificationalert.datamodel

import android.graphics.drawable.Drawable

/** A launcher app as ManageAppActivity lists it. */
class ApplicationInfoToShow {
    var name: String? = null
    var icon: Drawable? = null
    var packageName: String? = null
    var isSelected: Boolean = false

    fun toApplicationInfo(): ApplicationInfo = ApplicationInfo(name, packageName)
}
