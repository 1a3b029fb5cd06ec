package com.selrator.appex

import com.selrator.appex.core.api.exception.ArityException

/**
 * Exception that is thrown if the SDK is already initialized
 * @param cause the underlying cause
 */
class ArityAlreadyInitializedException(
    cause: Throwable = Throwable()
) : ArityException("AritySDK is already initialized", cause)
