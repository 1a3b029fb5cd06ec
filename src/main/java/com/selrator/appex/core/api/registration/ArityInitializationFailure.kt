package com.selrator.appex.core.api.registration

import com.selrator.appex.core.api.exception.ArityException

/**
 * A generic exception that will occur during initialization failure
 * @param message Optional exception message
 * @param cause Optional cause of the exception
 */
class ArityInitializationFailure(
    message: String = "Initialization Error Occurred",
    cause: Throwable = Throwable()
) : ArityException(message, cause)
