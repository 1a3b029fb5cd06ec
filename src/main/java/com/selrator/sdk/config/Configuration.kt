/*
 * Declares the SDK's typed configuration keys, grouped into nested objects by feature module, with
 * a few global keys on Configuration itself. Each key is built from a module name taken from
 * Module (or an empty string for global keys), a key name that is usually the shared KEY_ENABLED
 * or KEY_LOG_LEVEL constant, and often a third argument such as a boolean, a number or an endpoint
 * path. The keys hold no live values: ConfigurationProvider.fetch takes one and returns a value of
 * its type parameter. Each nested object is a Kotlin object, so its keys are only created when
 * that object is first accessed.
 */
package com.selrator.sdk.config

import com.selrator.sdk.config.ld.ConfigurationEnabled
import com.selrator.sdk.config.ld.ConfigurationKey
import com.selrator.sdk.config.ld.ConfigurationKeyBoolean
import com.selrator.sdk.config.ld.ConfigurationKeyEndPoint
import com.selrator.sdk.config.ld.ConfigurationKeyInt
import com.selrator.sdk.config.ld.ConfigurationKeyLogLevel
import com.selrator.sdk.config.ld.ConfigurationKeyLong
import com.selrator.sdk.config.ld.ConfigurationKeyString

object Configuration {
    /**
     * Holds the environment fallback as a compile-time constant, so Core.ENVIRONMENT gets the
     * inlined text and does not depend on when Defaults is initialised.
     */
    object Defaults {
        const val DEFAULT_ENVIRONMENT = "prod"
    }

    object Trial {
        /**
         * The empty first argument puts this key under no module, unlike the per-module keys
         * below, and no third argument is given.
         */
        val TRIAL_END_DATE: ConfigurationKey<String> =
            ConfigurationKeyString("", "trial-end-date")
    }

    object Core {
        /**
         * Both Core keys use the empty module name; ENVIRONMENT's third argument is
         * DEFAULT_ENVIRONMENT and KILLSWITCH_ENGAGED's is false.
         */
        val ENVIRONMENT: ConfigurationKey<String> = ConfigurationKeyString(
            "",
            "runtime-environment",
            Defaults.DEFAULT_ENVIRONMENT
        )

        val KILLSWITCH_ENGAGED: ConfigurationKey<Boolean> = ConfigurationKeyBoolean(
            "",
            "killswitch-enabled",
            false
        )
    }

    /**
     * Each per-module key carries the string value, not the constant's name, so MOBILITY_SCORE
     * contributes "dailyDriverPulse" and LOGGING_MODULE contributes "logUpload". Several keys
     * share one module string, so changing a value here moves all of them at once.
     */
    object Module {
        const val TRIP_MODULE = "trip"
        const val SCORE_MODULE = "score"
        const val AUTHENTICATION_MODULE = "authentication"
        const val USER_COMMUTE_MODULE = "userCommute"
        const val PREDICTIVE_MOBILITY_MODULE = "predictiveMobility"
        const val DRIVING_MODULE = "driving"
        const val DATA_SALE_OPT_OUT_MODULE = "dataSaleOptOut"
        const val FUEL_EFFICIENCY_MODULE = "fuelEfficiency"
        const val USER_ACTIVITY_MODULE = "userActivity"
        const val MOBILITY_SCORE = "dailyDriverPulse"
        const val LOGGING_MODULE = "logUpload"
        const val VEHICLE_MODE_UPDATE_MODULE = "vehicleModeUpdate"
        const val PUSH_NOTIFICATION_MAPPING_MODULE = "pushNotificationMapping"
    }

    object Trips {
        /**
         * Trips, Scoring, Commutes, PredictiveMobility, Driving and UserActivity pass two
         * arguments to ConfigurationEnabled and so get whatever its own third parameter defaults
         * to. MobilityScore, Authentication, VehicleModeUpdate, DataSaleOptOut and FuelEfficiency
         * pass true, and PushNotificationMapping and Logging pass false.
         */
        val ENABLED: ConfigurationKey<Boolean> =
            ConfigurationEnabled(Module.TRIP_MODULE, KEY_ENABLED)
        /**
         * Endpoint keys take the module, a key name and a path string. TRIP_DETAIL_ENDPOINT's path
         * "/drivingBehavior/v3" is the prefix that TRIPS_ENDPOINT extends with "/trips".
         */
        val TRIPS_ENDPOINT: ConfigurationKey<String> = ConfigurationKeyEndPoint(
            Module.TRIP_MODULE, "trips",
            "/drivingBehavior/v3/trips"
        )
        val TRIP_DETAIL_ENDPOINT: ConfigurationKey<String> = ConfigurationKeyEndPoint(
            Module.TRIP_MODULE, "tripDetail",
            "/drivingBehavior/v3"
        )
        /**
         * Every module object here has a log-level key with the same KEY_LOG_LEVEL name and the
         * same DEFAULT_LOG_LEVEL of 0, so only the module string tells them apart.
         */
        val LOG_LEVEL: ConfigurationKey<Int> = ConfigurationKeyLogLevel(
            Module.TRIP_MODULE, KEY_LOG_LEVEL, DEFAULT_LOG_LEVEL
        )
    }

    object MobilityScore {
        val ENABLED: ConfigurationKey<Boolean> =
            ConfigurationEnabled(Module.MOBILITY_SCORE, KEY_ENABLED, true)
        val ENDPOINT: ConfigurationKey<String> = ConfigurationKeyEndPoint(
            Module.MOBILITY_SCORE, "dailyDriverPulse",
            "/mobilityscore/v1/insights"
        )
        val LOG_LEVEL: ConfigurationKey<Int> = ConfigurationKeyLogLevel(
            Module.MOBILITY_SCORE, KEY_LOG_LEVEL, DEFAULT_LOG_LEVEL
        )
    }

    object Scoring {
        val ENABLED: ConfigurationKey<Boolean> =
            ConfigurationEnabled(Module.SCORE_MODULE, KEY_ENABLED)
        val LOG_LEVEL: ConfigurationKey<Int> = ConfigurationKeyLogLevel(
            Module.SCORE_MODULE, KEY_LOG_LEVEL, DEFAULT_LOG_LEVEL
        )
        val SCORE_ENDPOINT: ConfigurationKey<String> = ConfigurationKeyEndPoint(
            Module.SCORE_MODULE, "score",
            "/drivinginsights/v1"
        )
    }

    object Authentication {
        val ENABLED: ConfigurationKey<Boolean> =
            ConfigurationEnabled(Module.AUTHENTICATION_MODULE, KEY_ENABLED, true)
        val LOG_LEVEL: ConfigurationKey<Int> = ConfigurationKeyLogLevel(
            Module.AUTHENTICATION_MODULE, KEY_LOG_LEVEL, DEFAULT_LOG_LEVEL
        )
        /**
         * Both Authentication endpoints sit under the same module and differ only by the key names
         * "token" and "enrollment".
         */
        val TOKEN_ENDPOINT: ConfigurationKey<String> = ConfigurationKeyEndPoint(
            Module.AUTHENTICATION_MODULE, "token",
            "/platform/oauth/enrollment/v1/token"
        )
        val ENROLLMENT_ENDPOINT: ConfigurationKey<String> = ConfigurationKeyEndPoint(
            Module.AUTHENTICATION_MODULE, "enrollment",
            "/enrollment/v2"
        )
    }

    object Commutes {
        val ENABLED: ConfigurationKey<Boolean> =
            ConfigurationEnabled(Module.USER_COMMUTE_MODULE, KEY_ENABLED)
        val LOG_LEVEL: ConfigurationKey<Int> = ConfigurationKeyLogLevel(
            Module.USER_COMMUTE_MODULE, KEY_LOG_LEVEL, DEFAULT_LOG_LEVEL
        )
        val ENDPOINT: ConfigurationKey<String> = ConfigurationKeyEndPoint(
            Module.USER_COMMUTE_MODULE, "userCommute",
            "/user-commutes/v2"
        )
    }

    object PredictiveMobility {
        val ENABLED: ConfigurationKey<Boolean> =
            ConfigurationEnabled(Module.PREDICTIVE_MOBILITY_MODULE, KEY_ENABLED)
        val LOG_LEVEL: ConfigurationKey<Int> = ConfigurationKeyLogLevel(
            Module.PREDICTIVE_MOBILITY_MODULE, KEY_LOG_LEVEL, DEFAULT_LOG_LEVEL
        )
        /**
         * The key name is the module string itself, "predictiveMobility", rather than a
         * written-out literal as in the other endpoint keys.
         */
        val ENDPOINT: ConfigurationKey<String> = ConfigurationKeyEndPoint(
            Module.PREDICTIVE_MOBILITY_MODULE, Module.PREDICTIVE_MOBILITY_MODULE,
            "/user-commutes/v2"
        )
    }

    object Driving {
        val ENABLED: ConfigurationKey<Boolean> =
            ConfigurationEnabled(Module.DRIVING_MODULE, KEY_ENABLED)
        val LOG_LEVEL: ConfigurationKey<Int> = ConfigurationKeyLogLevel(
            Module.DRIVING_MODULE, KEY_LOG_LEVEL, DEFAULT_LOG_LEVEL
        )
    }

    object VehicleModeUpdate {
        val ENABLED: ConfigurationKey<Boolean> =
            ConfigurationEnabled(Module.VEHICLE_MODE_UPDATE_MODULE, KEY_ENABLED, true)
        val ENDPOINT: ConfigurationKey<String> = ConfigurationKeyEndPoint(
            Module.VEHICLE_MODE_UPDATE_MODULE, "vehicleModeUpdate",
            "/drivingbehavior/v3"
        )
        val LOG_LEVEL: ConfigurationKey<Int> = ConfigurationKeyLogLevel(
            Module.VEHICLE_MODE_UPDATE_MODULE, KEY_LOG_LEVEL, DEFAULT_LOG_LEVEL
        )
    }

    object DataSaleOptOut {
        val ENABLED: ConfigurationKey<Boolean> =
            ConfigurationEnabled(Module.DATA_SALE_OPT_OUT_MODULE, KEY_ENABLED, true)
        val LOG_LEVEL: ConfigurationKey<Int> = ConfigurationKeyLogLevel(
            Module.DATA_SALE_OPT_OUT_MODULE, KEY_LOG_LEVEL, DEFAULT_LOG_LEVEL
        )
        val ENDPOINT: ConfigurationKey<String> = ConfigurationKeyEndPoint(
            Module.DATA_SALE_OPT_OUT_MODULE, "dataSaleOptOut",
            "/arity-customer-targeting/v2/opt-out-user"
        )
    }

    object FuelEfficiency {
        val ENABLED: ConfigurationKey<Boolean> =
            ConfigurationEnabled(Module.FUEL_EFFICIENCY_MODULE, KEY_ENABLED, true)
        val ENDPOINT: ConfigurationKey<String> = ConfigurationKeyEndPoint(
            Module.FUEL_EFFICIENCY_MODULE, "fuelEfficiency",
            "/fuelefficiency/v2/insights"
        )
        val LOG_LEVEL: ConfigurationKey<Int> = ConfigurationKeyLogLevel(
            Module.FUEL_EFFICIENCY_MODULE, KEY_LOG_LEVEL, DEFAULT_LOG_LEVEL
        )
    }

    object UserActivity {
        val ENABLED: ConfigurationKey<Boolean> =
            ConfigurationEnabled(Module.USER_ACTIVITY_MODULE, KEY_ENABLED)
        val LOG_LEVEL: ConfigurationKey<Int> = ConfigurationKeyLogLevel(
            Module.USER_ACTIVITY_MODULE, KEY_LOG_LEVEL, DEFAULT_LOG_LEVEL
        )
        val ENDPOINT: ConfigurationKey<String> = ConfigurationKeyEndPoint(
            Module.USER_ACTIVITY_MODULE, "userActivity",
            "/user-activity/v1"
        )
    }

    object PushNotificationMapping {
        val ENABLED: ConfigurationKey<Boolean> =
            ConfigurationEnabled(Module.PUSH_NOTIFICATION_MAPPING_MODULE, KEY_ENABLED, false)
        val LOG_LEVEL: ConfigurationKey<Int> = ConfigurationKeyLogLevel(
            Module.PUSH_NOTIFICATION_MAPPING_MODULE, KEY_LOG_LEVEL, DEFAULT_LOG_LEVEL
        )
        val ENDPOINT: ConfigurationKey<String> = ConfigurationKeyEndPoint(
            Module.PUSH_NOTIFICATION_MAPPING_MODULE, "pushNotificationMapping",
            "/push-notification-mapping/v1"
        )
    }

    object Logging {
        /**
         * Logging names its log-level key LEVEL rather than LOG_LEVEL, but builds it the same way
         * as the other modules do.
         */
        val ENABLED: ConfigurationKey<Boolean> = ConfigurationEnabled(Module.LOGGING_MODULE, KEY_ENABLED, false)
        val LEVEL: ConfigurationKey<Int> = ConfigurationKeyLogLevel(
            Module.LOGGING_MODULE, KEY_LOG_LEVEL,
            DEFAULT_LOG_LEVEL
        )
        /**
         * The only per-module integer key apart from the log levels; its third argument is
         * LOGGING_SYNC_INTERVAL, which is 60.
         */
        val SYNC_INTERVAL: ConfigurationKey<Int> =
            ConfigurationKeyInt(Module.LOGGING_MODULE, "logging-sync-interval", LOGGING_SYNC_INTERVAL)
        val ENDPOINT: ConfigurationKey<String> =
            ConfigurationKeyEndPoint(
                Module.LOGGING_MODULE, "logging_endpoint",
                "drivingbehavior/v3/mobileAnalyticsDataUpload"
            )
    }

    /**
     * Gets DEFAULT_CONFIG_FETCH_INTERVAL (0L) as its third argument, a Long to match
     * ConfigurationKeyLong.
     */
    val CONFIG_RETRY_INTERVAL: ConfigurationKey<Long> = ConfigurationKeyLong(
        "",
        "config_retry_interval",
        DEFAULT_CONFIG_FETCH_INTERVAL
    )

    /**
     * The global log level is a plain ConfigurationKeyInt with an empty module, unlike the
     * per-module ConfigurationKeyLogLevel keys, while sharing the KEY_LOG_LEVEL name and the
     * default of 0.
     */
    val LOG_LEVEL: ConfigurationKey<Int> = ConfigurationKeyInt(
        "",
        KEY_LOG_LEVEL,
        DEFAULT_LOG_LEVEL
    )

    /**
     * Both this key and the next one pass an empty string as their third argument.
     */
    val INSTALLED_SDK_VERSION: ConfigurationKey<String> = ConfigurationKeyString(
        "",
        "installed_sdk_version",
        ""
    )

    /**
     * The key name is the same text as REMOTE_CONFIG_ARITY_SDK_PREF_KEY in ConfigurationKt, but it
     * is written out as a literal rather than referencing that constant, so editing one does not
     * change the other.
     */
    val ARITY_SDK_CONFIG_JSON_PAYLOAD: ConfigurationKey<String> = ConfigurationKeyString(
        "",
        "recent_arity_sdk_remote_config_response",
        ""
    )
}
