package com.selrator.appex.core.operators

import java.util.concurrent.atomic.AtomicReference
import kotlin.reflect.KProperty

/**
 * Generic class wrapping object in atomic reference. Delegate can be used as follow:
 *
 * // Declare an Atomic reference delegate wrapping a nullable String value.
 * var atomicallyExposedText : String? by Atomic()
 */
class Atomic<V> : AtomicReference<V> {
    /**
     * The delegate reads and writes through AtomicReference get and set, so other threads see the
     * latest value.
     */
    constructor(value: V) : super(value)

    /**
     * Starts as null through an unchecked cast, so use it with a nullable V, as in the example
     * above.
     */
    @Suppress("UNCHECKED_CAST")
    constructor() : this(null as V)

    operator fun getValue(thisRef: Any?, property: KProperty<*>): V {
        return get()
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: V) {
        set(value)
    }
}
