package com.selrator.arityscoresdk.internal.extensions

import kotlinx.coroutines.flow.Flow

/***
 * [SwitcherFlow] - mutable state flow which holds other [Flow] instance. Can switch it like main-screen between fragments.
 */
interface SwitcherFlow<T> : Flow<T> {
    /***
     * Switch upstream flow.
     *
     * @param upstream new upstream flow from which we will make decision to emit it or not to the downstream flow.
     */
    fun switch(upstream: Flow<T>)
}
