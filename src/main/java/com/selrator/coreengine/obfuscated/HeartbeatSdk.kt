/*
 * Serializable heartbeat summary of the engine, holding version, mode, per-status trip counts and
 * nested remote config and permissions.
 */
package com.selrator.coreengine.obfuscated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selrator.coreengine.heartbeat.beans.Sdk")
data class HeartbeatSdk(
    val version: String,
    val engineMode: Int,
    val cachedTripCount: Int,
    val uploadedTripCount: Int,
    val invalidTripCount: Int,
    val recordedTripCount: Int,
    val remoteConfig: RemoteConfig,
    val permissions: Permissions
)
