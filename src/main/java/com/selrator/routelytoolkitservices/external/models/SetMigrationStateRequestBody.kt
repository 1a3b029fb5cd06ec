/*
 * Request body whose app version and device ID Gson writes under the snake_case keys named in
 * @SerializedName.
 */
package com.selrator.routelytoolkitservices.external.models

import com.google.gson.annotations.SerializedName

data class SetMigrationStateRequestBody(
    @SerializedName("routely_app_version")
    val routelyAppVersion: String,

    @SerializedName("device_id")
    val deviceId: String
)
