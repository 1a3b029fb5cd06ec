/*
 * Builds a new read-only list of two DefaultUser entries on each call. Both entries share one
 * orgId and differ in activation code, driver id and policy id.
 */
package com.selrator.arityonboardingsdk.internal.defaults

fun getDefaultUsers() : List<DefaultUser>
{
    return listOf(
        DefaultUser(
            activationCode = "ACTIVATION_CODE_PLACEHOLDER_1",
            orgId = "national-general-commercial-lines-arity",
            driverId = "DRIVER_ID_PLACEHOLDER_1",
            policyId = "POLICY_ID_PLACEHOLDER_1"
        ),
        DefaultUser(
            activationCode = "ACTIVATION_CODE_PLACEHOLDER_2",
            orgId = "national-general-commercial-lines-arity",
            driverId = "DRIVER_ID_PLACEHOLDER_2",
            policyId = "POLICY_ID_PLACEHOLDER_2"
        )
    )
}
