/*
 * An AndroidX App Startup initializer that passes the startup context to CoreEngineManager and
 * returns its shared instance.
 */
package com.selrator.coreengine.driving

import android.content.Context
import androidx.startup.Initializer

internal class CoreEngineInitializer : Initializer<CoreEngineManager> {
    override fun create(context: Context): CoreEngineManager {
        CoreEngineManager.storeContext(context)
        return CoreEngineManager.getInstance()
    }

    /**
     * An empty list means no other initializer has to run before this one.
     */
    override fun dependencies(): List<Class<out Initializer<*>?>?> {
        return ArrayList()
    }
}
