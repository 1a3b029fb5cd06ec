package com.selrator.arityonboardingsdk.internal.di

import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.notificationPermission.viewModels.NotificationScreenViewModel
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Definition for notification permission screen view model
 */
internal val NotificationScreenViewModelDefinition = { scope: Scope, _: ParametersHolder ->
    NotificationScreenViewModel(scope.get(ConfigurationManager::class))
}
