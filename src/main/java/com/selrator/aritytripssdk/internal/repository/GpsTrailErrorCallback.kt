/*
 * Error callback for fetching a trip's GPS trail, which records the exception through the
 * repository's analogue recorder under the repository's tag, with a fixed message and the stack
 * trace.
 */
package com.selrator.aritytripssdk.internal.repository

import com.selrator.routelytoolkitconfigurationanalogue.external.models.analogue.AnalogueExceptionModel

internal class GpsTrailErrorCallback(private val repository: TripsRepository): Function1<Exception, Unit> {
        override fun invoke(e: Exception) {
            // The exception is only recorded and not rethrown, so the failure goes no further than
            // this call.
            repository.baseAnalogueRecorder.exception(
                repository.tag,
                AnalogueExceptionModel(
                    "Exception :  Trips handled exception: Getting trip gps trail from sdk",
                    hashMapOf(
                        "stacktrace" to android.util.Log.getStackTraceString(
                            e
                        )
                    )
                )
            )
        }
    }
