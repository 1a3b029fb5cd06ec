package com.selrator.arityonboardingsdk.internal.defaults

/**
 * One preset user of getDefaultUsers: its activation code, org and the driver and policy ids.
 */
data class DefaultUser(
    val activationCode: String,
    val orgId: String,
    val driverId: String,
    val policyId: String
)
