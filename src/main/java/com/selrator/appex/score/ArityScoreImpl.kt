/*
 * Runs score queries asynchronously in the injected coroutine scope and reports each outcome
 * through the caller's callbacks. Both queries first read the scoring flag and, when it is off,
 * call onFailure with a fixed message without touching the repository. Otherwise they call the
 * repository and pass its result, possibly null, to onSuccess. They differ in error handling:
 * queryScore sends any repository exception to onFailure and only logs and reports callback
 * errors. querySimpleScore sends ScoreException to onFailure directly and routes every other
 * exception to onFailure as well as logging and reporting it.
 */
package com.selrator.appex.score

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.score.Score
import com.selrator.appex.logging.ArityLogging
import com.selrator.appex.score.networking.ScoreRepository
import com.selrator.sdk.config.Configuration
import com.selrator.sdk.config.ConfigurationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ArityScoreImpl(
    private val configurationProvider: ConfigurationProvider?,
    private val repository: ScoreRepository,
    private val exceptionManager: ExceptionManager,
    private val scope: CoroutineScope,
    private val logger: ArityLogging?,
) : ArityScore {

    /**
     * A missing provider or a null flag value counts as enabled, so scoring is on unless the
     * configuration explicitly turns it off.
     */
    fun isScoreModuleEnabled() =
        configurationProvider?.fetch(Configuration.Scoring.ENABLED) ?: true

    override fun queryScore(
        onFailure: (java.lang.Exception) -> Unit,
        onSuccess: (Score?) -> Unit
    ) {
        scope.launch {
            try {
                if (!isScoreModuleEnabled()) {
                    onFailure(Exception("This feature has been disabled"))
                    return@launch
                }
                // Every repository failure reaches onFailure here; an exception thrown by a
                // callback falls to the outer catch.
                val result = try {
                    repository.queryScore()
                } catch (e: Exception) {
                    onFailure(e)
                    return@launch
                }
                onSuccess(result)
            } catch (e: Exception) {
                // Here failures of the callbacks are only logged and reported, so no callback
                // runs twice.
                logger?.logException("Query Score Failed", e)
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }

    override fun querySimpleScore(
        onFailure: (java.lang.Exception) -> Unit,
        onSuccess: (Score?) -> Unit
    ) {
        scope.launch {
            // No outer try covers this branch, so a throwing onFailure is caught here, logged and
            // reported, keeping it inside the coroutine.
            if (!isScoreModuleEnabled()) {
                try {
                    onFailure(Exception("This feature has been disabled"))
                } catch (e: Exception) {
                    logger?.logException("Query Simple Score failed", e)
                    exceptionManager.notifyExceptionOccurred(e)
                }
                return@launch
            }
            try {
                val result = try {
                    repository.querySimpleScore()
                } catch (e: ScoreRepository.ScoreException) {
                    onFailure(e)
                    return@launch
                }
                onSuccess(result)
            } catch (e: Exception) {
                // Also reached when onSuccess or the onFailure call above throws, so onFailure can
                // run after onSuccess or a second time.
                onFailure(e)
                logger?.logException("Query Simple Score failed", e)
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }

}
