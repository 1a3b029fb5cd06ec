/*
 * Carries out the user-activity queries by launching a coroutine for each call on the injected
 * scope, which first checks whether the feature is enabled and then asks the repository. A
 * repository UserActivityException goes to onFailure. Any other exception, including one thrown
 * from inside a callback, is logged and passed to exceptionManager, and the caller gets no further
 * callback. fetchUserActivityModule builds a Koin module that registers one shared instance,
 * preferring explicit arguments over lookups from the container.
 */
package com.selrator.appex.user.activity

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.user.UserActivityMetricsData
import com.selrator.appex.logging.ArityLogging
import com.selrator.appex.user.activity.networking.UserActivityRepository
import com.selrator.sdk.config.Configuration
import com.selrator.sdk.config.ConfigurationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

internal class ArityUserActivityImpl(
    private val configurationProvider: ConfigurationProvider?,
    private val repository: UserActivityRepository,
    private val exceptionManager: ExceptionManager,
    private val scope: CoroutineScope,
    private val logger: ArityLogging?
) : ArityUserActivity {

    /**
     * A null result from fetch also falls through to true, so only an explicit false disables the
     * queries.
     */
    private fun isUserActivityModuleEnabled(): Boolean {
        return configurationProvider?.fetch(
            Configuration.UserActivity.ENABLED
        ) ?: true // enabled when no configuration provider is set
    }

    override fun queryDailyMetrics(
        since: String,
        until: String,
        onFailure: (Exception) -> Unit,
        onSuccess: (UserActivityMetricsData) -> Unit
    ) {
        // launch returns at once and its Job is dropped, so the caller can't await or cancel a
        // single query except through the scope itself.
        scope.launch {
            try {
                // This is read again on every call, so a configuration change applies to the next
                // query; the disabled case reports a plain Exception, not a UserActivityException.
                if (isUserActivityModuleEnabled().not()) {
                    onFailure(Exception("User Activity feature has been disabled"))
                    return@launch
                }
                // The inner try catches only the repository's own exception type, so any other
                // exception from the repository skips onFailure and reaches the outer catch.
                val data = try {
                    repository.queryDailyMetrics(since, until)
                } catch (exception: UserActivityRepository.UserActivityException) {
                    onFailure(exception)
                    return@launch
                }
                // onSuccess sits outside the inner try, so an exception it throws is logged and
                // notified below rather than sent to onFailure.
                onSuccess(data)
            } catch (exception: Exception) {
                // The logger is optional, but the exceptionManager is notified in every case that
                // reaches here.
                logger?.logException("Query User Activity Daily Metrics Failed", exception)
                exceptionManager.notifyExceptionOccurred(exception)
            }
        }
    }

    /**
     * Same flow as queryDailyMetrics; only the repository call and the log message differ.
     */
    override fun queryMonthlyMetrics(
        since: String,
        until: String,
        onFailure: (Exception) -> Unit,
        onSuccess: (UserActivityMetricsData) -> Unit
    ) {
        scope.launch {
            try {
                if (isUserActivityModuleEnabled().not()) {
                    onFailure(Exception("User Activity feature has been disabled"))
                    return@launch
                }
                val data = try {
                    repository.queryMonthlyMetrics(since, until)
                } catch (exception: UserActivityRepository.UserActivityException) {
                    onFailure(exception)
                    return@launch
                }
                onSuccess(data)
            } catch (exception: Exception) {
                logger?.logException("Query User Activity Monthly Metrics Failed", exception)
                exceptionManager.notifyExceptionOccurred(exception)
            }
        }
    }

    /**
     * Same flow as queryDailyMetrics, using the repository's organization query.
     */
    override fun queryOrgMetrics(
        since: String,
        until: String,
        onFailure: (Exception) -> Unit,
        onSuccess: (UserActivityMetricsData) -> Unit
    ) {
        scope.launch {
            try {
                if (isUserActivityModuleEnabled().not()) {
                    onFailure(Exception("User Activity feature has been disabled"))
                    return@launch
                }
                val data = try {
                    repository.queryOrgMetrics(since, until)
                } catch (exception: UserActivityRepository.UserActivityException) {
                    onFailure(exception)
                    return@launch
                }
                onSuccess(data)
            } catch (exception: Exception) {
                logger?.logException("Query User Activity Org Metrics Failed", exception)
                exceptionManager.notifyExceptionOccurred(exception)
            }
        }
    }

    /**
     * Same flow as queryDailyMetrics, using the repository's zip-code query.
     */
    override fun queryZipCodeMetrics(
        since: String,
        until: String,
        onFailure: (Exception) -> Unit,
        onSuccess: (UserActivityMetricsData) -> Unit
    ) {
        scope.launch {
            try {
                if (isUserActivityModuleEnabled().not()) {
                    onFailure(Exception("User Activity feature has been disabled"))
                    return@launch
                }
                val data = try {
                    repository.queryZipCodeMetrics(since, until)
                } catch (exception: UserActivityRepository.UserActivityException) {
                    onFailure(exception)
                    return@launch
                }
                onSuccess(data)
            } catch (exception: Exception) {
                logger?.logException("Query User Activity ZipCode Metrics Failed", exception)
                exceptionManager.notifyExceptionOccurred(exception)
            }
        }
    }
}

/**
 * Each non-null argument overrides the container lookup, for example to pass a test scope or
 * repository. getOrNull lets configurationProvider and logger stay null. get requires a
 * repository, an exceptionManager and a scope to be defined.
 */
internal fun fetchUserActivityModule(
    configurationProvider: ConfigurationProvider? = null,
    repository: UserActivityRepository? = null,
    exceptionManager: ExceptionManager? = null,
    coroutineScope: CoroutineScope? = null,
    logger: ArityLogging? = null
): Module = module {
    // single creates the instance lazily on first request, and every later lookup in that Koin
    // container reuses it.
    single {
        ArityUserActivityImpl(
            configurationProvider = configurationProvider ?: getOrNull(),
            repository = repository ?: get(),
            exceptionManager = exceptionManager ?: get(),
            scope = coroutineScope ?: get(),
            logger = logger ?: getOrNull()
        )
    } bind ArityUserActivity::class
}
