/*
 * Turns an update listener's onFailure into an (Exception) -> Unit bound at construction.
 */
package com.selrator.appex

private class RemoveTripFromScoringFailureAdapter(func: ArityApp.UpdateListener) :
    (Exception) -> Unit by func::onFailure
