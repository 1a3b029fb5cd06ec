/*
 * Builds the score screen's help drawer. Create reads wording and an arrow tint from the
 * ScoreDrawerViewModel and packs them into a ScoreHelpDrawerContentModel. It turns each piece into
 * view models with ScoreHelpDrawerViewCreatorModelGenerator and assembles one FAQDrawerModel.
 * Display then places the CommonDrawer, fed a bottom sheet state that starts hidden, above the
 * ViewCreator's rendering of that model. The only way out to the caller is faqOnClick, which
 * receives the string the FAQ link click yields.
 */
package com.selrator.arityscoresdk.internal.ui.compose.score

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.selrator.arityscoresdk.R
import com.selrator.arityscoresdk.internal.ui.compose.score.models.screencontent.ScoreHelpDrawerContentModel
import com.selrator.arityscoresdk.internal.ui.compose.score.viewmodels.ScoreDrawerViewModel
import com.selrator.routelytoolkitui.external.ViewCreator
import com.selrator.routelytoolkitui.external.drawer.CommonDrawer
import com.selrator.routelytoolkitui.external.models.FAQDrawerModel
import com.selrator.routelytoolkitui.external.models.IconModel
import com.selrator.routelytoolkitui.external.models.WordingWithHyperlinkModel

/**
 * The opt-in covers rememberModalBottomSheetState and ModalBottomSheetValue, which Compose
 * Material marks as experimental.
 */
@OptIn(ExperimentalMaterialApi::class)
internal class ScoreHelpDrawer(
    private val scoreDrawerViewModel: ScoreDrawerViewModel,
    private val viewCreator: ViewCreator,
    private val commonDrawer: CommonDrawer
)  {

    /**
     * Runs inside composition, so every recomposition rebuilds all models, with a fresh generator
     * instance for each one.
     */
    @Composable
    fun Create(faqOnClick: (String) -> Unit) {
        // faqLinkOnClick passes the link's string argument unchanged to faqOnClick.
        val dialogModel = ScoreHelpDrawerContentModel(
            title = scoreDrawerViewModel.helpDrawerTitle,
            question1 = scoreDrawerViewModel.helpDrawerQuestion1,
            answer1 = scoreDrawerViewModel.helpDrawerAnswer1,
            infoTitle = scoreDrawerViewModel.helpDrawerFAQInfoTitle,
            infoSubtitle1 = scoreDrawerViewModel.helpDrawerFAQInfoSubtitle1,
            infoSubtitle2 = scoreDrawerViewModel.helpDrawerFAQInfoSubtitle2,
            faqLink = scoreDrawerViewModel.helpDrawerFAQInfoFAQLink,
            faqLinkOnClick = {
                faqOnClick(it)
            }
        )
        // The arrow always uses the same drawable and takes only its tint from the view model, as
        // a hex colour value.
        val faqDropDownArrow = IconModel(iconId = R.drawable.ic_dropdown_arrow, iconTintColourHex = scoreDrawerViewModel.faqDropDownArrow)
        with(dialogModel) {
            val regularQuestionModel = ScoreHelpDrawerViewCreatorModelGenerator().generateQuestion(question1)
            val regularAnswerModel =
                ScoreHelpDrawerViewCreatorModelGenerator().generateRegularAnswer(answer1)
            // The list holds a single question and answer pair; any pair added here also adds its
            // bottom content to the drawer's optional bottom text.
            val faqQuestionsAndAnswers =
                arrayListOf(Pair(regularQuestionModel, regularAnswerModel))

            // Collects each answer's bottomContent in the same order as the pairs, so
            // optionalBottomText lines up with questionsAndAnswers; with the single pair it holds
            // one entry.
            val nextStepsTitleBottomSpacing = arrayListOf<WordingWithHyperlinkModel>()
            faqQuestionsAndAnswers.map {
                nextStepsTitleBottomSpacing.add(it.second.bottomContent)
            }
            val footerTitleModel =
                ScoreHelpDrawerViewCreatorModelGenerator().generateFooterTitle(infoTitle)
            // The footer shows infoSubtitle1 with infoSubtitle2 as the clickable word, linked to
            // faqLink and wired to faqLinkOnClick.
            val footerContentModel =
                ScoreHelpDrawerViewCreatorModelGenerator().generateFooterContent(
                    content = infoSubtitle1,
                    clickableWord = infoSubtitle2,
                    faqLink = faqLink,
                    faqOnClick = faqLinkOnClick
                )
            // faqLink goes both to the footer and to the drawer model; emailLink is an empty
            // string and questionClicked a no-op lambda, so a question tap calls nothing in this
            // class.
            val faqDrawerModel = FAQDrawerModel(
                title = ScoreHelpDrawerViewCreatorModelGenerator().generateTitle(title),
                questionsAndAnswers = faqQuestionsAndAnswers,
                optionalBottomText = nextStepsTitleBottomSpacing,
                arrowIcon = faqDropDownArrow,
                footerTitle = footerTitleModel,
                footerSubtitle = footerContentModel,
                faqLink = faqLink,
                emailLink = "",
                questionClicked = {}
            )
            Display(faqDrawerModel)
        }
    }

    @Composable
    private fun Display(model: FAQDrawerModel) {
        // The sheet state survives recomposition, starts Hidden and is handed only to
        // commonDrawer.
        val modalBottomSheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        )
        {
            // This middle column adds 16 dp of padding and centres itself horizontally in the
            // outer column; the inner column only wraps the drawer call.
            Column(
                modifier = Modifier
                    .padding(16.dp)
                    .align(Alignment.CenterHorizontally),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            )
            {
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    commonDrawer.Create(
                        modalBottomSheetState
                    )
                }
            }
            // The FAQ content follows the padded drawer block in the outer column, so it renders
            // below it without that padding.
            viewCreator.Create(model)
        }
    }
}
