package com.elrelin.edgelightingalert.notificationalert.viewmodel

import androidx.lifecycle.Observer

/**
 * Observer that passes an event's content to the callback only if it has not been handled yet.
 */
class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<out T>> {
    override fun onChanged(value: Event<out T>) {
        // A null here means the event was already consumed, so a redelivered Event triggers
        // nothing.
        value.getContentIfNotHandled()?.let {
            onEventUnhandledContent(it)
        }
    }
}
