/*
 * Builds a CrashDetectionSurveyScreen for Koin from four dependencies resolved in the calling
 * scope.
 */
package com.selrator.aritysafetysdk.internal.di

import com.selrator.aritysafetysdk.internal.ui.compose.crashdetection.crashdetectionscreen.CrashDetectionSurveyScreen
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CrashDetectionSurveyScreenFactory :
    Function2<Scope, ParametersHolder, CrashDetectionSurveyScreen> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): CrashDetectionSurveyScreen {
        // Each get() infers its type from the constructor parameter at that position; the
        // ParametersHolder passed in is ignored.
        return CrashDetectionSurveyScreen(
            scope.get(),
           scope.get(),
            scope.get(),
            scope.get()
        )
    }
}
