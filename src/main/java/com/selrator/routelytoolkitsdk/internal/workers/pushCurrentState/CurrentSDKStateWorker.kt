/*
 * A WorkManager worker that reports the provider's status. It logs four flags through the
 * recorder: initialized, running, enabled and opted in. It then returns success if the provider
 * says it is running and failure if not, and both results carry the same four flags as output
 * data. An exception thrown while reading or logging becomes a failure carrying its message. Both
 * dependencies come from Koin on first use inside doWork.
 */
package com.selrator.routelytoolkitsdk.internal.workers.pushCurrentState

import android.content.Context
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder
import com.selrator.routelytoolkitsdk.internal.arity.Provider
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class CurrentSDKStateWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : Worker(appContext, workerParams), KoinComponent {
    private val tag = javaClass.simpleName
    private val baseAnalogueRecorder: BaseAnalogueRecorder by inject()
    /**
     * inject() is lazy, so the Provider is resolved on the first .value inside the try block. A
     * resolution error therefore ends as a failure result rather than escaping doWork.
     */
    private val provider: Lazy<Provider> = inject()

    override fun doWork(): Result {
        return try {
            // The flags are read again for the output data, so the logged values and the returned
            // values can differ if the state changes in between.
            baseAnalogueRecorder.trace(
                tag,
                "Properties Handled",
                moreInfo = hashMapOf(
                    "Arity Sdk Is Initialized" to provider.value.isInitialized(),
                    "Arity Sdk Is Running" to provider.value.isRunning(),
                    "Arity Sdk Is Enabled" to provider.value.isEnabled(),
                    "Arity Sdk Is Opted In" to provider.value.isOptedIn()
                ).toString()
            )
            // Only isRunning decides the result. For example, a provider that is initialized,
            // enabled and opted in but not running still returns failure.
            if (provider.value.isRunning()) {
                Result.success(
                    workDataOf(
                        "Arity Sdk Is Initialized" to provider.value.isInitialized(),
                        "Arity Sdk Is Running" to provider.value.isRunning(),
                        "Arity Sdk Is Enabled" to provider.value.isEnabled(),
                        "Arity Sdk Is Opted In" to provider.value.isOptedIn()
                    )
                )
            } else {
                Result.failure(
                    workDataOf(
                        "Arity Sdk Is Initialized" to provider.value.isInitialized(),
                        "Arity Sdk Is Running" to provider.value.isRunning(),
                        "Arity Sdk Is Enabled" to provider.value.isEnabled(),
                        "Arity Sdk Is Opted In" to provider.value.isOptedIn(),
                    )
                )
            }


        } catch (e: Exception) {
            // e.message may be null, so the output data can hold a null message.
            Result.failure(
                workDataOf("message" to e.message)
            ) 
        }

    }
}
