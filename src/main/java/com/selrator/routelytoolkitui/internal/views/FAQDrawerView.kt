/*
 * Builds an FAQ drawer as one vertical column: a title, a divider, an expandable row for each
 * question and answer pair with a divider after it, then a footer title and a footer subtitle that
 * can carry hyperlinks, separated by fixed spacers. One remembered index decides which row is
 * expanded, so at most one row is open at a time. Opening a row stores its index and passes the
 * question's words to the model's questionClicked callback, and dismissing sets the index back to
 * -1. Test tags for each section are built from the view's tag, and Preview feeds sample data
 * through Create.
 */
package com.selrator.routelytoolkitui.internal.views

import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.selrator.routelytoolkitui.R
import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.DividerModel
import com.selrator.routelytoolkitui.external.models.FAQAnswerModel
import com.selrator.routelytoolkitui.external.models.FAQDrawerModel
import com.selrator.routelytoolkitui.external.models.IconModel
import com.selrator.routelytoolkitui.external.models.StringHyperlinkModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import com.selrator.routelytoolkitui.external.models.WordingWithHyperlinkModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.annotations.ExcludeFromJacocoGeneratedReport
import com.selrator.routelytoolkitui.internal.views.insets.FAQDropDownInset
import com.selrator.routelytoolkitui.internal.views.insets.WordingInset
import com.selrator.routelytoolkitui.internal.views.insets.WordingWithHyperlinksInset

/**
 * The tags below each add a fixed suffix to tag, so UI tests can find the title, each question row
 * and both footer parts of one drawer.
 */
internal class FAQDrawerView : ViewCreatorBaseView() {

    internal val tagTitle = tag + "-Title"
    /**
     * Create appends the row index to this tag, so the third row's tag ends in
     * "-QuestionDropDown2".
     */
    internal val tagQuestionDropdown = tag + "-QuestionDropDown"
    internal val tagFooterTitle = tag + "-FooterTitle"
    internal val tagFooterSubtitle = tag + "-FooterSubtitle"

    /**
     * model.optionalBottomText is read with the same index as model.questionsAndAnswers, so it
     * must have an entry for every question position or the lookup fails while composing. The
     * expanded state is kept in composition, so it survives recomposition but is lost if this call
     * leaves the composition.
     */
    @Composable
    fun Create(
        model: FAQDrawerModel
    ) {
        // Index of the currently open question, -1 when all are closed
        var openAccordion by remember { mutableStateOf(-1) }
        Column(
            modifier = Modifier.testTag(tag),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The title and both footer texts use standardHorizontalPaddingLarge, while the
            // dividers are indented by standardHorizontalPadding, so the text sits further in than
            // the divider lines.
            WordingInset(tagTitle).Create(
                model = model.title,
                modifier = Modifier
                    .padding(
                        horizontal = ComposeConstants.Common.standardHorizontalPaddingLarge,
                        vertical = 16.dp
                    )
            )
            // This divider sits above the first question, and one more follows each row, so every
            // question lies between two dividers and N questions give N + 1 dividers.
            DividerView().Create(
                DividerModel(
                    verticalPadding = 0.dp,
                    startIndent = ComposeConstants.Common.standardHorizontalPadding,
                    endIndent = ComposeConstants.Common.standardHorizontalPadding
                )
            )
            // qa is a pair: first is the question wording and second is the answer, whose content
            // and extraContent become the body and the bullet points. The open row is tracked by
            // position rather than by question, so if the list is reordered the expanded state
            // stays with the same index. If the list shrinks below the stored index, no row is
            // expanded. Each row computes expanded by comparing its own index with openAccordion.
            // With openAccordion at 2, only the third row is open. Tapping row 0 sets the index to
            // 0, and on the next recomposition row 2 collapses and row 0 opens.
            model.questionsAndAnswers.forEachIndexed { index, qa ->
                FAQDropDownInset(tagQuestionDropdown + index).Create(
                    title = qa.first,
                    content = qa.second.content,
                    bulletPoints = qa.second.extraContent,
                    optionalBottomText = model.optionalBottomText[index],
                    arrowIcon = model.arrowIcon,
                    expanded = openAccordion == index,
                    onExpanded = {
                        openAccordion = index
                        model.questionClicked(qa.first.words)
                    },
                    onDismissed = {
                        openAccordion = -1
                    }
                )

                // This divider closes each row, so it also forms the top edge of the next row.
                DividerView().Create(
                    DividerModel(
                        verticalPadding = 0.dp,
                        startIndent = ComposeConstants.Common.standardHorizontalPadding,
                        endIndent = ComposeConstants.Common.standardHorizontalPadding
                    )
                )
            }
            // 16.dp separates the last question divider from the footer title.
            Spacer(modifier = Modifier.height(16.dp))

            // The footer title goes through WordingInset as plain wording. Only the subtitle below
            // goes through the hyperlink-aware inset.
            WordingInset(tagFooterTitle).Create(
                model = model.footerTitle,
                modifier = Modifier
                    .padding(
                        horizontal = ComposeConstants.Common.standardHorizontalPaddingLarge,
                    )
            )

            // This 8.dp spacer is the only gap between the footer title and the subtitle.
            Spacer(modifier = Modifier.height(8.dp))

            WordingWithHyperlinksInset(tagFooterSubtitle).Create(
                model = model.footerSubtitle,
                modifier = Modifier
                    .padding(
                        horizontal = ComposeConstants.Common.standardHorizontalPaddingLarge,
                    )
            )

            // The column ends with 64.dp of empty space below the subtitle.
            Spacer(modifier = Modifier.height(64.dp))
        }
    }

    /**
     * The annotation leaves this sample out of the coverage report. It only wraps Create in a
     * Surface with sample data, so it adds no behaviour of its own.
     */
    @ExcludeFromJacocoGeneratedReport
    @Composable
    fun Preview() {
        // The four questions line up by position with the four answers below.
        val questions = listOf(
            WordingModel("Question 1", WordingStyle.body1, colour = WordingColour.ON_BACKGROUND),
            WordingModel("Question 2", WordingStyle.body1, colour = WordingColour.ON_BACKGROUND),
            WordingModel("Question 3", WordingStyle.body1, colour = WordingColour.ON_BACKGROUND),
            WordingModel("Question 4", WordingStyle.body1, colour = WordingColour.ON_BACKGROUND)
        )
        // In each answer, positionInWordingSegmentsList is a zero-based index into the wording
        // segment list. In the second answer, 1 points at the "end" segment, so that word is the
        // one linked to the hyperlink.
        val answers = listOf(
            FAQAnswerModel(
                WordingWithHyperlinkModel(
                    listOf(
                        "This is a full answer with no hyper links"
                    ),
                    wordingColour = WordingColour.ON_SURFACE,
                    wordingStyle = WordingStyle.body2
                )
            ),
            FAQAnswerModel(
                WordingWithHyperlinkModel(
                    listOf(
                        "This is a full answer with one hyperlink at the ",
                        "end"
                    ),
                    listOf(
                        StringHyperlinkModel(
                            positionInWordingSegmentsList = 1,
                            tag = "end",
                            onClick = {
                                Log.i("END", it)
                            },
                            link = "https://stackoverflow.com/"
                        )
                    ),
                    WordingColour.ON_SURFACE,
                    WordingStyle.body2
                )
            ),
            FAQAnswerModel(
                WordingWithHyperlinkModel(
                    listOf(
                        "To report an incorrect speed limit, please contact your provider or reach out at  ",
                        "help@support.example",
                        "\n\nIt may take up to 6 weeks for updates to  " +
                                "reflect in the app. Please include the following details in your report: ",
                    ),
                    listOf(
                        StringHyperlinkModel(
                            positionInWordingSegmentsList = 1,
                            tag = "email",
                            onClick = {
                                Log.i("MIDDLE", it)
                            },
                            link = "https://www.google.com/"
                        ),
                        StringHyperlinkModel(
                            positionInWordingSegmentsList = 3,
                            tag = "end",
                            onClick = {
                                Log.i("END", it)
                            },
                            link = "https://www.stackoverflow.com/"
                        )
                    ),
                    WordingColour.ON_SURFACE,
                    WordingStyle.body2
                ),
                extraContent = listOf(
                    "Time, date, and exact location of speeding event, including the nearest intersection of the incorrect speed zone",
                    "Current posted speed limit on the road in question"
                )
            ),
            FAQAnswerModel(
                WordingWithHyperlinkModel(
                    listOf(
                        "This is a full answer with one hyperlink in the ",
                        "middle",
                        " and then some bullet points like this: \n" +
                                "\t- Hello 1\n" +
                                "\t- Hello 2 "
                    ),
                    listOf(
                        StringHyperlinkModel(
                            positionInWordingSegmentsList = 1,
                            tag = "middle",
                            onClick = {
                                Log.i("MIDDLE", it)
                            },
                            link = "https://www.google.com/"
                        )
                    ),
                    WordingColour.ON_SURFACE,
                    WordingStyle.body2
                ),
            )
        )
        // zip pairs questions and answers by position and stops at the shorter list, so four
        // questions and four answers give four pairs.
        val qa = questions.zip(answers)
        // There is one bottom-text entry per pair, which meets the rule that Create reads
        // optionalBottomText at every question index.
        val additionalBottomText = listOf(
            WordingWithHyperlinkModel(
                listOf(
                    "number 1 bottom"
                ),
                wordingColour = WordingColour.ON_SURFACE,
                wordingStyle = WordingStyle.body2
            ),
            WordingWithHyperlinkModel(
                listOf(
                    ""
                ),
                wordingColour = WordingColour.ON_SURFACE,
                wordingStyle = WordingStyle.body2
            ),
            WordingWithHyperlinkModel(
                listOf(
                    "number 3 bottom"
                ),
                wordingColour = WordingColour.ON_SURFACE,
                wordingStyle = WordingStyle.body2
            ),
            WordingWithHyperlinkModel(
                listOf(
                    ""
                ),
                wordingColour = WordingColour.ON_SURFACE,
                wordingStyle = WordingStyle.body2
            ),
        )
        // Surface gives the previewed column a themed background.
        Surface {
            // The arguments are passed in order: title, the question and answer pairs, the bottom
            // texts, the dropdown arrow icon, then the footer title and the hyperlinked footer
            // subtitle. questionClicked is a no-op, so in the preview opening a row only changes
            // the open index.
            Create(
                FAQDrawerModel(
                    WordingModel("Title", WordingStyle.h6),
                    qa,
                    additionalBottomText,
                    IconModel(R.drawable.ic_dropdown),
                    WordingModel("Need more information?", WordingStyle.body1, colour = WordingColour.ON_BACKGROUND),
                    WordingWithHyperlinkModel(
                        listOf(
                            "Another, perhaps longer string with another ",
                            "link",
                            " that will take you somewhere else"
                        ),
                        listOf(
                            StringHyperlinkModel(
                                positionInWordingSegmentsList = 1,
                                tag = "link2",
                                onClick = {
                                    Log.i("ANNOTATION CLICKED", it)
                                },
                                link = "www.google.com"
                            )
                        ),
                        WordingColour.ON_BACKGROUND,
                        WordingStyle.body2
                    ),
                    "https://www.google.com/search?q=faq",
                    "https://www.google.com/search?q=email",
                    questionClicked = {}
                )
            )

        }
    }
}
