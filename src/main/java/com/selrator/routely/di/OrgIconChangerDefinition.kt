/*
 * Creates the OrgIconChanger for Koin from AppRepository and one more dependency resolved from the
 * scope.
 */
package com.selrator.routely.di

import com.selrator.routely.library.OrgIconChanger
import com.selrator.routely.repository.AppRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition that creates the [OrgIconChanger].
 */
internal object OrgIconChangerDefinition :
    (Scope, ParametersHolder) -> OrgIconChanger {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): OrgIconChanger {
        // The second scope.get has no type argument, so Kotlin infers it from the OrgIconChanger
        // constructor parameter.
        return OrgIconChanger(scope.get<AppRepository>(), scope.get())
    }
}
