/*
 * SDK identity sent with logs: organization, device and user ids, app package, version name and
 * code, sdk_version and de_version, all as strings.
 */
package com.selrator.appex.logging.data

import com.squareup.moshi.Json

data class SdkInfo(
    @Json(name = "org_id") val orgId: String,
    @Json(name = "device_id") val deviceId: String,
    @Json(name = "user_id") val userId: String,
    @Json(name = "app_package") val appPackageName: String,
    @Json(name = "app_version") val appVersionName: String,
    @Json(name = "app_version_code") val appVersionCode: String,
    @Json(name = "sdk_version") val sdkVersion: String,
    @Json(name = "de_version") val drivingEngineVersion: String
)
