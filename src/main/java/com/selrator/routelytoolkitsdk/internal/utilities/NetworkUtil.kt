/*
 * Tells whether the active network has the internet capability, read through the
 * ConnectivityManager system service.
 */
package com.selrator.routelytoolkitsdk.internal.utilities

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * Network state checks.
 */
internal object NetworkUtil {

    /**
     * True when the active network reaches the internet.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the elvis returns false before any capabilities lookup.
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork ?: return false)
        // Null capabilities fail the == true test and so give false.
        return capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    }
}
