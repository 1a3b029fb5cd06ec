/*
 * Draws one button from a ButtonModel with Jetpack Compose Material components. Create wraps the
 * button in a full-width Box and a padded, centred Column, then picks one of six private builders
 * by the model's buttonType. Any type not matched there falls through to the plain filled button.
 * Every builder sends clicks to model.callback with model.uniqueViewId and passes model.enabled
 * straight to the Material button. The filled variants take their colours and text alpha from
 * ButtonLogic, and every element gets a test tag built from the base class's tag.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.selrator.routelytoolkitui.R
import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.enums.ButtonType
import com.selrator.routelytoolkitui.external.models.ButtonModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.annotations.ExcludeFromJacocoGeneratedReport
import com.selrator.routelytoolkitui.internal.views.logic.ButtonLogic
import com.selrator.routelytoolkitui.internal.views.utils.PreviewThemeColours

/**
 * Gets tag from ViewCreatorBaseView. All the test tags below are built from it once, when the
 * instance is created, and every builder reuses them.
 */
internal class ButtonView: ViewCreatorBaseView() {

    /**
     * The filled builders ask this for container colours and text alpha, and the icon builder asks
     * it for the disabled text colour, each time from the current model.
     */
    internal val buttonLogic = ButtonLogic()
    /**
     * CreateButton and CreateButtonMatchHeight both use this tag and tagButtonText. A UI test
     * cannot tell those two variants apart by tag alone.
     */
    internal val tagButton = tag + "-Button"
    internal val tagButtonText = tag + "-ButtonText"
    /**
     * The destructive builder also uses this tag and tagTextButtonText, so it matches the same
     * finders as the plain text button.
     */
    internal val tagTextButton = tag + "-TextButton"
    internal val tagTextButtonText = tag + "-TextButtonText"
    internal val tagIconTextButton = tag + "-IconTextButton"
    internal val tagIconTextButtonText = tag + "-IconTextButtonText"
    internal val tagIconTextButtonIcon = tag + "-IconTextButtonIcon"
    internal val tagOutlineButton = tag + "-OutlineButton"
    internal val tagOutlineButtonText = tag + "-OutlineButtonText"

    @Composable
    fun Create(model: ButtonModel, modifier: Modifier = Modifier) {

        // When fillMaxWidth is true, the button stretches across the column and is inset on both
        // sides. With 16.dp, as in PreviewMaxWidthWithPadding, it ends up 32dp narrower than the
        // column's content area. Otherwise the button wraps its content. The caller's modifier is
        // not used here; it goes on the outer Box.
        val buttonModifier = if (model.fillMaxWidth) {
            Modifier
                .fillMaxWidth()
                .padding(horizontal = model.maxWidthHorizontalPadding)
        } else {
            Modifier
        }

        // The Box always fills the width, whatever model.fillMaxWidth says. The outer tag and the
        // caller's modifier apply to the whole component, not to the button itself.
        Box(
            modifier = modifier
                .testTag(tag)
                .fillMaxWidth()
        ) {
            // Centring here is what puts a wrap-content button in the middle. The standard padding
            // also applies on top of any maxWidthHorizontalPadding.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = ComposeConstants.Common.standardHorizontalPadding,
                        vertical = ComposeConstants.Common.standardVerticalPaddingSmall
                    ),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Only the listed types get their own builder. Every other ButtonType value goes
                // to the else branch and gets the filled pill button.
                when(model.buttonType) {
                    ButtonType.TEXT_BUTTON -> {
                        CreateTextButton(
                            modifier = buttonModifier,
                            model = model
                        )
                    }

                    ButtonType.OUTLINE -> {
                        CreateOutlineButton(
                            modifier = buttonModifier,
                            model = model
                        )
                    }

                    ButtonType.TEXT_WITH_ICON -> {
                        CreateTextButtonWithIcon(
                            modifier = buttonModifier,
                            model = model,
                        )
                    }

                    ButtonType.TEXT_DESTRUCTIVE -> {
                        CreateTextButtonDestructive(
                            modifier = buttonModifier,
                            model = model
                        )
                    }

                    // This builder passes the same shape, colours, tags and text styling as
                    // CreateButton.
                    ButtonType.HEIGHT_MATCH_CONTENT_HEIGHT -> {
                        CreateButtonMatchHeight(
                            modifier = buttonModifier,
                            model = model
                        )
                    }

                    else -> {
                        CreateButton(
                            modifier = buttonModifier,
                            model = model
                        )
                    }
                }
            }
        }

    }

    /**
     * RoundedCornerShape(50) is a percentage of the button's size, so both ends are fully rounded.
     * The container colours change with model.enabled through ButtonLogic.
     */
    @Composable
    private fun CreateButton(modifier: Modifier, model: ButtonModel) {

        Button(
            onClick = @ExcludeFromJacocoGeneratedReport { model.callback(model.uniqueViewId) },
            modifier = modifier
                .testTag(tagButton),
            enabled = model.enabled ,
            shape = RoundedCornerShape(50),
            colors = buttonLogic.determineButtonColourByButtonEnabled(model)
        ) {
            // The text colour is fixed to primaryLight. This alpha is therefore the only way the
            // text shows the enabled state.
            val textAlpha = buttonLogic.determineButtonTextAlphaByButtonEnabled(model)
            Text(
                text = model.text,
                style = ComposeConstants.Body.primaryBold.copy(color = ComposeConstants.Color.primaryLight),
                modifier = Modifier
                    .testTag(tagButtonText)
                    .padding(
                        horizontal = ComposeConstants.Common.standardHorizontalPadding,
                        vertical = ComposeConstants.Common.standardVerticalPadding
                    )
                    .alpha(textAlpha),
            )
        }
    }

    /**
     * Uses the same tags as CreateButton, so tests that find tagButton match either variant.
     */
    @Composable
    private fun CreateButtonMatchHeight(modifier: Modifier, model: ButtonModel) {

        Button(
            onClick = @ExcludeFromJacocoGeneratedReport { model.callback(model.uniqueViewId) },
            modifier = modifier
                .testTag(tagButton),
            enabled = model.enabled ,
            shape = RoundedCornerShape(50),
            colors = buttonLogic.determineButtonColourByButtonEnabled(model)
        ) {
            val textAlpha = buttonLogic.determineButtonTextAlphaByButtonEnabled(model)
            Text(
                modifier = Modifier
                    .testTag(tagButtonText)
                    .padding(
                        horizontal = ComposeConstants.Common.standardHorizontalPadding,
                        vertical = ComposeConstants.Common.standardVerticalPadding
                    )
                    .alpha(textAlpha)
                ,
                text = model.text,
                style = ComposeConstants.Body.primaryBold.copy(color = ComposeConstants.Color.primaryLight)
            )
        }

    }

    @Composable
    private fun CreateTextButton(modifier: Modifier, model: ButtonModel) {

        // The text colour is always the theme's secondary colour. ButtonLogic is not consulted,
        // unlike the filled and icon variants.
        TextButton(
            onClick = @ExcludeFromJacocoGeneratedReport { model.callback(model.uniqueViewId) },
            modifier = modifier.testTag(tagTextButton),
            enabled = model.enabled
        ) {
            Text(
                text = model.text,
                color = MaterialTheme.colors.secondary,
                style = ComposeConstants.Body.primaryBold,
                modifier = Modifier
                    .testTag(tagTextButtonText)
                    .padding(
                        horizontal = ComposeConstants.Common.standardHorizontalPadding,
                        vertical = ComposeConstants.Common.standardVerticalPadding
                    )
            )
        }

    }

    @Composable
    private fun CreateTextButtonWithIcon(modifier: Modifier, model: ButtonModel) {
        // Icon tint and text share this one colour so they always match. When disabled it comes
        // from ButtonLogic; when enabled it follows the theme's secondary colour.
        val colour: Color = if (!model.enabled) {
            buttonLogic.determineButtonTextColourByButtonEnabled(model)
        } else {
            MaterialTheme.colors.secondary
        }

        TextButton(
            onClick = @ExcludeFromJacocoGeneratedReport { model.callback(model.uniqueViewId) },
            modifier = modifier.testTag(tagIconTextButton),
            enabled = model.enabled
        ) {

            // The Row's vertical padding is half the small standard padding, which keeps the icon
            // button shorter than the text-only variants.
            Row(
                modifier = Modifier
                    .padding(
                        horizontal = ComposeConstants.Common.standardHorizontalPadding,
                        vertical = ComposeConstants.Common.standardVerticalPaddingSmall / 2
                    )
            ) {
                // An id of 0 means no icon. takeIf returns null, let is skipped and only the text
                // is drawn. Android never hands out 0 as a valid resource id, so it is used as the
                // "no icon" value.
                model.optionalIconId.takeIf { it != 0 }?.let { imageResId ->

                    Icon(
                        modifier = Modifier
                            .testTag(tagIconTextButtonIcon)
                            .align(Alignment.CenterVertically),

                        painter = painterResource(imageResId),
                        contentDescription = model.text,
                        tint = colour
                    )
                }
                // Centred vertically so the text lines up with the icon. Its horizontal padding is
                // half the small standard padding, which also sets the gap after the icon.
                Text(
                    text = model.text,
                    color = colour,
                    style = ComposeConstants.Body.callOutBold,
                    modifier = Modifier
                        .padding(
                            horizontal = ComposeConstants.Common.standardHorizontalPaddingSmall / 2 ,
                            vertical = ComposeConstants.Common.standardVerticalPaddingSmall / 2
                        )
                        .testTag(tagIconTextButtonText)
                        .align(Alignment.CenterVertically)
                )
            }
        }
    }

    /**
     * Same structure and tags as CreateTextButton. Only the text colour differs: it is fixed to
     * warningHigh whatever the theme or enabled state.
     */
    @Composable
    private fun CreateTextButtonDestructive(modifier: Modifier, model: ButtonModel) {

        TextButton(
            onClick = @ExcludeFromJacocoGeneratedReport { model.callback(model.uniqueViewId) },
            modifier = modifier.testTag(tagTextButton),
            enabled = model.enabled
        ) {
            Text(
                text = model.text,
                color = ComposeConstants.Color.warningHigh,
                style = ComposeConstants.Body.primaryBold,
                modifier = Modifier
                    .testTag(tagTextButtonText)
                    .padding(
                        horizontal = ComposeConstants.Common.standardHorizontalPadding,
                        vertical = ComposeConstants.Common.standardVerticalPadding
                    )
            )
        }

    }

    @Composable
    private fun CreateOutlineButton(modifier: Modifier, model: ButtonModel) {
        // The 1dp border and content colour both use the theme's secondary colour. The border is
        // not changed by model.enabled in this builder.
        OutlinedButton(
            modifier = modifier
                .testTag(tagOutlineButton),
            shape = RoundedCornerShape(50),
            onClick = @ExcludeFromJacocoGeneratedReport { model.callback(model.uniqueViewId) },
            enabled = model.enabled,
            border = BorderStroke(1.dp, MaterialTheme.colors.secondary),
            colors = ButtonDefaults.outlinedButtonColors(contentColor = MaterialTheme.colors.secondary),
        ) {
            // Unlike the other builders, this Text adds no padding of its own, so its spacing
            // comes only from OutlinedButton.
            Text(
                modifier = Modifier.testTag(tagOutlineButtonText),
                text = model.text,
                color = MaterialTheme.colors.secondary,
                style = ComposeConstants.Body.primaryBold,
            )
        }
    }

    /**
     * The previews render only in the IDE design tool and are kept out of coverage reports. The
     * first one uses the model's defaults for every field except the text.
     */
    @ExcludeFromJacocoGeneratedReport
    @Preview(showBackground =  true, widthDp = 800)
    @Composable
    fun Preview() {
        val model = ButtonModel("Title")
        Create(model)
    }

    @ExcludeFromJacocoGeneratedReport
    @Preview(showBackground =  true, widthDp = 800)
    @Composable
    fun PreviewMaxWidth() {
        // Shows the full-width button with no extra inset, so it spans the Column's padded content
        // area.
        val model = ButtonModel("Title", fillMaxWidth = true)
        Create(model)
    }

    @ExcludeFromJacocoGeneratedReport
    @Preview(showBackground =  true, widthDp = 800)
    @Composable
    fun PreviewMaxWidthWithPadding() {
        // A 16.dp inset on each side, which is the worked case from Create's buttonModifier.
        val model = ButtonModel("Title", fillMaxWidth = true, maxWidthHorizontalPadding = 16.dp)
        Create(model)
    }

    @ExcludeFromJacocoGeneratedReport
    @Preview(showBackground =  true, widthDp = 800)
    @Composable
    fun TextButtonPreview() {
        // The text, icon and outline variants read MaterialTheme.colors.secondary, so these
        // previews wrap Create in a theme with known preview colours.
        MaterialTheme(colors = PreviewThemeColours.lightColours) {
            val model = ButtonModel("This is a text button", buttonType = ButtonType.TEXT_BUTTON)
            Create(model)
        }
    }

    @ExcludeFromJacocoGeneratedReport
    @Preview(showBackground =  true, widthDp = 800)
    @Composable
    fun TextButtonWithIconPreview() {
        MaterialTheme(colors = PreviewThemeColours.lightColours) {
            // Passes a drawable resource next to the text, so the preview shows the icon path as
            // well as the text.
            val model = ButtonModel("This is a text button", R.drawable.ic_add_icon,buttonType = ButtonType.TEXT_WITH_ICON)
            Create(model)
        }
    }

    @ExcludeFromJacocoGeneratedReport
    @Preview(showBackground =  true, widthDp = 800)
    @Composable
    fun TextButtonDestructivePreview() {
        MaterialTheme(colors = PreviewThemeColours.lightColours) {
            // The destructive preview shows the warningHigh text colour against the preview theme.
            val model = ButtonModel("This is a text button", buttonType = ButtonType.TEXT_DESTRUCTIVE)
            Create(model)
        }
    }

    @ExcludeFromJacocoGeneratedReport
    @Preview(showBackground =  true, widthDp = 800)
    @Composable
    fun OutlineButtonPreview() {
        MaterialTheme(colors = PreviewThemeColours.lightColours) {
            // Combines fillMaxWidth with the outline style to show a stretched outlined button.
            val model = ButtonModel("This is a outline button", fillMaxWidth = true, buttonType = ButtonType.OUTLINE)
            Create(model)
        }
    }

}
