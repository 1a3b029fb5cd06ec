/*
 * Renders a model's list of wording segments as one clickable text in which some segments become
 * tagged link spans. It builds an annotated string under a base colour, wrapping each segment that
 * has a matching annotation in a string annotation plus a link style. On a tap it checks, for each
 * of the model's annotations, whether a span with that tag lies under the tapped offset, and
 * passes the stored link to that annotation's onClick.
 */
package com.selrator.routelytoolkitui.internal.views.insets

import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration

import com.selrator.routelytoolkitui.external.models.WordingWithHyperlinkModel
import com.selrator.routelytoolkitui.internal.views.logic.WordingLogic

/**
 * tag is the prefix for the test tag, so a tag of "terms" gives "terms-ClickableText".
 */
class WordingWithHyperlinksInset(val tag: String) {

    // test tag of the clickable text
    internal val tagClickableText: String = tag + "-ClickableText"


    @Composable
    fun Create(
        model: WordingWithHyperlinkModel,
        modifier: Modifier = Modifier
    ) {
        val wordingLogic = WordingLogic()

        //Building the text for the Terms and Conditions
        val colour = wordingLogic.fetchColour(model.wordingColour)
        // The link colour is read once here and reused for every link span below.
        val secondary = MaterialTheme.colors.secondary
        val termsAndConditions = buildAnnotatedString {
            // This base colour covers the whole text, and the finally block pops it so the
            // builder's style stack stays balanced even if appending throws.
            val pushedStyleIndex = pushStyle(SpanStyle(color = colour)) //set colour
            try {
                model.wordingSegments.forEachIndexed { index, wordingSegment ->
                    val annotation = model.annotations.firstOrNull { it.positionInWordingSegmentsList == index }
                    if (annotation == null) {
                        append(wordingSegment)
                    }
                    else {
                        // The tag and link are attached to exactly this segment's range, because
                        // the annotation is popped right after the styled append.
                        pushStringAnnotation(tag = annotation.tag, annotation = annotation.link)
                        // The "tos" tag gets an underline as well as the link colour; any other
                        // tag gets only the link colour.
                        when (annotation.tag) {
                            "tos" -> {
                                //appending linkable text
                                val linkStyleIndex = pushStyle(
                                    SpanStyle(
                                        color = secondary,
                                        textDecoration = TextDecoration.Underline
                                    )
                                )
                                try {
                                    append(wordingSegment)
                                } finally {
                                    pop(linkStyleIndex)
                                } //return to previous style
                            }
                            else -> {
                                //appending linkable text
                                val linkStyleIndex = pushStyle(
                                    SpanStyle(
                                        color = secondary
                                    )
                                )
                                try {
                                    append(wordingSegment)
                                } finally {
                                    pop(linkStyleIndex)
                                }
                            }
                        }
                        //ending string annotation
                        pop()
                    }
                }
            } finally {
                pop(pushedStyleIndex)
            } //return to previous style
        }

        // A tap on plain text finds no annotation and does nothing. If two model annotations share
        // a tag, a tap on either span calls both of their onClick callbacks.
        ClickableText(
            text = termsAndConditions,
            modifier = modifier
                .testTag(tagClickableText),
            style = WordingLogic().fetchStyle(model.wordingStyle),
            onClick = { offset ->
                model.annotations.forEach { annotation ->
                    termsAndConditions.getStringAnnotations(annotation.tag, offset, offset)
                    .firstOrNull()?.let { stringAnnotation ->
                        annotation.onClick(stringAnnotation.item)
                    }
                }
            }
        )
    }
}
