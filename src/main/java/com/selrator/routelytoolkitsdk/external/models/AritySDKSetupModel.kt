/*
 * Bundles an Android context, an API key and a production-target flag that defaults to true.
 */
package com.selrator.routelytoolkitsdk.external.models

import android.content.Context

data class AritySDKSetupModel(
    val context: Context,
    val apiKey: String,
    val isTargetingProduction: Boolean = true
)
