/*
 * Draws a manual trip recording bar from a ManualTripRecordingModel. A status icon and text fill
 * the left two-thirds, a pill-shaped button fills the right third, and a vertical space follows.
 * Every colour, icon and text is picked from recordingInProgress and the system dark-theme
 * setting. Button colours are hex strings parsed with android.graphics.Color.parseColor. A click
 * passes the button's current title to the model's onButtonClick, so the callback learns which
 * action was shown. Create is the public entry; Display rereads the theme and model on each
 * recomposition.
 */
package com.selrator.routelytoolkitui.internal.views.utils

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import com.selrator.routelytoolkitui.R
import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.models.ManualTripRecordingModel
import com.selrator.routelytoolkitui.external.models.SpaceModel
import com.selrator.routelytoolkitui.external.utils.ResponsiveSingleLineText
import com.selrator.routelytoolkitui.internal.views.SpaceView

/**
 * Holds no state of its own; everything drawn comes from the model passed to Create.
 */
class ManualTripRecordingView {

    /**
     * Public entry point; it only forwards to Display.
     */
    @Composable
    fun Create(model: ManualTripRecordingModel) {
        Display(model)
    }

    @Composable
    private fun Display(model: ManualTripRecordingModel) {
        // Read during composition, so a change of system theme recomposes this view and swaps in
        // the dark or light colour strings.
        val isDarkTheme = isSystemInDarkTheme()

        // The status icon takes the in-progress colour only while recording; otherwise it is plain
        // gray whatever the theme.
        val recordIconColor = if (model.recordingInProgress) {
            Color(
                android.graphics.Color.parseColor(
                    if (isDarkTheme) model.recordingInProgressButtonColorDark else model.recordingInProgressButtonColorLight
                )
            )
        } else {
            Color.Gray
        }

        // parseColor throws IllegalArgumentException on a string it cannot read, so the model's
        // colour strings must be in a form it accepts. For example, with recording on and dark
        // theme, "#FFFC7375" is parsed as ARGB.
        val buttonColor = if (model.recordingInProgress) {
            Color(
                android.graphics.Color.parseColor(
                    if (isDarkTheme) model.recordingInProgressButtonColorDark else model.recordingInProgressButtonColorLight
                )
            )
        } else {
            Color(
                android.graphics.Color.parseColor(
                    if (isDarkTheme) model.recordingNotInProgressButtonColorDark else model.recordingNotInProgressButtonColorLight
                )
            )
        }

        // The stop icon shows while recording and the record icon otherwise, so the icon names the
        // action a click will request.
        val iconResource =
            (if (model.recordingInProgress) R.drawable.ic_stop else R.drawable.ic_recording)

        // This one value is both the button label and the argument later handed to the model's
        // callback.
        val buttonTitle = if (model.recordingInProgress) {
            model.recordingInProgressButtonText
        } else {
            model.recordingNotInProgressButtonText
        }

        Column(
            modifier = Modifier
                .background(MaterialTheme.colors.primary), verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            //The Row for recording status and button
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                //recording icon and status text
                Row(
                    modifier = Modifier
                        .weight(0.66f)
                        .padding(
                            horizontal = ComposeConstants.Common.standardHorizontalPadding,
                            vertical = ComposeConstants.Common.standardVerticalPadding
                        ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Always the record drawable, with an empty description; only its tint tells
                    // the two states apart.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_recording),
                        contentDescription = "",
                        tint = recordIconColor
                    )
                    // In dark theme the text uses onBackground, otherwise onPrimary, and it sits
                    // on the Column's primary background.
                    ResponsiveSingleLineText(
                        text = if (model.recordingInProgress) model.recordingInProgressText else model.recordingNotInProgressText,
                        modifier = Modifier
                            .padding(start = ComposeConstants.Common.standardHorizontalPaddingSmall),
                        color = if (isDarkTheme) MaterialTheme.colors.onBackground else MaterialTheme.colors.onPrimary,
                        style = MaterialTheme.typography.body1
                    )
                }

                //recording button
                Row(
                    modifier = Modifier
                        .weight(0.33f)
                        .padding(
                            horizontal = ComposeConstants.Common.standardHorizontalPadding,
                            vertical = ComposeConstants.Common.standardVerticalPaddingXSmall
                        ),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    // Keyed on model and buttonTitle, so the click lambda is rebuilt when either
                    // key changes. The new lambda then calls the current model with the current
                    // title instead of values captured earlier.
                    val onClick = remember(model,buttonTitle) {
                        {
                            recordingButtonClick(model, buttonTitle)
                        }
                    }
                    // fillMaxWidth fills the 0.33 weight cell, so the button takes about a third
                    // of the row. RoundedCornerShape(50) rounds each end into a pill.
                    Button(
                        onClick = onClick,
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(50),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = buttonColor,
                            contentColor = Color.White
                        )
                    ) {
                        // The icon and text tints are set inside DisplayButtonContent and override
                        // the white contentColor given here.
                        DisplayButtonContent(iconResource, isDarkTheme, buttonTitle)
                    }
                }
            }

            //place the space
            SpaceView().Create(
                SpaceModel(
                ComposeConstants.Common.standardVerticalPadding,
                )
            )
        }
    }


    /**
     * The recording button hands its current title to the model.
     */
    private fun recordingButtonClick(model: ManualTripRecordingModel, buttonTitle: String) {
        // With the preview texts, this sends "Stop" while recording and "Start" otherwise.
        // Renaming the button texts changes what the callback receives.
        model.onButtonClick(buttonTitle)
    }

    /**
     * The recording button's icon and title, in white on the button's colour in either theme.
     */
    @Composable
    private fun DisplayButtonContent(iconResource: Int, isDarkTheme: Boolean, buttonTitle: String) {
        // The tint is black in dark theme and white otherwise. It is set per state here rather
        // than taken from the button's contentColor.
        Icon(
            painter = painterResource(id = iconResource),
            contentDescription = buttonTitle,
            tint = if (isDarkTheme) Color.Black else Color.White
        )
        // Uses the button typography, with the same black or white choice as the icon beside it.
        ResponsiveSingleLineText(
            text = buttonTitle,
            modifier = Modifier.padding(start = ComposeConstants.Common.standardHorizontalPaddingSmall),
            color = if (isDarkTheme) Color.Black else Color.White,
            style = MaterialTheme.typography.button
        )
    }

    //Preview
    @Preview(showBackground = true)
    @Composable
    private fun IsRecordingPreview() {
        // With recording on, light theme shows a "#FFF5384A" button with the stop icon and "Stop".
        // The status icon uses that same colour, beside "Recording in progress...".
        Create(
            model = ManualTripRecordingModel(
                recordingInProgress      = true,
                recordingNotInProgressText = "Start manual recording",
                recordingInProgressText  = "Recording in progress...",
                recordingNotInProgressButtonText = "Start",
                recordingNotInProgressButtonColorLight="#FF0070D6",
                recordingNotInProgressButtonColorDark="#FF4FA3F2",
                recordingInProgressButtonText="Stop",
                recordingInProgressButtonColorLight="#FFF5384A",
                recordingInProgressButtonColorDark="#FFFC7375",
                { }
            )
        )
    }

    /**
     * Shows the idle state for comparison with the recording preview.
     */
    @Preview(showBackground = true)
    @Composable
    private fun NotRecordingPreview() {
        // With recording off, light theme shows a "#FF0070D6" button with the record icon and
        // "Start". The status icon is gray, beside "Start manual recording".
        Create(
            model = ManualTripRecordingModel(
                recordingInProgress      = false,
                recordingNotInProgressText = "Start manual recording",
                recordingInProgressText  = "Recording in progress...",
                recordingNotInProgressButtonText = "Start",
                recordingNotInProgressButtonColorLight="#FF0070D6",
                recordingNotInProgressButtonColorDark="#FF4FA3F2",
                recordingInProgressButtonText="Stop",
                recordingInProgressButtonColorLight="#FFF5384A",
                recordingInProgressButtonColorDark="#FFFC7375",
                { }
            )
        )
    }
}
