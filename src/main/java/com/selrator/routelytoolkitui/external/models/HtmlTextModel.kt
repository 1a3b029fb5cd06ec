package com.selrator.routelytoolkitui.external.models

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import com.selrator.routelytoolkitui.external.enums.WordingColour

/**
 * Rendered HTML text with flexible arguments like clickable etc.
 *
 * @param prefixLabel text placed before the HTML.
 * @param html accepted HTML text that will be converted to Html Text.
 * @param textAlign text alignment inside the text box. Refer [TextAlign] for info
 * @param colour to paint text around the HTML. Refer enum for examples.
 * @param uniqueViewId is used to differentiate views of similar type. Modify and keep this unique
 * for multiple views.
 * @param clickable is set to true if clicking on the HTML is required. enable `@param callback` too.
 * @param callback used for action when clicking on this Text is required.
 * @param wordingModel optional wording model; when set, its colour replaces [colour].
 * @param composeColor optional Compose colour for the text.
 */
data class HtmlTextModel(
    val prefixLabel: String = "",
    val html: String,
    val textAlign: TextAlign,
    var colour: WordingColour = WordingColour.DEFAULT,
    val uniqueViewId: Int = 0,
    val clickable: Boolean = false,
    val callback: (Int) -> Unit = {},
    val wordingModel: WordingModel? = null,
    var composeColor: Color? = null
) : ViewCreatorBaseModel() {

    // Runs after the constructor parameters are stored, so a colour passed with a wording model is
    // discarded; copy() runs this again, so copies keep the override. composeColor is left
    // untouched.
    init {
        // if a wording model is set, its colour takes precedence over the given colour
        wordingModel?.let {
            // colour must stay a var for this write; equals and hashCode then compare the
            // overwritten value.
            this.colour = it.colour
        }
    }
}
