package com.elrelin.edgelightingalert.notificationalert.datamodel

import androidx.annotation.DrawableRes

/** One page of the onboarding intro. */
data class IntroItem(val title: String, val description: String, @DrawableRes val image: Int)
