/*
 * Reports whether the context currently holds the given permission by comparing ContextCompat's
 * check result with PERMISSION_GRANTED.
 */
package com.selrator.aritysafetysdk.internal.library

import android.content.Context
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat

internal class PermissionHelper {


    internal fun hasPermission(permission: String?, context: Context): Boolean {
        // A null permission throws a NullPointerException before the check runs.
        return ContextCompat.checkSelfPermission(
            context,
            permission!!
        ) == PackageManager.PERMISSION_GRANTED
    }
}
