package com.elrelin.edgelightingalert.notificationalert.viewmodel

/** A LiveData value that is handled once, so a redelivery (e.g. after rotation) does nothing. */
open class Event<out T>(private val content: T) {
    var hasBeenHandled = false
        private set

    /** The content on the first call, null after that. */
    fun getContentIfNotHandled(): T? =
        if (hasBeenHandled) null else {
            hasBeenHandled = true
            content
        }

    fun peekContent(): T = content
}
