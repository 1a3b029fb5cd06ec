package com.selrator.routelytoolkitui.external.models

import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle

/**
 * A single struct for hyper linked text.
 *
 * @param wording to display
 * @param wordingColour to paint text. Refer enum for examples.
 * @param wordingStyle to display. Refer enum for examples.
 */
data class HyperlinkedWordingModel(
    val wording: String,
    val wordingColour: WordingColour,
    val wordingStyle: WordingStyle,
)
