/*
 * Builds the trips summary banner by resolving seven collaborators from a Koin scope and passing
 * them to the constructor in this order: the display and common repository view models, a display
 * formatter, a date range calculator, a complete trip list aggregator, a complete trip list
 * filter, and a view creator.
 */
package com.selrator.aritytripssdk.internal.di

import com.selrator.aritytripssdk.internal.library.CompleteTripListAggregator
import com.selrator.aritytripssdk.internal.library.CompleteTripListFilter
import com.selrator.aritytripssdk.internal.library.DateRangeCalculator
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.logic.TripDisplayFormatter
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripCommonRepositoryViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripDisplayViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.tripsSummaryBanner.TripsSummaryBanner
import com.selrator.routelytoolkitui.external.ViewCreator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TripsSummaryBannerFactory : (Scope, ParametersHolder) -> TripsSummaryBanner {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): TripsSummaryBanner {
        return scope.run {
            TripsSummaryBanner(
                get<TripDisplayViewModel>(),
                get<TripCommonRepositoryViewModel>(),
                get<TripDisplayFormatter>(),
                get<DateRangeCalculator>(),
                get<CompleteTripListAggregator>(),
                get<CompleteTripListFilter>(),
                get<ViewCreator>()
            )
        }
    }
}
