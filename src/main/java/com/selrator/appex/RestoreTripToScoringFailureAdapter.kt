/*
 * Forwards any Exception passed to this function to the wrapped update listener's onFailure.
 */
package com.selrator.appex

private class RestoreTripToScoringFailureAdapter(func: ArityApp.UpdateListener) :
    (Exception) -> Unit by func::onFailure
