/*
 * Creates the DevicePropertiesAnalogueRecorder for Koin and hands it the scope's Android context;
 * the parameters holder is ignored.
 */
package com.selrator.routely.di

import com.selrator.routely.analogue.analogueRecorder.properties.DevicePropertiesAnalogueRecorder
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition that creates the [DevicePropertiesAnalogueRecorder].
 */
internal object DevicePropertiesAnalogueRecorderDefinition :
    (Scope, ParametersHolder) -> DevicePropertiesAnalogueRecorder {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): DevicePropertiesAnalogueRecorder {
        // Uses the context registered when Koin started, and builds a new recorder on each call of
        // this function.
        return DevicePropertiesAnalogueRecorder(scope.androidContext())
    }
}
