package com.selrator.routelytoolkitservices.external.models

import com.google.gson.annotations.SerializedName

/**
 * status is the status inside the body, apart from the HTTP code.
 */
data class MigrationGetResponse(
    val status: Int,
    val data: MigrationState
)

data class MigrationState(
    @SerializedName("routely_app_version")
    val routelyAppVersion: String,
    @SerializedName("device_id")
    val deviceId: String? = null
)
