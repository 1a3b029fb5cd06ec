/*
 * Turns help-drawer content into view-creator models from plain strings and holds no state, so its
 * methods can be called in any order. generate returns a new list whose only entry is the title
 * wording built by generateTitle. The other methods each return one standalone model: a question,
 * a regular answer, a footer title, or footer content whose last word carries an FAQ hyperlink.
 */
package com.selrator.arityscoresdk.internal.ui.compose.score

import com.selrator.arityscoresdk.internal.ui.compose.score.models.screencontent.ScoreHelpDrawerContentModel
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.FAQAnswerModel
import com.selrator.routelytoolkitui.external.models.StringHyperlinkModel
import com.selrator.routelytoolkitui.external.models.ViewCreatorBaseModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import com.selrator.routelytoolkitui.external.models.WordingWithHyperlinkModel

internal class ScoreHelpDrawerViewCreatorModelGenerator {

    internal fun generate(
        model: ScoreHelpDrawerContentModel
    ): ArrayList<ViewCreatorBaseModel> {
        // A new list is made on every call, so callers never share or alter each other's result.
        val returnModel = ArrayList<ViewCreatorBaseModel>()
        returnModel.add(generateTitle(model.title))

        return returnModel
    }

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
     * The answer is wrapped as a single wording segment, so the whole string renders as one run of
     * text in surface colours.
     */
    internal fun generateRegularAnswer(words: String) = FAQAnswerModel(
        content = WordingWithHyperlinkModel(
            wordingSegments = listOf(words),
            wordingColour = WordingColour.ON_SURFACE,
            wordingStyle = WordingStyle.body2
        )
    )

    internal fun generateFooterTitle(
        content: String
    ) = WordingModel(
        words = content,
        style = WordingStyle.body1,
        colour = WordingColour.ON_BACKGROUND
    )

    /**
     * The text is split into two segments and the annotation points at index 1, the clickable
     * word. For example, content "See our" and clickableWord "FAQ" give segments "See our " and
     * "FAQ", and only "FAQ" carries the link. The space added to content keeps the two segments
     * apart. The onClick lambda passes the URL it receives straight on to faqOnClick.
     */
    internal fun generateFooterContent(
        content: String,
        clickableWord: String,
        faqLink: String,
        faqOnClick: (url: String) -> Unit
    ) = WordingWithHyperlinkModel(
        wordingSegments = listOf(content + " ", clickableWord),
        annotations = listOf(
            StringHyperlinkModel(
                positionInWordingSegmentsList = 1,
                tag = "faq",
                link = faqLink,
                onClick = { url ->
                    faqOnClick(url)
                }
            )
        ),
        wordingColour = WordingColour.ON_SURFACE,
        wordingStyle = WordingStyle.body2

    )


}
