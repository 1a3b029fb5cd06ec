/*
 * Runs commute queries and commute saves asynchronously on a coroutine scope and reports each
 * outcome through the caller's onFailure or onSuccess callback. Each operation first checks a
 * configuration flag, then calls UserRepository, then hands the result or an ArityUserFailure to a
 * callback. Callbacks run on the scope's dispatcher, not on the caller's thread. Exceptions that
 * escape this flow are logged when a logger exists and are passed to ExceptionManager.
 */
package com.selrator.appex.intel.user

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.user.ArityUserFailure
import com.selrator.appex.core.api.user.CommuteRequest
import com.selrator.appex.core.api.user.UserCommutes
import com.selrator.appex.intel.user.networking.UserRepository
import com.selrator.appex.logging.ArityLogging
import com.selrator.sdk.config.Configuration
import com.selrator.sdk.config.ConfigurationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A null logger turns logging off, and a null configuration provider leaves every feature enabled.
 * Without an injected scope, each instance creates its own scope on the IO dispatcher.
 */
internal class ArityUserImpl(
    private val repository: UserRepository,
    private val exceptionManager: ExceptionManager,
    private val configurationProvider: ConfigurationProvider?,
    private val logger: ArityLogging?,
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.IO)
) : ArityUser {

    /**
     * With no configuration provider, predictive mobility counts as enabled.
     */
    private fun isPredictiveMobilityModuleEnabled(): Boolean =
        configurationProvider?.fetch(Configuration.PredictiveMobility.ENABLED) ?: true

    /**
     * This flag gates both queryUserBehavior and saveCommute, but not queryPredictiveMobility.
     */
    private fun isUserIntelModuleEnabled(): Boolean =
        configurationProvider?.fetch(Configuration.Commutes.ENABLED) ?: true

    override fun queryPredictiveMobility(
        request: CommuteRequest,
        onFailure: (ArityUserFailure) -> Unit,
        onSuccess: (UserCommutes) -> Unit
    ) {
        coroutineScope.launch {
            try {
                if (!isPredictiveMobilityModuleEnabled()) {
                    onFailure(ArityUserFailure("Querying user behaviors is disabled"))
                    return@launch
                }

                // The inner try catches only repository errors, which the caller gets through
                // onFailure. An exception thrown by onSuccess skips this and reaches the outer
                // catch, so onFailure is not called after onSuccess.
                val callBackResult = try {
                    repository.queryPredictiveMobility(request)
                } catch (exception: Exception) {
                    // A repository exception with a null message gets the fixed fallback text.
                    val failure = ArityUserFailure(
                        message = exception.message
                            ?: "Unable to perform query user behavior call"
                    )
                    logger?.logException("Query User Behavior failed", failure)
                    onFailure(failure)
                    return@launch
                }

                onSuccess(callBackResult)
            } catch (ex: Exception) {
                // Errors here, such as from configuration lookup or from a callback, go to
                // ExceptionManager, and the caller's callbacks are not invoked.
                logger?.logException("Query User Behavior failed", ex)
                exceptionManager.notifyExceptionOccurred(ex)
            }
        }
    }

    override fun queryUserBehavior(
        request: CommuteRequest,
        onFailure: (ArityUserFailure) -> Unit,
        onSuccess: (UserCommutes) -> Unit
    ) {
        coroutineScope.launch {
            try {
                if (!isUserIntelModuleEnabled()) {
                    onFailure(ArityUserFailure("Querying user behaviors is disabled"))
                    return@launch
                }

                // The same error split as queryPredictiveMobility, but gated by the commute flag.
                val callBackResult = try {
                    repository.queryUserBehavior(request)
                } catch (exception: Exception) {
                    val failure = ArityUserFailure(
                        message = exception.message
                            ?: "Unable to perform query user behavior call"
                    )
                    logger?.logException("Query User Behavior failed", failure)
                    onFailure(failure)
                    return@launch
                }

                onSuccess(callBackResult)
            } catch (ex: Exception) {
                logger?.logException("Query User Behavior failed", ex)
                exceptionManager.notifyExceptionOccurred(ex)
            }
        }
    }

    override fun saveCommute(
        commuteId: String,
        onFailure: (ArityUserFailure) -> Unit,
        onSuccess: (saveCommuteId: String) -> Unit
    ) {
        coroutineScope.launch {
            try {
                // The inner catch handles only ArityUserFailure, whether thrown by the repository
                // or by a callback. Any other exception falls to the outer catch.
                try {
                    if (!isUserIntelModuleEnabled()) {
                        onFailure(ArityUserFailure("Saving a commute is disabled"))
                        return@launch
                    }
                    // An empty id is rejected before any repository call. A blank id such as " "
                    // is not empty, so it passes.
                    if (commuteId.isEmpty()) {
                        onFailure(ArityUserFailure("The commute you're trying to save does not have a Commute Id"))
                        return@launch
                    }

                    val callBackResult = repository.saveUserCommute(commuteId)

                    // A save that returns normally but with an empty id is still reported as a
                    // failure.
                    if (callBackResult.isNotEmpty()) {
                        onSuccess(callBackResult)
                    } else {
                        onFailure(ArityUserFailure("Resulting Commute Id is blank"))
                    }
                } catch (failure: ArityUserFailure) {
                    logger?.logException("Save Commute failed", failure)
                    onFailure(failure)
                }
            } catch (e: Exception) {
                logger?.logException("Save Commute failed", e)
                exceptionManager.notifyExceptionOccurred(e)
                // If e.message is null, the string template yields "Save Commute Failed: null".
                onFailure(ArityUserFailure("Save Commute Failed: ${e.message}"))
            }
        }
    }
}
