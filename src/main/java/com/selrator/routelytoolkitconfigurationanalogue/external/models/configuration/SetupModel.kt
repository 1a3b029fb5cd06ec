package com.selrator.routelytoolkitconfigurationanalogue.external.models.configuration

import com.selrator.routelytoolkitconfigurationanalogue.external.enums.configuration.BuildType

/**
 * @param buildType Specify build type as [BuildType.DEBUG] OR [BuildType.RELEASE]
 * @param organization - Organization unique identifier the client SDK is talking to
 * @param userId Optional unique identifier for client to identify the user associated with the current device
 * @param activationCode - Activation code is a credential used to activate a new instance of an organization.
 * @param deviceId Optional device ID
 * @param testDiagnosticThresholds Whether diagnostic thresholds are tested
 * @param initTimeLimitInSeconds Initialization time limit in seconds
 */


data class SetupModel(
    val buildType: BuildType? = null,
    val organization: String? = null,
    val userId: String? = null,
    val appVersionName: String,
    val applicationID: String,
    val activationCode: String? = null,
    val deviceId: String? = null,
    val testDiagnosticThresholds: Boolean = false,
    val initTimeLimitInSeconds: Int = 5
)
