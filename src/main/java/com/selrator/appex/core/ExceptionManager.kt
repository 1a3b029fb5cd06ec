package com.selrator.appex.core

import com.selrator.appex.core.observable.BaseObservable

/**
 * Collects the exceptions the SDK catches and hands them on to the registered listeners.
 */
interface ExceptionManager : BaseObservable<ExceptionManager.ArityExceptionListener> {

    fun notifyExceptionOccurred(e: Exception)

    interface ArityExceptionListener {
        fun onExceptionOccurred(e: Exception)
    }
}
