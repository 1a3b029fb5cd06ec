/*
 * Callback contract for trip data; EventCallbackHandler calls triggerDiagnosticLogUpload, and the
 * other methods answer either directly or through lambdas.
 */
package com.selrator.routely.core.callbackhandlers

interface ITripsManagerCallback {
    fun triggerDiagnosticLogUpload()

    fun checkTripsTaggedIsOneOrGreater(): Boolean

    fun firstTripTimestampCallback(callback: (Long) -> Unit)

    fun tripCountCallback(callback: (Int) -> Unit)

    fun shouldAllowTenTripsTaggingCallback(callback: (Boolean) -> Unit)
}
