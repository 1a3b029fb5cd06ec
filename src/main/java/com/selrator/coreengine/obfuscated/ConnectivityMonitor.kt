/*
 * Turns default-network callbacks from ConnectivityManager into debounced, deduplicated
 * connectivity updates for a single listener. The callback pushes true or false into rawEvents.
 * One coroutine waits 500 ms after each value and forwards it to debouncedEvents only if no newer
 * value arrived. A second coroutine drops repeats before calling the listener. startMonitoring
 * must be called before any events flow, stopMonitoring unregisters the callback, and the static
 * isConnected reads the current state directly without the flows.
 */
package com.selrator.coreengine.obfuscated

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

class ConnectivityMonitor(
    private val context: Context,
    defaultDispatcher: CoroutineDispatcher
) {
    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * The one extra buffer slot lets tryEmit from the system callback succeed without suspending
     * while the collector is busy.
     */
    private val rawEvents =
        MutableSharedFlow<Boolean>(extraBufferCapacity = 1)

    private val debouncedEvents =
        MutableSharedFlow<Boolean>(extraBufferCapacity = 1)

    private val scope = CoroutineScope(defaultDispatcher)

    init {
        // Debounce raw connectivity spikes
        scope.launch(defaultDispatcher) {
            // collectLatest cancels the pending delay on each new value, so true at 0 ms, false at
            // 200 ms, then true at 400 ms yields a single true at 900 ms.
            rawEvents
                .collectLatest { isConnected ->
                    delay(500) // 0.5s debounce window
                    debouncedEvents.emit(isConnected)
                }
        }

        // Emit only when state actually changes
        scope.launch(defaultDispatcher) {
            // A debounced true followed by another true reaches the listener once, and the first
            // value always passes.
            debouncedEvents
                .distinctUntilChanged()
                .collect { isConnected ->
                    notifyListeners(isConnected)
                }
        }
    }

    interface ConnectivityListener {
        fun onConnectivityChanged(context: Context, isConnected: Boolean)
    }

    /**
     * Only one listener is held, and setListener replaces any earlier one.
     */
    private var listener: ConnectivityListener? = null

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            rawEvents.tryEmit(true)
        }

        override fun onLost(network: Network) {
            rawEvents.tryEmit(false)
        }
    }

    fun clearListener(){
        listener = null
    }
    fun stopMonitoring() {
        CoreLogger.logError("CNMNTR", "stopMonitoring called", "")
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }

    fun setListener(listener: ConnectivityListener) {
        this.listener = listener
    }

    fun startMonitoring() {
        CoreLogger.logError("CNMNTR", "startMonitoring called", "")
        connectivityManager.registerDefaultNetworkCallback(networkCallback)
    }

    private fun notifyListeners(isConnected: Boolean) {
        CoreLogger.logError("CNMNTR", "notifyListeners isConnected is $isConnected", "")
        listener?.onConnectivityChanged(context, isConnected)
    }

    companion object {
        @JvmStatic
        fun isConnected(context: Context): Boolean {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            val activeNetwork = connectivityManager.activeNetwork ?: return false
            val networkCapabilities =
                connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false

            // Any other transport, or no active network or capabilities, counts as disconnected.
            return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
        }
    }
}
