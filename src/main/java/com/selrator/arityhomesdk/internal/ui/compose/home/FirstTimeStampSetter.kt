package com.selrator.arityhomesdk.internal.ui.compose.home

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref

/**
 * Stores each reported timestamp in the shared ref. A later call overwrites an earlier one.
 */
internal class FirstTimeStampSetter(
    private val firstTripTimestamp: Ref.LongRef
) : Function1<Long, Unit> {
    override fun invoke(timestamp: Long) {
        firstTripTimestamp.element = timestamp
    }
}
