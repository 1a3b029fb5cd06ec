/*
 * Supplies Koin with a factory function that assembles the public TripsManager from the trips
 * SDK's repository, toolkit, configuration, work scheduling and Compose UI components, all fetched
 * by type from the current scope. The object has the shape of a Koin definition lambda with Scope
 * as receiver, so it can be registered in a module in place of an inline block. No state is kept
 * here, and each call builds a new TripsManager from whatever the scope returns at that moment.
 */
package com.selrator.aritytripssdk.internal.di

import androidx.work.WorkManager

import com.selrator.aritytripssdk.external.TripsManager
import com.selrator.aritytripssdk.internal.library.DrivingDecider
import com.selrator.aritytripssdk.internal.repository.TripsRepository
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.drawer.CommonDrawerBehaviour
import com.selrator.aritytripssdk.internal.ui.compose.trips.mostrecent.MostRecentTripCard
import com.selrator.aritytripssdk.internal.ui.compose.trips.streaks.StreaksCard
import com.selrator.aritytripssdk.internal.ui.compose.trips.tripsSummaryBanner.TripsSummaryBanner
import com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow.VMTripConfirmationScreen
import com.selrator.aritytripssdk.internal.workers.WorkerScheduler
import com.selrator.aritytripssdk.internal.workers.fetchHistroicTrips.HistoricTripFetchWorkRequestGenerator
import com.selrator.aritytripssdk.internal.workers.fetchLatestTrip.FetchLatestTripWorkRequestGenerator
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder
import com.selrator.routelytoolkitconfigurationanalogue.internal.repository.configuration.globalencryptedsharedpreferences.IGlobalRepository
import com.selrator.routelytoolkitsdk.external.AritySDKToolkit

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Koin single definition that builds the TripsManager from the scope's dependencies.
internal object TripsManagerDefinition : (Scope, ParametersHolder) -> TripsManager {
    /**
     * The ParametersHolder is ignored, so arguments passed at injection time have no effect.
     * Arguments are positional and must stay in the TripsManager constructor's order. Every
     * dependency is resolved eagerly: a type with no registered definition makes Koin throw here,
     * and androidContext() throws if Koin was started without an Android context.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): TripsManager = TripsManager(
        scope.androidContext(),
        scope.get<BaseAnalogueRecorder>(),
        scope.get<TripsRepository>(),
        scope.get<AritySDKToolkit>(),
        scope.get<ConfigurationManager>(),
        scope.get<IGlobalRepository>(),
        scope.get<WorkManager>(),
        scope.get<TripsSummaryBanner>(),
        scope.get<CommonDrawerBehaviour>(),
        scope.get<MostRecentTripCard>(),
        scope.get<VMTripConfirmationScreen>(),
        scope.get<StreaksCard>(),
        scope.get<WorkerScheduler>(),
        scope.get<HistoricTripFetchWorkRequestGenerator>(),
        scope.get<FetchLatestTripWorkRequestGenerator>(),
        scope.get<DrivingDecider>()
    )
}
