package com.selrator.arityscoresdk.internal.extensions

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/***
 * A simple function to create the [SwitcherFlow] instance
 *
 * @param initialFlow upstream flow to be emitted.
 *
 * @return [SwitcherFlow] instance, which emits values of upstream flow
 */
@OptIn(ExperimentalCoroutinesApi::class)
fun <T> switcherFlow(initialFlow: Flow<T> = emptyFlow()): SwitcherFlow<T> =
    SwitcherFlowImpl(initialFlow)
