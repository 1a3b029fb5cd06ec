/*
 * Produces the AppThemeModel for Koin by passing the ThemeGenerator resolved from the scope to
 * fetchThemeModels.
 */
package com.selrator.routely.di

import com.selrator.routely.core.theme.ThemeGenerator
import com.selrator.routelytoolkitui.external.theme.models.AppThemeModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AppThemeModelDefinition :
    (Scope, ParametersHolder) -> AppThemeModel {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): AppThemeModel {
       // fetchThemeModels is called without an import, so it is declared in this package.
       return fetchThemeModels(scope.get<ThemeGenerator>())
    }
}
