/*
 * Adapts a one-argument callback to a coroutine: invoking it with a trip detail resumes the
 * waiting continuation with that detail as a success.
 */
package com.selrator.aritytripssdk.internal.repository

import com.selrator.routelytoolkitsdk.external.models.ArityTripDetailModel

import kotlin.Result
import kotlin.coroutines.Continuation

internal class FetchTripDetailsCallback(private val cont: Continuation<ArityTripDetailModel>): Function1<ArityTripDetailModel, Unit> {
        override fun invoke(detail: ArityTripDetailModel) {
            Result.success(detail).also(cont::resumeWith)
        }
    }
