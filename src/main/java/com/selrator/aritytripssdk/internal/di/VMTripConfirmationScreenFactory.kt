/*
 * Builds the VMTripConfirmationScreen by resolving its fifteen constructor arguments from a Koin
 * Scope. It takes a flow model generator, a confirmation view model and the shared trip view
 * models. For theming it takes AppThemeModel rather than ToolkitUITheme, which the other screen
 * factories use. It also pulls a DateAndTimeFormatter from the toolkit SDK and
 * VehicleModeTypeLogic, which CommonDrawerBehaviourFactory resolves too. It does not take
 * TripsRepository, TripMapLogic or DrivingDecider, so this screen can be built without definitions
 * for those.
 */
package com.selrator.aritytripssdk.internal.di

import com.selrator.aritytripssdk.internal.analogueRecorder.TripsAnalogueRecorder
import com.selrator.aritytripssdk.internal.library.EventCounter
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.drawer.CommonDrawerBehaviour
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripColoursViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripCommonRepositoryViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripDisplayViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripFeatureEnabledViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripGeoCoderViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripMapViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow.VMTripConfirmationFlowModelGenerator
import com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow.VMTripConfirmationScreen
import com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow.viewModels.VMConfirmationViewModel
import com.selrator.aritytripssdk.internal.utils.VehicleModeTypeLogic
import com.selrator.routelytoolkitsdk.internal.utilities.DateAndTimeFormatter
import com.selrator.routelytoolkitui.external.ViewCreator
import com.selrator.routelytoolkitui.external.theme.models.AppThemeModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Has the same Koin definition shape as the other factories here. With no fields, repeated
 * invocations share nothing except what the scope itself returns.
 */
internal object VMTripConfirmationScreenFactory : Function2<Scope, ParametersHolder, VMTripConfirmationScreen> {
    /**
     * parametersHolder is ignored, so values for this screen cannot be supplied as injection
     * parameters at the call site.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): VMTripConfirmationScreen{
        // Every argument comes from scope.get with a bare class and no qualifier. If the scope
        // holds only qualified definitions of a type such as AppThemeModel, this unqualified
        // lookup will not select them.
        return VMTripConfirmationScreen(
            vmTripConfirmationFlowModelGenerator = scope.get(VMTripConfirmationFlowModelGenerator::class),
            tripCommonRepositoryViewModel = scope.get(TripCommonRepositoryViewModel::class),
            appThemeModel = scope.get(AppThemeModel::class),
            tripsAnalogueRecorder = scope.get(TripsAnalogueRecorder::class),
            vehicleModeTypeLogic = scope.get(VehicleModeTypeLogic::class),
            commonDrawerBehaviour = scope.get(CommonDrawerBehaviour::class),
            dateAndTimeFormatter = scope.get(DateAndTimeFormatter::class),
            tripColoursViewModel = scope.get(TripColoursViewModel::class),
            vmConfirmationViewModel = scope.get(VMConfirmationViewModel::class),
            tripGeoCoderViewModel = scope.get(TripGeoCoderViewModel::class),
            tripMapViewModel = scope.get(TripMapViewModel::class),
            tripDisplayViewModel = scope.get(TripDisplayViewModel::class),
            tripFeatureEnabledViewModel = scope.get(TripFeatureEnabledViewModel::class),
            eventCounter = scope.get(EventCounter::class),
            viewCreator = scope.get(ViewCreator::class)
        )
    }
}
