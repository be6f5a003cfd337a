/*
 * Pairs image and video names with optional, mutable Uris that start null.
 */
package com.elrelin.edgelightingalert.notificationalert.datamodel

import android.net.Uri

data class BackgroundDetailItem(val image_name : String,val video_name : String,var image_url : Uri? = null,var video_url : Uri? = null)
