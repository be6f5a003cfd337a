package com.elrelin.edgelightingalert.notificationalert.alwayson.activities

import android.content.Context
import android.util.AttributeSet

/** The always-on clock in the editor: with preview on, it shows sample music and notifications. */
class AlwaysOnCustomViewPreview @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : AlwaysOnCustomView(context, attrs) {
    fun setPreview(preview: Boolean) {
        setMusicVisible(preview)
        setMusicString(if (preview) "Artist – Song" else "")
        setNotificationCount(if (preview) 3 else 0)
    }
}
