/*
 * Draws the crash-alerts setup card in Compose from a single SafetyCrashAlertsSetupCardModel,
 * which the view reads but never changes. Create wraps the card frame around CardContents, which
 * stacks three parts from top to bottom: an information row, an optional setup button and an
 * optional FAQ row. The flags model decides which status icon is painted and whether the button
 * appears. Clicks on the action link and the FAQ row are passed back to lambdas held in the model.
 * The two preview functions feed fixed sample models through Create.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.selrator.routelytoolkitui.R
import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.constants.ComposeConstants.Common
import com.selrator.routelytoolkitui.external.models.ButtonModel
import com.selrator.routelytoolkitui.external.models.DividerModel
import com.selrator.routelytoolkitui.external.models.IconModel
import com.selrator.routelytoolkitui.external.models.InformationCardModel
import com.selrator.routelytoolkitui.external.models.SafetyCrashAlertsSetupCardFlagsModel
import com.selrator.routelytoolkitui.external.models.SafetyCrashAlertsSetupCardModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.annotations.ExcludeFromJacocoGeneratedReport
import com.selrator.routelytoolkitui.internal.views.utils.PreviewThemeColours

/**
 * This is a bespoke card composition for the crash alerts set up, which
 * includes a clickable action link beside the status icon.
 *
 */
class SafetyCrashAlertsSetUpCardView : ViewCreatorBaseView() {

    /**
     * Test tag derived from the base view's tag by adding a suffix; for example, a tag of "X"
     * gives "X-Card".
     */
    internal val tagCard: String = "$tag-Card"

    /**
     * Public entry point that applies the card's padding, shape, elevation and test tag, then
     * hands the whole model to CardContents.
     */
    @Composable
    fun Create(model: SafetyCrashAlertsSetupCardModel) {
        // The height of IntrinsicSize.Min sizes the card to the smallest height its contents
        // report, rather than letting it stretch to fill the available space.
        Card(
            modifier = Modifier
                .padding(
                    horizontal = Common.standardHorizontalPadding,
                    vertical = 8.dp
                )
                .testTag(tag)
                .fillMaxWidth()
                .height(IntrinsicSize.Min),
            shape = RoundedCornerShape(ComposeConstants.Card.cardRoundedCorners),
            elevation = ComposeConstants.Card.cardElevation
        ) {
            CardContents(model)
        }
    }

    /**
     * Builds everything inside the card from top to bottom: the information row, then the
     * conditional setup button, then the conditional FAQ divider and row.
     */
    @Composable
    private fun CardContents(model: SafetyCrashAlertsSetupCardModel) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The information row has vertical padding only, so the leading image and the text
            // column supply their own horizontal insets.
            Row(
                modifier = Modifier
                    .padding(
                        horizontal = 0.dp,
                        vertical = 16.dp
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // A resource id of 0 or below skips the whole image column, so painterResource is
                // never called with that id and the text column moves up to the card's left edge.
                if (model.informationCardModel.imageId > 0) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // The image is held between a 40 dp minimum and a 40 dp maximum in both
                        // directions, so any drawable is shown at 40 by 40 dp.
                        Image(
                            painter = painterResource(id = model.informationCardModel.imageId),
                            contentDescription = model.informationCardModel.imageId.toString(),
                            modifier = Modifier
                                .padding(
                                    start = Common.standardHorizontalPadding,
                                    top = 0.dp,
                                    end = 0.dp,
                                    bottom = 0.dp
                                )
                                .defaultMinSize(minWidth = 40.dp, minHeight = 40.dp)
                                .heightIn(max = 40.dp)
                                .widthIn(max = 40.dp)
                                .testTag("")
                        )
                    }
                }
                // Text column holding the title line and, under it, the body text; fillMaxWidth
                // lets it take all the space the optional image leaves.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            horizontal = Common.standardHorizontalPadding
                        ),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Title line: the title text, followed by a nested row that fills the
                    // remaining width.
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = model.informationCardModel.title,
                            modifier = Modifier.testTag(""),
                            color = Color(MaterialTheme.colors.onBackground.toArgb()),
                            style = MaterialTheme.typography.h6
                        )
                        // SpaceBetween pushes the status icon to the start of this row and the
                        // action link to its end, with any spare width between them.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                    horizontal = 6.dp
                                ),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Column(
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                // The fallback painter is loaded on every composition, whatever
                                // the flag values are.
                                val pixel = painterResource(id = R.drawable.test_pixel)
                                // The status icon only shows while crash alerts are fully active
                                val drawablePainter: Painter =
                                    if (model.crashAlertsSetupCardFlagsModel.crashAlertsOn && !model.crashAlertsSetupCardFlagsModel.notificationsDisabled && !model.crashAlertsSetupCardFlagsModel.globalError) {
                                        // Example: crashAlertsOn true, notificationsDisabled false
                                        // and globalError false selects this icon; if any one of
                                        // the three differs, the test_pixel painter is drawn
                                        // instead.
                                        painterResource(id = model.crashAlertsOnIcon)
                                    } else {
                                        pixel
                                    }
                                // Both painters go through the same Image call, so padding,
                                // minimum size and test tag stay the same whichever painter was
                                // chosen.
                                Image(
                                    painter = drawablePainter,
                                    contentDescription = model.crashAlertsOnIcon.toString(),
                                    modifier = Modifier
                                        .padding(
                                            start = Common.standardHorizontalPadding,
                                            top = 0.dp,
                                            end = 0.dp,
                                            bottom = 0.dp
                                        )
                                        .defaultMinSize(minWidth = 8.dp, minHeight = 8.dp)
                                        .testTag("")
                                )
                            }
                            // The action link sits in its own column so it stays at the end of the
                            // SpaceBetween row.
                            Column(
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                // A tap calls the information card's callback with its
                                // uniqueViewId, so one callback can tell apart the cards that
                                // share it.
                                Text(
                                    text = model.informationCardModel.actionText,
                                    modifier = Modifier
                                        .padding(vertical = 4.dp)
                                        .clickable { model.informationCardModel.callback(model.informationCardModel.uniqueViewId) }
                                        .testTag("tagLinkText"),
                                    color = Color(MaterialTheme.colors.secondary.toArgb()),
                                    textAlign = TextAlign.End,
                                    style = MaterialTheme.typography.subtitle2
                                )
                            }
                        }
                    }
                    // The body text sits under the title line, inside the same text column, and
                    // uses onSurface rather than the title's onBackground colour.
                    Text(
                        text = model.informationCardModel.body,
                        modifier = Modifier
                            .padding(
                                start = 0.dp,
                                top = 8.dp,
                                end = 0.dp,
                                bottom = 8.dp
                            )
                            .testTag(""),
                        color = Color(MaterialTheme.colors.onSurface.toArgb()),
                        style = MaterialTheme.typography.body1
                    )
                }
            }

            // The button appears only when crashAlertsSetUpIncomplete and crashAlertsSetUp are
            // both false; if either one is true, it is left out.
            if (!model.crashAlertsSetupCardFlagsModel.crashAlertsSetUpIncomplete && !model.crashAlertsSetupCardFlagsModel.crashAlertsSetUp) {
                // A new ButtonView is made on each composition, and it renders the model's
                // setupButton.
                ButtonView().Create(model.setupButton)
            }

            // The divider and the FAQ row come and go together; the first preview leaves
            // showFaqRow to the model's default, and the second preview sets it to false.
            if (model.showFaqRow) {
                // Indenting 16 dp at both ends lines the divider up with the FAQ row's 16 dp start
                // and end padding.
                DividerView().Create(
                    model = DividerModel(
                        startIndent = 16.dp,
                        endIndent = 16.dp
                    )
                )

                // The padding comes before clickable, so the padded area sits outside the tap
                // target, and the row's full width inside that padding responds to taps.
                Row(
                    modifier = Modifier
                        .padding(
                            start = 16.dp,
                            top = 12.dp,
                            end = 16.dp,
                            bottom = 16.dp
                        )
                        .fillMaxWidth()
                        .clickable {
                            // Runs the model's FAQ action; this view keeps no state of its own for
                            // the click.
                            model.faqOnClick()
                        },
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Unlike the other texts, this one uses the theme colour directly instead of
                    // converting it through toArgb.
                    Text(
                        text = model.queryText.words,
                        color = MaterialTheme.colors.onBackground,
                        style = MaterialTheme.typography.body1
                    )
                    // SpaceBetween places this icon at the far end of the row, opposite the query
                    // text.
                    Image(
                        painter = painterResource(id = model.queryIcon.iconId),
                        contentDescription = model.queryIcon.iconId.toString(),
                        modifier = Modifier
                            .defaultMinSize(minWidth = 16.dp, minHeight = 16.dp)
                    )
                }
            }
        }
    }

    /**
     * Preview that wraps Create in the light preview colours and fills every required model field
     * with sample content.
     */
    @Composable
    @ExcludeFromJacocoGeneratedReport
    fun preview() {
        MaterialTheme(colors = PreviewThemeColours.lightColours) {
            // Arguments are passed by position here, so their meaning depends on the parameter
            // order of SafetyCrashAlertsSetupCardFlagsModel.
            val flagsModel = SafetyCrashAlertsSetupCardFlagsModel(
                false,
                false,
                true,
                false,
                false
            )
            // The sample information card uses test_icon, whose id is passed to the imageId check
            // above, so the leading image column is drawn whenever that id is greater than 0.
            Create(
                model = SafetyCrashAlertsSetupCardModel(
                    crashAlertsSetupCardFlagsModel = flagsModel,
                    informationCardModel = InformationCardModel(
                        R.drawable.test_icon,
                        "Crash Alerts",
                        "Safety assistance at your fingertips when you need it most",
                        "Finish set up",
                        0,
                        false,
                        {}
                    ),
                    setupButton = ButtonModel("Bobbins"),
                    crashAlertsOnIcon = R.drawable.ic_vm_tick,
                    queryText = WordingModel("Bobbins"),
                    queryIcon = IconModel(
                        iconId = R.drawable.ic_question_mark
                    ),
                    faqOnClick = {}
                )
            )
        }
    }

    /**
     * Same sample data as preview, except that showFaqRow is false, so only the information row
     * and any setup button render.
     */
    @Composable
    @ExcludeFromJacocoGeneratedReport
    fun previewNoFaqRow() {
        MaterialTheme(colors = PreviewThemeColours.lightColours) {
            val flagsModel = SafetyCrashAlertsSetupCardFlagsModel(
                false,
                false,
                true,
                false,
                false
            )
            // Only the showFaqRow argument differs from the model built in preview.
            Create(
                model = SafetyCrashAlertsSetupCardModel(
                    crashAlertsSetupCardFlagsModel = flagsModel,
                    informationCardModel = InformationCardModel(
                        R.drawable.test_icon,
                        "Crash Alerts",
                        "Safety assistance at your fingertips when you need it most",
                        "Finish set up",
                        0,
                        false,
                        {}
                    ),
                    setupButton = ButtonModel("Bobbins"),
                    crashAlertsOnIcon = R.drawable.ic_vm_tick,
                    queryText = WordingModel("Bobbins"),
                    queryIcon = IconModel(
                        iconId = R.drawable.ic_question_mark
                    ),
                    showFaqRow = false,
                    faqOnClick = {}
                )
            )
        }
    }
}
