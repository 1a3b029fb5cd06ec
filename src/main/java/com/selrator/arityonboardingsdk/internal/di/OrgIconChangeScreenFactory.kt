/*
 * Builds the org icon change screen from a Koin scope by first resolving its six dependencies into
 * locals and then passing them by name to the constructor. Unlike the permission screen factories,
 * it takes the onboarding repository and a view creator model generator but no analogue recorder.
 */
package com.selrator.arityonboardingsdk.internal.di

import com.selrator.arityonboardingsdk.external.OnboardingManager
import com.selrator.arityonboardingsdk.internal.repository.OnboardingRepository
import com.selrator.arityonboardingsdk.internal.ui.compose.orgIconChange.OrgIconChangeScreen
import com.selrator.arityonboardingsdk.internal.ui.compose.orgIconChange.OrgIconChangeScreenViewCreatorModelGenerator
import com.selrator.arityonboardingsdk.internal.ui.compose.orgIconChange.viewModels.OrgIconChangeScreenViewModel
import com.selrator.routely.core.models.CoreAppModel
import com.selrator.routelytoolkitui.external.ViewCreator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object OrgIconChangeScreenFactory : Function2<Scope, ParametersHolder, OrgIconChangeScreen> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): OrgIconChangeScreen {
        val orgIconChangeScreenViewModel = scope.get<OrgIconChangeScreenViewModel>()
        val onboardingManager = scope.get<OnboardingManager>()
        // Where no type argument is given, the declared local type drives inference of the get
        // call, so removing that annotation would leave the call without a type and it would no
        // longer compile.
        val onboardingRepository: OnboardingRepository = scope.get()
        val coreAppModel: CoreAppModel = scope.get()
        val viewCreatorModelGenerator: OrgIconChangeScreenViewCreatorModelGenerator = scope.get()
        val viewCreator: ViewCreator = scope.get()
        return OrgIconChangeScreen(
            orgIconChangeScreenViewModel = orgIconChangeScreenViewModel,
            onboardingManager = onboardingManager,
            repository = onboardingRepository,
            appModel = coreAppModel,
            orgIconChangeScreenViewCreatorModelGenerator = viewCreatorModelGenerator,
            viewCreator = viewCreator,
        )
    }
}
