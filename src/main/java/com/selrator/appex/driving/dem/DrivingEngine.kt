/*
 * Declares the contract for driving the core engine: configuration setters, engine start and
 * shutdown, and trip recording, plus a process-wide flag that marks a running mock trip. Callers
 * set the context, listeners, credentials and environment, then start the engine and trips.
 * startMockTrip raises the flag through mockTripInitiated.
 */
package com.selrator.appex.driving.dem

import android.content.Context
import com.selrator.appex.core.api.driving.DrivingEngineStatus
import com.selrator.appex.core.api.registration.RuntimeEnvironment
import com.selrator.appex.core.operators.Atomic
import com.selrator.appex.driving.callback.InternalGeneralEventCallback
import com.selrator.coreengine.driving.ICoreEngineDataExchange

interface DrivingEngine {

    fun setContext(context: Context)
    fun setEventListener(callback: InternalGeneralEventCallback)
    fun setDataExchangeListener(callback: ICoreEngineDataExchange): Boolean
    fun setAdId(advertiserId: String): Boolean
    fun setHostSDK(): Boolean
    fun addCredentials(userId: String, deviceId: String, orgId: String, token: String)
    fun setEnvironment(environment: RuntimeEnvironment)
    fun getStatus(): DrivingEngineStatus

    fun startEngine(): Boolean
    fun shutdown()
    fun requestLogs()

    fun startManualTrip(): Boolean
    fun startMockTrip(mockFilesPath: String, speedMultiplier: Float, isManualTripSimulation: Boolean): Boolean
    fun stopTrip(): Boolean

    companion object {
        /**
         * Backed by the Atomic delegate and writable only inside the companion, so only
         * mockTripInitiated and mockTripComplete change it.
         */
        internal var isMockTrip: Boolean by Atomic(false)
            private set

        internal fun mockTripInitiated() {
            isMockTrip = true
        }

        internal fun mockTripComplete() {
            if (isMockTrip) {
                isMockTrip = false
            }
        }

    }

}
