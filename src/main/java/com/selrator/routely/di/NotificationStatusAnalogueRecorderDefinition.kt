/*
 * Creates the NotificationStatusAnalogueRecorder for Koin from the scope's Android context, and
 * ignores the parameters holder.
 */
package com.selrator.routely.di

import com.selrator.routely.analogue.analogueRecorder.properties.NotificationStatusAnalogueRecorder
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition that creates the [NotificationStatusAnalogueRecorder].
 */
internal object NotificationStatusAnalogueRecorderDefinition :
    (Scope, ParametersHolder) -> NotificationStatusAnalogueRecorder {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): NotificationStatusAnalogueRecorder {
        // Follows the other recorder definitions that take a context: one context argument and a
        // new instance on each call.
        return NotificationStatusAnalogueRecorder(scope.androidContext())
    }
}
