package com.selrator.appex.core.observable

/**
 * A registry of listeners of one type.
 */
interface BaseObservable<ListenerType> {
    fun registerListener(listener: ListenerType)

    fun unregisterListener(listener: ListenerType)
}
