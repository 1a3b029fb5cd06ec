/*
 * Registers the trips feature's objects with a Koin module so that other code can ask the
 * container for them by type. Nothing is built while registering: each lambda runs only when its
 * type is first requested. Most entries are single, so every caller shares one instance. The
 * factory entries build a new object on each request, and one of them also takes values from the
 * caller. Dependencies written as get() are resolved from the same container when the object is
 * built, so the order of these lines does not matter.
 */
package com.selrator.aritytripssdk.internal.di

import com.selrator.aritytripssdk.external.TripsManager
import com.selrator.aritytripssdk.internal.analogueRecorder.TripsAnalogueRecorder
import com.selrator.aritytripssdk.internal.library.CompleteTripListAggregator
import com.selrator.aritytripssdk.internal.library.CompleteTripListFilter
import com.selrator.aritytripssdk.internal.library.DateRangeCalculator
import com.selrator.aritytripssdk.internal.library.DrivingDecider
import com.selrator.aritytripssdk.internal.library.EventCounter
import com.selrator.aritytripssdk.internal.library.RecentMonthlyEventCalculator
import com.selrator.aritytripssdk.internal.library.ReverseGeoCoder
import com.selrator.aritytripssdk.internal.library.SpeedingEventDecider
import com.selrator.aritytripssdk.internal.library.TrailCleaner
import com.selrator.aritytripssdk.internal.repository.TripsRepository
import com.selrator.aritytripssdk.internal.repository.datastore.TripsDataStorePreferences
import com.selrator.aritytripssdk.internal.repository.encrypted.TripsEncryptedPreferences
import com.selrator.aritytripssdk.internal.repository.room.TripDatabase
import com.selrator.aritytripssdk.internal.repository.room.events.EventDisplayer
import com.selrator.aritytripssdk.internal.ui.compose.debug.DebugTripInserter
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.drawer.vehiclemode.BulkEditVehicleModeDrawerViewCreatorModelGenerator
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.drawer.vehiclemode.VehicleModeDrawerViewCreatorModelGenerator
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.logic.TripDisplayFormatter
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.logic.TripMapLogic
import com.selrator.aritytripssdk.internal.ui.compose.trips.mostrecent.MostRecentTripCardLogic
import com.selrator.aritytripssdk.internal.ui.compose.trips.streaks.StreaksActionOccurredGenerator
import com.selrator.aritytripssdk.internal.ui.compose.trips.streaks.StreaksCalculator
import com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails.drawer.eventinfo.TripDetailsEventInfoDrawerContent
import com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails.drawer.faq.FAQDrawerViewCreatorModelGenerator
import com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails.drawer.triptermination.TripTerminationDrawerViewCreatorModelGenerator
import com.selrator.aritytripssdk.internal.ui.compose.trips.triplist.TripGroupingLogic
import com.selrator.aritytripssdk.internal.ui.compose.trips.triplist.TripListScreenLogic
import com.selrator.aritytripssdk.internal.ui.compose.trips.triplist.TripListScreenViewCreatorModelGenerator
import com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow.VMTripConfirmationFlowModelGenerator
import com.selrator.aritytripssdk.internal.utils.TripEventTypeLogic
import com.selrator.aritytripssdk.internal.utils.TripTerminationReasonTypeLogic
import com.selrator.aritytripssdk.internal.utils.TripWithEventsConverter
import com.selrator.aritytripssdk.internal.utils.VehicleModeTypeLogic
import com.selrator.aritytripssdk.internal.workers.WorkerScheduler
import com.selrator.aritytripssdk.internal.workers.fetchHistroicTrips.HistoricTripFetchWorkRequestGenerator
import com.selrator.aritytripssdk.internal.workers.fetchLatestTrip.FetchLatestTripWorkRequestGenerator
import com.selrator.routely.core.callbackhandlers.ITripsManagerCallback
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind

/**
 * As a Function1 over Module, the object can be called with a module, or passed wherever a
 * (Module) -> Unit lambda is expected.
 */
internal object FetchTripsModuleDefinition: Function1<Module, Unit> {
    override fun invoke(module: Module) {
        // Every definition goes onto the module passed in, so the module that receives these
        // definitions is the one the caller hands over.
        module.apply {
            single { TripsAnalogueRecorder() }

            // The argument to getInstance is resolved by its parameter type when the database is
            // first requested. If no definition for that type exists in the container, Koin throws
            // at that point instead of at registration.
            single { TripDatabase.getInstance(get()) }

            single { RecentMonthlyEventCalculator() }

            single { WorkerScheduler() }

            single { TripsDataStorePreferences() }

            single { TripsEncryptedPreferences() }

            single { EventDisplayer() }

            single { TripsRepository() }

            // The bind makes requests for ITripsManagerCallback return this same TripsManager
            // instance. Both constructor arguments are resolved by type.
            single { TripsManager.getInstance(get(), get()) } bind ITripsManagerCallback::class

            single { TripEventTypeLogic() }

            single { VMTripConfirmationFlowModelGenerator() }

            // The caller must supply three values, for example through parametersOf, in the order
            // the constructor takes them, because they are read by position 0, 1 and 2. Supplying
            // fewer makes the index lookup fail. The fourth argument comes from the container.
            factory { parametersHolder ->
                TripMapLogic(parametersHolder[0], parametersHolder[1], parametersHolder[2], get())
            }

            single { TripTerminationReasonTypeLogic() }

            single { TripTerminationDrawerViewCreatorModelGenerator() }

            single { BulkEditVehicleModeDrawerViewCreatorModelGenerator() }

            // The single constructor dependency is resolved by type on the first request, and that
            // instance is kept for the life of the container.
            single { TripListScreenViewCreatorModelGenerator(get()) }

            single { VehicleModeDrawerViewCreatorModelGenerator() }

            single { FAQDrawerViewCreatorModelGenerator() }

            single { VehicleModeTypeLogic() }

            single { TripListScreenLogic() }

            single { EventCounter() }

            single { DrivingDecider() }

            single { CompleteTripListAggregator() }

            // Because this is a factory, each injection point receives its own
            // SpeedingEventDecider. Any state inside it is therefore not shared between callers.
            factory { SpeedingEventDecider() }

            single { TrailCleaner() }

            single { TripDisplayFormatter() }

            single { ReverseGeoCoder() }

            single { MostRecentTripCardLogic() }

            single { DateRangeCalculator() }

            single { TripDetailsEventInfoDrawerContent() }

            // Both arguments are resolved by their declared parameter types.
            single { TripGroupingLogic(get(), get()) }

            single { HistoricTripFetchWorkRequestGenerator() }

            single { FetchLatestTripWorkRequestGenerator() }

            single { CompleteTripListFilter() }

            single { StreaksCalculator() }

            single { StreaksActionOccurredGenerator() }

            single { TripWithEventsConverter() }

            // The first argument is looked up by the qualifier named "login" as well as by type,
            // so only a definition registered under that name can satisfy it. The second argument
            // is resolved by type alone. A new inserter is built on every request.
            factory { DebugTripInserter(get(named("login")), get()) }
        }
    }
}
