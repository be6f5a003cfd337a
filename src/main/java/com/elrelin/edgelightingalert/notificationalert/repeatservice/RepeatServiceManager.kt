package com.elrelin.edgelightingalert.notificationalert.repeatservice

import android.content.Context

/** Starts the repeating alarm that keeps the notification listener alive, once. */
object RepeatServiceManager {
    fun start(context: Context) {
        if (!ServiceHelper.isRepeatRunning(context)) ServiceHelper.scheduleRepeat(context)
    }
}
