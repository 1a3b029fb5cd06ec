/*
 * Exposes a listener's onFailure as a function; the bound reference is fixed when constructed.
 */
package com.selrator.appex

private class FetchTripDetailsFailureAdapter2(func: ArityApp.QueryListener<*>) :
    (Exception) -> Unit by func::onFailure
