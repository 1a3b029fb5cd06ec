/*
 * Keeps geofence state in preferences, reads the geofence event settings from the engine
 * configuration, builds a ring of points around a location and turns platform geofencing failures
 * into engine errors. Every member sits in the companion object, so callers use it without an
 * instance. getSecCircleCoordinates produces latitude/longitude pairs, and
 * getLocationObjForSecCircles wraps those pairs, in order, as GpsFix objects carrying the
 * reference location's timing fields. Each setter and its getter share a fixed preference key, so
 * a key renamed in one place must be renamed in the other.
 */
package com.selrator.coreengine.tripinitiator.geofence

import android.content.Context
import com.selrator.coreengine.beans.CoreEngineError
import com.selrator.coreengine.obfuscated.CoreLogger
import com.selrator.coreengine.obfuscated.GeofenceEventConfig
import com.selrator.coreengine.obfuscated.GpsFix
import com.selrator.coreengine.obfuscated.GpsLocation
import com.selrator.coreengine.obfuscated.PreferenceFacade
import com.selrator.coreengine.obfuscated.ConfigManager
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.location.GeofenceStatusCodes
import java.util.LinkedList
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

abstract class GeofenceUtil {

    companion object {
        private const val TAG = "GFUTL"

        @JvmStatic
        fun setGeofenceStatus(status: String, context: Context) {
            CoreLogger.logError(
                TAG, "setGeofenceStatus", "setting geofence status  = $status"
            )
            PreferenceFacade.putToPreference(context, "geofenceStatus", status)
        }

        @JvmStatic
        fun getGeofenceStatus(context: Context): String {
            // Returns the last value saved by setGeofenceStatus, or the given default when nothing
            // has been stored yet.
            return PreferenceFacade.getFromPreference(
                context, "geofenceStatus", ""
            ) as String
        }

        @JvmStatic
        fun isEngineStartedOnGeofenceExit(context: Context): Boolean {
            return PreferenceFacade.getFromPreference(
                context, "isEngineStartedOnGeofenceExitKey", false
            ) as Boolean
        }

        @JvmStatic
        fun isGeofenceRunning(): Boolean {
            // True only when a "geofence" event is found and its enabled flag is true; a missing
            // event counts as not running.
            return (ConfigManager.getEventByName("geofence")?.enabled ?: false) == true
        }

        @JvmStatic
        fun setEngineStartedByGeofenceExit(isEngineStartedByGeofenceExit: Boolean, context: Context) {
            CoreLogger.logError(
                TAG,
                "setEngineStartedByGeofenceExitTransitionFlag",
                "setting isEngineStartedByGeofence  = $isEngineStartedByGeofenceExit"
            )
            // Shares its key with isEngineStartedOnGeofenceExit, which reads false until this has
            // been called.
            PreferenceFacade.putToPreference(
                context,
                "isEngineStartedOnGeofenceExitKey",
                isEngineStartedByGeofenceExit
            )
        }

        fun setHasEngineDrawnFirstGeofence(context: Context, drawnFirstGeofence: Boolean) {
            PreferenceFacade.putToPreference(
                context,
                "hasEngineDrawnFirstGeofence",
                drawnFirstGeofence
            )
        }

        fun hasEngineDrawnFirstGeofence(context: Context): Boolean {
            return PreferenceFacade.getFromPreference(
                context, "hasEngineDrawnFirstGeofence", false
            ) as Boolean
        }

        fun getGeofenceConfig(): GeofenceEventConfig {
            // When no "geofence" event config is returned, a default-constructed
            // GeofenceEventConfig is used, so callers never receive null.
            return ConfigManager.getEventConfigByName(
                "geofence", GeofenceEventConfig.serializer()
            ) ?: GeofenceEventConfig()
        }

        //get secondary circle coordinates
        fun getSecCircleCoordinates(
            currentLat: Double, currentLong: Double, radiusCurrentCircle: Double, radiusSecCircle: Double
        ): List<Pair<Double, Double>> {
            // Points are appended in bearing order, running clockwise from the first bearing round
            // to due north.
            val secCircleCoordinates = LinkedList<Pair<Double, Double>>()
            try {
                // number of points along the circumference (radius in km, gap based on the secondary radius)
                val noOfCircle =
                    (1000 * radiusCurrentCircle * (2 * Math.PI) / (1.6 * radiusSecCircle)).toInt()
                // Example: radiusCurrentCircle 1 and radiusSecCircle 200 give 1000·1·6.2832/320 ≈
                // 19.63, truncated to 19 points, so angle = 360/19 ≈ 18.95° between neighbours. If
                // the truncated count is 0, angle becomes infinite, the loop below does not run
                // and an empty list is returned.
                val angle = 360 / noOfCircle.toDouble()
                CoreLogger.logError(
                    TAG,
                    "getSecCircleCoordinates",
                    "noOfCircle $noOfCircle , angle $angle, radius $radiusSecCircle"
                )
                // Because i starts at 1, the first point sits at bearing angle and the last at
                // exactly 360°, which is due north; no separate point is made at 0°.
                for (i in 1..noOfCircle) {
                    // Destination-point formula on a sphere: radiusCurrentCircle divided by the
                    // Earth's mean radius in km (6371.01) is the angular distance, and angle·i is
                    // the bearing clockwise from north.
                    val newLatitude = Math.toDegrees(
                        asin(
                            sin(Math.toRadians(currentLat)) * cos(radiusCurrentCircle / 6371.01) +
                                    cos(Math.toRadians(currentLat)) * sin(radiusCurrentCircle / 6371.01) *
                                    cos(Math.toRadians(angle * i))
                        )
                    )
                    // The longitude offset uses the latitude just computed, so this must follow
                    // the latitude step; the sum is not wrapped back into the −180..180 range.
                    val newLongitude = currentLong + Math.toDegrees(
                        atan2(
                            sin(Math.toRadians(angle * i)) *
                                    sin(radiusCurrentCircle / 6371.01) *
                                    cos(Math.toRadians(currentLat)),
                            cos(radiusCurrentCircle / 6371.01) -
                                    sin(Math.toRadians(currentLat)) *
                                    sin(Math.toRadians(newLatitude))
                        )
                    )
                    CoreLogger.logError(
                        TAG,
                        "getSecCircleCoordinates",
                        "angle ${angle * i} new coordinate $newLatitude , $newLongitude"
                    )
                    secCircleCoordinates.add(Pair(newLatitude, newLongitude))
                }
            } catch (e: Exception) {
                // Points added before the exception are kept, so the caller gets a partial or
                // empty list instead of an error.
                CoreLogger.logInfo(
                    TAG, "getSecCircleCoordinates", "Exception: ${e.localizedMessage}"
                )
            }
            return secCircleCoordinates
        }

        fun getLocationObjForSecCircles(
            locPairs: List<Pair<Double, Double>>, locEx: GpsLocation
        ): List<GpsFix> {
            val secGpsLoc = LinkedList<GpsFix>()
            try {
                locPairs.forEach {
                    // Position comes from the pair, while vertical accuracy, GPS time,
                    // elapsed-realtime nanos and received time are copied from locEx, so every
                    // generated fix shares the reference fix's timing; the remaining fields are
                    // the constants 0f, 0f, 0.0 and -1f.
                    secGpsLoc.add(
                        GpsFix(
                            it.first,
                            it.second,
                            0f,
                            locEx.verticalAccuracy,
                            0f,
                            0.0,
                            -1f,
                            locEx.gpsTime,
                            locEx.elapsedRealtimeNanos,
                            locEx.timeReceived
                        )
                    )
                }
            } catch (e: Exception) {
                // An exception ends the loop and the fixes built so far are returned.
                CoreLogger.logInfo(
                    TAG, "getLocationObjForSecCircles", "Exception: ${e.localizedMessage}"
                )
            }
            return secGpsLoc
        }

        /**
         * Converts an exception into [CoreEngineError] for publishing.
         */
        fun toCoreEngineError(e: Exception): CoreEngineError {
            // Only ApiException carries a status code; any other exception maps to the generic
            // 80004 error.
            return if (e is ApiException) {
                mapStatusCodeToError(e.statusCode)
            } else {
                CoreEngineError(80004, "Failed to add geofence")
            }
        }

        /** Maps platform geofencing status codes to [CoreEngineError]. */
        private fun mapStatusCodeToError(statusCode: Int): CoreEngineError {
            // Four platform codes get specific errors 80000–80003; every other status code falls
            // back to the same 80004 error used for non-API exceptions.
            return when (statusCode) {
                GeofenceStatusCodes.GEOFENCE_INSUFFICIENT_LOCATION_PERMISSION -> CoreEngineError(
                    80002,
                    "App does not have sufficient location permissions"
                )
                GeofenceStatusCodes.GEOFENCE_REQUEST_TOO_FREQUENT -> CoreEngineError(
                    80003,
                    "App has been adding geofence too frequently"
                )
                GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES -> CoreEngineError(
                    80001,
                    "App has registered more than 100 geofences"
                )
                GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE -> CoreEngineError(
                    80000,
                    "Device location accuracy has been turned off"
                )
                else -> CoreEngineError(80004, "Failed to add geofence")
            }
        }
    }
}
