package com.selrator.appex

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.common.Killswitch
import com.selrator.appex.core.api.driving.ArityDriving
import com.selrator.appex.core.api.registration.ArityConfig
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.receiver.ConfigurationReceiver
import com.selrator.appex.fuel.ArityFuelEfficiency
import com.selrator.appex.intel.trips.ArityTrips
import com.selrator.appex.intel.user.ArityUser
import com.selrator.appex.mobilityscore.ArityMobilityScore
import com.selrator.appex.registration.ArityRegistration
import com.selrator.appex.score.ArityScore
import com.selrator.appex.service.KeepAliveManager
import com.selrator.appex.user.activity.ArityUserActivity
import com.selrator.sdk.config.ConfigurationProvider
import com.selrator.sdk.config.http.RemoteConfigEndpoint
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Builds a module whose factory creates a new ArityAppImpl on every resolution, also bound as
 * ArityApp. Any argument passed here takes the place of the graph's binding for that dependency.
 */
fun fetchArityAppModule(
    arityConfig: ArityConfig? = null,
    registration: ArityRegistration? = null,
    sessionStore: SessionStore? = null,
    driving: ArityDriving? = null,
    trips: ArityTrips? = null,
    score: ArityScore? = null,
    user: ArityUser? = null,
    exceptionManager: ExceptionManager? = null,
    keepAliveManager: KeepAliveManager? = null,
    killswitch: Killswitch? = null,
    configProvider: ConfigurationProvider? = null,
    configReceiver: ConfigurationReceiver? = null,
    fuelEfficiency: ArityFuelEfficiency? = null,
    mobilityScore: ArityMobilityScore? = null,
    userActivity: ArityUserActivity? = null,
    remoteConfigEndpoint: RemoteConfigEndpoint? = null
): Module = module {

    // Each dependency falls back to Koin resolution when not supplied explicitly.
    factory<ArityAppImpl> {
        // configProvider and configReceiver use getOrNull, so they may be absent from the graph.
        // Every other unsupplied dependency makes get() throw when ArityApp is requested, not when
        // the module is built.
        ArityAppImpl(
            arityConfig ?: get(),
            registration ?: get(),
            driving ?: get(),
            trips ?: get(),
            score ?: get(),
            exceptionManager ?: get(),
            user ?: get(),
            configProvider ?: getOrNull(),
            sessionStore ?: get(),
            keepAliveManager ?: get(),
            killswitch ?: get(),
            configReceiver ?: getOrNull(),
            fuelEfficiency ?: get(),
            mobilityScore ?: get(),
            userActivity ?: get(),
            remoteConfigEndpoint ?: get()
        )
    } bind ArityApp::class
}
