/*
 * A property delegate that runs its initializer once, on first read, and returns the cached result
 * afterwards, using a volatile field and double-checked locking.
 */
package com.selrator.coreengine.obfuscated

import kotlin.reflect.KProperty

internal class LazyValue<T>(private val initializer: () -> T) {
    @Volatile private var cachedValue: Any? = UninitializedValue

    private object UninitializedValue

    @Suppress("UNCHECKED_CAST")
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        val value1 = cachedValue
        // A private sentinel, not null, marks the unset state, so an initializer that returns null
        // is still cached. If the initializer throws, nothing is stored and the next read tries
        // again.
        if (value1 != UninitializedValue) return value1 as T

        return synchronized(this) {
            val value2 = cachedValue
            if (value2 != UninitializedValue) {
                value2 as T
            } else {
                val created = initializer()
                cachedValue = created
                created
            }
        }
    }
}
