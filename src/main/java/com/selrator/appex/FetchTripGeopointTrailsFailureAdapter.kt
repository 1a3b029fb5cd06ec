/*
 * Wraps a query listener so an Exception passed in reaches its onFailure.
 */
package com.selrator.appex

private class FetchTripGeopointTrailsFailureAdapter(func: ArityApp.QueryListener<*>) :
    (Exception) -> Unit by func::onFailure
