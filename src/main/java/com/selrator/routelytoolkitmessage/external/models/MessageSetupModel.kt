package com.selrator.routelytoolkitmessage.external.models

import android.app.Application

/**
 * setupMap defaults to a new, empty HashMap for each instance.
 */
data class MessageSetupModel(
    /**
     * Application instance
     */
    val application: Application,
    /**
     * Hash map contains the setup values
     * keyed by the setup constant keys
     */
    val setupMap : HashMap<String,Any> = HashMap()
)
