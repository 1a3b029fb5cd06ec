/*
 * Builds AppDataStorePreferences for Koin from the Android context held by the scope, and ignores
 * the parameters holder.
 */
package com.selrator.routely.di

import com.selrator.routely.repository.datastore.AppDataStorePreferences
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition that creates the [AppDataStorePreferences].
 */
internal object AppDataStorePreferencesDefinition :
    (Scope, ParametersHolder) -> AppDataStorePreferences {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): AppDataStorePreferences {
        // scope.androidContext() needs Koin to have been started with an Android context; if it
        // was not, resolution throws.
        return AppDataStorePreferences(
            scope.androidContext()
        )
    }
}
