package com.elrelin.edgelightingalert.notificationalert.customview

import android.content.Context
import android.util.AttributeSet
import androidx.preference.SeekBarPreference

/** The always-on clock size, in percent. */
class CustomSeekbarPreference(context: Context, attrs: AttributeSet?) : SeekBarPreference(context, attrs)
