/*
 * Koin definition function that constructs TripsDataStorePreferences with the Android context
 * registered in Koin; androidContext() throws if Koin was started without one, and parameters are
 * ignored.
 */
package com.selrator.aritytripssdk.internal.di

import com.selrator.aritytripssdk.internal.repository.datastore.TripsDataStorePreferences
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TripsDataStorePreferencesDefinition :
    (Scope, ParametersHolder) -> TripsDataStorePreferences {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): TripsDataStorePreferences {
        return TripsDataStorePreferences(scope.androidContext())
    }
}
