/*
 * Supplies Koin with a factory function that assembles TripsRepository, wiring it to storage
 * (DataStore preferences, encrypted preferences, the Room TripDatabase), the toolkit and
 * configuration services, and the calculators, deciders, converters and view-model pieces it
 * delegates to. Most dependencies are resolved immediately from the scope, but three are handed
 * over as Kotlin Lazy values so their lookup waits until the repository first reads them. Nothing
 * is stored in the object itself.
 */
package com.selrator.aritytripssdk.internal.di

import com.selrator.aritytripssdk.internal.analogueRecorder.TripsAnalogueRecorder
import com.selrator.aritytripssdk.internal.library.DrivingDecider
import com.selrator.aritytripssdk.internal.library.EventCounter
import com.selrator.aritytripssdk.internal.library.RecentMonthlyEventCalculator
import com.selrator.aritytripssdk.internal.library.SpeedingEventDecider
import com.selrator.aritytripssdk.internal.library.TrailCleaner
import com.selrator.aritytripssdk.internal.repository.TripsRepository
import com.selrator.aritytripssdk.internal.repository.datastore.TripsDataStorePreferences
import com.selrator.aritytripssdk.internal.repository.encrypted.TripsEncryptedPreferences
import com.selrator.aritytripssdk.internal.repository.room.TripDatabase
import com.selrator.aritytripssdk.internal.repository.room.events.EventDisplayer
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.logic.TripMapLogic
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripFeatureEnabledViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.streaks.StreaksActionOccurredGenerator
import com.selrator.aritytripssdk.internal.ui.compose.trips.streaks.StreaksCalculator
import com.selrator.aritytripssdk.internal.utils.TripWithEventsConverter
import com.selrator.aritytripssdk.internal.utils.VehicleModeTypeLogic
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder
import com.selrator.routelytoolkitconfigurationanalogue.internal.repository.configuration.globalencryptedsharedpreferences.IGlobalRepository
import com.selrator.routelytoolkitsdk.external.AritySDKToolkit
import com.selrator.routelytoolkitsdk.internal.utilities.DateAndTimeFormatter
import com.selrator.routelytoolkitutils.interfaces.IAppRepository

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Koin single definition that builds the TripsRepository from the scope's dependencies.
internal object TripsRepositoryDefinition : (Scope, ParametersHolder) -> TripsRepository {
    /**
     * The three lazy { scope.get() } arguments name no type; Kotlin infers it from the matching
     * constructor parameter, so changing that parameter's type changes what Koin looks up. Each
     * lambda captures the scope and resolves only on first access of value, so those dependencies
     * are not built together with the repository, and a missing definition for them fails at that
     * first access rather than here. All other arguments resolve eagerly, must keep the
     * constructor's positional order, and the ParametersHolder is unused.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): TripsRepository = TripsRepository(
        scope.androidContext(),
        scope.get<AritySDKToolkit>(),
        lazy { scope.get() },
        scope.get<BaseAnalogueRecorder>(),
        scope.get<ConfigurationManager>(),
        scope.get<TripsDataStorePreferences>(),
        scope.get<TripsEncryptedPreferences>(),
        scope.get<TripDatabase>(),
        scope.get<IGlobalRepository>(),
        scope.get<IAppRepository>(),
        lazy { scope.get() },
        scope.get<VehicleModeTypeLogic>(),
        scope.get<RecentMonthlyEventCalculator>(),
        scope.get<EventDisplayer>(),
        lazy { scope.get() },
        scope.get<DateAndTimeFormatter>(),
        scope.get<EventCounter>(),
        scope.get<DrivingDecider>(),
        scope.get<StreaksCalculator>(),
        scope.get<TrailCleaner>(),
        scope.get<StreaksActionOccurredGenerator>(),
        scope.get<TripMapLogic>(),
        scope.get<SpeedingEventDecider>(),
        scope.get<TripFeatureEnabledViewModel>(),
        scope.get<TripWithEventsConverter>(),
        scope.get<TripsAnalogueRecorder>()
    )
}
