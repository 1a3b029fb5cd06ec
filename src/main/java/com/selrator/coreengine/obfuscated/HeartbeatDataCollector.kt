/*
 * Gathers status data from shared preferences, system services and build constants into the value
 * objects of a heartbeat snapshot: app, device, SDK counters, permissions, exception record,
 * grouped error entries and packet metadata. Preferences are the shared state. recordError appends
 * entries to the hb_error_key string, and getHeartbeatErrors parses that same string back into
 * groups by error code. resetCounters zeroes the trip and exception counters and clears that
 * string. The object holds only constants, so every result depends only on the given Context and
 * the current system state.
 */
package com.selrator.coreengine.obfuscated

import android.Manifest
import android.content.Context
import android.os.Build
import android.os.SystemClock
import android.telephony.TelephonyManager
import com.selrator.coreengine.driving.CoreEngineManager
import java.util.LinkedList

internal object HeartbeatDataCollector {
    private const val LOG_TAG = "HB_UTL"
    private const val HEARTBEAT_LABEL_UNKNOWN = "unknown"

    /**
     * Only the enum name reaches the snapshot, through toString. Location uses ALWAYS,
     * WHILE_APP_IN_USE or DENY, and activity recognition uses ALLOW or DENY.
     */
    internal enum class PermissionState {
        ALLOW, ALWAYS, WHILE_APP_IN_USE, DENY
    }

    /**
     * A null Context makes this a no-op. Otherwise the counters go to 0 and the exception text and
     * recorded-error string go to empty, which getExceptionRecords and getHeartbeatErrors then
     * read as no data.
     */
    internal fun resetCounters(ctx: Context?) {
        ctx?.run {
            PreferenceFacade.putToPreference(
                this, "TOTAL_RECORDED_TRIP_COUNT", 0
            )
            PreferenceFacade.putToPreference(
                this, "INVALID_TRIP_COUNT", 0
            )
            PreferenceFacade.putToPreference(
                this, "UPLOADED_TRIP_COUNT", 0
            )
            PreferenceFacade.putToPreference(
                this, "EXCEPTION_COUNT", 0
            )
            PreferenceFacade.putToPreference(
                this, "EXCEPTION_MESSAGE", ""
            )
            PreferenceFacade.putToPreference(
                this, "EXCEPTION_NAME", ""
            )
            PreferenceFacade.putToPreference(
                this, "hb_error_key", ""
            )
        }
    }


    internal fun getAppDetails(ctx: Context) = App(
        name = TimeUtils.getApplicationName(ctx),
        version = TimeUtils.getAppVersionName(ctx),
        appBatteryOptimization = BatteryUtils.getBatteryOptimizationStatus(ctx),
        locationPowerSaverMode = TimeUtils.getLocationMode(ctx),
        appStandByBucket = TimeUtils.getAppStandbyBucket(ctx),
        autoRevoke = TimeUtils.isAutoRevokeWhitelisted(ctx)
    )

    /**
     * Yields at most one record, and only when EXCEPTION_COUNT is positive. The name and message
     * default to empty strings if they were never set.
     */
    internal fun getExceptionRecords(ctx: Context): List<CoreEngineExceptions> {
        val list = mutableListOf<CoreEngineExceptions>()
        if ((PreferenceFacade.getFromPreference(
                ctx, "EXCEPTION_COUNT", 0
            ) as Int) > 0
        ) {
            list.add(
                CoreEngineExceptions(
                    (PreferenceFacade.getFromPreference(ctx, "EXCEPTION_NAME", "") as String),
                    (PreferenceFacade.getFromPreference(ctx, "EXCEPTION_MESSAGE", "") as String),
                    (PreferenceFacade.getFromPreference(ctx, "EXCEPTION_COUNT", 0) as Int)
                )
            )
        }
        return list
    }

    internal fun getDeviceInfo(ctx: Context): Device {
        val manufacturer = Build.MANUFACTURER + " " + Build.MODEL
        val osVersion = TimeUtils.getOsVersion()
        // Falls back to the unknown label when the telephony service is unavailable or the
        // operator name is null.
        val carrierName =
            (ctx.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkOperatorName
                ?: HEARTBEAT_LABEL_UNKNOWN
        val isPowerSaveMode = (BatteryUtils.isPowerSaveMode(ctx))
        // elapsedRealtime counts milliseconds since boot, including time spent in deep sleep.
        val elaspetime = SystemClock.elapsedRealtime()
        return Device(
            os = "A",
            name = manufacturer,
            osVersion = osVersion,
            carrier = carrierName,
            devicePowerSaver = isPowerSaveMode,
            uptimeMs = elaspetime
        )
    }


    /**
     * Groups entries by error code and keeps the order in which codes first appear. For
     * "5:100|5:200|7:300|" the split gives four pieces and the trailing empty one is skipped. The
     * result is code 5 with count 2 and timestamps [100, 200], then code 7 with count 1 and [300].
     */
    internal fun getHeartbeatErrors(ctx: Context): List<HeartbeatCoreEngineErrors> {
        // Declared outside the try, so if an entry lacks a colon or holds non-numeric text,
        // parsing stops and the groups built so far are still returned.
        val list = LinkedList<HeartbeatCoreEngineErrors>()
        try {
            // Entries are stored as "errorCode:tripTimestamp|"
            val errorsString = PreferenceFacade.getFromPreference(
                ctx,
                "hb_error_key",
                ""
            ) as String
            CoreLogger.logInfo(
                LOG_TAG,
                "getHeartbeatCoreEngineErrors",
                "errorsString: $errorsString"
            )

            val splitString =
                errorsString.split("|")
            if (splitString.isNotEmpty()) {
                splitString.forEach { data ->
                    if (data.isNotEmpty()) {
                        if (list.isEmpty()) {
                            list.add(
                                HeartbeatCoreEngineErrors(
                                    data.split(":")[0].toInt(),
                                    1,
                                    listOf(data.split(":")[1].toLong())
                                )
                            )
                        } else {
                            val element =
                                list.firstOrNull { it.code == data.split(":")[0].toInt() }
                            element?.let {
                                it.count += 1
                                // Appends this entry's timestamp to the timestamps of the existing
                                // group.
                                it.timestamp += data.split(":")[1].toLong()
                            } ?: list.add(
                                HeartbeatCoreEngineErrors(
                                    data.split(":")[0].toInt(),
                                    1,
                                    listOf(data.split(":")[1].toLong())
                                )
                            )
                        }
                    }
                }
            }

        } catch (e: Exception) {
            CoreLogger.logError(
                LOG_TAG,
                "getHeartbeatCoreEngineErrors",
                "Exception: ${e.localizedMessage}"
            )
        }
        return list
    }


    /**
     * Reads the stored string, appends to it and writes it back. recordError(ctx, 5, 100) on an
     * empty value stores "5:100|", and each call grows the string until resetCounters clears it.
     */
    internal fun recordError(ctx: Context, errorCode: Int, tripTimeStamp: Long) {
        PreferenceFacade.putToPreference(
            ctx,
            "hb_error_key", (PreferenceFacade.getFromPreference(
                ctx,
                "hb_error_key",
                ""
            ) as String) + "${errorCode}:${tripTimeStamp}" + "|"
        )
    }

    internal fun getPacketMetaData(ctx: Context): PacketMetaData {
        // User and device IDs pass through decryptIfEnabled before use. messageTimestamp is whole
        // epoch seconds, so 12345 ms becomes 12.
        return PacketMetaData(
            orgId = DataStore2.getCustomerId(ctx),
            userId = DEEncryptionManager.decryptIfEnabled(
                DataStore2.getUserId(
                    ctx
                )
            ),
            messageTimestamp = System.currentTimeMillis() / 1000,
            deviceId = DEEncryptionManager.decryptIfEnabled(
                DataStore2.getDeviceId(
                    ctx
                )
            )
        )
    }


    internal fun getHeartbeatStatus(ctx: Context): HeartbeatSdk {
        // Reads the current value of the engine mode from the CoreEngineManager singleton at call
        // time.
        val listener = (CoreEngineManager.getInstance()).getEngineMode().value
        return HeartbeatSdk(
            version = TimeUtils.getEngineVersion(),
            engineMode = listener,
            cachedTripCount = cachedTripCount(ctx),
            uploadedTripCount = PreferenceFacade.getFromPreference(
                ctx, "UPLOADED_TRIP_COUNT", 0
            ) as Int,
            invalidTripCount = PreferenceFacade.getFromPreference(
                ctx, "INVALID_TRIP_COUNT", 0
            ) as Int,
            recordedTripCount = PreferenceFacade.getFromPreference(
                ctx, "TOTAL_RECORDED_TRIP_COUNT", 0
            ) as Int,
            remoteConfig = RemoteConfig(lastConfigTs = getLastTripTime(ctx)),
            permissions = Permissions(
                location = getLocationPermissionState(ctx),
                motion = getActivityPermissionState(ctx)
            )
        )
    }

    /**
     * Returns -1 instead of throwing when listing the trip files fails, so a failure can be told
     * apart from an empty folder's 0.
     */
    private fun cachedTripCount(ctx: Context) = try {
        TripFileUtils.getTripFiles(DataStore2.getApplicationPath(ctx)).size
    } catch (e: Exception) {
        CoreLogger.logError(LOG_TAG, "cachedTripCount", "Exception: ${e.localizedMessage}")
        -1
    }

    private fun getLastTripTime(ctx: Context) =
        TimeUtils.normalizeTimestamp(DataStore2.getRemoteConfigDataTimestamp(ctx))

    /**
     * Background location is tested first, so holding it reports ALWAYS whatever the fine-location
     * state. Fine location alone reports WHILE_APP_IN_USE, and holding neither gives DENY.
     */
    private fun getLocationPermissionState(ctx: Context) = when {
        TimeUtils.hasPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION, ctx) -> PermissionState.ALWAYS
        TimeUtils.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION, ctx) -> PermissionState.WHILE_APP_IN_USE
        else -> PermissionState.DENY
    }.toString()

    private fun getActivityPermissionState(ctx: Context) =
        if (TimeUtils.hasPermission(Manifest.permission.ACTIVITY_RECOGNITION, ctx)) {
            PermissionState.ALLOW
        } else {
            PermissionState.DENY
        }.toString()

}
