package com.selrator.appex.core.permission

/**
 * Permission checks for the SDK. hasRequiredPermissions is true exactly when missingPermissions is
 * empty, and missing entries come from getRequiredPermissions.
 */
interface PermissionCheck {
    /**
     * hasRequiredPermissions checks the necessary permissions needed for the SDK
     * returns true only if all the permissions are granted
     */
    fun hasRequiredPermissions(): Boolean

    /**
     * hasRequiredPermissionsAsync checks the necessary permissions needed for the SDK async
     * computing
     * @param listener for the compute result
     */
    fun hasRequiredPermissionsAsync(listener: (Boolean) -> Unit)

    /**
     * returns permissions that are not granted
     * @return list of string of Manifest.Permissions for which missing permissions are checked
     */
    fun missingPermissions(): List<String>

    /**
     * returns list of permission required for the SDK
     * @return list of string of Manifest.Permissions for which missing permissions are checked
     */
    fun getRequiredPermissions(): List<String>
}
