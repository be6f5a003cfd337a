package com.elrelin.edgelightingalert.notificationalert.utils

import android.app.Activity
import android.widget.Toast
import com.elrelin.edge.lighting.colors.R
import java.lang.ref.WeakReference

/** A toast tied to the screen registered last, so it is not shown over a finished one. */
object ToastUtils {
    private var registered: WeakReference<Activity>? = null

    fun register(activity: Activity) {
        registered = WeakReference(activity)
    }

    fun showToast(activity: Activity) {
        if (registered?.get() !== activity) return
        Toast.makeText(activity.applicationContext, R.string.app_name, Toast.LENGTH_SHORT).show()
    }
}
