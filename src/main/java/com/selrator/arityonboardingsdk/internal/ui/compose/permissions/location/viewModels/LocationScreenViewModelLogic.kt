/*
 * Picks the location-permission illustration for an SDK level and theme, with its own light and
 * dark images for Q and R and a shared pair for every other level.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.permissions.location.viewModels

import android.os.Build

import com.selrator.arityonboardingsdk.R

internal class LocationScreenViewModelLogic {

    /**
     * Branches are checked from the top down. Q (API 29) and R (API 30) each match exactly, so
     * sdkVersion 30 with isDarkMode true returns ic_permissions_location_a11_dark.
     */
    fun getImageForSDKVersion(sdkVersion: Int, isDarkMode: Boolean): Int {
        return when {
            sdkVersion == Build.VERSION_CODES.Q && isDarkMode -> {
                R.drawable.ic_permissions_location_a10_dark
            }
            sdkVersion == Build.VERSION_CODES.Q && !isDarkMode -> {
                R.drawable.ic_permissions_location_a10_light
            }
            sdkVersion == Build.VERSION_CODES.R && isDarkMode -> {
                R.drawable.ic_permissions_location_a11_dark
            }
            sdkVersion == Build.VERSION_CODES.R && !isDarkMode -> {
                R.drawable.ic_permissions_location_a11_light
            }
            // Reached for any level other than Q or R, lower levels included. For example, 28 or
            // 33 in light mode both return the a12 light image.
            isDarkMode -> {
                R.drawable.ic_permissions_location_a12_dark
            }
            else -> {
                R.drawable.ic_permissions_location_a12_light
            }
        }
    }
}
