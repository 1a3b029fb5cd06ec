package com.selrator.arityonboardingsdk.internal.ui.compose.permissions.backgroundLocation.viewModels

import android.os.Build
import com.selrator.arityonboardingsdk.R

/**
 * View model logic for the background location compose screen.
 */
class BackgroundLocationScreenViewModelLogic {

    /**
     * Decides the correct image depending on if the app is in dark mode or not and the SDK version.
     *
     * @param sdkVersion Used to determine the image file based on what SDK the hosting device is running.
     * @param isInDarkMode Used to determine the image file based on whether dark mode is enabled on the host device.
     *
     * @return Drawable resource id of the header image.
     */
    fun getImageForSDKVersion(sdkVersion: Int, isInDarkMode: Boolean): Int {
        // Only the last two branches depend on order: they are reached below R. For example, SDK
        // 29 in light mode gets ic_permissions_location_a12_light, SDK 31 or higher gets the a12
        // background images, and exactly R gets the a11 ones.
        return when {
            sdkVersion > Build.VERSION_CODES.R && isInDarkMode -> R.drawable.ic_permissions_background_location_a12_dark
            sdkVersion > Build.VERSION_CODES.R && !isInDarkMode -> R.drawable.ic_permissions_background_location_a12_light
            sdkVersion == Build.VERSION_CODES.R && isInDarkMode -> R.drawable.ic_permissions_background_location_a11_dark
            sdkVersion == Build.VERSION_CODES.R && !isInDarkMode -> R.drawable.ic_permissions_background_location_a11_light
            isInDarkMode -> R.drawable.ic_permissions_location_a12_dark
            else -> R.drawable.ic_permissions_location_a12_light
        }
    }
}
