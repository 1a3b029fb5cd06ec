/*
 * Adapts DrivingEngine onto the CoreEngineManager singleton by forwarding each call and converting
 * results into this module's types. The constructor context is registered statically in init, and
 * the engine instance is fetched lazily. Setters that may throw report failure as false instead.
 */
package com.selrator.appex.driving.dem

import android.content.Context
import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.driving.DrivingEngineStatus
import com.selrator.appex.core.api.registration.RuntimeEnvironment
import com.selrator.appex.driving.callback.InternalGeneralEventCallback
import com.selrator.appex.driving.extension.fromEnum
import com.selrator.coreengine.beans.CoreEngineUserInfo
import com.selrator.coreengine.constants.CoreEngineEnvironment
import com.selrator.coreengine.driving.CoreEngineManager
import com.selrator.coreengine.driving.ICoreEngineDataExchange

internal class DrivingEngineImpl(
    context: Context,
    val exceptionManager: ExceptionManager
) : DrivingEngine {

    internal val cem: CoreEngineManager by lazy { CoreEngineManager.getInstance() }
    /**
     * Read back from CoreEngineManager on first access, so it reflects whatever context is
     * registered at that moment.
     */
    internal val context: Context by lazy { CoreEngineManager.getContext() }


    init {
        // Inside init, context names the constructor parameter, not the lazy property, so this
        // registers the caller's context with CoreEngineManager.
        setContext(context = context)
    }

    override fun shutdown() {
        cem.apply {
            stopRecording()
            shutdownEngine()

            // Clears the static context registered in init, but only after recording and the
            // engine have been stopped.
            CoreEngineManager.setContext(null)
        }
    }

    override fun startEngine(): Boolean = cem.startEngine()

    override fun startManualTrip(): Boolean = cem.startRecording()
    override fun startMockTrip(
        mockFilesPath: String,
        speedMultiplier: Float,
        isManualTripSimulation: Boolean
    ): Boolean {

        // Raises the process-wide mock-trip flag before the simulation is handed the files path,
        // speed multiplier and manual flag.
        DrivingEngine.mockTripInitiated()
        return cem.startSimulation(mockFilesPath, speedMultiplier, isManualTripSimulation)
    }

    override fun stopTrip(): Boolean = cem.stopRecording()

    override fun setContext(context: Context) = CoreEngineManager.setContext(context)

    override fun setEventListener(callback: InternalGeneralEventCallback) {
        cem.setCoreEngineEventListener(callback)
    }

    override fun setDataExchangeListener(callback: ICoreEngineDataExchange): Boolean {
        return cem.setDataExchangeReceiver(callback)
    }

    override fun setAdId(advertiserId: String): Boolean {
        // Returns true only when setAdId returns without throwing; any Exception becomes false.
        return try {
            cem.setAdId(advertiserId)
            true
        } catch (ex: Exception) {
            false
        }
    }

    override fun setHostSDK(): Boolean {
        return try {
            cem.setHostSDK("AritySDK-2.8.1")
            true
        } catch (ex: Exception) {
            false
        }
    }

    override fun addCredentials(
        userId: String,
        deviceId: String,
        orgId: String,
        token: String
    ) {
        // CoreEngineUserInfo takes the token third and orgId fourth, the reverse of this method's
        // parameter order, so keep these positions matched.
        cem.setUserInfo(
            CoreEngineUserInfo(
                userId,
                deviceId,
                token,
                orgId
            )
        )
    }

    override fun setEnvironment(environment: RuntimeEnvironment) {
        // Only PRODUCTION selects PROD; every other RuntimeEnvironment value falls through to
        // STAGING.
        if (environment == RuntimeEnvironment.PRODUCTION) {
            CoreEngineManager.setCoreEngineEnvironment(CoreEngineEnvironment.PROD)
        } else {
            CoreEngineManager.setCoreEngineEnvironment(CoreEngineEnvironment.STAGING)
        }
    }

    override fun getStatus(): DrivingEngineStatus =
        DrivingEngineStatus.fromEnum(cem.engineMode)

    override fun requestLogs() {
        cem.requestLogs()
    }

}
