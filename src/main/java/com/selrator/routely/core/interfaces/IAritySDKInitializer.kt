/*
 * Sets up an SDK from a context, API key and production flag.
 */
package com.selrator.routely.core.interfaces

import android.content.Context

interface IAritySDKInitializer {
    fun setupSDK(context: Context, apiKey: String, isProduction: Boolean)
}
