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
internal val ActivationScreenFactory = { scope: Scope, _: ParametersHolder ->
    // Dependencies are resolved in this order before being passed to the screen
    val viewModel: ActivationScreenViewModel = scope.get(ActivationScreenViewModel::class)
    val onboardingManager: OnboardingManager = scope.get(OnboardingManager::class)
    val coreAppModel: CoreAppModel = scope.get(CoreAppModel::class)
    val drawerBehaviour: ActivationCommonDrawerBehaviour = scope.get(ActivationCommonDrawerBehaviour::class)
    val viewCreator: ViewCreator = scope.get(ViewCreator::class)
    val commonDrawer: CommonDrawer = scope.get(CommonDrawer::class)
    val analogueRecorder: OnboardingAnalogueRecorder = scope.get(OnboardingAnalogueRecorder::class)
    val configurationManager: ConfigurationManager = scope.get(ConfigurationManager::class)
    val onboardingRepository: OnboardingRepository = scope.get(OnboardingRepository::class)
    val appRepository: IAppRepository = scope.get(IAppRepository::class)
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
