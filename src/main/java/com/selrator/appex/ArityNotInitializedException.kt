/*
 * Exception with a default message asking the caller to initialize Arity first; its cause defaults
 * to a bare Throwable.
 */
package com.selrator.appex

import com.selrator.appex.core.api.exception.ArityException

class ArityNotInitializedException(message: String = "Arity has not been initialized, please initialize Arity and try again", cause: Throwable = Throwable()) : ArityException(message, cause)
