package com.selrator.routelytoolkitutils.models

/** Data class holding a user's activation code, org ID, user ID and device ID. */
data class CoreUserModel(
    val activationCode: String,
    val orgId: String,
    val userId: String,
    val deviceId: String
)
