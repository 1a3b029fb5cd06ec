/*
 * Builds the full-screen confirmation screen shown after a crash is detected, entirely from one
 * CrashDetectionConfirmationModel passed to Create on each composition. The screen is split
 * vertically into three weighted sections: status wording and cards on top, the map card from the
 * injected CrashDetectionMapCardView in the middle, and the action buttons at the bottom. The
 * model's flags decide which status cards, wordings and buttons appear. Every tap is routed
 * through a small private handler that forwards to a callback or action object reached through the
 * model, so this class keeps no state between compositions apart from the modifier it rebuilds
 * each time.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Surface
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.selrator.routelytoolkitui.external.constants.ComposeConstants.Card.cardSemiRoundedCorners
import com.selrator.routelytoolkitui.external.constants.ComposeConstants.Card.carMinHeight
import com.selrator.routelytoolkitui.external.constants.ComposeConstants.Common.standardHorizontalPadding
import com.selrator.routelytoolkitui.external.constants.ComposeConstants.Common.standardHorizontalTextPadding
import com.selrator.routelytoolkitui.external.constants.ComposeConstants.Common.standardSpace
import com.selrator.routelytoolkitui.external.constants.ComposeConstants.Common.standardSpaceMedium
import com.selrator.routelytoolkitui.external.models.CrashDetectionConfirmationModel
import com.selrator.routelytoolkitui.external.theme.ToolkitUITheme
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.views.insets.WordingInset

/**
 * Renders the crash confirmation screen from a model; the theme is public so the button content
 * helpers can resolve hex colours through the instance passed to them.
 */
internal class CrashDetectionConfirmationView(
    val toolkitUITheme: ToolkitUITheme,
    private val crashDetectionMapCardView: CrashDetectionMapCardView
) : ViewCreatorBaseView() {

    /**
     * Uses the runtime class's simple name, so a subclass would get its own tag prefix; the
     * derived tags below build on it.
     */
    private val tagg = this.javaClass.simpleName
    private val tagCrashDetectionExitIcon = "$tagg-exitIcon"
    /**
     * These icon tags are public, presumably for tests to find the icons; only tagCall911Icon is
     * applied in this class, in call911ButtonContent.
     */
    val tagAlertEmergencyNumbersIcon = "$tagg-alertEmergencyNumbersIcon"
    val tagCall911Icon = "$tagg-call911Icon"

    /**
     * Reassigned at the start of every Create call before the Surface reads it, so it always
     * matches the current model's clickable flag.
     */
    private lateinit var clickableModifier: Modifier

    @Composable
    fun Create(model: CrashDetectionConfirmationModel) {
        // When clickable is false, the surface gets the same tag and width but no click handler,
        // so taps on the background do nothing.
        clickableModifier = if (model.clickable) {
            Modifier
                .testTag(tag)
                .fillMaxWidth()
                .clickable { onModelClick(viewModel = model) }
        } else {
            Modifier
                .testTag(tag)
                .fillMaxWidth()
        }

        Surface(
            modifier = clickableModifier,
            color = MaterialTheme.colors.surface,
            contentColor = MaterialTheme.colors.contentColorFor(MaterialTheme.colors.background)
        ) {
            // fillMaxSize lets the three child columns share the full height by weight: 0.3, 0.4
            // and 0.3 give the top, map and button sections 30%, 40% and 30%.
            Column(
                modifier = Modifier.fillMaxSize()
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(.3F)
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = standardHorizontalPadding),
                        horizontalArrangement = Arrangement.End
                    ) {
                        // The cancel icon is only composed when displayCancelIcon is set;
                        // otherwise the Row stays empty but still takes up its vertical padding.
                        if (model.displayCancelIcon)
                            Icon(
                                painter = painterResource(id = model.cancelIcon.iconId),
                                contentDescription = model.cancelIcon.contentDescription,
                                modifier = Modifier
                                    .clickable {
                                        onCancelIconClick(model)
                                    }
                                    .padding(horizontal = standardHorizontalPadding)
                                    .testTag(tagCrashDetectionExitIcon),
                                tint = toolkitUITheme.hexToColour(model.cancelIcon.iconTintColourHex),
                            )
                    }

                    WordingInset(tag = tag).Create(model.titleWording, Modifier.padding(horizontal = standardHorizontalTextPadding))

                    // Status branch: if any of the called-911, alerted-numbers or alerted-contacts
                    // flags is set, one or both status cards are shown; only when all three are
                    // false can the countdown wording appear instead.
                    if (model.isCalledTo911 || model.isUserAlertedEmergencyNumbers || model.userAlertedToContacts) {
                        // The two cards are independent, so with isCalledTo911 and
                        // userAlertedToContacts both true, both cards are stacked, each preceded
                        // by its own spacer.
                        if (model.isCalledTo911) {
                            Spacer(Modifier.size(standardSpace))
                            // The background colour string must be in a form
                            // android.graphics.Color.parseColor accepts, or composition throws
                            // IllegalArgumentException; the same applies to the second card and
                            // the 911 button.
                            Card(
                                modifier = Modifier
                                    .testTag(tag)
                                    .padding(horizontal = standardHorizontalTextPadding)
                                    .height(carMinHeight),
                                shape = RoundedCornerShape(cardSemiRoundedCorners),
                                backgroundColor = Color(
                                    android.graphics.Color.parseColor(
                                        model.called911Text.backgroundColor
                                    )
                                ),
                            ) {
                                // The view instance is passed in so the helper can build its tag
                                // from this view's tag.
                                calledTo911CardContent(this@CrashDetectionConfirmationView, model)
                            }
                        }
                        // Either alert flag shows the single alerted card; there is no separate
                        // card for contacts versus emergency numbers.
                        if (model.isUserAlertedEmergencyNumbers || model.userAlertedToContacts) {
                            Spacer(Modifier.size(standardSpace))
                            Card(
                                modifier = Modifier
                                    .testTag(tag)
                                    .padding(horizontal = standardHorizontalTextPadding)
                                    .height(carMinHeight),
                                shape = RoundedCornerShape(cardSemiRoundedCorners),
                                backgroundColor = Color(
                                    android.graphics.Color.parseColor(
                                        model.emergencyNumbersAlertedText.backgroundColor
                                    )
                                ),
                            ) {
                                emergencyNumbersAlertedCardContent(
                                    this@CrashDetectionConfirmationView,
                                    model
                                )
                            }
                        }
                    } else if (model.emergencyContactsAvailable && !model.countDownTimerCompleted) {
                        Spacer(Modifier.size(standardSpace))
                        WordingInset(tag = tag).Create(model.countDownTimerWording, Modifier.padding(horizontal = standardHorizontalTextPadding))
                    }

                    // The subtitle appears when nothing has happened yet, or whenever
                    // automaticallyAlertedEmergencyNumbers is set, even if a status card is
                    // already shown; for example, isCalledTo911 true with automatic alert false
                    // hides it.
                    if ((!model.isUserAlertedEmergencyNumbers && !model.userAlertedToContacts && !model.isCalledTo911) || model.automaticallyAlertedEmergencyNumbers) {
                        Spacer(Modifier.size(standardSpace))
                        WordingInset(tag = tag).Create(model.subTitleWording, Modifier.padding(horizontal = standardHorizontalTextPadding))
                    }
                }

                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(.4F)
                ) {
                    // The map section delegates wholly to the injected map card view; this class
                    // passes the nested model through unchanged.
                    crashDetectionMapCardView.Create(model.crashDetectionMapCardModel)
                }

                // Fixed 40dp side insets narrow the buttons relative to the sections above.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(.3F)
                        .padding(start = 40.dp, end = 40.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Always composed; whether it reacts to taps depends only on
                    // call911Button.enabled.
                    Button(
                        onClick = { onCall911ButtonClick(viewModel = model) },
                        modifier = Modifier
                            .testTag(tag + model.call911Button.text)
                            .height(48.dp)
                            .fillMaxWidth(),
                        enabled = model.call911Button.enabled,
                        shape = RoundedCornerShape(50),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = Color(
                                android.graphics.Color.parseColor(
                                    model.call911Button.backgroundColor
                                )
                            )
                        )
                    ) {
                        call911ButtonContent(viewModel = model, calling = this@CrashDetectionConfirmationView)
                    }
                    Spacer(Modifier.height(standardSpaceMedium))

                    // The alert button is dropped once the user or contacts have been alerted, or
                    // an automatic alert has happened, so it cannot be triggered a second time;
                    // its trailing spacer goes with it, keeping the gap before the OK button
                    // consistent.
                    if (!model.isUserAlertedEmergencyNumbers && !model.userAlertedToContacts && !model.automaticallyAlertedEmergencyNumbers) {
                        Button(
                            onClick = { onAlertEmergencyNumbersClick(viewModel = model) },
                            modifier = Modifier
                                .testTag(tag + model.alertEmergencyNumbersButton.text)
                                .height(48.dp)
                                .fillMaxWidth(),
                            enabled = model.alertEmergencyNumbersButton.enabled,
                            shape = RoundedCornerShape(50),
                            colors = ButtonDefaults.buttonColors(
                                backgroundColor = MaterialTheme.colors.secondary,
                            )
                        ) {
                            alertEmergencyNumbersButtonContent(model,this@CrashDetectionConfirmationView)
                        }
                        Spacer(Modifier.height(standardSpaceMedium))
                    }

                    // The OK button is always shown, drawn as an outline in the secondary colour
                    // so it stands apart from the filled buttons above.
                    OutlinedButton(
                        onClick = { onIAmOkClick(viewModel = model) },
                        modifier = Modifier
                            .testTag(tag + model.iAmOkButton.text)
                            .height(48.dp)
                            .fillMaxWidth(),
                        enabled = model.iAmOkButton.enabled,
                        shape = RoundedCornerShape(50),
                        border = BorderStroke(2.dp, MaterialTheme.colors.secondary)
                    ) {
                        iAmOkButtonContent(model)
                    }
                }
            }
        }
    }

    /**
     * Reports the model's own uniqueViewId, letting one callback tell which view was tapped.
     */
    private fun onModelClick(viewModel: CrashDetectionConfirmationModel) {
        viewModel.callback(viewModel.uniqueViewId)
    }

    private fun onCancelIconClick(viewModel: CrashDetectionConfirmationModel) {
        // The cancel callback takes no arguments, unlike the other handlers, which pass an id.
        viewModel.cancelCallback()
    }

    private fun onCall911ButtonClick(viewModel: CrashDetectionConfirmationModel) {
        // Uses the button model's id, not the screen model's, so the receiver can tell a button
        // press from a tap on the surface.
        viewModel.call911Button.callback(viewModel.call911Button.uniqueViewId)
    }

    private fun onAlertEmergencyNumbersClick(viewModel: CrashDetectionConfirmationModel) {
        viewModel.alertEmergencyNumbersButton.callback(viewModel.alertEmergencyNumbersButton.uniqueViewId)
    }

    private fun onIAmOkClick(viewModel: CrashDetectionConfirmationModel) {
        // Builds an IAmOkButtonAction for the current model and invokes it at once, so each tap
        // acts on the model captured in that composition.
        IAmOkButtonAction(viewModel)()
    }

    /**
     * The status card's text once 911 has been called.
     */
    @Composable
    private fun calledTo911CardContent(view: CrashDetectionConfirmationView, viewModel: CrashDetectionConfirmationModel) {
        // The "-called911" suffix gives this wording a tag distinct from the plain-tagged card
        // around it.
        WordingInset(tag = view.tag + "-called911").Create(
            viewModel.called911Text,
            Modifier.padding(horizontal = standardHorizontalPadding, vertical = standardSpace)
        )
    }

    /**
     * The status card's text once the emergency contacts have been alerted.
     */
    @Composable
    private fun emergencyNumbersAlertedCardContent(view: CrashDetectionConfirmationView, viewModel: CrashDetectionConfirmationModel) {
        WordingInset(tag = view.tag + "-emergencyNumbersAlerted").Create(
            viewModel.emergencyNumbersAlertedText,
            Modifier.padding(horizontal = standardHorizontalPadding, vertical = standardSpace)
        )
    }

    /**
     * The 911 button's icon and label, in the button's text colour when one is given.
     */
    @Composable
    private fun androidx.compose.foundation.layout.RowScope.call911ButtonContent(
        viewModel: CrashDetectionConfirmationModel,
        calling: CrashDetectionConfirmationView
    ) {
        // The label colour comes from the screen model's textColour, not from the button model; an
        // empty string falls back to the theme background, e.g. textColour "" gives
        // MaterialTheme.colors.background for both icon and text.
        val contentColour = if (viewModel.textColour.isNotEmpty()) {
            calling.toolkitUITheme.hexToColour(viewModel.textColour)
        } else {
            MaterialTheme.colors.background
        }
        // Icon and label share contentColour so they always match, whichever colour was chosen
        // above.
        Icon(
            painter = painterResource(id = viewModel.call911Button.iconModel.iconId),
            contentDescription = viewModel.call911Button.iconModel.contentDescription,
            modifier = Modifier
                .size(22.dp)
                .testTag(calling.tagCall911Icon),
            tint = contentColour
        )
        // ButtonDefaults.IconSpacing keeps the icon-to-label gap in line with standard Material
        // buttons.
        Spacer(modifier = Modifier.size(ButtonDefaults.IconSpacing))
        androidx.compose.material.Text(
            text = viewModel.call911Button.text,
            color = contentColour
        )
    }

    /**
     * Creates an AlertEmergencyNumbersButtonContent object and invokes it with this RowScope as
     * the receiver, so its content is laid out inside the button's row.
     */
    @Composable
    private fun androidx.compose.foundation.layout.RowScope.alertEmergencyNumbersButtonContent(
        viewModel: CrashDetectionConfirmationModel,
        view: CrashDetectionConfirmationView
    ) {
        AlertEmergencyNumbersButtonContent(viewModel, view)(this)
    }

    /**
     * Same pattern as the alert button: the content object is built from the model and invoked
     * with the button's RowScope.
     */
    @Composable
    private fun androidx.compose.foundation.layout.RowScope.iAmOkButtonContent(viewModel: CrashDetectionConfirmationModel) {
        IAmOkButtonContent(viewModel)(this)
    }
}
