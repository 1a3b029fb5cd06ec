package com.selrator.aritytripssdk.internal.ui.compose.trips.tripsSummaryBanner

import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

import com.selrator.aritytripssdk.internal.ui.compose.trips.tripsSummaryBanner.models.screencontent.TripSummaryBannerContentModel
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.TripsSummaryModel
import com.selrator.routelytoolkitui.external.models.WordingModel

/**
 * Maps the generic first, second and third slots onto the named miles, trips and events fields of
 * the toolkit model. It holds no state, so creating one per call is harmless.
 */
class TripsSummaryBannerViewCreatorModelGenerator() {
    fun generate(tripSummaryBannerContentModel: TripSummaryBannerContentModel): TripsSummaryModel {
        return TripsSummaryModel(
            title = WordingModel(
                content = tripSummaryBannerContentModel.title,
                textWordingStyle = WordingStyle.subtitle1,
                textAlign = TextAlign.Center
            ),
            mileCount = WordingModel(
                content = tripSummaryBannerContentModel.firstValue,
                textWordingStyle = WordingStyle.subtitle1,
                textAlign = TextAlign.Center
            ),
            mileText = WordingModel(
                content = tripSummaryBannerContentModel.firstLabel,
                textWordingStyle = WordingStyle.overline,
                textAlign = TextAlign.Center
            ),
            tripCount = WordingModel(
                content = tripSummaryBannerContentModel.secondValue,
                textWordingStyle = WordingStyle.h6,
                textAlign = TextAlign.Center,
                fontWeight = FontWeight.Bold
            ),
            tripsText = WordingModel(
                content = tripSummaryBannerContentModel.secondLabel,
                textWordingStyle = WordingStyle.overline,
                textAlign = TextAlign.Center
            ),
            eventCount = WordingModel(
                content = tripSummaryBannerContentModel.thirdValue,
                textWordingStyle = WordingStyle.subtitle1,
                textAlign = TextAlign.Center
            ),
            eventsText = WordingModel(
                content = tripSummaryBannerContentModel.thirdLabel,
                textWordingStyle = WordingStyle.overline,
                textAlign = TextAlign.Center
            )
        )
    }
}
