/*
 * Exposes a query listener's onFailure as an Exception-taking function bound to that listener.
 */
package com.selrator.appex

private class FetchUserPredictiveMobilityFailureAdapter(func: ArityApp.QueryListener<*>) :
    (Exception) -> Unit by func::onFailure
