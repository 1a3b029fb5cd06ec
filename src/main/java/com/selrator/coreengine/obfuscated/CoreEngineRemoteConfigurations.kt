/*
 * Holds the engine's remotely fetched settings as one kotlinx-serializable data class. Its
 * constructor defaults form the built-in configuration, used for any key that the fetched JSON
 * leaves out. Each event entry carries its own settings as an untyped JsonElement, made here by
 * encoding a default settings object, so this class never inspects them. On construction or
 * decoding, two transient maps index endpoints and events by name. The accessors at the end expose
 * single flags under the names the engine reads.
 */
package com.selrator.coreengine.obfuscated

import com.selrator.accelerationevent.configuration.AccelerationConfiguration
import com.selrator.collisionevent.configuration.CollisionConfiguration
import com.selrator.motiontransitionevent.configuration.MotionTransitionConfiguration
import com.selrator.phoneinhandevent.configuration.PhoneInHandConfiguration
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull

/**
 * A key missing from the fetched JSON takes the default shown here. A list that is present in the
 * JSON replaces the default list whole rather than merging with it, so a remote events list that
 * omits an entry drops that event. The default configId, serialized as configHash, embeds the
 * value TimeUtils.getEngineVersion() returns. Each default eventConfig is encoded with
 * encodeDefaults on, so every field of the default object appears, and with explicitNulls off, so
 * null fields are left out. phoneLock and phoneUnlock carry JsonNull instead of a settings object.
 */
@Serializable
internal data class CoreEngineRemoteConfigurations(
    val configFetchIntervalHours: Int = 24,
    @SerialName("configHash") val configId: String = "DEFAULT<${TimeUtils.getEngineVersion()}>",
    val engineKillTimeoutHours: Int = 0,
    val geoLock: List<String> = listOf("US"),
    val geoLockTimeoutHours: Int = 24,
    val dataExchange: Boolean = false,
    val logLevel: Int = 5,
    val heartbeat: HeartbeatConfig = HeartbeatConfig(),
    val encryption: Boolean = true,
    val enableExternalSensorProvider: Boolean = false,
    val privacy: Boolean = true,
    val api: Api = Api(),
    val endpoints: List<Endpoint> = listOf(
        Endpoint("tripSummary", "/drivingbehavior/v3/data"),
        Endpoint("rawdata", "/drivingbehavior/analytics/v1/mobileAnalyticsDataUpload"),
        Endpoint("files", "/mobileconfigservice/v1/download"),
        Endpoint("events", "/drivingbehavior/v3/mobileIntraTripDataUpload"),
        Endpoint("heartbeat", "/drivingbehavior/heartbeat/v1/mobileHeartbeatDataUpload"),
        Endpoint("logs", "/drivingbehavior/analytics/v1/mobileAnalyticsDataUpload"),
        Endpoint("adid", "/drivingbehavior/maid/v1/data"),
        Endpoint("realtimegps", "/drivingbehavior/gps/v1/mobileRealTimeGPSData"),
    ),
    val events: List<RemoteConfigEvent> = listOf(
        RemoteConfigEvent(
            "keepAlive",
            true,
            false,
            0,
            false,
            Json { encodeDefaults = true; explicitNulls = false }
                .encodeToJsonElement(KeepAliveEventConfig.serializer(), KeepAliveEventConfig())
        )
        ,
        RemoteConfigEvent(
            name = "automotiveTripStart",
            enabled = true,
            payloadUpload = false,
            rawWindowSeconds = 0,
            customerEnabled = true,
            eventConfig = Json { encodeDefaults = true; explicitNulls = false }
                .encodeToJsonElement(AutomotiveTripStartConfig.serializer(), AutomotiveTripStartConfig()),
        ),
        RemoteConfigEvent(
            name = "automotiveTripStop",
            enabled = true,
            payloadUpload = false,
            rawWindowSeconds = 0,
            customerEnabled = true,
            eventConfig = Json { encodeDefaults = true; explicitNulls = false }
                .encodeToJsonElement(AutomotiveTripStopConfig.serializer(), AutomotiveTripStopConfig()),
        ),

        RemoteConfigEvent(
            name = "dataRecorder",
            enabled = false,
            payloadUpload = false,
            rawWindowSeconds = 0,
            customerEnabled = false,
            eventConfig = Json { encodeDefaults = true; explicitNulls = false }
                .encodeToJsonElement(DataRecorderEventConfig.serializer(), DataRecorderEventConfig())
        ),
        RemoteConfigEvent(
            "automotiveTripSummary",
            true,
            true,
            0,
            true,
            Json { encodeDefaults = true; explicitNulls = false }
                .encodeToJsonElement(AutomotiveTripSummaryConfig.serializer(), AutomotiveTripSummaryConfig())
        ),
        RemoteConfigEvent(
            "acceleration",
            true,
            false,
            0,
            true,
            Json { encodeDefaults = true; explicitNulls = false }
                .encodeToJsonElement(
                    AccelerationEventConfig.serializer(),
                    AccelerationEventConfig.createDefault()
                )
        ),
        RemoteConfigEvent(
            "speeding",
            true,
            false,
            0,
            true,
            Json { encodeDefaults = true; explicitNulls = false }
                .encodeToJsonElement(
                    SpeedingEventConfig.serializer(),
                    SpeedingEventConfig()
                )
        ),
        RemoteConfigEvent("phoneLock", true, false, 0, true, JsonNull),
        RemoteConfigEvent("phoneUnlock", true, false, 0, true, JsonNull),
        RemoteConfigEvent(
            "phoneMovement",
            true,
            false,
            0,
            true,
            Json { encodeDefaults = true; explicitNulls = false }
                .encodeToJsonElement(
                    PhoneMovementEventConfig.serializer(),
                    PhoneMovementEventConfig.createDefault()
                )),
        RemoteConfigEvent(
            "phoneUsage",
            true,
            false,
            0,
            true,
            Json { encodeDefaults = true; explicitNulls = false }
                .encodeToJsonElement(
                    PhoneUsageEventConfig.serializer(),
                    PhoneUsageEventConfig.createDefault()
                )
        ),
        RemoteConfigEvent(
            "crashDetectionAMD",
            false,
            false,
            0,
            true,
            Json { encodeDefaults = true; explicitNulls = false }
                .encodeToJsonElement(
                    CollisionConfiguration.serializer(),
                    CollisionConfiguration()
                )
        ),
        RemoteConfigEvent(
            "geofence",
            false,
            false,
            0,
            false,
            Json { encodeDefaults = true; explicitNulls = false }
                .encodeToJsonElement(
                    GeofenceEventConfig.serializer(),
                    GeofenceEventConfig(CircleOfCircles(), PrimaryGeofence())
                )
        ),
        RemoteConfigEvent(
            "advancedAcceleration",
            false,
            false,
            0,
            false,
            Json { encodeDefaults = true; explicitNulls = false }
                .encodeToJsonElement(
                    AccelerationConfiguration.serializer(),
                    AccelerationConfiguration()
                )
        ),
        RemoteConfigEvent(
            "motionTransition",
            false,
            false,
            0,
            false,
            Json { encodeDefaults = true; explicitNulls = false }
                .encodeToJsonElement(
                    MotionTransitionConfiguration.serializer(),
                    MotionTransitionConfiguration()
                )
        ),
        RemoteConfigEvent(
            "phoneInHand",
            false,
            false,
            0,
            false,
            Json { encodeDefaults = true; explicitNulls = false }
                .encodeToJsonElement(
                    PhoneInHandConfiguration.serializer(),
                    PhoneInHandConfiguration()
                )
        )
    )
) {
    // This map is not serialized; it is built in the constructor from endpoints, so it reflects a
    // decoded list as well as the defaults. associateBy keeps the last entry when a name repeats.
    // Lookups go by name, so rawdata and logs resolve to separate entries even though both default
    // to the same path.
    @Transient
    val endpointsByName: Map<String, Endpoint> = endpoints.associateBy { it.name }

    // Events are indexed the same way. A lookup for a name absent from events returns null, and a
    // repeated name resolves to its last entry. The default list has one entry per name, so every
    // default event is reachable here.
    @Transient
    val eventsByKey: Map<String, RemoteConfigEvent> = events.associateBy { it.name }

    // The names the engine reads these settings under. Realtime upload is the data exchange mode:
    // records go to the client instead of the uploader.
    val heartbeatConfig: HeartbeatConfig get() = heartbeat
    // This is true when the fetched config has no privacy key.
    val isPrivacyEnabled: Boolean get() = privacy
    // This reads the same dataExchange flag as isDataExchangeEnabled, so the two can never
    // disagree. It is false unless the fetched config turns it on.
    val isRealtimeUploadEnabled: Boolean get() = dataExchange
    fun isDataExchangeEnabled(): Boolean = dataExchange
    // This is true by default, so encryption stays on unless the fetched config sets encryption to
    // false.
    fun isDataEncryptionEnabled(): Boolean = encryption
    // This delegates to the nested api object, so a fetched config with no api key falls back to
    // Api's own default for startRecording.
    fun isManualTripApiEnabled(): Boolean = api.startRecording
}
