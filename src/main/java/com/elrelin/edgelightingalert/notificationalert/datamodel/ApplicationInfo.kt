package com.elrelin.edgelightingalert.notificationalert.datamodel

/** An app chosen in ManageAppActivity; saved as JSON under "apps_list" and matched by equality. */
data class ApplicationInfo(
    val name: String? = null,
    val packageName: String? = null,
)
