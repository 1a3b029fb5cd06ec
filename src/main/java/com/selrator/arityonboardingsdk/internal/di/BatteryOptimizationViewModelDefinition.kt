/*
 * Koin definition function that builds a BatteryOptimizationScreenViewModel: invoke ignores the
 * passed parameters and takes ConfigurationManager from the resolving scope, so a
 * ConfigurationManager must already be registered there.
 */
package com.selrator.arityonboardingsdk.internal.di

import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.batteryOptimization.viewModels.BatteryOptimizationScreenViewModel
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BatteryOptimizationViewModelDefinition : (Scope, ParametersHolder) -> BatteryOptimizationScreenViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): BatteryOptimizationScreenViewModel {
        return BatteryOptimizationScreenViewModel(scope.get<ConfigurationManager>())
    }
}
