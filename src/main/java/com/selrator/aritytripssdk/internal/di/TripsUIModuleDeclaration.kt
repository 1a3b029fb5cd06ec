/*
 * Adds the trips definitions to the Koin Module this extension is called on, so it must run inside
 * that module's declaration block. Each Definition value is the lambda Koin calls to build the
 * object. Koin runs it on the first lookup for a single and on every lookup for a factory, so the
 * order of lines here does not change what gets built.
 */
package com.selrator.aritytripssdk.internal.di

import com.selrator.routely.core.callbackhandlers.ITripsManagerCallback
import org.koin.core.module.Module
import org.koin.dsl.bind

/**
 * Registers the trips definitions of this package. Storage, the repository, the manager, the
 * logic classes and the view models are shared singles, so the trip list, trip details and the
 * cards home shows see the same state; screens, drawers and cards are built anew for each lookup.
 */
internal fun Module.tripsUIModuleDeclaration() {
    // storage, repository, manager and workers
    single(definition = TripDatabaseDefinition)
    single(definition = TripsDataStorePreferencesDefinition)
    single(definition = TripsEncryptedPreferencesDefinition)
    single(definition = TripsRepositoryDefinition)
    // bind adds ITripsManagerCallback as a second type for this single, so a lookup by either type
    // returns the same manager object.
    single(definition = TripsManagerDefinition) bind ITripsManagerCallback::class
    single(definition = WorkerSchedulerDefinition)
    single(definition = FetchLatestTripWorkRequestGeneratorDefinition)
    single(definition = HistoricTripFetchWorkRequestGeneratorDefinition)

    // logic
    single(definition = EventDisplayerDefinition)
    single(definition = RecentMonthlyEventCalculatorDefinition)
    single(definition = ReverseGeoCoderDefinition)
    // Unlike the rest of the logic group, the speeding event decider is a factory, so each lookup
    // gets a new object and any state it holds is not shared between users.
    factory(definition = SpeedingEventDeciderDefinition)
    single(definition = TrailCleanerDefinition)
    single(definition = TripDisplayFormatterDefinition)
    single(definition = TripGroupingLogicDefinition)
    single(definition = TripListScreenLogicDefinition)
    single(definition = TripWithEventsConverterDefinition)
    single(definition = StreaksCalculatorDefinition)
    single(definition = StreaksActionOccurredGeneratorDefinition)
    single(definition = EventCounterDefinition)
    single(definition = DrivingDeciderDefinition)
    single(definition = CompleteTripListAggregatorDefinition)
    single(definition = CompleteTripListFilterDefinition)
    single(definition = DateRangeCalculatorDefinition)
    single(definition = MostRecentTripCardLogicDefinition)
    single(definition = TripDetailsScreenLogicDefinition)
    single(definition = TripDetailsActivityLogicDefinition)

    // view models
    single(definition = TripDisplayViewModelFactory)
    // As singles, these view models live as long as the Koin container rather than any one screen,
    // so the state they hold outlasts the screens that show it.
    single(definition = TripCommonRepositoryViewModelProvider)
    single(definition = TripColoursViewModelProvider)
    single(definition = TripMapViewModelProvider)
    single(definition = TripFeatureEnabledViewModelDefinition)
    single(definition = TripGeoCoderViewModelDefinition)
    single(definition = StreaksViewModelProvider)
    single(definition = TripDetailsIntentViewModelDefinition)
    single(definition = TripDetailsEventInfoDrawerViewModelProvider)
    single(definition = TripsSdkDebugViewModelProvider)
    single(definition = VMConfirmationViewModelDefinition)

    // drawers, cards, screens and navigation
    factory(definition = CommonDrawerBehaviourFactory)
    // Every lookup in this group builds a new object, so two screens or drawers never share an
    // instance, and any shared state must come from the singles above.
    factory(definition = BulkEditVehicleModeDrawerDefinition)
    factory(definition = VehicleModeDrawerDefinition)
    factory(definition = FAQDrawerDefinition)
    factory(definition = ResetDrawerContentDefinition)
    factory(definition = StreaksDrawerDefinition)
    factory(definition = TripTerminationDrawerDefinition)
    factory(definition = TripDetailsEventInfoDrawerContentDefinition)
    factory(definition = MostRecentTripCardFactory)
    factory(definition = StreaksCardFactory)
    factory(definition = TripsSummaryBannerFactory)
    factory(definition = TripListScreenFactory)
    factory(definition = TripDetailsScreenFactory)
    factory(definition = VMTripConfirmationScreenFactory)
    factory(definition = DebugScreenFactory)
    factory(definition = DebugTripInserterDefinition)
    factory(definition = TripsNavigationFactory)
    factory(definition = TripsFragmentFactory)
}
