package com.selrator.routely.analogue.analogueRecorder.properties

import com.selrator.routely.BuildConfig
import java.util.HashMap

/**
 * Record App Characteristics for Amplitude custom properties.
 */
class AppStateAnalogueRecorder {

    /**
     * Public function to record the state of the App
     *
     * @return HashMap<String, Any> of custom AppCharacteristics
     */
    fun recordCurrentAppState(): HashMap<String, Any> = appStateHashMap()

    /**
     * Private function to hold the characteristics
     *
     */
    private fun appStateHashMap(): HashMap<String, Any> {
        // A fresh map is built on every call, so a caller can change the result without affecting
        // later calls.
        val appState = HashMap<String, Any>()

        // All values are BuildConfig constants, so every call within one build returns the same
        // entries.
        appState["Application Id"] =
            BuildConfig.APPLICATION_ID
        appState["Flavour"] =
            BuildConfig.FLAVOR
        appState["Build Type"] =
            BuildConfig.BUILD_TYPE
        appState["Version Code"] =
            BuildConfig.VERSION_CODE
        appState["Version Name"] =
            BuildConfig.VERSION_NAME

        return appState

    }


}
