/*
 * Builds the UI model lists that the debug screen uses for its information-card toggles: a heading
 * block and four labelled switches. Each switch takes its checked value from the
 * DebugScreenContentModel snapshot passed in. When a switch is flipped, it launches a coroutine in
 * the supplied ViewModel's scope that writes the new boolean through HomeRepository. The
 * generator's only state is the repository, so each call builds new model objects from the
 * arguments it is given.
 */
package com.selrator.arityhomesdk.internal.ui.compose.debug

import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selrator.arityhomesdk.internal.repository.HomeRepository
import com.selrator.arityhomesdk.internal.ui.compose.debug.models.screencontent.DebugScreenContentModel
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.SpaceModel
import com.selrator.routelytoolkitui.external.models.ViewCreatorBaseModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import com.selrator.routelytoolkitui.external.models.WordingSwitchModel
import kotlinx.coroutines.launch

internal class DebugScreenViewCreatorModelGenerator(
    private val homeRepository: HomeRepository
) {
    /**
     * Returns a new list on every call, holding a title, an 8 dp spacer and an explanatory
     * paragraph in that order. It reads no state, so callers may add it once or rebuild it freely.
     */
    fun generateInformationCardHeadings(): ArrayList<ViewCreatorBaseModel> {


        // The paragraph is a raw string, so its blank lines become visible paragraph gaps. Its
        // continuation lines must stay unindented, because any leading spaces would become part of
        // the displayed text.
        return arrayListOf(
            WordingModel(
                "Information Card Toggles",
                style = WordingStyle.h5,
                align = TextAlign.Start,
                colour = WordingColour.ON_BACKGROUND
            ),
            SpaceModel(
                height = 8.dp
            ),
            WordingModel(
                """The appearance of some cards may not be exclusively dependent on these toggles.

Values such as TripCount or FirstTripTimestamp may be needed.

When running the standalone version of Home set these in app->MainActivity.

When running the assembled app use the appropriate debug screen to set the information required.""",
                style = WordingStyle.body2,
                align = TextAlign.Start,
                colour = WordingColour.ON_BACKGROUND
            )

        )
    }

    /**
     * The method is long only because of the four near-identical switch entries. Adding a toggle
     * means appending one more WordingSwitchModel in the same shape.
     */
    @Suppress("LongMethod")
    internal fun generateInformationCardSwitches(
        debugScreenContentModel: DebugScreenContentModel,
        viewModel: ViewModel,
    ): ArrayList<ViewCreatorBaseModel> {
        // The result is a mutable ArrayList, so the caller can append or insert further models
        // after the four switches.
        val switchModels = arrayListOf<ViewCreatorBaseModel>()

        switchModels.addAll(
            arrayListOf(
                WordingSwitchModel(
                    WordingModel(
                        "First Trip Card Dismissed",
                        style = WordingStyle.subtitle2,
                        align = TextAlign.Start,
                        colour = WordingColour.ON_SURFACE,
                    ),
                    switchChecked = debugScreenContentModel.dismissedFirstTripCard,
                    switchCheckedChangedCallback = { newDismissedState ->
                        viewModel.viewModelScope.launch {
                            // The callback receives the switch's new checked value. The write runs
                            // in viewModelScope, so the callback returns at once without waiting,
                            // and the write is cancelled if the ViewModel is cleared first.
                            homeRepository.dismissedFirstTripCard(
                                newDismissedState
                            )
                        }
                    },
                    switchEnabled = true
                ),
                WordingSwitchModel(
                    WordingModel(
                        "Score Ready Card Dismissed",
                        style = WordingStyle.subtitle2,
                        align = TextAlign.Start,
                        colour = WordingColour.ON_SURFACE,
                    ),
                    switchChecked = debugScreenContentModel.dismissedScoreReadyCard,
                    switchCheckedChangedCallback = {
                        viewModel.viewModelScope.launch {
                            // Here `it` is the new checked boolean, forwarded unchanged to the
                            // repository.
                            homeRepository.dismissedScoreReadyCard(it)
                        }
                    },
                    switchEnabled = true,
                ),
                WordingSwitchModel(
                    WordingModel(
                        "Display Badge Earned Card",
                        style = WordingStyle.subtitle2,
                        align = TextAlign.Start,
                        colour = WordingColour.ON_SURFACE,
                    ),
                    switchChecked = debugScreenContentModel.displayBadgeEarnedCard,
                    switchCheckedChangedCallback = {
                        viewModel.viewModelScope.launch {
                            // Unlike the two dismissed flags above, true here means the card is
                            // requested to be shown.
                            homeRepository.displayBadgeEarnedCard(it)
                        }
                    },
                    switchEnabled = true,
                ),
                WordingSwitchModel(
                    WordingModel(
                        "Has Seen Initial SDK Error Warning Card",
                        style = WordingStyle.subtitle2,
                        align = TextAlign.Start,
                        colour = WordingColour.ON_SURFACE,
                    ),
                    switchChecked = debugScreenContentModel.hasSeenInitialSdkWarningCard,
                    switchCheckedChangedCallback = {
                        viewModel.viewModelScope.launch {
                            // The checked value is read from hasSeenInitialSdkWarningCard in the
                            // snapshot, while the new value is written through
                            // hasDismissedInitialSDKWarningCard.
                            homeRepository.hasDismissedInitialSDKWarningCard(it)
                        }
                    },
                    switchEnabled = true,
                )
            )
        )
        // The switches come back in the order they were listed above.
        return switchModels
    }
}
