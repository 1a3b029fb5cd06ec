/*
 * Reads the OS release, SDK level, manufacturer and model once, on first access to the object,
 * next to fixed version strings.
 */
package com.selrator.appex.core.wrapper

import android.os.Build

internal object BuildConfigWrapper {
    val getOSVersionString: String = Build.VERSION.RELEASE
    val getOSSDKVersion: Int = Build.VERSION.SDK_INT
    val getPhoneManufacturer: String = Build.MANUFACTURER
    val getPhoneModel: String = Build.MODEL
    val getAritySDKVersion: String = "2.8.1"
    val getDrivingEngineVersion: String = "4.8.1"
}
