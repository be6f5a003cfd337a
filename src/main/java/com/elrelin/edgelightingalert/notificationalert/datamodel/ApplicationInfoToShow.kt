/*
 * One app row's name, icon, package and selection. toApplicationInfo keeps only the name and
 * package for saving, and ordering compares names case-insensitively, treating a null name as
 * empty.
 */
package com.elrelin.edgelightingalert.notificationalert.datamodel

import android.graphics.drawable.Drawable

/** A launcher app as ManageAppActivity lists it, sorted by name. */
class ApplicationInfoToShow : Comparable<ApplicationInfoToShow> {
    var name: String? = null
    var icon: Drawable? = null
    var packageName: String? = null
    var isSelected: Boolean = false

    fun toApplicationInfo(): ApplicationInfo = ApplicationInfo(name, packageName)

    override fun compareTo(other: ApplicationInfoToShow): Int = name.orEmpty().compareTo(other.name.orEmpty(), ignoreCase = true)
}
