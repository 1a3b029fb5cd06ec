/*
 * Builds the FAQ drawer's display model from a content model and hands it to a shared view creator
 * to render. Create turns each of the five questions into styled wording and each answer into an
 * answer model through the generator. The third answer alone takes the email path, which adds an
 * email hyperlink and bullet points. Questions and answers are then paired by position, and the
 * title, footer and arrow icon are built the same way. The content model's click callbacks are
 * passed through, so taps reach whoever supplied that content.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails.drawer.faq

import androidx.compose.runtime.Composable
import com.selrator.aritytripssdk.R
import com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails.models.screencontent.FAQDrawerContentModel
import com.selrator.routelytoolkitui.external.ViewCreator
import com.selrator.routelytoolkitui.external.models.FAQDrawerModel
import com.selrator.routelytoolkitui.external.models.IconModel

class FAQDrawer(
    private val faqDrawerViewCreatorModelGenerator: FAQDrawerViewCreatorModelGenerator,
    private val viewCreator: ViewCreator,
) {

    @Composable
    fun Create(faqDrawerModel: FAQDrawerContentModel) {
        val expandIcon = R.drawable.ic_dropdown_arrow

        val question1Wording =
            faqDrawerViewCreatorModelGenerator.generateQuestion(faqDrawerModel.question1)
        val question2Wording =
            faqDrawerViewCreatorModelGenerator.generateQuestion(faqDrawerModel.question2)
        val question3Wording =
            faqDrawerViewCreatorModelGenerator.generateQuestion(faqDrawerModel.question3)
        val question4Wording =
            faqDrawerViewCreatorModelGenerator.generateQuestion(faqDrawerModel.question4)
        val question5Wording =
            faqDrawerViewCreatorModelGenerator.generateQuestion(faqDrawerModel.question5)

        val answer1Model =
            faqDrawerViewCreatorModelGenerator.generateRegularAnswer(faqDrawerModel.answer1)
        val answer2Model =
            faqDrawerViewCreatorModelGenerator.generateRegularAnswer(faqDrawerModel.answer2)
        // Only the third answer is built with an email link and split bullet text; its email
        // address is also passed on below as emailLink.
        val answer3Model =
            faqDrawerViewCreatorModelGenerator.generateQuestion3WithEmailWording(
                faqDrawerModel.answer3,
                faqDrawerModel.answer3Email,
                faqDrawerModel.answer3SubText,
                faqDrawerModel.emailOnClick
            )
        val answer4Model =
            faqDrawerViewCreatorModelGenerator.generateRegularAnswer(faqDrawerModel.answer4)
        val answer5Model =
            faqDrawerViewCreatorModelGenerator.generateRegularAnswer(faqDrawerModel.answer5)

        val questions = listOf(
            question1Wording,
            question2Wording,
            question3Wording,
            question4Wording,
            question5Wording
        )

        val answers = listOf(
            answer1Model,
            answer2Model,
            answer3Model,
            answer4Model,
            answer5Model
        )

        // zip pairs by index and stops at the shorter list; both lists hold five items, so all
        // five pairs are kept.
        val zippedQA = questions.zip(answers)

        // Read from the same answers list in the same order, so index i here belongs to pair i in
        // zippedQA.
        val list = answers.map {
            it.bottomContent
        }

        val drawerTitleWording = faqDrawerViewCreatorModelGenerator.generateFooterTitle(
            faqDrawerModel.infoTitle
        )
        // infoSubtitle1 stays plain text, and infoSubtitle2 becomes the clickable word that links
        // to faqLink.
        val drawerBottomWording = faqDrawerViewCreatorModelGenerator.generateFooterContent(
            faqDrawerModel.infoSubtitle1,
            faqDrawerModel.infoSubtitle2,
            faqDrawerModel.faqLink,
            faqDrawerModel.faqOnClick
        )
        val drawerTitle =
            faqDrawerViewCreatorModelGenerator.generateTitle(faqDrawerModel.title)
        // The dropdown arrow drawable is tinted with the content model's iconTint hex value.
        val toggleIcon = IconModel(expandIcon, iconTintColourHex = faqDrawerModel.iconTint)

        viewCreator.Create(
            model = FAQDrawerModel(
                title = drawerTitle,
                questionsAndAnswers = zippedQA,
                optionalBottomText = list,
                arrowIcon = toggleIcon,
                footerTitle = drawerTitleWording,
                footerSubtitle = drawerBottomWording,
                faqLink = faqDrawerModel.faqLink,
                emailLink = faqDrawerModel.answer3Email,
                questionClicked = { faqDrawerModel.questionClicked(it) }
            )
        )
    }
}
