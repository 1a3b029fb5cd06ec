package com.selrator.appex.initialization

import android.content.Context
import android.util.Log

import androidx.startup.Initializer

import com.selrator.appex.ArityGlobal
import com.selrator.appex.AritySDK

class AritySDKInitializer : Initializer<ArityGlobal> {
    /**
     * Returns no prerequisites, so App Startup runs no other initializer before this one.
     */
    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf()
    }

    /**
     * Creates and initialises the SDK using "context".
     *
     * @param context The application context.
     * @return An instance of [ArityGlobal].
     */
    override fun create(context: Context): ArityGlobal {
        Log.w("Arity SDK", "AritySDKInitializer created")
        // The ArityGlobal returned here becomes this initializer's App Startup result.
        return AritySDK.incubate(context)
    }

}
