/*
 * Pairs an Android Application with a setup map that defaults to empty.
 */
package com.selrator.routelytoolkitconfigurationanalogue.external.models.analogue

import android.app.Application

data class AnalogueSetupModel(
    val application: Application,
    val setupMap: HashMap<String, Any> = HashMap()
)
