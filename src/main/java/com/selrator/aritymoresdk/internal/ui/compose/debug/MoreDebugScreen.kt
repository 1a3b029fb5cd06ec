/*
 * Builds a Compose debug screen that shows the current battery and storage thresholds and lets the
 * user switch the diagnostic threshold mode. The screen object keeps one view model. Create builds
 * a content model whose callback is bound to that view model's updateDiagnosticThresholdType, then
 * lays out a Scaffold with a top bar and a single card. The two buttons send true (Development) or
 * false (Production) through that callback. The threshold texts read the view model's
 * getMinBatteryLimit and getMinStorageRequirement holders when the card is composed.
 */
package com.selrator.aritymoresdk.internal.ui.compose.debug

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.selrator.aritymoresdk.internal.ui.compose.debug.models.DebugScreenContentModel
import com.selrator.aritymoresdk.internal.ui.compose.debug.viewmodels.MoreDebugScreenViewModel
import com.selrator.routelytoolkitui.external.constants.ComposeConstants

/**
 * Every callback and threshold value shown by Create goes through the view model passed in here,
 * so the screen does nothing on its own beyond layout.
 */
class MoreDebugScreen(private val moreDebugScreenViewModel: MoreDebugScreenViewModel) {
    /**
     * Fixed route identifier for this screen.
     */
    val route = "debug"
    /**
     * Built from the runtime class's simple name, so for this class it is
     * "MoreDebugScreen-topAppBar"; a subclass would get a different tag. It is set on the
     * TopAppBar so UI tests can find the bar.
     */
    val tagAppBar = javaClass.simpleName + "-topAppBar"

    @Composable
    fun Create() {

        // Recreated on each composition of Create; the bound method reference means every callback
        // call goes straight to this screen's view model instance.
        val contentModel = DebugScreenContentModel(
            updateDiagnosticThresholdModeCallback = moreDebugScreenViewModel::updateDiagnosticThresholdType
        )
        // The Scaffold passes innerPadding to its content, and the card applies it first so it is
        // not drawn under the top bar; the margin padding comes next and the background last, so
        // the background covers only the area inside the margins.
        Scaffold(
            topBar = {
                TopAppBar(
                    modifier = Modifier.testTag(tagAppBar),
                    title = {
                        Text(
                            "Drive attention",
                            modifier = Modifier.padding(start = 8.dp),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                )
            },
            content = { innerPadding ->
                Card(
                    modifier = Modifier
                        .padding(innerPadding)
                        .fillMaxWidth()
                        .padding(
                            vertical = 16.dp,
                            horizontal = ComposeConstants.Common.standardHorizontalPadding
                        )
                        .background(MaterialTheme.colors.background),
                    content = {
                        Column(
                            modifier = Modifier.padding(16.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text(
                                text = "Diagnostic Threshold Mode",
                                modifier = Modifier.fillMaxWidth()
                            )

                            // The value is read from the returned holder during composition, so
                            // the text shows whatever that holder contains at that moment.
                            Text(
                                text = "Current Battery Threshold: ${moreDebugScreenViewModel.getMinBatteryLimit().value}",
                                modifier = Modifier.fillMaxWidth(),
                                style = MaterialTheme.typography.caption
                            )

                            // Same pattern as the battery line, using the storage requirement
                            // holder.
                            Text(
                                text = "Current Storage Threshold: ${moreDebugScreenViewModel.getMinStorageRequirement().value}",
                                modifier = Modifier.fillMaxWidth(),
                                style = MaterialTheme.typography.caption
                            )

                            // Separates the read-only threshold texts from the mode buttons.
                            Spacer(modifier = Modifier.height(24.dp))

                            // Development mode is sent as true to updateDiagnosticThresholdType.
                            Button(
                                onClick = {
                                    contentModel.updateDiagnosticThresholdModeCallback(true)
                                },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 16.dp)
                            ) {
                                // The label fills the button's width and is centered, so it stays
                                // in the middle despite the button's horizontal padding.
                                Text(
                                    text = "Development",
                                    modifier = Modifier.fillMaxWidth(),
                                    textAlign = TextAlign.Center
                                )
                            }

                            Spacer(modifier = Modifier.height(8.dp))

                            // Production mode is sent as false, the opposite flag of the button
                            // above.
                            Button(
                                onClick = {
                                    contentModel.updateDiagnosticThresholdModeCallback(false)
                                },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 16.dp)
                            ) {
                                Text(
                                    text = "Production",
                                    modifier = Modifier.fillMaxWidth(),
                                    textAlign = TextAlign.Center
                                )
                            }
                        }


                    }
                )
            }
        )

    }
}
