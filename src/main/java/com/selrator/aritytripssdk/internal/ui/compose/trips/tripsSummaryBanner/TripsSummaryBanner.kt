/*
 * Builds a summary banner of this week's driving from the trips held by the repository view model.
 * Each composition takes the trips, keeps the driving ones after the start of the most recent
 * Monday, and totals their count, miles and events. It turns the totals into strings and pairs
 * each with an upper-case label from the display view model, choosing singular or plural wording
 * by count. The result goes into a content model, is converted to a toolkit model and is handed to
 * the view creator. Nothing is remembered between compositions, so every recomposition recomputes
 * everything from the current clock.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.tripsSummaryBanner

import androidx.compose.runtime.Composable

import com.selrator.aritytripssdk.internal.library.CompleteTripListAggregator
import com.selrator.aritytripssdk.internal.library.CompleteTripListFilter
import com.selrator.aritytripssdk.internal.library.DateRangeCalculator
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.logic.TripDisplayFormatter
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripCommonRepositoryViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripDisplayViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.tripsSummaryBanner.models.screencontent.TripSummaryBannerContentModel
import com.selrator.routelytoolkitui.external.ViewCreator

class TripsSummaryBanner(
    private val tripDisplayViewModel: TripDisplayViewModel,
    private val tripCommonRepositoryViewModel: TripCommonRepositoryViewModel,
    private val tripDisplayFormatter: TripDisplayFormatter,
    private val dateRangeCalculator: DateRangeCalculator,
    private val completeTripListAggregator: CompleteTripListAggregator,
    private val completeTripListFilter: CompleteTripListFilter,
    private val viewCreator: ViewCreator
) {

    @Composable
    fun Create() {
        // The week boundary comes from the clock on every composition rather than being stored, so
        // it moves forward as soon as a new week starts.
        val mostRecentMondayStart = dateRangeCalculator.getFirstMilliOfMostRecentMonday(System.currentTimeMillis())
        val completeTrips = tripCommonRepositoryViewModel.tripsWithEventsList

        // Only driving trips since the start of the current week are summarised
        val drivingTrips = completeTripListFilter.drivingTripsAfterTimestamp(
            mostRecentMondayStart,
            completeTrips
        )
        val totalTrips = drivingTrips.size
        val totalMiles = completeTripListAggregator.miles(drivingTrips)
        val totalEvents = completeTripListAggregator.events(drivingTrips)
        // The formatter receives the raw count along with both word forms and picks between them.
        val eventsWord = tripDisplayFormatter.decidePluralOrSingular(totalEvents, tripDisplayViewModel.eventSingular, tripDisplayViewModel.eventPlural)
        val tripsWord = tripDisplayFormatter.decidePluralOrSingular(totalTrips, tripDisplayViewModel.tripSingular, tripDisplayViewModel.tripPlural)
        val titleStr = tripDisplayViewModel.bannerTitle
        // Miles are passed to the formatter with one decimal place requested; the total itself
        // stays unrounded.
        val milesStr = tripDisplayFormatter.roundToDecimalPoints(totalMiles, 1)
        // Labels are upper-cased here instead of through a text style, so the view model's strings
        // may be in any case.
        val milesWord = tripDisplayViewModel.miles.uppercase()
        val tripsCountStr = totalTrips.toString()
        val tripsWordStr = tripsWord.uppercase()
        val eventsCountStr = totalEvents.toString()
        val eventsWordStr = eventsWord.uppercase()

        // Slot order is fixed: miles first, the trip count second and events third. The generator
        // gives the second slot the most prominent style.
        val model = TripSummaryBannerContentModel(
            title = titleStr,
            firstValue = milesStr,
            firstLabel = milesWord,
            secondValue = tripsCountStr,
            secondLabel = tripsWordStr,
            thirdValue = eventsCountStr,
            thirdLabel = eventsWordStr
        )

        Display(model = model)
    }

    @Composable
    private fun Display(model: TripSummaryBannerContentModel) {
        // A new generator is created on every composition; it holds no state, so this costs only
        // an allocation.
        val data = TripsSummaryBannerViewCreatorModelGenerator().generate(model)

        viewCreator.Create(
            data
        )
    }
}
