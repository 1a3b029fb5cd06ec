/*
 * Creates TripsEncryptedPreferences for Koin from the registered Android context alone; without
 * androidContext set at Koin start this call throws, and invocation parameters go unread.
 */
package com.selrator.aritytripssdk.internal.di

import com.selrator.aritytripssdk.internal.repository.encrypted.TripsEncryptedPreferences
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TripsEncryptedPreferencesDefinition :
    (Scope, ParametersHolder) -> TripsEncryptedPreferences {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): TripsEncryptedPreferences {
        return TripsEncryptedPreferences(scope.androidContext())
    }
}
