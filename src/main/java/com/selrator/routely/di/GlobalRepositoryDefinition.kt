/*
 * Creates the GlobalRepository for Koin and passes it the scope's Android context; the parameters
 * holder is unused.
 */
package com.selrator.routely.di

import com.selrator.routelytoolkitconfigurationanalogue.internal.repository.configuration.globalencryptedsharedpreferences.GlobalRepository
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GlobalRepositoryDefinition : (Scope, ParametersHolder) -> GlobalRepository {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): GlobalRepository {
        // Only the context is needed, so this definition depends on no other Koin definitions.
        return GlobalRepository(
            scope.androidContext()
        )
    }
}
