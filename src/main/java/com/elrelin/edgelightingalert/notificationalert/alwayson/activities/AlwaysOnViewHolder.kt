/*
 * Looks up the always-on screen's views by id once, so the media watcher and the proximity
 * listener share typed references. It has to be built after the activity's layout is set, because
 * these non-null fields cannot accept a failed lookup.
 */
package com.elrelin.edgelightingalert.notificationalert.alwayson.activities

import android.app.Activity
import com.elrelin.edge.lighting.colors.R
import com.elrelin.edgelightingalert.lighting.views.EdgeLightView
import com.elrelin.edgelightingalert.notificationalert.alwayson.custom.CustomFrameLayout
import com.elrelin.edgelightingalert.notificationalert.alwayson.custom.CustomImageView

class AlwaysOnViewHolder(activity: Activity) {
    val customView: AlwaysOnCustomView = activity.findViewById(R.id.customView)
    val frame: CustomFrameLayout = activity.findViewById(R.id.frame)
    val fingerprintIcon: CustomImageView = activity.findViewById(R.id.fingerprintIcn)
    val edgeLightView: EdgeLightView = activity.findViewById(R.id.elvColorLightAOD)
}
