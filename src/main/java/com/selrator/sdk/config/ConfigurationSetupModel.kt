package com.selrator.sdk.config

/**
 * The device, app and user details a configuration provider sets itself up with.
 */
interface ConfigurationSetupModel {
    val orgId: String
    val userId: String
    val deviceId: String
    val locale: String
    val make: String
    val model: String
    val osVersion: String
    val appVersion: String
    val sdkVersion: String
    val drivingEngineVersion: String
}
