/*
 * Builds the EncryptedSharedPreferencesImplementation for Koin from the scope's Android context;
 * AppRepositoryDefinition passes it to AppRepository as one of two storage back ends.
 */
package com.selrator.routely.di

import com.selrator.routely.repository.encryptedsharedpreferences.EncryptedSharedPreferencesImplementation
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition that creates the [EncryptedSharedPreferencesImplementation].
 */
internal object EncryptedSharedPreferencesImplementationDefinition :
    (Scope, ParametersHolder) -> EncryptedSharedPreferencesImplementation {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): EncryptedSharedPreferencesImplementation {
        // No parameters are read from the holder, so callers cannot change how this instance is
        // built.
        return EncryptedSharedPreferencesImplementation(
            scope.androidContext()
        )
    }
}
