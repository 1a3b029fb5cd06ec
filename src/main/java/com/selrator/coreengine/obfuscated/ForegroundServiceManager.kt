package com.selrator.coreengine.obfuscated

import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.Looper
import com.selrator.coreengine.driving.CoreEngineForegroundService

/**
 * Single process-wide instance; the service state is read from the service itself rather than
 * tracked here.
 */
internal object ForegroundServiceManager {
    private const val TAG = "FSU"

    /**
     * Start a specific foreground service if it has not been started yet,
     * and bind to it when a connection is given
     *
     * @param context to start the service
     * @param foregroundService to start
     * @param connection connection callbacks to be called by the platform
     */
    @JvmStatic
    fun startService(context: Context, foregroundService: ForegroundServiceType, connection: ServiceConnection?) {
        val serviceState = getServiceState(foregroundService)
        // Only NOT_STARTED leads to a start; any other state is logged and skipped, and the
        // connection is not bound either.
        if(isNotStarted(serviceState)) {
            val intent = createServiceIntent(context, foregroundService)
            context.startForegroundService(intent)
            // Binds with the same explicit intent. BIND_AUTO_CREATE keeps the service alive while
            // this binding exists.
            connection?.let { context.bindService(intent, it, Context.BIND_AUTO_CREATE) }
        } else
            CoreLogger.logInfo(TAG, "startService", "can't start service as service is in $serviceState")
    }

    /**
     * Stop currently executing foreground service
     *
     * @param context application context
     */
    private fun stopServiceNow(context: Context, foregroundService: ForegroundServiceType) {
        context.stopService(createServiceIntent(context, foregroundService))
        CoreLogger.logError(TAG, "stopForegroundService", "stopped")
    }

    /**
     * Unbind the given connection, if any, and stop the foreground service
     *
     * @param context to stop the service
     * @param foregroundService to be stopped
     * @param connection callbacks for the platform
     */
    @JvmStatic
    @JvmOverloads
    fun stopForegroundService(context: Context, foregroundService: ForegroundServiceType,
                              connection: ServiceConnection? = null) {
        connection?.let {
            try {
                val serviceState = getServiceState(foregroundService)
                CoreLogger.logTrace(TAG, "stopForegroundService", "service state: $serviceState")
                // unbindService throws if the connection is not registered; the exception is
                // logged so the stop below still runs.
                context.unbindService(connection)
            } catch (e: Exception) {
                CoreLogger.logInfo(TAG, "stopForegroundService", "Exception: ${e.localizedMessage}")
            }
            CoreLogger.logError(TAG, "stopForegroundService", "unbinding service")
        }

        // Stop at once if the service has started, otherwise wait 300ms before stopping it
        val stopDelay = if (
                getServiceState(foregroundService) == ServiceState.STARTED
        ) 0 else 300

        CoreLogger.logError(TAG, "stopForegroundService", "stopping service in  $stopDelay millis")
        // Posted to the main looper even when the delay is 0, so the service is always stopped
        // asynchronously and on the main thread.
        Handler(Looper.getMainLooper()).postDelayed({
            stopServiceNow(context, foregroundService)
        }, stopDelay.toLong())
    }

    private fun isNotStarted(state: ServiceState): Boolean {
        return ServiceState.NOT_STARTED == state
    }

    /**
     * Get [ServiceState] for foreground service
     *
     * @param foregroundService to get the state for
     * @return the service state
     */
    fun getServiceState(foregroundService: ForegroundServiceType): ServiceState {
        return when (foregroundService) {
            ForegroundServiceType.DRIVE_DETECTION_FOREGROUND_SERVICE -> {
                // Throws NullPointerException if the service reports no state.
                CoreEngineForegroundService.getState()!!
            }
        }
    }

    /**
     * This `when` has no else branch, so a new ForegroundServiceType value needs a branch here and
     * in getServiceState.
     */
    private fun createServiceIntent(context: Context, foregroundService: ForegroundServiceType) = when (foregroundService) {
        ForegroundServiceType.DRIVE_DETECTION_FOREGROUND_SERVICE -> Intent(context, CoreEngineForegroundService::class.java)
                .apply {
                    // Restricts the intent to this app's own package.
                    setPackage(context.packageName)
                }
    }
}
