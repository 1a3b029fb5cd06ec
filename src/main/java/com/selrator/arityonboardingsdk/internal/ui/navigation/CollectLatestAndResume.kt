package com.selrator.arityonboardingsdk.internal.ui.navigation

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

/**
 * Collect from [this] Flow until cancellation and resume the continuation with the first value.
 */
internal suspend fun Flow<*>.collectLatestAndResume(cont: CancellableContinuation<Any?>) =
    collectLatest {
        // Resuming twice would throw, so values after the first one are dropped.
        if (cont.isActive) cont.resume(it)
    }
