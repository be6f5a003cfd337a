/*
 * An option for a radio list; value defaults to the id when it is omitted.
 */
package com.elrelin.edgelightingalert.notificationalert.datamodel

data class RadioItem(val id: Int, val title: String, val value: Any = id)
