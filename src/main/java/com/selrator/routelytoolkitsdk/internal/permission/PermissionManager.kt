/*
 * Checks and requests the location and activity-recognition runtime permissions the SDK needs, and
 * logs each step as a TOOLKIT event through the analogue recorder. hasRequiredRuntimePermissions
 * and requestRuntimePermissions both build their list from requiredRuntimePermissions at the
 * running API level, so what is checked matches what is asked for. Background location is
 * requested on its own by requestAdditionalRuntimePermissions.
 */
package com.selrator.routelytoolkitsdk.internal.permission

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.PermissionChecker
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder
import com.selrator.routelytoolkitsdk.internal.enums.AritySDKEventType

internal class PermissionManager(val baseAnalogueRecorder: BaseAnalogueRecorder) {
    /**
     * The class name, sent as the event tag on every recorder call.
     */
    private val tag = javaClass.name

    /**
     * Foreground set only. Background location is asked for separately in
     * requestAdditionalRuntimePermissions. Activity recognition is a runtime permission only from
     * API 29 (Q), so it is left out below that.
     */
    internal fun requiredRuntimePermissions(buildVersionSdkInt: Int): Array<String> {
        // listOfNotNull drops the null that takeIf returns below Q; on API 28, for example, the
        // array holds only ACCESS_FINE_LOCATION.
        return listOfNotNull(
            android.Manifest.permission.ACTIVITY_RECOGNITION.takeIf { buildVersionSdkInt >= Build.VERSION_CODES.Q },
            android.Manifest.permission.ACCESS_FINE_LOCATION
        ).toTypedArray()
    }

    fun hasRequiredRuntimePermissions(context: Context): Boolean {
        val requiredPermissions = requiredRuntimePermissions(Build.VERSION.SDK_INT)
        requiredPermissions.forEach {
            val permissionCheck = ContextCompat.checkSelfPermission(context, it)
            // Both an app-op denial and a plain denial count as missing. The first missing
            // permission is reported and the check ends with false, so any later ones are not
            // checked.
            if (permissionCheck == PermissionChecker.PERMISSION_DENIED_APP_OP || permissionCheck == PackageManager.PERMISSION_DENIED) {
                sendPermissionMissingEvent(it, permissionCheck)
                return false
            }
        }
        return true
    }

    private fun sendPermissionMissingEvent(permission: String, permissionCheckResult: Int) {
        baseAnalogueRecorder.analogueEventsFromSDK(
            tag,
            AritySDKEventType.TOOLKIT.toString(),
            "permission missing",
            hashMapOf(Pair(permission, permissionCheckResult))
        )
    }

    fun requestRuntimePermissions(activity: Activity) {
        baseAnalogueRecorder.analogueEventsFromSDK(
            tag,
            AritySDKEventType.TOOLKIT.toString(),
            "request runtime permissions"
        )
        // Uses request code 0, the same code as the background location request.
        ActivityCompat.requestPermissions(activity, requiredRuntimePermissions(Build.VERSION.SDK_INT), 0)
    }

    fun requestAdditionalRuntimePermissions(activity: Activity) {
        baseAnalogueRecorder.analogueEventsFromSDK(
            tag,
            AritySDKEventType.TOOLKIT.toString(),
            "request additional permissions"
        )
        ActivityCompat.requestPermissions(
            activity,
            arrayOf(android.Manifest.permission.ACCESS_BACKGROUND_LOCATION),
            0
        )
    }
}
