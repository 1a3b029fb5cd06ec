/*
 * Keeps a set of listeners and delivers events to them asynchronously. Register and unregister
 * change the shared set under its own lock. Each notify call launches a coroutine on scope that
 * iterates over a copied snapshot of the set. Listener exceptions are swallowed, and onComplete
 * runs when the coroutine ends.
 */
package com.selrator.appex.core.observable

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.operators.Atomic
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class BaseObservableImpl<ListenerType> : BaseObservable<ListenerType> {
    open val exceptionManager: ExceptionManager? = null

    /**
     * This set is the lock for every read and write below. The delegate always returns the same
     * set instance, because the property is never reassigned.
     */
    val listenerSet: MutableSet<ListenerType> by Atomic(mutableSetOf())

    val listeners: Set<ListenerType>
        get() = synchronized(listenerSet) {
            try {
                // Copying inside the lock lets notify iterate while other threads register or
                // unregister. A listener added after the copy misses that event.
                Collections.unmodifiableSet(listenerSet.toSet())
            } catch (e: Exception) {
                mutableSetOf()
            }
        }

    open val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    fun notify(
        onComplete: () -> Unit = {},
        event: ListenerType.() -> Unit,
    ) {
        // Returns at once; the listeners run later on scope's dispatcher, which is IO by default,
        // so separate notify calls may run concurrently.
        scope.launch {
            try {
                val currentListeners = listeners
                if (currentListeners.isNotEmpty()) {
                    for (listener in currentListeners) {
                        try {
                            event(listener)
                        } catch (e: Exception) {
                            // a failing listener does not stop the others
                        }
                    }
                }
            } catch (e: Exception) {
                // failures are ignored; onComplete still runs
            } finally {
                onComplete()
            }
        }
    }

    fun <T> notify(
        data: T,
        onComplete: () -> Unit = {},
        event: suspend (ListenerType, T) -> Unit,
    ) {
        scope.launch {
            try {
                val currentListeners = listeners
                if (currentListeners.isNotEmpty()) {
                    for (listener in currentListeners) {
                        try {
                            event(listener, data)
                        } catch (e: Exception) {
                            // a failing listener does not stop the others
                        }
                    }
                }
            } catch (e: Exception) {
                // failures are ignored; onComplete still runs
            } finally {
                onComplete()
            }
        }
    }

    override fun registerListener(listener: ListenerType) {
        synchronized(listenerSet) {
            // Removing first makes the passed instance replace an equal one already stored. The
            // nested lock is reentrant, so this call does not block.
            unregisterListener(listener)
            try {
                listenerSet.add(listener)
            } catch (e: Exception) {
            }
        }
    }

    override fun unregisterListener(listener: ListenerType) {
        synchronized(listenerSet) {
            try {
                if (listenerSet.isNotEmpty() && listenerSet.contains(listener)) {
                    listenerSet.remove(listener)
                }
            } catch (e: Exception) {
            }
        }
    }
}
