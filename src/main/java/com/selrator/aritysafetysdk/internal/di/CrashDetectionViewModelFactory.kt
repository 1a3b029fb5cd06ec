/*
 * Builds the main CrashDetectionViewModel from the Android Context plus five scope-resolved
 * helpers: configuration, reverse geocoding, date and time formatting, text messaging and Utility.
 * The context comes through Koin's androidContext(), so the application must have registered one
 * when starting Koin, or resolution throws.
 */
package com.selrator.aritysafetysdk.internal.di

import com.selrator.aritysafetysdk.internal.library.ReverseGeoCoder
import com.selrator.aritysafetysdk.internal.ui.compose.TextMessageManager
import com.selrator.aritysafetysdk.internal.ui.compose.crashdetection.crashdetectionscreen.viewModels.CrashDetectionViewModel
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import com.selrator.routelytoolkitsdk.internal.utilities.DateAndTimeFormatter
import com.selrator.routelytoolkitutils.Utility
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CrashDetectionViewModelFactory : Function2<Scope, ParametersHolder, CrashDetectionViewModel>{
    override fun invoke(scope: Scope, params: ParametersHolder): CrashDetectionViewModel {
        // Dependencies are resolved one by one in this order, so the first missing definition
        // aborts construction. The positional order must match the view model's constructor.
        return CrashDetectionViewModel(
            scope.androidContext(),
            scope.get<ConfigurationManager>(),
            scope.get<ReverseGeoCoder>(),
            scope.get<DateAndTimeFormatter>(),
            scope.get<TextMessageManager>(),
            scope.get<Utility>()
        )
    }
}
