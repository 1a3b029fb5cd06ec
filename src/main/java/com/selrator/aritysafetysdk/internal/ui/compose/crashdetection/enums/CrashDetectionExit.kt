/*
 * Three plain constants with no attached data; ordinal follows declaration order.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.crashdetection.enums

internal enum class CrashDetectionExit {
    CRASH_DETECTION_SCREEN_CLOSE_X_ICON,
    CRASH_DETECTION_SCREEN_IAM_OK,
    CRASH_DETECTION_SURVEY_SCREEN_CLOSE_X_ICON,
}
