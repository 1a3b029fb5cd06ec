package com.selrator.appex.intel.user.networking

import com.selrator.appex.core.api.user.CommuteRequest
import com.selrator.appex.core.api.user.UserCommutes

/**
 * The User Repository is responsible for querying and
 * saving user commutes.
 */
interface UserRepository {
    /**
     * Exception thrown by the User Repository
     */
    class UserException : Exception {
        /**
         * Only the message of ex is kept; the original exception is not attached as the cause.
         */
        constructor(ex: Exception) : super(ex.message)
        constructor(message: String?) : super(message)
    }

    /**
     * Request a Mobility Behaviour
     */
    suspend fun queryPredictiveMobility(request: CommuteRequest): UserCommutes

    /**
     * Request a User Behaviour
     */
    suspend fun queryUserBehavior(request: CommuteRequest): UserCommutes

    /**
     * Returns the commute id read from the save response.
     */
    suspend fun saveUserCommute(commuteId: String): String
}
