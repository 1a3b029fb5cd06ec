/*
 * Draws a confirmation screen from a VMConfirmationCommonModel: a full-width surface with a title,
 * content supplied by the caller, and one or two buttons. The whole surface can also be made
 * clickable. Create first picks the outer modifier from the model's clickable flag. It then lays
 * out an upper block (spacer, title, gap, content) and a lower button block, which vertical
 * SpaceBetween pushes apart. Each region gets a test tag built from the inherited base tag so UI
 * tests can find it. A preview composable runs a sample model through Create under a dark preview
 * palette.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.selrator.routelytoolkitui.external.enums.ButtonType
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.ButtonModel
import com.selrator.routelytoolkitui.external.models.SpaceModel
import com.selrator.routelytoolkitui.external.models.VMConfirmationCommonModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.views.insets.WordingInset
import com.selrator.routelytoolkitui.internal.views.utils.PreviewThemeColours

class VMConfirmationCommonView(): ViewCreatorBaseView() {
    /**
     * Each region tag adds a fixed suffix to the inherited tag. Instances with different base tags
     * therefore also get different region tags.
     */
    internal val tagTitle: String = "$tag-Title"
    internal val tagContent: String = "$tag-Content"
    internal val tagImage: String = "$tag-Image"

    internal val tagButtonColumn: String = "$tag-ButtonColumn"

    /**
     * The modifier is instance state that every Create call assigns before the Surface reads it,
     * so the lateinit is always set by the time it is used.
     */
    private lateinit var clickableModifier: Modifier

    @Composable
    fun Create(
        vmConfirmationCommonModel: VMConfirmationCommonModel
    ) {
        // Both branches keep the same test tag and full width, so the tagged node looks the same
        // to tests. Only the clickable branch adds a tap handler.
        clickableModifier = if (vmConfirmationCommonModel.clickable) {
            Modifier
                .testTag(tag)
                .fillMaxWidth()
                .clickable {
                    // The callback receives the model's uniqueViewId. This lets one shared
                    // callback tell apart the views that invoked it.
                    vmConfirmationCommonModel.callback(vmConfirmationCommonModel.uniqueViewId)
                }
        } else {
            Modifier
                .testTag(tag)
                .fillMaxWidth()
        }

        Surface (
            modifier = clickableModifier,
            color = MaterialTheme.colors.surface,
            contentColor = contentColorFor(MaterialTheme.colors.background)
        ) {
            // fillMaxSize with SpaceBetween sends the title-and-content block to the top and the
            // buttons to the bottom, with leftover height between them.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Column(
                    verticalArrangement = Arrangement.SpaceBetween,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    SpaceView().Create(
                        SpaceModel(32.dp)
                    )
                    WordingInset(tagTitle).Create(
                        model = vmConfirmationCommonModel.title,
                        modifier = Modifier.padding(horizontal = 16.dp)
                    )

                    Spacer(Modifier.height(40.dp))

                    // The content sits in its own padded, tagged column. Tests can then find
                    // whatever composable the caller passes in.
                    Column(
                        modifier = Modifier
                            .padding(16.dp)
                            .testTag(tagContent),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // content is a composable lambda from the model, so the caller decides
                        // what appears below the title.
                        vmConfirmationCommonModel.content()
                    }
                }

                Column(
                    modifier = Modifier
                        .testTag(tagButtonColumn),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The primary button is always drawn. The secondary one is optional.
                    ButtonView().Create(vmConfirmationCommonModel.primaryButton)
                    if (vmConfirmationCommonModel.secondaryButton != null) {
                        ButtonView().Create(vmConfirmationCommonModel.secondaryButton)
                    } else {
                        // When there is no secondary button, a 32dp spacer stands in for it and
                        // keeps a bottom margin below the primary button.
                        Spacer(Modifier.height(32.dp))
                    }
                }
            }
        }
    }

    /**
     * The preview is fixed at 300 by 500 dp, which shows how SpaceBetween splits a bounded height.
     */
    @Preview(showBackground = true, widthDp = 300, heightDp = 500)
    @Composable()
    fun PreviewVMConfirmationThankYouView() {
                val vmConfirmationModel = VMConfirmationCommonModel(
                    title = WordingModel(
                        words = "Finish Tagging?",
                        style = WordingStyle.h6,
                        align = TextAlign.Center
                    ),
                    content = {
                                  Text(
                                      text = "We'd love to hear if your drive was stressful or safe. Your thoughts will train our machine learning to monitor your driving behaviour.",
                                      style = MaterialTheme.typography.body1,
                                      modifier = Modifier.fillMaxWidth(),
                                      textAlign = TextAlign.Center
                                    )
                    },
                    primaryButton = ButtonModel(
                        text = "MAYBE LATER",
                        enabled = true,
                        callback = { }
                    ),
                    secondaryButton = ButtonModel(
                        text = "FINISH TAGGING",
                        textStyle = WordingStyle.caption,
                        buttonType = ButtonType.TEXT_BUTTON,
                        callback = { }
                    )
                )

                // The preview supplies its own MaterialTheme with the dark palette, so the surface
                // and text colours read from that palette.
                MaterialTheme (
                    colors = PreviewThemeColours.darkColours
                ) {
                    Create(vmConfirmationModel)
                }

    }
}
