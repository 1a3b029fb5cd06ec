/*
 * Passes each Exception on to onFailure of a QueryListener whose result type is left open.
 */
package com.selrator.appex

private class ArityAppFetchPushNotificationsMappingDetailsFailure(
    private val receiver: ArityApp.QueryListener<*>
) : Function1<Exception, Unit> {
    override operator fun invoke(receiver: Exception) = with (this.receiver) {
        onFailure(receiver)
    }
}
