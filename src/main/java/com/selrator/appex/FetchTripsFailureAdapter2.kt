/*
 * Forwards an Exception to the wrapped listener's onFailure through a function-type delegate.
 */
package com.selrator.appex

private class FetchTripsFailureAdapter2(func: ArityApp.QueryListener<*>) :
    (Exception) -> Unit by func::onFailure
