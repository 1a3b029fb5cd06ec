package com.selrator.aritytripssdk.internal.di

import com.selrator.aritytripssdk.internal.analogueRecorder.TripsAnalogueRecorder
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.drawer.CommonDrawerBehaviour
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.drawer.ResetDrawerContent
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.drawer.vehiclemode.BulkEditVehicleModeDrawer
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.drawer.vehiclemode.VehicleModeDrawer
import com.selrator.aritytripssdk.internal.ui.compose.trips.streaks.drawer.StreaksDrawer
import com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails.drawer.eventinfo.TripDetailsEventInfoDrawerContent
import com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails.drawer.faq.FAQDrawer
import com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails.drawer.triptermination.TripTerminationDrawer
import com.selrator.aritytripssdk.internal.utils.VehicleModeTypeLogic
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition for CommonDrawerBehaviour. This object has the same shape as the
 * Scope.(ParametersHolder) -> T lambda that Koin takes as a definition, so it can be registered in
 * its place.
 */
internal object CommonDrawerBehaviourFactory: Function2<Scope, ParametersHolder, CommonDrawerBehaviour> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): CommonDrawerBehaviour{
        // Each dependency is looked up in scope in the order written. If any type has no definition,
        // get throws and nothing is built. The other factories also look up CommonDrawerBehaviour
        // in scope, so this definition must be registered for them to work.
        return CommonDrawerBehaviour(
            tripDetailsEventInfoDrawerContent = scope.get(TripDetailsEventInfoDrawerContent::class),
            vehicleModeTypeLogic = scope.get(VehicleModeTypeLogic::class),
            bulkEditVehicleModeDrawer = scope.get(BulkEditVehicleModeDrawer::class),
            tripTerminationDrawer = scope.get(TripTerminationDrawer::class),
            streaksDrawer = scope.get(StreaksDrawer::class),
            faqDrawer = scope.get(FAQDrawer::class),
            resetDrawerContent = scope.get(ResetDrawerContent::class),
            tripsAnalogueRecorder = scope.get(TripsAnalogueRecorder::class),
            vehicleModeDrawer = scope.get(VehicleModeDrawer::class)
        )
    }
}
