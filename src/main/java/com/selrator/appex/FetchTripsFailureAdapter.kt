/*
 * Turns a query listener's onFailure into an (Exception) -> Unit bound to that instance.
 */
package com.selrator.appex

private class FetchTripsFailureAdapter(func: ArityApp.QueryListener<*>) :
    (Exception) -> Unit by func::onFailure
