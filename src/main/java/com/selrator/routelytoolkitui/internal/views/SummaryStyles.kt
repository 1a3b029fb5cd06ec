/*
 * Defines the shared sizes, shapes and colours of the summary card, along with the small text and
 * image composables it draws with. Every FXText entry point ends in one private Text call, which
 * fixes the colour to the theme's onSurface and maps the bold flag to a font weight. As a result,
 * the heading, value and plural variants differ only in the sizes callers pass and, for the plural
 * variant, in how the label is picked and cased. Font sizes come in pairs with their line heights,
 * such as SummaryMainValueFontSize with SummaryMainValueHeightSize.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.util.Locale

// Sizes, shapes and colours of the summary card (SummaryView).
internal val SummaryItemBackgroundColors = Color(0xFFFFFFFF)
internal val SummaryItemBorderColor = Color(0xFFE0E0E0)
internal val SummaryItemShape = RoundedCornerShape(10.dp)
internal val SummaryItemHorizontalPadding = 16.dp
internal val SummaryItemVerticalPadding = 12.dp
internal val SummaryItemSeparatorIcon = 4.dp
internal val SummaryHeaderTextFontSize = 16.sp
internal val SummaryHeaderTextLineHeightSize = 24.sp
internal val SummaryMainIconSize = 32.dp
internal val SummaryMainValueFontSize = 34.sp
internal val SummaryMainValueHeightSize = 40.sp
internal val SummaryMainKeyFontSize = 14.sp
internal val SummaryMainKeyHeightSize = 20.sp
internal val SummaryValueFontSize = 14.sp
internal val SummaryValueHeightSize = 20.sp
internal val ActionIconShape = CircleShape
internal val ActionIconMargin = 8.dp
internal val SummaryActionIconColor = Color(0xFF0070D6)
internal val SummaryActionIconSize = 40.dp
internal val SummaryActionIconSizeValue = 24.dp
internal val AftShadowSize = 2.dp
internal val PrevShadowSize = 2.dp

/**
 * Letter case a text is shown in.
 */
internal enum class Case {
    /**
     * UPPER_CASE and LOWER_CASE convert in the device's default locale, so the same text can be
     * cased differently on devices set to different languages.
     */
    UPPER_CASE,
    LOWER_CASE,
    AS_IS;

    fun apply(text: String): String = when (this) {
        UPPER_CASE -> text.uppercase(Locale.getDefault())
        LOWER_CASE -> text.lowercase(Locale.getDefault())
        AS_IS -> text
    }
}

/**
 * The text styles of the summary card, each in the theme's onSurface colour.
 */
internal object FXText {

    /**
     * FXHeadingText and FXValueText pass every argument straight to FXBaseText, so they draw
     * identically when given the same arguments.
     */
    @Composable
    fun FXHeadingText(
        modifier: Modifier = Modifier,
        text: String,
        bold: Boolean = false,
        fontSize: TextUnit,
        lineHeight: TextUnit,
    ) = FXBaseText(modifier, text, bold, fontSize, lineHeight)

    @Composable
    fun FXValueText(
        modifier: Modifier = Modifier,
        text: String,
        bold: Boolean = false,
        fontSize: TextUnit,
        lineHeight: TextUnit,
    ) = FXBaseText(modifier, text, bold, fontSize, lineHeight)

    /**
     * A label such as "trips" or "events": when text names one of inPluralSet (ignoring case),
     * that entry is shown; either way in textCase.
     */
    @Composable
    fun FXPluralText(
        modifier: Modifier = Modifier,
        text: String,
        bold: Boolean = false,
        fontSize: TextUnit,
        lineHeight: TextUnit,
        inPluralSet: Array<String>,
        textCase: Case = Case.AS_IS,
    ) {
        // The first entry that equals text, ignoring case, is chosen and shown in the entry's own
        // spelling. With no match, or an empty inPluralSet, the text itself is kept. For example,
        // text "TRIPS" with the set ["trips", "Trips"] picks "trips".
        val label = inPluralSet.firstOrNull { it.equals(text, ignoreCase = true) } ?: text
        // Casing is applied after the label is picked, so the set's spelling only shows with
        // AS_IS. With UPPER_CASE, the picked "trips" is shown as "TRIPS".
        FXBaseText(modifier, textCase.apply(label), bold, fontSize, lineHeight)
    }

    @Composable
    private fun FXBaseText(
        modifier: Modifier,
        text: String,
        bold: Boolean,
        fontSize: TextUnit,
        lineHeight: TextUnit,
    ) {
        // The line height is set separately from the font size, so a caller that passes only a
        // larger font size still gets the line height it passed alongside it.
        Text(
            text = text,
            modifier = modifier,
            color = MaterialTheme.colors.onSurface,
            fontSize = fontSize,
            lineHeight = lineHeight,
            fontWeight = if (bold) FontWeight.Bold else FontWeight.Normal
        )
    }
}

/**
 * A drawable resource drawn as an image.
 */
@Composable
internal fun FXImageDrawableById(modifier: Modifier = Modifier, imageResId: Int) {
    // The image has a null contentDescription, so accessibility services treat it as decoration
    // and skip it.
    Image(painter = painterResource(id = imageResId), contentDescription = null, modifier = modifier)
}
