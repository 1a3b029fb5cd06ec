/*
 * Maps a diagnostic id, compared against DiagnosticsViewIdType ordinals, to the localization keys,
 * fallback English texts and drawable ids that a diagnostic detail screen shows. Each text slot
 * has a Key function and a Default function whose branches line up one for one, so the same id,
 * SDK level and battery state select matching key and text. Battery entries go through two private
 * helpers that choose by SDK level. From API 34 up, the helpers also ask PowerManager whether the
 * app is exempt from battery optimizations, so battery results can change between calls as the
 * user changes that setting. Image functions return 0 when no picture applies, and the Context is
 * used only for that PowerManager query.
 */
package com.selrator.aritymoresdk.internal.ui.compose.diagnosticdetail.viewmodels

import android.content.Context
import android.os.PowerManager
import com.selrator.aritymoresdk.R
import com.selrator.aritymoresdk.internal.enums.DiagnosticsViewIdType

class DiagnosticDetailViewModelLogic(private val context: Context) {
    /**
     * GO_TO_KEY, INSTRUCTION_1 and INSTRUCTION_2 are selectors handed to the battery helpers, not
     * localization keys. The ANDROID_ values are API levels compared with the sdkLevel arguments.
     */
    companion object {
        const val GO_TO_KEY = "goToKey"
        const val INSTRUCTION_1 = "instruction1"
        const val INSTRUCTION_2 = "instruction2"
        const val ANDROID_10 = 29
        const val ANDROID_11 = 30
        const val ANDROID_12 = 31
        const val ANDROID_13 = 33
        const val ANDROID_14 = 34
    }

    //AppBar Title
    internal fun appBarTitleKey(diagnosticId: Int) =
        when (diagnosticId) {
            // Matching is by ordinal, so reordering the enum changes which branch a given id
            // reaches. Any id that matches none of the five listed ordinals falls to the device
            // storage entry, including DEVICE_STORAGE itself or an out-of-range number.
            DiagnosticsViewIdType.LOCATION_PERMISSION.ordinal -> "language-more-app-diagnostics-location"
            DiagnosticsViewIdType.PHYSICAL_ACTIVITY_PERMISSION.ordinal -> "language-more-app-diagnostic-activity-recognition-motion"
            DiagnosticsViewIdType.LOCATION_SERVICES.ordinal -> "language-more-app-diagnostics-location-services"
            DiagnosticsViewIdType.BATTERY.ordinal -> "language-more-app-diagnostics-battery"
            DiagnosticsViewIdType.NOTIFICATION_PERMISSION.ordinal -> "language-more-app-diagnostics-notification"
            else -> "language-more-app-diagnostics-device-storage"
        }
    /**
     * Branches mirror appBarTitleKey, so the same id yields the fallback for that key.
     */
    internal fun appBarTitleDefault(diagnosticId: Int) =
        when (diagnosticId) {
            DiagnosticsViewIdType.LOCATION_PERMISSION.ordinal -> "Location Permission"
            DiagnosticsViewIdType.PHYSICAL_ACTIVITY_PERMISSION.ordinal -> "Physical Activity"
            DiagnosticsViewIdType.LOCATION_SERVICES.ordinal -> "Location Services"
            DiagnosticsViewIdType.BATTERY.ordinal -> "Battery"
            DiagnosticsViewIdType.NOTIFICATION_PERMISSION.ordinal -> "Driving Notifications"
            else -> "Device Storage"
        }


    // Title
    internal fun titleKey(diagnosticId: Int) =
        when (diagnosticId) {
            DiagnosticsViewIdType.LOCATION_PERMISSION.ordinal -> "language-more-app-diagnostics-location-title"
            DiagnosticsViewIdType.PHYSICAL_ACTIVITY_PERMISSION.ordinal -> "language-more-app-diagnostic-activity-recognition-motion-title"
            DiagnosticsViewIdType.LOCATION_SERVICES.ordinal -> "language-more-app-diagnostics-location-services-title"
            DiagnosticsViewIdType.BATTERY.ordinal -> "language-more-app-diagnostics-battery-title"
            DiagnosticsViewIdType.NOTIFICATION_PERMISSION.ordinal -> "language-more-app-diagnostics-notification-title"
            else -> "language-more-app-diagnostics-device-storage-title"
        }
    /**
     * Every id, listed or not, yields the same text, so the grouped branch and the else give
     * identical results.
     */
    internal fun titleDefault(diagnosticId: Int) =
        when (diagnosticId) {
            DiagnosticsViewIdType.LOCATION_PERMISSION.ordinal,
            DiagnosticsViewIdType.PHYSICAL_ACTIVITY_PERMISSION.ordinal,
            DiagnosticsViewIdType.LOCATION_SERVICES.ordinal,
            DiagnosticsViewIdType.BATTERY.ordinal,
            DiagnosticsViewIdType.NOTIFICATION_PERMISSION.ordinal -> "Something went wrong"
            else -> "Something went wrong"
        }



    //Instruction 1
    internal fun instruction1Key(diagnosticId: Int, sdkLevel: Int) =
        when (diagnosticId) {
            DiagnosticsViewIdType.LOCATION_PERMISSION.ordinal -> "language-more-app-diagnostics-location-instruction-1"
            DiagnosticsViewIdType.PHYSICAL_ACTIVITY_PERMISSION.ordinal -> "language-more-app-diagnostic-activity-recognition-motion-instruction-1"
            DiagnosticsViewIdType.LOCATION_SERVICES.ordinal -> "language-more-app-diagnostics-location-services-instruction-1"
            // The result depends on sdkLevel and, from 34 up, on the live exemption state. For
            // example, 34 with the app not exempt gives the battery-permission-instruction key,
            // while 33 always gives battery-instruction-1.
            DiagnosticsViewIdType.BATTERY.ordinal -> getBatteryPermissionKey(
                sdkLevel,
                INSTRUCTION_1
            )

            DiagnosticsViewIdType.NOTIFICATION_PERMISSION.ordinal -> "language-more-app-diagnostics-notification-instruction-1"
            else -> "language-more-app-diagnostics-device-storage-instruction-1"
        }
    internal fun instruction1Default(diagnosticId: Int, sdkLevel: Int) =
        when (diagnosticId) {
            DiagnosticsViewIdType.LOCATION_PERMISSION.ordinal -> "Oops, we need to access your phone’s <b>Location Permission</b>.<br/><br/>Go to App Info, tap on <b>Permissions</b>."
            DiagnosticsViewIdType.PHYSICAL_ACTIVITY_PERMISSION.ordinal -> "Oops, we need access to your phone’s <b>Physical Activity Permission</b>.<br/><br/>Go to App Info, tap on <b>Permissions</b>"
            DiagnosticsViewIdType.LOCATION_SERVICES.ordinal -> "Oops, we need <b>Location Services</b> turned on and <b>High Accuracy</b> or <b>Device Only</b> enabled."
            // Goes through the default helper with the same selector, so it stays paired with the
            // key chosen in instruction1Key for the same inputs.
            DiagnosticsViewIdType.BATTERY.ordinal -> getBatteryPermissionDefault(
                sdkLevel,
                INSTRUCTION_1
            )

            // The fallthrough text below holds an unfilled %lld placeholder. Its doubled
            // backslashes reach the caller as literal backslash-n pairs, not line breaks.
            DiagnosticsViewIdType.NOTIFICATION_PERMISSION.ordinal -> "Oops, Roadlog needs <b>Driving Notification enabled</b>.<br/><br/>Go to App Info, tap on <b>Permissions</b>."
            else -> "Make sure you have at least %lldMB of space available.\\n\\n Go to settings and tap storage or tap the button below."
        }

    /**
     * The three permission ids share one drawable per theme. LOCATION_SERVICES, BATTERY,
     * DEVICE_STORAGE and unknown ids get 0, which is not a drawable id.
     */
    internal fun instruction1ImageId(diagnosticId: Int, isDarkMode: Boolean) = when{
        diagnosticId == DiagnosticsViewIdType.LOCATION_PERMISSION.ordinal && isDarkMode.not() -> R.drawable.ic_permissions_light
        diagnosticId == DiagnosticsViewIdType.PHYSICAL_ACTIVITY_PERMISSION.ordinal && isDarkMode.not() -> R.drawable.ic_permissions_light
        diagnosticId == DiagnosticsViewIdType.NOTIFICATION_PERMISSION.ordinal && isDarkMode.not() -> R.drawable.ic_permissions_light

        diagnosticId == DiagnosticsViewIdType.LOCATION_PERMISSION.ordinal && isDarkMode -> R.drawable.ic_permissions_dark
        diagnosticId == DiagnosticsViewIdType.PHYSICAL_ACTIVITY_PERMISSION.ordinal && isDarkMode -> R.drawable.ic_permissions_dark
        diagnosticId == DiagnosticsViewIdType.NOTIFICATION_PERMISSION.ordinal && isDarkMode -> R.drawable.ic_permissions_dark

        else -> 0
    }



    //Instruction 2
    internal fun instruction2Key(diagnosticId: Int, sdkLevel: Int) =
        when (diagnosticId) {
            DiagnosticsViewIdType.LOCATION_PERMISSION.ordinal -> "language-more-app-diagnostics-location-instruction-2"
            DiagnosticsViewIdType.PHYSICAL_ACTIVITY_PERMISSION.ordinal -> "language-more-app-diagnostic-activity-recognition-motion-instruction-2"
            DiagnosticsViewIdType.LOCATION_SERVICES.ordinal -> "language-more-app-diagnostics-location-services-instruction-2"
            // On API 34+ with the app not exempt, no helper branch matches INSTRUCTION_2, so this
            // returns an empty key. In that state the permission text from instruction 1 and the
            // battery image stand in for it.
            DiagnosticsViewIdType.BATTERY.ordinal -> getBatteryPermissionKey(
                sdkLevel,
                INSTRUCTION_2
            )

            DiagnosticsViewIdType.NOTIFICATION_PERMISSION.ordinal -> "language-more-app-diagnostics-notification-instruction-2"
            else -> "language-more-app-diagnostics-device-storage-instruction-2"
        }
    internal fun instruction2Default(diagnosticId: Int, sdkLevel: Int) =
        when (diagnosticId) {
            DiagnosticsViewIdType.LOCATION_PERMISSION.ordinal -> "Then change your Location settings to match the image below. "
            DiagnosticsViewIdType.PHYSICAL_ACTIVITY_PERMISSION.ordinal -> " Then change your Physical Activity settings to match the image below."
            // LOCATION_SERVICES and the fallthrough have no second instruction and return an empty
            // string, not a null.
            DiagnosticsViewIdType.LOCATION_SERVICES.ordinal -> ""
            DiagnosticsViewIdType.BATTERY.ordinal -> getBatteryPermissionDefault(
                sdkLevel,
                INSTRUCTION_2
            )

            DiagnosticsViewIdType.NOTIFICATION_PERMISSION.ordinal -> "Then change your Notification settings to match the image below. "
            else -> ""
        }

    /**
     * LOCATION_PERMISSION picks by SDK level for either theme. BATTERY gets a picture only on API
     * 34+ while the app is not exempt, which is the case where instruction 1 asks for
     * Unrestricted. All other combinations return 0.
     */
    internal fun instruction2ImageId(
        diagnosticId: Int,
        sdkLevel: Int,
        isDarkMode: Boolean
    ) = when {
        diagnosticId == DiagnosticsViewIdType.LOCATION_PERMISSION.ordinal -> {
            instruction2LocationPermissionImageId(sdkLevel, isDarkMode)
        }

        diagnosticId == DiagnosticsViewIdType.PHYSICAL_ACTIVITY_PERMISSION.ordinal && isDarkMode -> R.drawable.ic_allow_all_the_time_precise_dark
        diagnosticId == DiagnosticsViewIdType.PHYSICAL_ACTIVITY_PERMISSION.ordinal && isDarkMode.not() -> R.drawable.ic_allow_all_the_time_precise_light

        diagnosticId == DiagnosticsViewIdType.NOTIFICATION_PERMISSION.ordinal && isDarkMode -> R.drawable.ic_notification_permission_dark
        diagnosticId == DiagnosticsViewIdType.NOTIFICATION_PERMISSION.ordinal && isDarkMode.not() -> R.drawable.ic_notification_permission_light

        // batteryOptimizationStatus runs again for each battery condition evaluated, so one call
        // can query PowerManager twice.
        diagnosticId == DiagnosticsViewIdType.BATTERY.ordinal && isDarkMode && batteryOptimizationStatus().not() &&
                sdkLevel >= ANDROID_14 -> R.drawable.ic_battery_permission_dark

        diagnosticId == DiagnosticsViewIdType.BATTERY.ordinal && isDarkMode.not() && batteryOptimizationStatus().not() &&
                sdkLevel >= ANDROID_14 -> R.drawable.ic_battery_permission_light

        else -> 0
    }

    /**
     * Checks run top-down. Levels 31 and above, including 33 and 34, get the precise images.
     * Exactly 30 and exactly 29 get their own images. Any lower level, such as 28 in dark mode,
     * ends at ic_android9_location_dark or its light twin.
     */
    internal fun instruction2LocationPermissionImageId(sdkLevel: Int, isDarkMode: Boolean) = when {
        sdkLevel >= ANDROID_12 && isDarkMode -> R.drawable.ic_location_all_the_time_precise_dark
        sdkLevel >= ANDROID_12 && isDarkMode.not() -> R.drawable.ic_location_all_the_time_precise_light

        sdkLevel == ANDROID_11 && isDarkMode -> R.drawable.ic_location_all_the_time_dark
        sdkLevel == ANDROID_11 && isDarkMode.not() -> R.drawable.ic_location_all_the_time_light

        sdkLevel == ANDROID_10 && isDarkMode -> R.drawable.ic_allow_only_while_using_dark
        sdkLevel == ANDROID_10 && isDarkMode.not() -> R.drawable.ic_allow_only_while_using_light

        isDarkMode -> R.drawable.ic_android9_location_dark
        else -> R.drawable.ic_android9_location_light
    }

    //Goto Button
    internal fun gotoKey(diagnosticId: Int, sdkLevel: Int) =
        when (diagnosticId) {
            DiagnosticsViewIdType.LOCATION_PERMISSION.ordinal -> "language-more-app-diagnostics-go-to-app-info"
            DiagnosticsViewIdType.PHYSICAL_ACTIVITY_PERMISSION.ordinal -> "language-more-app-diagnostics-go-to-app-info"
            DiagnosticsViewIdType.LOCATION_SERVICES.ordinal -> "language-more-app-diagnostics-enable-services"
            // For BATTERY, only API 34+ with the app not exempt yields the app-info key. Below 34,
            // the helper handles only the two instruction selectors, so GO_TO_KEY gives "", as it
            // also does on 34+ when the app is already exempt.
            DiagnosticsViewIdType.BATTERY.ordinal -> getBatteryPermissionKey(sdkLevel, GO_TO_KEY)
            DiagnosticsViewIdType.NOTIFICATION_PERMISSION.ordinal -> "language-more-app-diagnostics-go-to-app-info"
            // Unlike the other functions, DEVICE_STORAGE is listed explicitly here, so unknown ids
            // give an empty key instead of a storage key.
            DiagnosticsViewIdType.DEVICE_STORAGE.ordinal -> "language-more-app-diagnostics-go-to-settings"
            else -> ""
        }
    internal fun gotoDefault(diagnosticId: Int, sdkLevel: Int) =
        when (diagnosticId) {
            DiagnosticsViewIdType.LOCATION_PERMISSION.ordinal,
            DiagnosticsViewIdType.PHYSICAL_ACTIVITY_PERMISSION.ordinal,
            DiagnosticsViewIdType.NOTIFICATION_PERMISSION.ordinal
            -> "Go to App Info"
            DiagnosticsViewIdType.BATTERY.ordinal -> getBatteryPermissionDefault(sdkLevel, GO_TO_KEY)
            DiagnosticsViewIdType.LOCATION_SERVICES.ordinal -> "Enable Services"
            DiagnosticsViewIdType.DEVICE_STORAGE.ordinal -> "Go to Settings"
            else -> ""
        }

    /**
     * Below API 34, the choice depends only on instructionType, and PowerManager is not queried.
     * From 34 up, the branches are tried in order against the live exemption state. INSTRUCTION_1
     * yields the charge text key when exempt and the permission key when not. INSTRUCTION_2 yields
     * a key only when exempt. GO_TO_KEY yields the app-info key only when not exempt, and every
     * remaining pair falls to "".
     */
    private fun getBatteryPermissionKey(
        sdkLevel: Int,
        instructionType: String
    ): String {
        return if (sdkLevel >= ANDROID_14) {
            when {
                instructionType == INSTRUCTION_1 && batteryOptimizationStatus() -> {
                    "language-more-app-diagnostics-battery-instruction-1"
                }

                instructionType == INSTRUCTION_1 && batteryOptimizationStatus().not() -> {
                    "language-more-app-diagnostics-battery-permission-instruction"
                }

                instructionType == INSTRUCTION_2 && batteryOptimizationStatus() -> {
                    "language-more-app-diagnostics-battery-instruction-2"
                }

                instructionType == GO_TO_KEY && batteryOptimizationStatus().not() -> {
                    "language-more-app-diagnostics-go-to-app-info"
                }

                else -> ""
            }
        } else {
            when (instructionType) {
                INSTRUCTION_1 -> {
                    "language-more-app-diagnostics-battery-instruction-1"
                }

                INSTRUCTION_2 -> {
                    "language-more-app-diagnostics-battery-instruction-2"
                }

                else -> ""
            }
        }
    }

    /**
     * Follows getBatteryPermissionKey branch for branch, returning "" in exactly the same cases.
     * The texts keep %lld%% unformatted, so a caller must substitute a number; the doubled percent
     * sign becomes a literal percent sign under printf-style formatting.
     */
    private fun getBatteryPermissionDefault(
        sdkLevel: Int,
        instructionType: String
    ): String {
        return if (sdkLevel >= ANDROID_14) {
            when {
                instructionType == INSTRUCTION_1 && batteryOptimizationStatus() -> {
                    "Your phone’s battery needs at least a %lld%% charge to record trips."
                }

                instructionType == INSTRUCTION_1 && batteryOptimizationStatus().not() -> {
                    "Oops, Roadlog needs  <b>Battery Optimization off</b> in order to accurately capture trips.<br/><br/>" +
                            "<br/>To fix it, go to <b>App Info</b> and tap <b>Battery</b>." +
                            "Then change your settings to <b>Unrestricted</b> to match the image below."
                }

                instructionType == INSTRUCTION_2 && batteryOptimizationStatus() -> {
                    "While plugged in, your battery needs at least a %lld%% charge."
                }

                instructionType == GO_TO_KEY && batteryOptimizationStatus().not() -> {
                    "Go to App Info"
                }

                else -> ""
            }
        } else {
            when (instructionType) {
                INSTRUCTION_1 -> {
                    "Your phone’s battery needs at least a %lld%% charge to record trips."
                }

                INSTRUCTION_2 -> {
                    "While plugged in, your battery needs at least a %lld%% charge."
                }

                else -> ""
            }
        }
    }

    /**
     * Returns true when the system reports this package as ignoring battery optimizations. Nothing
     * is cached, so each call reflects the current setting.
     */
    private fun batteryOptimizationStatus(): Boolean {
        val powerManager =
            context.getSystemService(Context.POWER_SERVICE) as PowerManager
        return powerManager.isIgnoringBatteryOptimizations(context.packageName)
    }
}
