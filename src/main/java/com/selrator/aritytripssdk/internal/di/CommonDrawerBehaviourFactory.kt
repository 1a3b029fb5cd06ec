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
    override fun invoke(p1: Scope, p2: ParametersHolder): CommonDrawerBehaviour{
        // Each dependency is looked up in p1 in the order written. If any type has no definition,
        // get throws and nothing is built. The other factories also look up CommonDrawerBehaviour
        // in p1, so this definition must be registered for them to work.
        return CommonDrawerBehaviour(
            tripDetailsEventInfoDrawerContent = p1.get(TripDetailsEventInfoDrawerContent::class),
            vehicleModeTypeLogic = p1.get(VehicleModeTypeLogic::class),
            bulkEditVehicleModeDrawer = p1.get(BulkEditVehicleModeDrawer::class),
            tripTerminationDrawer = p1.get(TripTerminationDrawer::class),
            streaksDrawer = p1.get(StreaksDrawer::class),
            faqDrawer = p1.get(FAQDrawer::class),
            resetDrawerContent = p1.get(ResetDrawerContent::class),
            tripsAnalogueRecorder = p1.get(TripsAnalogueRecorder::class),
            vehicleModeDrawer = p1.get(VehicleModeDrawer::class)
        )
    }
}
