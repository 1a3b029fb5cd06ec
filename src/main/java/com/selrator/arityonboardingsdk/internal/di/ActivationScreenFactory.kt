package com.selrator.arityonboardingsdk.internal.di

import com.selrator.arityonboardingsdk.external.OnboardingManager
import com.selrator.arityonboardingsdk.internal.analogueRecorder.OnboardingAnalogueRecorder
import com.selrator.arityonboardingsdk.internal.repository.OnboardingRepository
import com.selrator.arityonboardingsdk.internal.ui.compose.activation.ActivationScreen
import com.selrator.arityonboardingsdk.internal.ui.compose.activation.common.ActivationCommonDrawerBehaviour
import com.selrator.routely.core.models.CoreAppModel
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import com.selrator.routelytoolkitui.external.ViewCreator
import com.selrator.routelytoolkitui.external.drawer.CommonDrawer
import com.selrator.routelytoolkitutils.interfaces.IAppRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import unnamed.ActivationScreenViewModel

/**
 * KtC definition for activation screen
 */
internal val ActivationScreenFactory = { state: Scope, _: ParametersHolder ->
    // Dependencies are resolved in this order before being passed to the screen
    val viewModel: ActivationScreenViewModel = state.get(ActivationScreenViewModel::class)
    val onboardingManager: OnboardingManager = state.get(OnboardingManager::class)
    val coreAppModel: CoreAppModel = state.get(CoreAppModel::class)
    val drawerBehaviour: ActivationCommonDrawerBehaviour = state.get(ActivationCommonDrawerBehaviour::class)
    val viewCreator: ViewCreator = state.get(ViewCreator::class)
    val commonDrawer: CommonDrawer = state.get(CommonDrawer::class)
    val analogueRecorder: OnboardingAnalogueRecorder = state.get(OnboardingAnalogueRecorder::class)
    val configurationManager: ConfigurationManager = state.get(ConfigurationManager::class)
    val onboardingRepository: OnboardingRepository = state.get(OnboardingRepository::class)
    val appRepository: IAppRepository = state.get(IAppRepository::class)
    ActivationScreen(
        viewModel,
        analogueRecorder,
        onboardingManager,
        configurationManager,
        onboardingRepository,
        coreAppModel,
        appRepository,
        drawerBehaviour,
        viewCreator,
        commonDrawer
    )
}
