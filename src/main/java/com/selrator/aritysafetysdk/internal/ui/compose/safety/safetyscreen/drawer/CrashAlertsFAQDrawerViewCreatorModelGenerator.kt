/*
 * Builds the display models for the crash-alerts FAQ drawer from text the caller has already
 * resolved. Titles and questions become plain WordingModel values, and answers become
 * FAQAnswerModel values that wrap a WordingWithHyperlinkModel. The class holds no state, so its
 * methods can be called in any order and each call returns a new model. The question 4 answer and
 * the footer content use the same three-segment layout, in which only the last segment is a link.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.safety.safetyscreen.drawer

import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.FAQAnswerModel
import com.selrator.routelytoolkitui.external.models.StringHyperlinkModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import com.selrator.routelytoolkitui.external.models.WordingWithHyperlinkModel

internal class CrashAlertsFAQDrawerViewCreatorModelGenerator {
    internal fun generateTitle(title: String) = WordingModel(
        words = title,
        style = WordingStyle.h6,
        colour = WordingColour.ON_BACKGROUND
    )

    internal fun generateQuestion(words: String) = WordingModel(
        words = words,
        style = WordingStyle.body1,
        colour = WordingColour.ON_BACKGROUND
    )

    /**
     * Wraps the text as a single segment with no links, styled for crash-alert answers.
     */
    internal fun generateRegularAnswer(words: String): FAQAnswerModel {
        return FAQAnswerModel(
            content = WordingWithHyperlinkModel(
                wordingSegments = listOf(words),
                wordingColour = WordingColour.ON_SURFACE,
                wordingStyle = WordingStyle.body2CrashAlertsAnswers
            )
        )
    }

    /**
     * Adds a line break after every colon, so "Steps: open app" becomes "Steps:\n open app".
     * Unlike the other answers, it uses the plain body2 style.
     */
    internal fun generateQuestion1Answer(topText: String): FAQAnswerModel {
        return FAQAnswerModel(
            content = WordingWithHyperlinkModel(
                wordingSegments = listOf(topText.replace(":", ":\n")),
                wordingColour = WordingColour.ON_SURFACE,
                wordingStyle = WordingStyle.body2
            )
        )
    }

    /**
     * Splits the bullets on "• " and drops the first piece, which is whatever text came before the
     * first marker. For example, "• Call • Text" gives ["", "Call ", "Text"], which becomes ["Call
     * ", "Text"], with trailing spaces kept. If the text has no marker, the extra content is an
     * empty list.
     */
    internal fun generateQuestion3Answer(topText: String, bullets: String): FAQAnswerModel {
        return FAQAnswerModel(
            content = WordingWithHyperlinkModel(
                wordingSegments = listOf(topText),
                wordingColour = WordingColour.ON_SURFACE,
                wordingStyle = WordingStyle.body2CrashAlertsAnswers
            ),
            extraContent = bullets.split("• ").drop(1)
        )
    }

    internal fun generateQuestion4Answer(
        content: String,
        clickableWord: String,
        notificationLink: String,
        notificationOnClick: (String) -> Unit
    ): FAQAnswerModel {
        // The segments are the content plus a space, a blank line, and then the clickable word.
        // The annotation's index 2 points at that last segment, so it must change if the segments
        // are reordered. The link's onClick passes its argument straight to notificationOnClick.
        return FAQAnswerModel(
            content = WordingWithHyperlinkModel(
                wordingSegments = listOf(
                    "$content ",
                    "\n\n",
                    clickableWord
                ),
                wordingColour = WordingColour.ON_SURFACE,
                wordingStyle = WordingStyle.body2CrashAlertsAnswers,
                annotations = listOf(
                    StringHyperlinkModel(
                        positionInWordingSegmentsList = 2,
                        tag = "faq",
                        link = notificationLink,
                        onClick = {
                            notificationOnClick(it)
                        }
                    )
                ),
            )
        )
    }

    /**
     * Uses the same body1/ON_BACKGROUND styling as generateQuestion.
     */
    internal fun generateFooterTitle(content: String): WordingModel {
        return WordingModel(
            words = content,
            style = WordingStyle.body1,
            colour = WordingColour.ON_BACKGROUND
        )
    }

    /**
     * Uses the same segment layout and link index as generateQuestion4Answer, but returns the
     * wording model directly instead of wrapping it in an FAQAnswerModel.
     */
    internal fun generateFooterContent(
        content: String,
        clickableWord: String,
        faqLink: String,
        faqOnClick: (String) -> Unit
    ): WordingWithHyperlinkModel {
        return WordingWithHyperlinkModel(
            wordingSegments = listOf(
                "$content ",
                "\n\n",
                clickableWord
            ),
            wordingColour = WordingColour.ON_SURFACE,
            wordingStyle = WordingStyle.body2CrashAlertsAnswers,
            annotations = listOf(
                StringHyperlinkModel(
                    positionInWordingSegmentsList = 2,
                    tag = "faq",
                    link = faqLink,
                    onClick = {
                        faqOnClick(it)
                    }
                )
            ),
        )
    }
}
