/*
 * Builds the Koin module that wires the trips feature: each definition resolves its collaborators
 * with get and passes them positionally into a constructor. Definitions declared with single are
 * created on first request and then shared for the container's lifetime. TripMapLogic is declared
 * with factory, so each request builds a new one around the same shared collaborators. Resolution
 * happens only when an instance is requested, so definitions can appear in any order here. Every
 * type passed to get must be registered in the running Koin application at that moment, or Koin
 * throws while creating the instance.
 */
package com.selrator.aritytripssdk.internal.di

import com.selrator.aritytripssdk.internal.analogueRecorder.TripsAnalogueRecorder
import com.selrator.aritytripssdk.internal.library.DateRangeCalculator
import com.selrator.aritytripssdk.internal.library.DrivingDecider
import com.selrator.aritytripssdk.internal.library.EventCounter
import com.selrator.aritytripssdk.internal.library.SpeedingEventDecider
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.drawer.vehiclemode.BulkEditVehicleModeDrawerViewCreatorModelGenerator
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.drawer.vehiclemode.VehicleModeDrawerViewCreatorModelGenerator
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.logic.TripDisplayFormatter
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.logic.TripMapLogic
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripColoursViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripCommonRepositoryViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripDisplayViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripFeatureEnabledViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripMapViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails.drawer.faq.FAQDrawerViewCreatorModelGenerator
import com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails.drawer.triptermination.TripTerminationDrawerViewCreatorModelGenerator
import com.selrator.aritytripssdk.internal.ui.compose.trips.triplist.TripGroupingLogic
import com.selrator.aritytripssdk.internal.ui.compose.trips.triplist.TripListScreenViewCreatorModelGenerator
import com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow.VMTripConfirmationFlowModelGenerator
import com.selrator.aritytripssdk.internal.utils.TripEventTypeLogic
import com.selrator.aritytripssdk.internal.utils.TripTerminationReasonTypeLogic
import com.selrator.aritytripssdk.internal.utils.TripWithEventsConverter
import com.selrator.aritytripssdk.internal.utils.VehicleModeTypeLogic
import com.selrator.routelytoolkitconfigurationanalogue.external.Analogue
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.AnalogueTraceGenerator
import com.selrator.routelytoolkitsdk.internal.utilities.DateAndTimeFormatter
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Each call returns a fresh Module holding only the definitions below; nothing is instantiated
 * until Koin resolves one of them.
 */
internal fun fetchTripsModule(): Module = module {
    // One recorder instance is shared by TripMapLogic and
    // VehicleModeDrawerViewCreatorModelGenerator.
    single {
        val dataAnalogue = get<Analogue>()
        val traceGenerator = get<AnalogueTraceGenerator>()

        TripsAnalogueRecorder(
            dataAnalogue,
            traceGenerator,
            lazy {
                // Wrapping the formatter in lazy defers its resolution until the recorder first
                // reads the value, rather than when the recorder itself is built.
                get<DateAndTimeFormatter>()
            }
        )
    }

    single {
        // The ConfigurationManager is the only input; the resulting singleton is reused by the
        // confirmation flow generator and by every TripMapLogic.
        val eventTypes = get<ConfigurationManager>()
        TripEventTypeLogic(
            eventTypes
        )
    }

    single {
        val tripEventTypeLogic = get<TripEventTypeLogic>()
        val tripMapViewModel = get<TripMapViewModel>()
        val tripDisplayFormatter = get<TripDisplayFormatter>()
        val tripFeatureEnabledViewModel = get<TripFeatureEnabledViewModel>()
        val eventCounter = get<EventCounter>()
        val drivingDecider = get<DrivingDecider>()
        val tripWithEventsConverter = get<TripWithEventsConverter>()

        // Arguments are positional, so their order follows the constructor, not the order of the
        // get calls above: tripDisplayFormatter comes before tripMapViewModel here.
        VMTripConfirmationFlowModelGenerator(
            tripEventTypeLogic,
            tripDisplayFormatter,
            tripMapViewModel,
            tripFeatureEnabledViewModel,
            eventCounter,
            drivingDecider,
            tripWithEventsConverter
        )
    }

    // A factory yields a new TripMapLogic on every get, but the event type logic, speeding decider
    // and recorder it receives are each resolved through get on every call.
    factory {
        val tripEventTypeLogic = get<TripEventTypeLogic>()
        val speedingEventDecider = get<SpeedingEventDecider>()
        val analogueRecorder = get<TripsAnalogueRecorder>()

        TripMapLogic(
            tripEventTypeLogic,
            speedingEventDecider,
            analogueRecorder
        )
    }

    single {
        // ConfigurationManager is the only input to the termination reason logic built here.
        val terminationReasonTypeLogic = get<ConfigurationManager>()
        TripTerminationReasonTypeLogic(
            terminationReasonTypeLogic
        )
    }

    single {
        // Resolves the singleton termination reason logic defined just above, so the drawer and
        // any other consumer share one instance.
        val terminationReasonTypeLogic = get<TripTerminationReasonTypeLogic>()
        TripTerminationDrawerViewCreatorModelGenerator(
            terminationReasonTypeLogic
        )
    }

    single {
        // This resolves VehicleModeTypeLogic, the singleton defined at the end of this module,
        // which is also shared with the list screen and the single-trip vehicle mode drawer.
        val tripEventTypeLogic = get<VehicleModeTypeLogic>()
        val tripDisplayViewModel = get<TripDisplayViewModel>()
        val tripColoursViewModel = get<TripColoursViewModel>()

        BulkEditVehicleModeDrawerViewCreatorModelGenerator(
            tripEventTypeLogic,
            tripDisplayViewModel,
            tripColoursViewModel
        )
    }

    single {
        val tripRepository = get<TripCommonRepositoryViewModel>()
        val tripMapViewModel = get<TripMapViewModel>()
        val tripFeatureEnabledViewModel = get<TripFeatureEnabledViewModel>()
        val vehicleModeTypeLogic = get<VehicleModeTypeLogic>()
        val tripDisplayFormatter = get<TripDisplayFormatter>()
        val dateRangeCalculator = get<DateRangeCalculator>()
        val dateAndTimeFormatter = get<DateAndTimeFormatter>()
        val tripGroupingLogic = get<TripGroupingLogic>()
        val eventCounter = get<EventCounter>()
        val drivingDecider = get<DrivingDecider>()
        // All ten collaborators are resolved together the first time the list screen generator is
        // requested; a missing registration for any of them fails that first request.
        TripListScreenViewCreatorModelGenerator(
            tripRepository,
            tripMapViewModel,
            tripFeatureEnabledViewModel,
            vehicleModeTypeLogic,
            tripDisplayFormatter,
            dateRangeCalculator,
            dateAndTimeFormatter,
            tripGroupingLogic,
            eventCounter,
            drivingDecider
        )
    }

    // Uses the same three collaborators as the bulk-edit drawer plus the shared analogue recorder,
    // passed second in the constructor.
    single {
        val tripEventTypeLogic = get<VehicleModeTypeLogic>()
        val analogueRecorder = get<TripsAnalogueRecorder>()
        val tripDisplayViewModel = get<TripDisplayViewModel>()
        val tripColoursViewModel = get<TripColoursViewModel>()

        VehicleModeDrawerViewCreatorModelGenerator(
            tripEventTypeLogic,
            analogueRecorder,
            tripDisplayViewModel,
            tripColoursViewModel
        )
    }

    single {
        // Takes no dependencies, yet as a single it is still created once and reused.
        FAQDrawerViewCreatorModelGenerator()
    }

    single {
        // ConfigurationManager is the only input to VehicleModeTypeLogic, mirroring the other two
        // type-logic definitions.
        val vehicleModeTypeLogic = get<ConfigurationManager>()
        VehicleModeTypeLogic(
            vehicleModeTypeLogic
        )
    }
}
