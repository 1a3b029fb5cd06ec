/*
 * Declares a callback-based contract for querying predictive mobility and user behavior commutes
 * and for saving a commute.
 */
package com.selrator.appex.intel.user

import com.selrator.appex.core.api.user.ArityUserFailure
import com.selrator.appex.core.api.user.CommuteRequest
import com.selrator.appex.core.api.user.UserCommutes

/**
 * Every method returns nothing and takes separate failure and success callbacks; the queries
 * deliver UserCommutes for a CommuteRequest, while saveCommute delivers a String for a commuteId.
 */
interface ArityUser {
    /**
     * Queries Predictive Mobility data
     */
    fun queryPredictiveMobility(
        request: CommuteRequest,
        onFailure: (ArityUserFailure) -> Unit,
        onSuccess: (UserCommutes) -> Unit
    )

    /**
     * Queries User Behavior data
     */
    fun queryUserBehavior(
        request: CommuteRequest,
        onFailure: (ArityUserFailure) -> Unit,
        onSuccess: (UserCommutes) -> Unit
    )

    /**
     * Saves a user's commute
     */
    fun saveCommute(
        commuteId: String,
        onFailure: (ArityUserFailure) -> Unit,
        onSuccess: (String) -> Unit
    )
}
