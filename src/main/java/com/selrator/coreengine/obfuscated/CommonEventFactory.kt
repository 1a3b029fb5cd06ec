/*
 * Builds the acceleration, collision, motion-transition and phone-in-hand detectors, each only
 * when its entry in the remote configuration is enabled. Every method takes the same path: check
 * the enabled flag, read that event's config and file URIs, construct the manager with the
 * provider's sensorDataRequestor and the listener, load the config, then attach the files. The
 * result is returned as an ICommonEvent, or null when the event is disabled or construction
 * throws. The object holds no state, so the methods are independent and can be called in any
 * order.
 */
package com.selrator.coreengine.obfuscated

import android.content.Context
import com.selrator.accelerationevent.AccelerationEventManager
import com.selrator.collisionevent.CollisionEventManager
import com.selrator.commonevent.ICommonEvent
import com.selrator.commonevent.ICommonEventListener
import com.selrator.motiontransitionevent.MotionTransitionEventManager
import com.selrator.phoneinhandevent.PhoneInHandEventManager

/**
 * Each call reads ConfigManager again, so the result reflects the configuration current at that
 * moment.
 */
object CommonEventFactory {

    /**
     * Uses the configuration and file entries keyed "advancedAcceleration"; returns null unless
     * that entry is enabled.
     */
    fun createAccelerationEvent(
        context: Context,
        commonEventSensorProvider: SensorProvider,
        commonEventListener: ICommonEventListener
    ): ICommonEvent? {
        // Stays null, and is returned as null, when the event is disabled or the constructor
        // throws.
        var accelerationEventManager: AccelerationEventManager? = null
        // Comparing to true with a safe call treats a missing entry the same as a disabled one.
        if (ConfigManager.getEventByName("advancedAcceleration")?.enabled == true) {
            val accelerationConfig = ConfigManager.getEventByName("advancedAcceleration")?.eventConfig
            // This lookup sits outside the try block, so any exception it throws reaches the
            // caller instead of being logged here.
            val files = EventFilesDataManager.getUrisForEvent(
                context,
                "advancedAcceleration"
            )
            // If the constructor throws, the variable is still null and null is returned; if
            // loadConfiguration or the files assignment throws, the manager already built is still
            // returned.
            try {
                accelerationEventManager = AccelerationEventManager(
                    context,
                    commonEventSensorProvider.sensorDataRequestor,
                    commonEventListener
                )
                // When the entry has no eventConfig, loadConfiguration is skipped and the manager
                // is used without it.
                accelerationConfig?.let {
                    accelerationEventManager?.loadConfiguration(it)
                }
                // The non-null assertion cannot fail here because the variable was assigned just
                // above within the same block.
                accelerationEventManager!!.files = files
                CoreLogger.logError(
                    "COM_EVNT_MOD_STP",
                    "setupAccelerationAmdEvent",
                    "Acceleration AMD CommonEvent setup"
                )
            } catch (e: Exception) {
                CoreLogger.logInfo(
                    "COM_EVNT_MOD_STP",
                    "setupAccelerationAmdEvent",
                    "Exception: " + e.message
                )
            }
        }

        return accelerationEventManager
    }

    /**
     * Same flow as createAccelerationEvent, keyed by "crashDetectionAMD" for both the enabled
     * check and the file lookup.
     */
    fun createCollisionEvent(
        context: Context,
        commonEventSensorProvider: SensorProvider,
        commonEventListener: ICommonEventListener
    ): ICommonEvent? {
        var collisionEventManager: CollisionEventManager? = null
        if (ConfigManager.getEventByName("crashDetectionAMD")?.enabled == true) {
            val collisionConfig = ConfigManager.getEventByName("crashDetectionAMD")?.eventConfig
            val files = EventFilesDataManager.getUrisForEvent(
                context,
                "crashDetectionAMD"
            )
            try {
                // A constructor failure leaves the result null; later failures still return the
                // built manager.
                collisionEventManager = CollisionEventManager(
                    context,
                    commonEventSensorProvider.sensorDataRequestor,
                    commonEventListener
                )
                collisionConfig?.let {
                    collisionEventManager?.loadConfiguration(it)
                }
                collisionEventManager!!.files = files
                CoreLogger.logError(
                    "COM_EVNT_MOD_STP",
                    "setupCollisionAmdEvent",
                    "Collision AMD CommonEvent setup")
            } catch (e: Exception) {
                CoreLogger.logInfo(
                    "COM_EVNT_MOD_STP",
                    "setupCollisionAmdEvent",
                    "Exception: " + e.message
                )
            }
        }

        return collisionEventManager
    }

    /**
     * Same flow as the other methods, keyed by "motionTransition".
     */
    fun createMotionTransitionEvent(
        context: Context,
        commonEventSensorProvider: SensorProvider,
        commonEventListener: ICommonEventListener
    ): ICommonEvent? {
        var motionTransitionEventManager: MotionTransitionEventManager? = null
        if (ConfigManager.getEventByName("motionTransition")?.enabled == true) {
            val motionTransitionConfig = ConfigManager.getEventByName("motionTransition")?.eventConfig
            val files = EventFilesDataManager.getUrisForEvent(
                context,
                "motionTransition"
            )
            try {
                motionTransitionEventManager = MotionTransitionEventManager(
                    context,
                    commonEventSensorProvider.sensorDataRequestor,
                    commonEventListener
                )
                // A null eventConfig skips loadConfiguration while files are still attached.
                motionTransitionConfig?.let {
                    motionTransitionEventManager?.loadConfiguration(it)
                }
                motionTransitionEventManager!!.files = files
                CoreLogger.logError(
                    "COM_EVNT_MOD_STP",
                    "setupMotionTransitionEvent",
                    "Motion Transition CommonEvent setup"
                )
            } catch (e: Exception) {
                CoreLogger.logInfo(
                    "COM_EVNT_MOD_STP",
                    "setupMotionTransitionEvent",
                    "Exception: " + e.message
                )
            }
        }

        return motionTransitionEventManager
    }

    /**
     * Same flow, keyed by "phoneInHand"; null is returned when the entry is missing, disabled or
     * construction throws.
     */
    fun createPhoneInHandEvent(
        context: Context,
        commonEventSensorProvider: SensorProvider,
        commonEventListener: ICommonEventListener
    ): ICommonEvent? {
        var phoneInHandEventManager: PhoneInHandEventManager? = null
        if (ConfigManager.getEventByName("phoneInHand")?.enabled == true) {
            val phoneInHandConfig = ConfigManager.getEventByName("phoneInHand")?.eventConfig
            val files = EventFilesDataManager.getUrisForEvent(
                context,
                "phoneInHand"
            )
            try {
                // Receives only the provider's sensorDataRequestor, not the provider itself.
                phoneInHandEventManager = PhoneInHandEventManager(
                    context,
                    commonEventSensorProvider.sensorDataRequestor,
                    commonEventListener
                )
                phoneInHandConfig?.let {
                    phoneInHandEventManager?.loadConfiguration(it)
                }
                phoneInHandEventManager!!.files = files
                CoreLogger.logError(
                    "COM_EVNT_MOD_STP",
                    "setupPhoneInHandEvent",
                    "Phone In Hand CommonEvent setup"
                )
            } catch (e: Exception) {
                CoreLogger.logInfo(
                    "COM_EVNT_MOD_STP",
                    "setupPhoneInHandEvent",
                    "Exception: " + e.message
                )
            }
        }

        return phoneInHandEventManager
    }
}
