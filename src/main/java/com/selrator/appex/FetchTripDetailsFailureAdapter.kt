/*
 * Forwards any Exception passed to this function straight to the wrapped listener's onFailure.
 */
package com.selrator.appex

private class FetchTripDetailsFailureAdapter(func: ArityApp.QueryListener<*>) :
    (Exception) -> Unit by func::onFailure
