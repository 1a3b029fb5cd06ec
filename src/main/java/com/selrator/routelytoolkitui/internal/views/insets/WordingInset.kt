/*
 * Renders a WordingModel as a Compose Text, choosing annotated or plain text and applying the
 * model's style, weight and alignment. A colour from WordingLogic is applied only when the model's
 * colour is not DEFAULT. Each Text gets a test tag made of the inset's tag, "-Text" and the
 * model's style, so tests can find it by style. A preview shows one instance inside a dark
 * MaterialTheme.
 */
package com.selrator.routelytoolkitui.internal.views.insets

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.WordingModel
import com.selrator.routelytoolkitui.internal.views.logic.WordingLogic
import com.selrator.routelytoolkitui.internal.views.utils.PreviewThemeColours

class WordingInset(
    val tag: String

) {

    private val wordingLogic = WordingLogic()
    /**
     * Built once when the inset is created; a tag of "login" gives "login-Text", and each rendered
     * Text adds "-" plus the style, such as "login-Text-h6" for the h6 style.
     */
    internal val tagText = "$tag-Text"

    // Annotated words take precedence over plain words when present.
    @Composable
    fun Create(model: WordingModel, modifier: Modifier = Modifier) {

        if (model.annotatedWords != null)
            AnnotatedStringInset(model = model, modifier = modifier)
        else
            TextInset(model = model, modifier = modifier)
    }

    @Composable
    private fun TextInset(model: WordingModel, modifier: Modifier = Modifier) {


        // The DEFAULT branch passes no color, so Text keeps its default unspecified colour and
        // takes it from the style or the surrounding content colour rather than from WordingLogic.
        when (model.colour) {
            WordingColour.DEFAULT ->
                Text(
                    modifier = modifier.testTag("$tagText-${model.style}"),
                    text = model.words,
                    fontWeight = model.weight,
                    textAlign = model.align,
                    style = wordingLogic.fetchStyle(wordingStyle = model.style)
                )
            else ->
                Text(
                    modifier = modifier.testTag("$tagText-${model.style}"),
                    text = model.words,
                    color = wordingLogic.fetchColour(wordingColour = model.colour),
                    fontWeight = model.weight,
                    textAlign = model.align,
                    style = wordingLogic.fetchStyle(wordingStyle = model.style)
                )

        }

    }

    /**
     * Uses annotatedWords with !!, which relies on Create having checked it is non-null; calling
     * this with a null annotatedWords would throw.
     */
    @Composable
    private fun AnnotatedStringInset(
        model: WordingModel,
        modifier: Modifier = Modifier
    ) {
        when (model.colour) {
            WordingColour.DEFAULT ->
                Text(
                    modifier = modifier.testTag("$tagText-${model.style}"),
                    text = model.annotatedWords!!,
                    fontWeight = model.weight,
                    textAlign = model.align,
                    style = wordingLogic.fetchStyle(wordingStyle = model.style)
                )

            else ->
                Text(
                    modifier = modifier.testTag("$tagText-${model.style}"),
                    text = model.annotatedWords!!,
                    color = wordingLogic.fetchColour(wordingColour = model.colour),
                    fontWeight = model.weight,
                    textAlign = model.align,
                    style = wordingLogic.fetchStyle(wordingStyle = model.style)
                )


        }

    }

}

@Preview
@Composable
fun PreviewWording() {

    val model =
        WordingModel(words = "Let's Get Set Up", style = WordingStyle.h6, align = TextAlign.Start)

    MaterialTheme(colors = PreviewThemeColours.darkColours) {
        // An empty tag makes tagText "-Text", so this preview's Text is tagged "-Text-" followed
        // by the h6 style.
        WordingInset(tag = "").Create(model = model, modifier = Modifier.fillMaxSize())
    }

}
