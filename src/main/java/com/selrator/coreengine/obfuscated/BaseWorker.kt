/*
 * Base for workers: a subclass runs doWork using the stored context and an optional input map.
 */
package com.selrator.coreengine.obfuscated

import android.content.Context

abstract class BaseWorker(protected val context: Context,protected val inputData: Map<String, Any>?) {
    abstract fun doWork()
}
