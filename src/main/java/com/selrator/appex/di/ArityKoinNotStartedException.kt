/*
 * Thrown when the shared Koin container is used before start; a null message gets a default text.
 */
package com.selrator.appex.di

class ArityKoinNotStartedException(message: String? = null, cause: Throwable = Throwable()) :
    Exception(
        message ?: "Can't access Arity's Koin instance because it hasn't been started yet",
        cause
    )
