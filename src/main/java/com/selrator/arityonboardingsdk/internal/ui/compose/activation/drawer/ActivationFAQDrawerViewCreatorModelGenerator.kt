/*
 * Builds the styled toolkit models that the FAQ drawer renders from plain strings. Titles,
 * questions and the footer title become WordingModels in the background text colour, and answers
 * become FAQAnswerModels in body2 on the surface colour. The footer subtitle becomes hyperlinked
 * wording. The class holds no state, so its methods can be called in any order.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.activation.drawer

import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.FAQAnswerModel
import com.selrator.routelytoolkitui.external.models.StringHyperlinkModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import com.selrator.routelytoolkitui.external.models.WordingWithHyperlinkModel

internal class ActivationFAQDrawerViewCreatorModelGenerator {
    internal fun generateTitle(title: String): WordingModel {
        return WordingModel(
            words = title,
            style = WordingStyle.h6,
            colour = WordingColour.ON_BACKGROUND
        )
    }

    internal fun generateQuestion(words: String): WordingModel {
        return WordingModel(
            words = words,
            style = WordingStyle.body1,
            colour = WordingColour.ON_BACKGROUND
        )
    }

    /**
     * Wraps the whole text as one segment with no extra content.
     */
    internal fun generateRegularAnswer(words: String): FAQAnswerModel {
        return FAQAnswerModel(
            WordingWithHyperlinkModel(
                wordingSegments = listOf(words),
                wordingColour = WordingColour.ON_SURFACE,
                wordingStyle = WordingStyle.body2
            )
        )
    }

    /**
     * Text before the first bullet becomes the main answer, and each later piece becomes an
     * extra-content entry.
     */
    internal fun generateQuestion1Answer(topText: String): FAQAnswerModel {
        // The delimiter is a bullet followed by a space. For example, "Check:• A• B" gives
        // ["Check:", "A", "B"]. If the text has no bullet, split returns the whole string alone,
        // so index 0 exists and the extra content is empty. If the text starts with a bullet, the
        // first segment is empty.
        val splitStrings = topText.split("• ")
        return FAQAnswerModel(
            WordingWithHyperlinkModel(
                wordingSegments = listOf(splitStrings[0]),
                wordingColour = WordingColour.ON_SURFACE,
                wordingStyle = WordingStyle.body2
            ), extraContent = splitStrings.drop(1)
        )
    }

    /**
     * Produces the same model as generateRegularAnswer.
     */
    internal fun generateQuestion3Answer(words: String): FAQAnswerModel {
        return FAQAnswerModel(
            WordingWithHyperlinkModel(
                wordingSegments = listOf(words),
                wordingColour = WordingColour.ON_SURFACE,
                wordingStyle = WordingStyle.body2
            )
        )
    }

    internal fun generateQuestion4Answer(
        content: String
    ): FAQAnswerModel {
        // Splits the text the same way as the question 1 answer, but passes the pieces after the
        // first bullet positionally as the second argument.
        val splitStrings:List<String> = content.split("• ")
        return FAQAnswerModel(
            WordingWithHyperlinkModel(
                wordingSegments = listOf(
                    splitStrings[0]
                ),
                wordingColour = WordingColour.ON_SURFACE,
                wordingStyle = WordingStyle.body2
            ), splitStrings.drop(1)
        )
    }

    internal fun generateFooterTitle(content: String): WordingModel {
        return WordingModel(
            words = content,
            style = WordingStyle.body1,
            colour = WordingColour.ON_BACKGROUND
        )
    }

    internal fun generateFooterContent(
        content: String,
        clickableWord: String,
        faqLink: String,
        faqOnClick: (String) -> Unit
    ): WordingWithHyperlinkModel {
        // The segments are the content with a trailing space, a blank-line break, and then the
        // clickable word. The hyperlink's position 2 points at clickableWord, so reordering the
        // segments requires changing that index. The click forwards its argument to faqOnClick.
        return WordingWithHyperlinkModel(
            wordingSegments = listOf(
                content + " ", "\n\n", clickableWord
            ),
            annotations = listOf(
                StringHyperlinkModel(
                    positionInWordingSegmentsList = 2,
                    tag = "faq",
                    link = faqLink,
                    onClick = { faqOnClick(it) }
                )
            ),
            wordingColour = WordingColour.ON_SURFACE,
            wordingStyle = WordingStyle.body2
        )
    }
}
