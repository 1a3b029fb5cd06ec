package com.selrator.arityonboardingsdk.internal.ui.compose.primer

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.core.content.ContextCompat

/**
 *
 * [RequestPermissions] contains methods that can display request permissions dialog or
 * launch the activity for the app settings screen used for requesting/granting required permissions.
 */
class RequestPermissions {

    /**
     * [PermissionLauncher] creates an instance of an [ActivityResultLauncher] to request a
     * list of runtime permissions to application.
     *
     * @param onPermissionResolved called when the user has decided to grant or deny required
     * permission.
     * OnPermissionResolved will be called when the permission has been "resolved" by the user.
     *
     *
     * @return a remembered [ActivityResultLauncher]
     */
    @Composable
    internal fun PermissionLauncher(onPermissionResolved: () -> Unit): ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>> {
        // The granted/denied map is discarded, and the callback fires whatever the user chose, so
        // callers must re-check permission state afterwards.
        return rememberLauncherForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { onPermissionResolved.invoke() }
    }

    /**
     * [ActivityLauncher] creates an instance of an [ActivityResultLauncher] to launch required
     * settings intent action screens
     *
     * @param onPermissionResolved called when the user has decided to grant or deny required
     * permission.
     * OnPermissionResolved will be called when the permission has been "resolved" by the user.
     *
     *
     * @return a remembered [ActivityResultLauncher]
     */
    @Composable
    internal fun ActivityLauncher(onPermissionResolved: () -> Unit) =
        rememberLauncherForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { onPermissionResolved.invoke() }



    /**
     * Launches the request to ignore battery optimizations for this application.
     *
     * @param context           Current [Context] instance
     * @param launcher          Current [ActivityResultLauncher] instance
     * @param onAlreadyIgnored  called when the permission is already granted to the application.
     *
     */
    internal fun launchIgnoreBatteryOptimizationActivity(
        context: Activity,
        launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
        onAlreadyIgnored: () -> Unit
    ) {
        // This cast fails at runtime if the power service is not available.
        val powerManager: PowerManager =
            context.getSystemService(Context.POWER_SERVICE) as PowerManager
        // Exemption is checked first, so an already exempt app never sees the system dialog and
        // only onAlreadyIgnored runs.
        val ignoring = powerManager.isIgnoringBatteryOptimizations(context.packageName)
        val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
        // The request action needs a package URI naming this app, e.g. "package:com.example.app".
        intent.data = Uri.parse("package:${context.packageName}")


        if (ignoring) {
            onAlreadyIgnored.invoke()
        } else if (!ignoring) {
            // The outcome arrives through the launcher's callback after the dialog closes, whether
            // or not the user granted the exemption.
            launcher.launch(intent)
        }
    }


    /**
     * Launches the Modern Runtime permission screen for the purpose of
     * requesting Runtime permissions.
     *
     * @param context           Current [Context] instance
     * @param permission        Permission that needs to be requested
     * @param permissionLauncher Current [ActivityResultLauncher] instance of requesting permissions
     * @param onPermissionAlreadyGranted called when the permission is already granted to the application.
     *
     */
    internal fun launchOpenAppSettings(
        context: Activity,
        permission: String,
        permissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
        onPermissionAlreadyGranted: () -> Unit
    ) {
        // Open ACCESS_BACKGROUND_LOCATION setting screen
        val request = arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        // Exactly one path runs: the callback when already granted, or the launcher otherwise.
        if (ContextCompat.checkSelfPermission(
                context,
                permission
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            onPermissionAlreadyGranted.invoke()
        } else {
            // The result is reported through the callback given to PermissionLauncher, not
            // returned here.
            permissionLauncher.launch((request))
        }
    }
}
