package com.selrator.arityhomesdk.internal.ui.compose.home

import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.selrator.arityhomesdk.internal.ui.compose.home.models.screencontent.HomeScreenWithNoTripsContentModel
import com.selrator.arityhomesdk.internal.ui.compose.home.models.screencontent.HomeScreenWithTripsContentModel
import com.selrator.arityhomesdk.internal.ui.compose.home.models.screencontent.SdkWarningContentModel
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.ImageModel
import com.selrator.routelytoolkitui.external.models.InformationCardModel
import com.selrator.routelytoolkitui.external.models.SpaceModel
import com.selrator.routelytoolkitui.external.models.ViewCreatorBaseModel
import com.selrator.routelytoolkitui.external.models.WordingModel

internal class HomeScreenViewCreatorModelGenerator(private val homeScreenViewCreatorModelGeneratorLogic:
                                                   HomeScreenViewCreatorInformationCardModelGenerator) {
    /**
     * Determines which Models to show on screen when User has trips.
     *
     * @param hasTrips                     True if the user has trips stored in the database.
     * @param homeScreenWithTripsContentModel                   There will be many fields in this and that's okay since there's lots of permutations of what could be on screen.
     * @return List of ViewCreatorModels that should be displayed onscreen.
     */
    internal fun generateHasTripsModels(
        hasTrips: Boolean,
        homeScreenWithTripsContentModel:
        HomeScreenWithTripsContentModel,
    ):ArrayList<ViewCreatorBaseModel> {
        return createTripModels(hasTrips,homeScreenWithTripsContentModel)
    }

    /**
     * Determines which Models to show on screen when User has no trips.
     *
     * @param homeScreenWithNoTripsContentModel There will be many fields in this and that's okay since there's lots of permutations of what could be on screen.
     * @return List of ViewCreatorModels that should be displayed onscreen.
     */
    internal fun generateHasNoTripsModels(
        homeScreenWithNoTripsContentModel: HomeScreenWithNoTripsContentModel,
    ):ArrayList<ViewCreatorBaseModel> {
        return createNoTripModels(homeScreenWithNoTripsContentModel)
    }

    /**
     * The result holds at most one model, the chosen information card.
     */
    private fun createTripModels(hasTrips: Boolean, homeScreenWithTripsContentModel: HomeScreenWithTripsContentModel)
    :ArrayList<ViewCreatorBaseModel> {
        val models = ArrayList<ViewCreatorBaseModel>()

        //try to add information card if available to be displayed
        try {
            // Any exception here leaves the list empty, not only the no-card case. Callers cannot
            // tell the two apart.
            val card = homeScreenViewCreatorModelGeneratorLogic.tryCalculateWhichInformationCardToDisplay(
                hasTrips,
                homeScreenWithTripsContentModel)
            models.add(card)

        }
        catch (ex:Exception) {
            //no information card to display
        }
        return models
    }

    private fun createNoTripModels(homeScreenWithNoTripsContentModel: HomeScreenWithNoTripsContentModel)
    :ArrayList<ViewCreatorBaseModel> {
        val models = ArrayList<ViewCreatorBaseModel>()


        // Fixed layout order: space, image, space, title, space, body1, space, body2. This list
        // always holds eight models, whatever the content.
        models.add(SpaceModel(16.dp))


        models.add(ImageModel(homeScreenWithNoTripsContentModel.image))

        models.add(SpaceModel(8.dp))

        models.add(WordingModel(homeScreenWithNoTripsContentModel.title, WordingStyle.h5, TextAlign.Center, WordingColour.ON_SURFACE))

        models.add(SpaceModel(8.dp))

        models.add(WordingModel(homeScreenWithNoTripsContentModel.body1, WordingStyle.body2, TextAlign.Center, WordingColour.ON_SURFACE))

        models.add(SpaceModel(8.dp))

        models.add(WordingModel(homeScreenWithNoTripsContentModel.body2, WordingStyle.body2, TextAlign.Center, WordingColour.ON_SURFACE))

        return models
    }

    /**
     * Creates an SDK Warning information card.
     * The instruction is required for this card.
     *
     * @param sdkWarningContentModel                           requires, imageId, title, body, instruction and callback
     * @return information card model representing the SDK warning.
     */
    internal fun createSDKWarningCardModel(
        sdkWarningContentModel:SdkWarningContentModel
    ):InformationCardModel {
        // The id is fixed at 0 rather than taken from an InformationCardType ordinal. The callback
        // is passed through unchanged rather than wrapped.
        return InformationCardModel(sdkWarningContentModel.imageId, sdkWarningContentModel.title, sdkWarningContentModel.body, sdkWarningContentModel.instruction, 0, true, sdkWarningContentModel.callback)
    }
}
