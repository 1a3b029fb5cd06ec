/*
 * Holds OS and device fields read from android.os.Build when the object is first accessed, plus
 * fixed SDK and engine version strings.
 */
package com.selrator.appex.log

internal object BuildConfigWrapper {
    val getOSVersionString = android.os.Build.VERSION.RELEASE
    val getOSSDKVersion = android.os.Build.VERSION.SDK_INT
    val getPhoneManufacturer = android.os.Build.MANUFACTURER
    val getPhoneModel = android.os.Build.MODEL
    val getAritySDKVersion = "2.8.1"
    val getDrivingEngineVersion = "4.8.1"
}
