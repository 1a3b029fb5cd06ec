/*
 * Maps each of the seven strings in the banner content model one-to-one onto a toolkit
 * WordingModel with a fixed text style and centred alignment. The class has no state, so callers
 * can create it for each use. Labels use the overline style, and the title and first and third
 * values use subtitle1. The second value uses h6 in bold.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.tripsSummaryBanner

import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

import com.selrator.aritytripssdk.internal.ui.compose.trips.tripsSummaryBanner.models.screencontent.TripSummaryBannerContentModel
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.TripsSummaryModel
import com.selrator.routelytoolkitui.external.models.WordingModel

class TripsSummaryBannerViewCreatorModelGenerator() {
    fun generate(tripSummaryBannerContentModel: TripSummaryBannerContentModel): TripsSummaryModel {
        // Strings pass through unchanged, so callers must supply text that is already formatted
        // and cased for display.
        return TripsSummaryModel(
            title = WordingModel(
                words = tripSummaryBannerContentModel.title,
                style = WordingStyle.subtitle1,
                align = TextAlign.Center
            ),
            firstValue = WordingModel(
                words = tripSummaryBannerContentModel.firstValue,
                style = WordingStyle.subtitle1,
                align = TextAlign.Center
            ),
            firstLabel = WordingModel(
                words = tripSummaryBannerContentModel.firstLabel,
                style = WordingStyle.overline,
                align = TextAlign.Center
            ),
            secondValue = WordingModel(
                words = tripSummaryBannerContentModel.secondValue,
                style = WordingStyle.h6,
                align = TextAlign.Center,
                weight = FontWeight.Bold
            ),
            secondLabel = WordingModel(
                words = tripSummaryBannerContentModel.secondLabel,
                style = WordingStyle.overline,
                align = TextAlign.Center
            ),
            thirdValue = WordingModel(
                words = tripSummaryBannerContentModel.thirdValue,
                style = WordingStyle.subtitle1,
                align = TextAlign.Center
            ),
            thirdLabel = WordingModel(
                words = tripSummaryBannerContentModel.thirdLabel,
                style = WordingStyle.overline,
                align = TextAlign.Center
            )
        )
    }
}
