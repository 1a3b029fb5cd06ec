/*
 * Builds AppRepository for Koin from two storage back ends resolved from the same scope: the
 * DataStore preferences and the encrypted shared preferences implementation.
 */
package com.selrator.routely.di

import com.selrator.routely.repository.AppRepository
import com.selrator.routely.repository.datastore.AppDataStorePreferences
import com.selrator.routely.repository.encryptedsharedpreferences.EncryptedSharedPreferencesImplementation
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AppRepositoryDefinition : (Scope, ParametersHolder) -> AppRepository {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): AppRepository {
        // Both dependencies must be defined in the scope's modules, because a missing definition
        // makes scope.get throw rather than return null.
        return AppRepository(
            scope.get<AppDataStorePreferences>(), scope.get<EncryptedSharedPreferencesImplementation>()
        )
    }
}
