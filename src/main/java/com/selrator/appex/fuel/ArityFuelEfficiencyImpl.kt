/*
 * Runs fuel efficiency queries against FuelEfficiencyRepository in coroutines launched on the
 * injected scope, and reports each outcome through the caller's callbacks. Each query first reads
 * the configuration flag; when the feature is disabled, onFailure receives a new exception and the
 * repository is not called. An exception from the repository goes to onFailure. An exception
 * thrown by either callback is logged, when a logger exists, and passed to exceptionManager, so it
 * does not escape the coroutine. Both query methods follow this same sequence and differ only in
 * the repository call and the result type.
 */
package com.selrator.appex.fuel

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreDetail
import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreInfo
import com.selrator.appex.fuel.networking.FuelEfficiencyRepository
import com.selrator.appex.logging.ArityLogging
import com.selrator.sdk.config.Configuration
import com.selrator.sdk.config.ConfigurationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ArityFuelEfficiencyImpl(
    private val configurationProvider: ConfigurationProvider?,
    private val repository: FuelEfficiencyRepository,
    private val exceptionManager: ExceptionManager,
    private val scope: CoroutineScope,
    private val logger: ArityLogging?
) : ArityFuelEfficiency {
    // Enabled by default when no configuration provider is available
    fun isFuelEfficiencyEnabled(): Boolean = configurationProvider?.fetch(
        Configuration.FuelEfficiency.ENABLED
    ) ?: true

    /**
     * Returns as soon as the coroutine is launched; the callbacks later run inside that coroutine,
     * on whatever dispatcher the scope uses, so callers must not expect a result on return.
     */
    override fun queryFuelEfficiencyInfo(
        since: Long,
        onFailure: (Exception) -> Unit,
        onSuccess: (FuelEfficiencyScoreInfo?) -> Unit
    ) {
        scope.launch {
            // The enabled flag is read on every query, so a configuration change applies to the
            // next call. An exception thrown by this onFailure call is logged and reported like
            // the others.
            if (!isFuelEfficiencyEnabled()) {
                try {
                    onFailure(Exception("This feature has been disabled"))
                } catch (e: Exception) {
                    logger?.logException("Query Fuel Efficiency Failed", e)
                    this@ArityFuelEfficiencyImpl.exceptionManager.notifyExceptionOccurred(e)
                }
                // Ends the coroutine so the repository is never called while the feature is
                // disabled.
                return@launch
            }
            try {
                // Any exception thrown here, including one raised while building the response, is
                // passed to onFailure by the outer catch.
                val response = repository.queryFuelEfficiencyInfo(since)
                // onSuccess has its own try, so an exception it throws is reported as a callback
                // error instead of reaching the outer catch and also triggering onFailure; a null
                // response is passed on unchanged.
                try {
                    onSuccess(response)
                } catch (e: Exception) {
                    logger?.logException("Query Fuel Efficiency Failed", e)
                    this@ArityFuelEfficiencyImpl.exceptionManager.notifyExceptionOccurred(e)
                }
            } catch (e: Exception) {
                try {
                    onFailure(e)
                } catch (e: Exception) {
                    logger?.logException("Query Fuel Efficiency Failed", e)
                    this@ArityFuelEfficiencyImpl.exceptionManager.notifyExceptionOccurred(e)
                }
            }
        }
    }

    /**
     * Per-trip variant: tripId goes unchanged to the repository, and the disabled check and error
     * routing match the query above.
     */
    override fun queryFuelEfficiencyInfoForTrip(
        tripId: String,
        onFailure: (Exception) -> Unit,
        onSuccess: (FuelEfficiencyScoreDetail?) -> Unit
    ) {
        scope.launch {
            if (!isFuelEfficiencyEnabled()) {
                try {
                    onFailure(Exception("This feature has been disabled"))
                } catch (e: Exception) {
                    logger?.logException("Query Fuel Efficiency Failed", e)
                    this@ArityFuelEfficiencyImpl.exceptionManager.notifyExceptionOccurred(e)
                }
                return@launch
            }
            try {
                val response = repository.queryFuelEfficiencyInfoForTrip(tripId)
                try {
                    onSuccess(response)
                } catch (e: Exception) {
                    logger?.logException("Query Fuel Efficiency Failed", e)
                    this@ArityFuelEfficiencyImpl.exceptionManager.notifyExceptionOccurred(e)
                }
            } catch (e: Exception) {
                try {
                    onFailure(e)
                } catch (e: Exception) {
                    logger?.logException("Query Fuel Efficiency Failed", e)
                    this@ArityFuelEfficiencyImpl.exceptionManager.notifyExceptionOccurred(e)
                }
            }
        }
    }
}
