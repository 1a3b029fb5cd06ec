/*
 * Renders the activation FAQ drawer from an ActivationFAQDrawerContentModel. It turns the model's
 * plain strings into styled wording through the generator and pairs each question with its answer.
 * It then hands one FAQDrawerModel to the shared ViewCreator, which draws it. The content model
 * supplies only text, the FAQ link with its click handler, and the arrow tint, while the generator
 * decides all styling and bullet splitting. Create is a composable, so it can only be called from
 * inside a composition.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.activation.drawer

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.selrator.arityonboardingsdk.R
import com.selrator.routelytoolkitui.external.ViewCreator
import com.selrator.routelytoolkitui.external.models.FAQAnswerModel
import com.selrator.routelytoolkitui.external.models.FAQDrawerModel
import com.selrator.routelytoolkitui.external.models.IconModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import com.selrator.routelytoolkitui.external.models.WordingWithHyperlinkModel

internal class ActivationFAQDrawer(
    internal val generator: ActivationFAQDrawerViewCreatorModelGenerator,
    internal val viewCreator: ViewCreator
) {

    @Composable
    fun Create(model: ActivationFAQDrawerContentModel) {
        val iconId: Int = R.drawable.ic_dropdown_arrow
        val questions = listOf(
            generator.generateQuestion(model.question1),
            generator.generateQuestion(model.question2),
            generator.generateQuestion(model.question3),
            generator.generateQuestion(model.question4)
        )
        // Answers must stay in the same order as the questions, because they are paired by index.
        // Answers 1 and 4 are split on bullet markers, while answers 2 and 3 are kept as single
        // text blocks.
        val answers: List<FAQAnswerModel> = listOf(
            generator.generateQuestion1Answer(model.answer1),
            generator.generateRegularAnswer(model.answer2),
            generator.generateQuestion3Answer(model.answer3),
            generator.generateQuestion4Answer(model.answer4)
        )
        // zip stops at the shorter list, so both lists must keep four entries or trailing
        // questions or answers are silently dropped.
        val questionsAndAnswers: List<Pair<WordingModel, FAQAnswerModel>> =
            questions.zip(answers)
        // Each answer's bottom content is collected in question order, so entry i belongs to
        // question i.
        val optionalBottomText = answers.map { it.bottomContent }
        val footerTitle = generator.generateFooterTitle(model.infoTitle)
        val footerContent = generator.generateFooterContent(
            model.infoSubtitle1, model.infoSubtitle2, model.faqLink, model.faqLinkOnClick
        )
        // A single-item LazyColumn hosts the whole drawer and scrolls it once it grows past the
        // 800dp height cap.
        LazyColumn(modifier = Modifier
            .fillMaxWidth()
            .heightIn(max = 800.dp)) {
            item {
                viewCreator.Create(
                    FAQDrawerModel(
                        title = generator.generateTitle(model.title),
                        questionsAndAnswers = questionsAndAnswers,
                        optionalBottomText = optionalBottomText,
                        arrowIcon = IconModel(
                            iconId = iconId,
                            iconTintColourHex = model.iconTint
                        ),
                        footerTitle = footerTitle,
                        footerSubtitle = footerContent,
                        faqLink = model.faqLink,
                        emailLink = ""
                    ) {}
                )
            }
        }
    }
}
