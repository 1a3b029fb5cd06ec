package com.selrator.appex.core.permission

import android.Manifest
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.selrator.appex.core.wrapper.BuildConfigWrapper
import com.selrator.appex.logging.ArityLogging
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/*This class is used to check for various permissions required for this SDK */
internal class PermissionCheckImpl(
    private val context: Context,
    private val sharedPreferences: SharedPreferences,
    private val logger: ArityLogging?,
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
) : PermissionCheck {

    companion object {
        /**
         * API level 33 is Android 13, where POST_NOTIFICATIONS first exists.
         */
        const val ANDROID_13_VERSION = 33
    }

    /**
     * hasRequiredPermissions checks the necessary permissions needed for the SDK
     * For Android 13+
     * returns true only if all the permissions (location and Notification) are granted
     * For devices running Version below Android 13
     * returns true only if all the permissions (location) are granted
     */
    override fun hasRequiredPermissions(): Boolean {
        // checkPermissions never returns null here, so this is an emptiness test. Every call also
        // stores each status and may log a change.
        return checkPermissions().isNullOrEmpty()
    }

    override fun hasRequiredPermissionsAsync(listener: (Boolean) -> Unit) {
        // The listener is called on scope's thread, not on the caller's.
        scope.launch { listener(hasRequiredPermissions()) }
    }

    override fun missingPermissions(): List<String> {
        return checkPermissions()
    }

    override fun getRequiredPermissions(): List<String> {
        return createRequiredPermissionsList()
    }

    /**
     * Checks for a list of permissions
     *
     * @return Returns a list of missing permissions
     */
    private fun checkPermissions(): List<String> {
        // Keeps the list order. If only background location is denied, the result is just that one
        // entry.
        return getRequiredPermissions().filter { isPermissionGranted(context, it).not() }
    }

    private fun createRequiredPermissionsList() = arrayListOf<String>().apply {
        add(Manifest.permission.ACCESS_COARSE_LOCATION)
        add(Manifest.permission.ACCESS_FINE_LOCATION)
        add(Manifest.permission.ACCESS_NETWORK_STATE)
        add(Manifest.permission.ACCESS_WIFI_STATE)
        add(Manifest.permission.INTERNET)
        add(Manifest.permission.FOREGROUND_SERVICE)
        // Background location is a runtime permission only from API 29 (Q), so it is left out below
        // that. Below 29 the list has 6 entries, from 29 on 7, and from 33 on 8.
        if (BuildConfigWrapper.getOSSDKVersion >= Build.VERSION_CODES.Q) add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        if (BuildConfigWrapper.getOSSDKVersion >= ANDROID_13_VERSION) {
            add(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    /**
     * This method checks if a particular permission is granted
     *
     * @param context   context
     * @param permission   checks for this permission
     * @return true if permission is granted, false otherwise
     */
    private fun isPermissionGranted(context: Context, permission: String): Boolean {
        val isGranted = PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(
            context,
            permission
        )

        // The status is recorded on every check, not only when it changes.
        checkForPermissionChanges(permission, isGranted)
        return isGranted
    }

    /**
     * This method checks if a particular permission was changed and reports the
     * event via the logger.
     *
     * @param permission  checks for this permission
     * @param isGranted   permission status
     */
    private fun checkForPermissionChanges(permission: String, isGranted: Boolean) {
        // The permission name is the preferences key. With no stored value, as on the first check,
        // nothing is logged and only the baseline is saved.
        var original: Boolean? = null
        synchronized(sharedPreferences) {
            if (sharedPreferences.contains(permission)) {
                original = sharedPreferences.getBoolean(permission, false)
            }
        }
        original?.let {
            reportPermissionStatusIfChanged(
                permission,
                it,
                isGranted
            )
        }
        synchronized(sharedPreferences) {
            // apply() updates the in-memory value at once and writes to disk later.
            sharedPreferences.edit().putBoolean(permission, isGranted).apply()
        }
    }

    /**
     * This method reports permission changes via the logger
     *
     * @param permissionId      permission Id
     * @param originalGranted   original permission status
     * @param currentlyGranted  current permission status
     */
    private fun reportPermissionStatusIfChanged(
        permissionId: String,
        originalGranted: Boolean,
        currentlyGranted: Boolean
    ) {
        // An unchanged status logs nothing.
        if (originalGranted != currentlyGranted) {
            logger?.logEvent(
                eventId = "permission.status.changed",
                eventDescription = "The status of a permission changed",
                details = mapOf(
                    "permission_id" to (permissionId),
                    "original_granted_status" to (originalGranted.toString()),
                    "new_granted_status" to (currentlyGranted.toString())
                )
            )
        }
    }
}
