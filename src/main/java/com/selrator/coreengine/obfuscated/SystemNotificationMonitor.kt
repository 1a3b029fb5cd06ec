/*
 * Fans out screen-off and user-present events to a listener set and keeps the newest one, so each
 * newly added listener is sent it at once. Broadcast events pass through a ChannelProcessor before
 * reaching notifyListeners, while simulated events from the reader's ISensorListener callback
 * reach notifyListeners directly. Starting the broadcast source first seeds lastEvent from the
 * current power and keyguard state, so listeners get a state before any broadcast arrives. Events
 * passed to notifyListeners, and the seeded event, are also written to SensorCsvWriter when
 * DataRecorderFlags allows it.
 */
package com.selrator.coreengine.obfuscated

import android.app.KeyguardManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.PowerManager
import android.os.SystemClock
import com.selrator.sensor.beans.SensorError
import com.selrator.sensor.listener.ISensorListener
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Sends screen-off and user-present events to registered listeners. The first registration starts
 * the event source and removing the last one stops it. When MockTripManager is running, events come
 * from SystemNotificationReader instead of system broadcasts.
 */
class SystemNotificationMonitor(private val context: Context) {
    /**
     * Non-null only while simulation mode is active; unregisterListener uses it to decide which
     * source to stop.
     */
    private var simulatedSource: SystemNotificationReader? = null
    /**
     * A copy-on-write set lets notifyListeners iterate while listeners are added or removed, and
     * add rejects duplicates.
     */
    private val listeners: MutableSet<SystemNotificationListener> = CopyOnWriteArraySet()
    /**
     * Newest event, replayed to each new listener; it is cleared when the last listener leaves, so
     * a later start does not replay an old state.
     */
    private var lastEvent: SystemNotificationData? = null

    /**
     * Broadcast events are sent to this ChannelProcessor, whose process callback hands each value
     * to notifyListeners.
     */
    private val eventForwarder = object : ChannelProcessor<SystemNotificationData>() {
        override fun process(value: SystemNotificationData) {
            notifyListeners(value)
        }
    }

    private val systemReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // Intents without an action are dropped; the action string becomes the event type,
            // stamped with monotonic nanoseconds and wall-clock milliseconds.
            intent?.action?.let {
                eventForwarder.send(
                    SystemNotificationData(
                        it,
                        SystemClock.elapsedRealtimeNanos(),
                        System.currentTimeMillis()
                    )
                )
            }
        }
    }

    private val sensorListener = object : ISensorListener<SystemNotificationData> {
        override fun onSensorUpdate(`object`: SystemNotificationData?) {
            `object`?.let { event -> notifyListeners(event) }
        }

        override fun onSensorError(sensorError: SensorError?) {
        }
    }

    private fun startSystemNotificationsInSimulation() {
        CoreLogger.logError(
            "SYSNOTIF",
            "startSystemNotificationsInSimulation",
            "Starting system notifications in simulation mode"
        )
        // The cast lets the typed listener be passed where the reader expects
        // ISensorListener<Any?>.
        @Suppress("UNCHECKED_CAST")
        simulatedSource = SystemNotificationReader(sensorListener as ISensorListener<Any?>)
        simulatedSource?.loadFile()
    }

    private fun startSystemNotifications() {
        // Seeds lastEvent before the receiver is registered, so the first listener gets the
        // current state through the replay in registerListener.
        checkAndSetInitialState()
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_USER_PRESENT)
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        // Registration failures are logged and swallowed; listeners then get no broadcast events
        // beyond the seeded state.
        try {
            context.registerReceiver(systemReceiver, filter)
        } catch (e: Exception) {
            CoreLogger.logInfo("SYSNOTIF", "startSystemNotifications", "Exception: $e")
        }
    }

    private fun stopSystemNotifications() {
        try {
            context.unregisterReceiver(systemReceiver)
        } catch (e: Exception) {
            CoreLogger.logInfo("SYSNOTIF", "stopSystemNotifications", "Exception: $e")
        }
    }

    private fun stopSystemNotificationsInSimulation() {
        CoreLogger.logError(
            "SYSNOTIF",
            "stopSystemNotificationsInSimulation",
            "Stopping system notifications in simulation mode"
        )
        simulatedSource?.startParsing()
        // Clearing the reference makes the next first registration choose the mode again from
        // MockTripManager.
        simulatedSource = null
    }

    private fun checkAndSetInitialState() {
        try {
            val powerManager: PowerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            val keyguardManager: KeyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            val isScreenOn: Boolean = powerManager.isInteractive
            val isDeviceLocked: Boolean = keyguardManager.isKeyguardLocked

            // Unlocked means the screen is on and the keyguard is not locked; for example, screen
            // on but locked gives false, so the seed is SCREEN_OFF.
            val isDeviceUnlocked = isScreenOn && !isDeviceLocked
            if (isDeviceUnlocked) {
                CoreLogger.logError(
                    "SYSNOTIF",
                    "checkAndSetInitialState",
                    "Initial Phone state is UNLOCKED"
                )
            } else {
                CoreLogger.logError(
                    "SYSNOTIF",
                    "checkAndSetInitialState",
                    "Initial Phone state is LOCKED"
                )
            }
            val data = if (isDeviceUnlocked) SystemNotificationData(
                Intent.ACTION_USER_PRESENT,
                SystemClock.elapsedRealtimeNanos(),
                System.currentTimeMillis()
            ) else SystemNotificationData(
                Intent.ACTION_SCREEN_OFF,
                SystemClock.elapsedRealtimeNanos(),
                System.currentTimeMillis()
            )
            lastEvent = data
            // The seed is stored and recorded but not sent to listeners here; the replay in
            // registerListener delivers it.
            recordEvent(data)
        } catch (e: Exception) {
            CoreLogger.logInfo("SYSNOTIF", "checkAndSetInitialState", "Exception: $e")
        }
    }

    fun unregisterListener(listener: SystemNotificationListener) {
        // Only removing a listener that is present leads to the shutdown check and logging; an
        // unknown listener changes nothing.
        if (listeners.remove(listener)) {
            if (listeners.isEmpty()) {
                // The mode is taken from the source that was started, not checked again at stop time.
                if (simulatedSource != null) stopSystemNotificationsInSimulation()
                else stopSystemNotifications()
                lastEvent = null
            }
            CoreLogger.logError(
                "SYSNOTIF",
                "unregisterFromSystemNotificationUpdates",
                "Unregistered from system notification updates. Listener size: " + listeners.size
            )
        }
    }

    fun registerListener(listener: SystemNotificationListener) {
        if (listeners.add(listener)) {
            // Only the step from zero to one listener starts a source, and the chosen mode holds
            // until the set empties again.
            if (listeners.size == 1) {
                if (MockTripManager.getInstance().isRunning) startSystemNotificationsInSimulation()
                else startSystemNotifications()
            }
            CoreLogger.logError(
                "SYSNOTIF",
                "registerForSystemNotificationUpdates",
                "Registered for system notification updates. Listener size: " + listeners.size
            )
            // Replay goes only to the new listener; in simulation mode nothing seeds lastEvent, so
            // a first listener gets nothing until the reader sends an event.
            lastEvent?.let { listener.onEvent(it) }
        }
    }

    private fun notifyListeners(t: SystemNotificationData) {
        // lastEvent is set before the loop, so a listener registering during delivery can be
        // replayed this event.
        lastEvent = t
        for (listener in listeners) {
            listener.onEvent(t)
        }
        // Recording runs after every listener has been called, so a listener that throws stops
        // both the remaining deliveries and the recording.
        recordEvent(t)
    }

    private fun recordEvent(data: SystemNotificationData) {
        if (DataRecorderFlags.isMagnetometerEnabled()) {
            SensorCsvWriter.appendSystemNotificationData(data)
        }
    }

    companion object

    /**
     * Implementations get the cached last event once on registration and then every later event.
     */
    interface SystemNotificationListener {
        fun onEvent(event: SystemNotificationData)
    }
}
