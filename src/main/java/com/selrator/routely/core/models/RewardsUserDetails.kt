package com.selrator.routely.core.models

/**
 * The rewards user's details, stored as one JSON value in the encrypted preferences.
 */
data class RewardsUserDetails(
    val firstName: String? = null,
    val lastName: String? = null,
    val email: String? = null
)
