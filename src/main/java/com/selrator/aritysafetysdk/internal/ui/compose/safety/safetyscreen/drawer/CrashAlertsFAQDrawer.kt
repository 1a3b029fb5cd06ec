/*
 * Assembles a four-question crash alerts FAQ drawer and hands it to the ViewCreator. The generator
 * turns each raw question, answer, title and footer field from CrashAlertsFAQDrawerContentModel
 * into display models. Answers 1, 3 and 4 use their own builders for their extra bullet points or
 * links. Questions and answers are paired by position, so both lists must keep the same order.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.safety.safetyscreen.drawer

import androidx.compose.runtime.Composable

import com.selrator.aritysafetysdk.R
import com.selrator.aritysafetysdk.internal.ui.compose.safety.safetyscreen.models.CrashAlertsFAQDrawerContentModel
import com.selrator.routelytoolkitui.external.ViewCreator
import com.selrator.routelytoolkitui.external.models.FAQDrawerModel
import com.selrator.routelytoolkitui.external.models.IconModel

internal class CrashAlertsFAQDrawer(
    private val generator: CrashAlertsFAQDrawerViewCreatorModelGenerator,
    private val viewCreator: ViewCreator,
) {
    @Composable
    fun Create(
        crashAlertsFAQDrawerContentModel: CrashAlertsFAQDrawerContentModel,
    ) {
        // Exactly four questions are read. Adding a fifth means extending both this list and
        // answers, because zip drops any entry without a partner.
        val questions = listOf(
            generator.generateQuestion(crashAlertsFAQDrawerContentModel.question1),
            generator.generateQuestion(crashAlertsFAQDrawerContentModel.question2),
            generator.generateQuestion(crashAlertsFAQDrawerContentModel.question3),
            generator.generateQuestion(crashAlertsFAQDrawerContentModel.question4),
        )
        // Answer 2 uses the plain builder. Answer 3 also takes its bullet points, and answer 4
        // takes its hyperlink text, routing and click handler.
        val answers = listOf(
            generator.generateQuestion1Answer(crashAlertsFAQDrawerContentModel.answer1),
            generator.generateRegularAnswer(crashAlertsFAQDrawerContentModel.answer2),
            generator.generateQuestion3Answer(crashAlertsFAQDrawerContentModel.answer3,
                crashAlertsFAQDrawerContentModel.answer3BulletPoints),
            generator.generateQuestion4Answer(
                crashAlertsFAQDrawerContentModel.answer4,
                crashAlertsFAQDrawerContentModel.answer4HyperlinkText,
                crashAlertsFAQDrawerContentModel.answer4HyperlinkRouting,
                crashAlertsFAQDrawerContentModel.notificationOnClick
            ),
        )

        // optionalBottomText is mapped from the same answers list, so index i lines up with the
        // i-th question and answer pair. For example, index 3 holds the bottom content of answer
        // 4.
        FAQDrawerModel(
            title = generator.generateTitle(crashAlertsFAQDrawerContentModel.title),
            arrowIcon = IconModel(
                iconId = R.drawable.ic_dropdown_arrow,
                iconTintColourHex = crashAlertsFAQDrawerContentModel.iconTint,
            ),
            questionsAndAnswers = questions.zip(answers),
            optionalBottomText = answers.map { it.bottomContent },
            footerTitle = generator.generateFooterTitle(crashAlertsFAQDrawerContentModel.infoTitle),
            footerSubtitle = generator.generateFooterContent(
                crashAlertsFAQDrawerContentModel.infoSubtitle1,
                crashAlertsFAQDrawerContentModel.infoSubtitle2,
                crashAlertsFAQDrawerContentModel.faqLink,
                crashAlertsFAQDrawerContentModel.faqLinkOnClick,
            ),
            faqLink = crashAlertsFAQDrawerContentModel.faqLink,
            emailLink = "",
            questionClicked = { },
        ).also {
            // As in AddEmergencyContactDrawer, the finished model is rendered right away by the
            // ViewCreator within this composition.
            viewCreator.Create(it)
        }
    }
}
