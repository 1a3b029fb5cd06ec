/*
 * Assembles the BaseEssentialComponentStarter for Koin from the Android context, the application
 * and eight collaborators drawn from the scope. Six of them are fetched at once with scope.get.
 * MessageManager and EventCallbackHandler are instead wrapped in lazy delegates backed by provider
 * classes, so they are resolved only when the starter first reads them.
 */
package com.selrator.routely.di

import com.selrator.routely.base.BaseEssentialComponentStarter
import com.selrator.routely.core.callbackhandlers.ExceptionCallbackHandler
import com.selrator.routely.notifications.NotificationChannelCreator
import com.selrator.routelytoolkitconfigurationanalogue.external.Analogue
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder
import com.selrator.routelytoolkitutils.interfaces.IAppRepository
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BaseEssentialComponentStarterDefinition : (Scope, ParametersHolder) -> BaseEssentialComponentStarter {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): BaseEssentialComponentStarter {
        // Because two handlers are deferred, their definitions only need to resolve at first use,
        // not when the starter is built. The argument order must match the constructor's ten
        // parameters.
        return BaseEssentialComponentStarter(
            scope.androidContext(),
            scope.androidApplication(),
            scope.get<BaseAnalogueRecorder>(),
            scope.get<Analogue>(),
            scope.get<NotificationChannelCreator>(),
            scope.get<ConfigurationManager>(),
            lazy(MessageManagerProvider(scope)),
            scope.get<IAppRepository>(),
            lazy(EventCallbackHandlerProvider(scope)),
            scope.get<ExceptionCallbackHandler>()
        )
    }
}
