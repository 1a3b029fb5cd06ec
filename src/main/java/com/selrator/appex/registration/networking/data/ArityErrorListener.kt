package com.selrator.appex.registration.networking.data

/**
 * Told of an error that can't be handled where it happened but must reach the caller.
 */
interface ArityErrorListener {
    fun onError(exception: Exception)
}
