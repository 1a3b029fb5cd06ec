/*
 * Koin definition function that builds a WorkerScheduler from a scope-resolved
 * tripsAnalogueRecorder and workManager; construction fails if either type is missing from the
 * Koin graph.
 */
package com.selrator.aritytripssdk.internal.di

import com.selrator.aritytripssdk.internal.workers.WorkerScheduler
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object WorkerSchedulerDefinition : (Scope, ParametersHolder) -> WorkerScheduler {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): WorkerScheduler {
        return WorkerScheduler(
            tripsAnalogueRecorder = scope.get(),
            workManager = scope.get()
        )
    }
}
