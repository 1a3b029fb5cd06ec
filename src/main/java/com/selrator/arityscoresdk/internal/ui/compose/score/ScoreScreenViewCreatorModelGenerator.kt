/*
 * Builds the ordered list of view-creator models for the score screen, choosing between two
 * layouts based on the score. generate looks at the score card content: a score of exactly 0.0
 * gives the not-available layout, with a centred image, title and body separated by spacers. Any
 * other score gives the available layout: a score card, a scoring-factors heading, one card per
 * factor, then an about heading and an about body card. The injected theme is used only to turn
 * each factor's hex colour string into a colour. Each call builds a new list, and entries appear
 * in the order they are added.
 */
package com.selrator.arityscoresdk.internal.ui.compose.score

import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.selrator.arityscoresdk.internal.ui.compose.score.models.screencontent.ScoreDrawerScoringFactorsContentModel
import com.selrator.arityscoresdk.internal.ui.compose.score.models.screencontent.ScoreScreenAboutContentModel
import com.selrator.arityscoresdk.internal.ui.compose.score.models.screencontent.ScoreScreenNotAvailableContentModel
import com.selrator.arityscoresdk.internal.ui.compose.score.models.screencontent.ScoreScreenScoringFactorCardContentModel
import com.selrator.arityscoresdk.internal.ui.compose.score.models.screencontent.ScoreScreenScoringFactorsContentModel
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.BodyCardModel
import com.selrator.routelytoolkitui.external.models.ImageModel
import com.selrator.routelytoolkitui.external.models.ScoreCardModel
import com.selrator.routelytoolkitui.external.models.ScoringFactorCardModel
import com.selrator.routelytoolkitui.external.models.SpaceModel
import com.selrator.routelytoolkitui.external.models.ViewCreatorBaseModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import com.selrator.routelytoolkitui.external.theme.ToolkitUITheme

/**
 * Keeps the theme so the factor cards can convert hex strings to colours. It is not used in the
 * not-available branch.
 */
internal class ScoreScreenViewCreatorModelGenerator(
    private val toolkitUITheme: ToolkitUITheme
) {
    /**
     * Only the score field of the first argument decides the branch. The not-available content is
     * ignored when a score exists, and the factors and about content are ignored when there is
     * none.
     */
    internal fun generate(
        scoreScreenScoringFactorCardContentModel: ScoreScreenScoringFactorCardContentModel,
        scoreScreenNotAvailableModel: ScoreScreenNotAvailableContentModel,
        scoreScreenScoringFactorsContentModel: ScoreScreenScoringFactorsContentModel,
        scoreScreenAboutContentModel: ScoreScreenAboutContentModel
    ): ArrayList<ViewCreatorBaseModel> {

        // The check is exact equality with 0.0. A score of 0.0 takes the not-available branch,
        // while 0.1 or a negative value takes the available branch. NaN never equals 0.0, so it
        // also goes to the available branch.
        return if (scoreScreenScoringFactorCardContentModel.score == 0.0) {
            scoreNotAvailable(scoreScreenNotAvailableModel)
        } else {
            scoreAvailable(
                scoreScreenScoringFactorCardContentModel,
                scoreScreenScoringFactorsContentModel,
                scoreScreenAboutContentModel
            )
        }
    }

    //region Score Not Available
    private fun scoreNotAvailable(
        scoreScreenNotAvailableModel: ScoreScreenNotAvailableContentModel
    ): ArrayList<ViewCreatorBaseModel> {

        // The result always has six entries: a 16 dp spacer, the image, an 8 dp spacer, the title,
        // another 8 dp spacer and the body.
        val returnModel = ArrayList<ViewCreatorBaseModel>()

        //Sixteen dp space
        returnModel.add(
            SpaceModel(
                height = 16.dp
            )
        )

        // The image is identified only by the id carried in the content model.
        returnModel.add(
            ImageModel(
                imageId = scoreScreenNotAvailableModel.image
            )
        )

        //Eight dp space
        returnModel.add(
            SpaceModel(
                height = 8.dp
            )
        )

        //Title
        returnModel.add(
            WordingModel(
                words = scoreScreenNotAvailableModel.title,
                style = WordingStyle.h6,
                align = TextAlign.Center,
                colour = WordingColour.ON_SURFACE
            )
        )

        //Eight dp space
        returnModel.add(
            SpaceModel(
                height = 8.dp
            )
        )

        //Body
        returnModel.add(
            WordingModel(
                words = scoreScreenNotAvailableModel.body,
                style = WordingStyle.body1,
                align = TextAlign.Center,
                colour = WordingColour.ON_SURFACE
            )
        )
        // All text in this branch is centred and uses the surface colour.
        return returnModel
    }
    //endregion

    //region Score Available
    private fun scoreAvailable(
        scoreScreenScoringFactorCardContentModel: ScoreScreenScoringFactorCardContentModel,
        scoreScreenScoringFactorsContentModel: ScoreScreenScoringFactorsContentModel,
        scoreScreenAboutContentModel: ScoreScreenAboutContentModel
    ): ArrayList<ViewCreatorBaseModel> {
        // The result has six fixed entries plus one card per scoring factor, so three factors give
        // nine entries. With an empty factor list, the heading is still added but no cards follow
        // it. The factors heading sets no colour, so the model's default applies, whereas the
        // about heading sets on-background explicitly. Each factor card takes its colour from
        // toolkitUITheme.hexToColour and keeps the factor's uniqueId and onClick for its info
        // icon.
        val returnModel = ArrayList<ViewCreatorBaseModel>()

        //Score card

        returnModel.add(
            ScoreCardModel(
                score = scoreScreenScoringFactorCardContentModel.score,
                scoreOutOfLabel = scoreScreenScoringFactorCardContentModel.scoreOutOfLabel,
                scoreComment = scoreScreenScoringFactorCardContentModel.scoreComment,
                updatedAt = scoreScreenScoringFactorCardContentModel.updatedAt,
                miles = scoreScreenScoringFactorCardContentModel.miles,
                milesLabel = scoreScreenScoringFactorCardContentModel.milesLabel,
                trips = scoreScreenScoringFactorCardContentModel.trips,
                tripsLabel = scoreScreenScoringFactorCardContentModel.tripsLabel
            )
        )

        //Eight dp space
        returnModel.add(
            SpaceModel(
                height = 8.dp
            )
        )

        //Title
        returnModel.add(
            WordingModel(
                words = scoreScreenScoringFactorsContentModel.title,
                style = WordingStyle.h6,
                align = TextAlign.Start,
                weight = FontWeight.SemiBold
            )
        )

        //Scoring Factors
        scoreScreenScoringFactorsContentModel.scoreDrawerScoringFactors.forEach { model: ScoreDrawerScoringFactorsContentModel ->
            returnModel.add(
                ScoringFactorCardModel(
                    startImage = model.startIcon,
                    startImageColour = toolkitUITheme.hexToColour(model.startIconColourHex),
                    title = model.title,
                    value = model.score,
                    lowLabel = model.lowLabel,
                    highLabel = model.highLabel,
                    endImage = model.infoIcon,
                    uniqueViewId = model.uniqueId,
                    infoOnClick = model.onClick
                )
            )
        }

        //Eight dp space
        returnModel.add(
            SpaceModel(
                height = 8.dp
            )
        )

        //About Title
        returnModel.add(
            WordingModel(
                words = scoreScreenAboutContentModel.title,
                style = WordingStyle.h6,
                align = TextAlign.Start,
                colour = WordingColour.ON_BACKGROUND,
                weight = FontWeight.SemiBold
            )
        )

        //About Body
        returnModel.add(
            BodyCardModel(
                body = scoreScreenAboutContentModel.body,
                textAlign = TextAlign.Start
            )
        )
        // The about section always comes last, after the factor cards.
        return returnModel
    }
    //endregion
}
