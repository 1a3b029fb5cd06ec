/*
 * Tracks whether the app process is in the foreground or background. Process lifecycle callbacks
 * map onResume to FOREGROUND and onStop to BACKGROUND. Each state change is queued on a private
 * single-thread dispatcher, which stores the new state and then calls every subscribed listener in
 * order.
 */
package com.selrator.appex.core

import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.selrator.appex.core.operators.Atomic
import com.selrator.appex.logging.DeviceSnapshot
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

internal object ApplicationStateMonitor : DefaultLifecycleObserver, CoroutineScope {
    internal interface Listener {
        fun onDeviceStateChanged(state: DeviceSnapshot.ApplicationState)
    }

    /**
     * Stays UNKNOWN until the first queued notify runs.
     */
    private var applicationState by Atomic(DeviceSnapshot.ApplicationState.UNKNOWN)

    /**
     * Because this dispatcher has one thread, queued notifications run one at a time in launch
     * order, so an earlier event cannot overwrite a later state.
     */
    override val coroutineContext: CoroutineContext = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    /**
     * A CopyOnWriteArrayList lets subscribe add listeners while notify iterates, and each
     * iteration sees a snapshot of the list.
     */
    private val listeners by Atomic<MutableList<(DeviceSnapshot.ApplicationState) -> Unit>>(CopyOnWriteArrayList())

    init {
        // The lifecycle observer has to be registered on the main thread
        CoroutineScope(Dispatchers.Main).launch {
            try {
                // When the observer is added, it receives catch-up events up to the current
                // lifecycle state, so an already resumed process is reported as FOREGROUND.
                ProcessLifecycleOwner.get().lifecycle.addObserver(ApplicationStateMonitor)
            } catch (exception: Exception) {
                Log.e("AritySDK", Log.getStackTraceString(exception))
            }
        }
    }

    /**
     * Runs on a single background thread in call order, so the state write and listener calls happen off the caller's
     * thread, and currentState() may still return the old value right after this returns.
     */
    private fun notify(state: DeviceSnapshot.ApplicationState): Job = launch {
            this@ApplicationStateMonitor.applicationState = state
            listeners.forEach {
                it(state)
            }
        }

    fun currentState() = applicationState

    internal fun onApplicationEntersBackground() {
        notify(DeviceSnapshot.ApplicationState.BACKGROUND)
    }

    internal fun onApplicationEntersForeground() {
        notify(DeviceSnapshot.ApplicationState.FOREGROUND)
    }

    override fun onResume(owner: LifecycleOwner) {
        onApplicationEntersForeground()
        super.onResume(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        onApplicationEntersBackground()
        super.onStop(owner)
    }

    fun subscribe(listener: Listener) {
        // This stores a bound method reference, so subscribing the same listener twice makes it
        // run twice per change.
        listeners += listener::onDeviceStateChanged
    }
}
