package com.selrator.appex.core

import com.selrator.appex.core.observable.BaseObservableImpl
import kotlinx.coroutines.CoroutineScope
import org.koin.dsl.bind
import org.koin.dsl.module

internal class ExceptionManagerImpl(
    override val scope: CoroutineScope
): BaseObservableImpl<ExceptionManager.ArityExceptionListener>(),
    ExceptionManager {

    override fun notifyExceptionOccurred(e: Exception) {
        notify { onExceptionOccurred(e) }
    }
}

/**
 * Return a Module for ExceptionManagerImpl.
 * @param scope The CoroutineScope to be used by ExceptionManagerImpl; taken from Koin when null.
 */
fun fetchExceptionManagerModule(
    scope: CoroutineScope? = null
) = module {
    // A single instance per Koin context; when no scope is passed, it takes the CoroutineScope
    // bound in Koin, which the core module supplies.
    single {
        ExceptionManagerImpl(
            scope = (scope ?: get())
        )
    } bind ExceptionManager::class
}
