/*
 * Turns plain strings from the FAQ content into styled wording and hyperlink models for the
 * drawer. Questions, the title and the footer title become WordingModels that differ only in
 * style. Answers become FAQAnswerModels that wrap a WordingWithHyperlinkModel. The email answer
 * and the footer each mark one segment as clickable, by its index in wordingSegments, and forward
 * the tapped link string to the callback passed in. The generator holds no state, so its methods
 * can be called in any order.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails.drawer.faq

import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.FAQAnswerModel
import com.selrator.routelytoolkitui.external.models.StringHyperlinkModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import com.selrator.routelytoolkitui.external.models.WordingWithHyperlinkModel

class FAQDrawerViewCreatorModelGenerator {

    internal fun generateQuestion(words: String): WordingModel {
        return WordingModel(
            words, WordingStyle.body1, colour = WordingColour.ON_BACKGROUND
        )
    }

    /**
     * A single segment with no annotations gives an answer with no clickable text and no bullet
     * list.
     */
    internal fun generateRegularAnswer(words: String): FAQAnswerModel {
        val questionWithHyperlink =
            WordingWithHyperlinkModel(
                wordingSegments = listOf(words),
                wordingColour = WordingColour.ON_SURFACE,
                wordingStyle = WordingStyle.body2
            )
        return FAQAnswerModel(questionWithHyperlink)
    }

    internal fun generateQuestion3WithEmailWording(
        answer: String,
        email: String,
        subtext: String,
        emailOnClick: (String) -> Unit
    ): FAQAnswerModel {
        // For example, "Intro\n• A\n• B" splits into ["Intro\n", "A\n", "B"]. split always returns
        // at least one element, so index 0 always exists. If there is no bullet, the bullet list
        // below is empty.
        val splitListByBullet = subtext.split("• ")

        // The email is element 1 of wordingSegments, matching positionInWordingSegmentsList = 1. The surrounding space and
        // blank line keep it apart from the answer and the subtext.
        val questionWithHyperlink = WordingWithHyperlinkModel(
            wordingSegments = listOf(answer, " $email\n\n", splitListByBullet[0]),
            annotations = listOf(
                StringHyperlinkModel(
                    positionInWordingSegmentsList = 1,
                    tag = "email",
                    link = email,
                    onClick = { emailOnClick(it) },
                ),
            ),
            wordingColour = WordingColour.ON_SURFACE,
            wordingStyle = WordingStyle.body2
        )
        // Drops the text before the first bullet, because it already appears as the last wording
        // segment; each remaining piece becomes one bullet item.
        val bulletList = splitListByBullet.drop(1)
        return FAQAnswerModel(questionWithHyperlink, bulletList)
    }

    internal fun generateTitle(title: String): WordingModel {
        return WordingModel(
            words = title, style = WordingStyle.h6,
            colour = WordingColour.ON_BACKGROUND
        )
    }

    internal fun generateFooterTitle(content: String): WordingModel {
        return WordingModel(words = content, WordingStyle.body1, colour = WordingColour.ON_BACKGROUND)
    }

    internal fun generateFooterContent(
        content: String,
        clickableWord: String,
        faqLink: String,
        faqOnClick: (String) -> Unit
    ): WordingWithHyperlinkModel {
        // The trailing space keeps the plain text apart from the link. For example, "See more in"
        // and "FAQ" render as "See more in FAQ", with only "FAQ" (segment 1) linked to faqLink.
        return WordingWithHyperlinkModel(
            wordingSegments = listOf("$content ", clickableWord),
            annotations = listOf(
                StringHyperlinkModel(
                    positionInWordingSegmentsList = 1,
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
