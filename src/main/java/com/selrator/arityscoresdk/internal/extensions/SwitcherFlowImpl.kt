package com.selrator.arityscoresdk.internal.extensions

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest

/***
 * [Flow] switcher implementation.
 *
 * Under the hood creates [MutableStateFlow] instance, and operating over it's value:
 * - upstream source changed maps upstream flow to [MutableStateFlow] which holds [Flow] instance. If it has the same
 * value as before - [StateFlow] marks it as safe to drop
 * - Maps out [Flow] instance from [MutableStateFlow] with using [StateFlow.flatMapLatest]
 * - Implements methods from [SwitcherFlow] and [Flow] itself.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@Suppress("FunctionName")
internal class SwitcherFlowImpl<T> private constructor(
    private val flowOfSources: MutableStateFlow<Flow<T>>
) : Flow<T> by flowOfSources.flatMapLatest({ it }), SwitcherFlow<T> {

    // Each instance owns its own state flow; collectors of it share whichever upstream is current.
    constructor(initialFlow: Flow<T>) : this(MutableStateFlow(initialFlow))

    // An equal upstream is ignored by StateFlow, so the running one keeps going; a different one
    // cancels the previous collection through flatMapLatest.
    override fun switch(upstream: Flow<T>) {
        flowOfSources.value = upstream
    }
}
