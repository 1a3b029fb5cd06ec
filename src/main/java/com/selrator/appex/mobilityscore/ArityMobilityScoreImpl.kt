/*
 * Runs mobility score queries by launching each request on the injected coroutine scope and
 * reporting the outcome through callbacks instead of return values. Every query first checks the
 * feature flag and then calls the repository. Repository errors go to onFailure, and any exception
 * thrown by a callback is handed to the ExceptionManager so it does not escape the coroutine.
 */
package com.selrator.appex.mobilityscore

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.mobilityscore.DailyDriverPulse
import com.selrator.appex.core.api.mobilityscore.DailyDriverPulseDetail
import com.selrator.appex.mobilityscore.networking.MobilityScoreRepository
import com.selrator.sdk.config.Configuration
import com.selrator.sdk.config.ConfigurationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ArityMobilityScoreImpl(
    private val configurationProvider: ConfigurationProvider?,
    private val repository: MobilityScoreRepository,
    private val exceptionManager: ExceptionManager,
    private val scope: CoroutineScope
) : ArityMobilityScore {

    /**
     * Checks if the Mobility Score feature is enabled in the configuration.
     *
     * This method uses the ConfigurationProvider to fetch the configuration value for Mobility Score.
     *
     * @return true if the Mobility Score feature is enabled or no ConfigurationProvider is set.
     */
    private fun isMobilityScoreEnabled(): Boolean {
        // When configurationProvider is null, the elvis operator falls back to true, so the
        // feature counts as enabled. The flag is read inside each launched coroutine, at run time
        // rather than at call time.
        return configurationProvider?.fetch(Configuration.MobilityScore.ENABLED) ?: true
    }

    override fun queryMobilityScore(
        since: Long,
        onFailure: (exception: Exception) -> Unit,
        onSuccess: (result: DailyDriverPulse?) -> Unit
    ) {
        // The call returns at once, and the callbacks run later on whatever dispatcher the scope
        // uses.
        scope.launch {
            if (!isMobilityScoreEnabled()) {
                try {
                    // A disabled feature is reported as a failure, and the repository is not
                    // called.
                    onFailure(Exception("Mobility Score feature is disabled"))
                } catch (ex: Exception) {
                    exceptionManager.notifyExceptionOccurred(ex)
                }
                return@launch
            }

            try {
                val result = repository.queryMobilityScore(since)
                // This is a separate try, so an exception thrown by onSuccess goes to
                // exceptionManager and is not reported to onFailure as a query error.
                try {
                    onSuccess(result)
                } catch (ex: Exception) {
                    exceptionManager.notifyExceptionOccurred(ex)
                }
            } catch (e: Exception) {
                // CancellationException is an Exception, so cancelling the scope during the query
                // also ends up in onFailure.
                try {
                    onFailure(e)
                } catch (ex: Exception) {
                    exceptionManager.notifyExceptionOccurred(ex)
                }
            }
        }
    }

    override fun queryMobilityScore(
        since: Long,
        until: Long,
        onFailure: (exception: Exception) -> Unit,
        onSuccess: (result: DailyDriverPulse?) -> Unit
    ) {
        scope.launch {
            if (!isMobilityScoreEnabled()) {
                try {
                    onFailure(Exception("Mobility Score feature is disabled"))
                } catch (ex: Exception) {
                    exceptionManager.notifyExceptionOccurred(ex)
                }
                return@launch
            }

            try {
                // Same flow as the single-bound overload, with until passed as the upper bound of
                // the range.
                val result = repository.queryMobilityScore(since, until)
                try {
                    onSuccess(result)
                } catch (ex: Exception) {
                    exceptionManager.notifyExceptionOccurred(ex)
                }
            } catch (e: Exception) {
                try {
                    onFailure(e)
                } catch (ex: Exception) {
                    exceptionManager.notifyExceptionOccurred(ex)
                }
            }
        }
    }

    override fun queryMobilityScore(
        tripId: String,
        onFailure: (exception: Exception) -> Unit,
        onSuccess: (result: DailyDriverPulseDetail?) -> Unit
    ) {
        scope.launch {
            if (!isMobilityScoreEnabled()) {
                try {
                    onFailure(Exception("Mobility Score feature is disabled"))
                } catch (ex: Exception) {
                    exceptionManager.notifyExceptionOccurred(ex)
                }
                return@launch
            }

            try {
                val result = repository.queryMobilityScore(tripId)
                try {
                    // Only the first entry of scores is delivered. A null result, null scores or
                    // an empty list all lead to onSuccess(null), not to a failure.
                    onSuccess(result?.scores?.firstOrNull())
                } catch (ex: Exception) {
                    exceptionManager.notifyExceptionOccurred(ex)
                }
            } catch (e: Exception) {
                try {
                    onFailure(e)
                } catch (ex: Exception) {
                    exceptionManager.notifyExceptionOccurred(ex)
                }
            }
        }
    }
}
