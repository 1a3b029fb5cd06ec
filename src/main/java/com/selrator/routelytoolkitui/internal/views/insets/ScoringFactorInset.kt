/*
 * Draws one scoring entry in Compose as three stacked rows: a 24 dp header with an optional start
 * icon, the title and an optional end icon at the right edge; a progress bar driven by the score;
 * and an optional row of low and high caption labels. The class only holds test-tag strings
 * derived from the constructor tag, which UI tests use to find each part. Create emits its rows
 * straight into the caller's layout with no wrapping container, so the caller's parent decides how
 * they stack.
 */
package com.selrator.routelytoolkitui.internal.views.insets

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/// Shows a scoring item: a title strip, a progress bar for the score and optional low/high labels
class ScoringFactorInset constructor(
    tag: String
) {
    /**
     * Every tag starts with the constructor tag, so two insets built with the same tag produce
     * identical test tags.
     */
    internal val tagTitleText = tag + "-TitleText"
    internal val tagIconStart = tag + "-IconStart"
    internal val tagIconEnd = tag + "-IconEnd"
    /**
     * The trailing dash is there because the score is appended when the tag is applied, e.g. tag
     * "speed" with score 7.5 gives "speed-Progress-7.5".
     */
    internal val tagProgress = tag + "-Progress-"

    /**
     * Image parameters default to 0, and an icon is drawn only when its id is above 0, so 0 hides
     * it; the label parameters default to empty strings.
     */
    @Composable
    fun Create(
        title: String,
        score: Double,
        @DrawableRes startImage: Int = 0,
        startImageColour: Color = MaterialTheme.colors.primary,
        @DrawableRes endImage: Int = 0,
        lowLabel: String = "",
        highLabel: String = ""
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(24.dp)
            ) {

                // show icon (optional)
                if (startImage > 0)
                    Column(
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The content description is just the resource id written as text, e.g. an
                        // id of 2131 gives "2131".
                        Icon(
                            imageVector = ImageVector.vectorResource(startImage),
                            contentDescription = "$startImage",
                            modifier = Modifier
                                .padding(end = 8.dp)
                                .testTag(tagIconStart),
                            tint = startImageColour
                        )

                    }
                // show title
                Column(
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = title,
                        modifier = Modifier.testTag(tagTitleText),
                        color = MaterialTheme.colors.onBackground,
                        fontWeight = FontWeight.Normal,
                        style = MaterialTheme.typography.subtitle1,
                    )
                }

                // show icon (optional)
                if (endImage > 0)

                    // Filling the remaining width and aligning to End pushes the end icon to the
                    // right edge of the header row, after the title.
                    Column(
                            modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.End
                    ) {
                        Icon(
                            imageVector = ImageVector.vectorResource(endImage),
                            contentDescription = "$endImage",
                            modifier = Modifier.testTag(tagIconEnd),
                            tint = MaterialTheme.colors.onSurface
                        )
                    }

            }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .testTag(tagProgress + score)
        ) {
            // The score is divided by 10, so a score on a 0 to 10 scale becomes a 0 to 1 fraction,
            // e.g. 7.5 becomes 0.75f.
            ProgressInset().Create(score.toFloat()/10, 8f, 12f, true)
        }

        // The label row appears when at least one label is non-empty; the empty one still renders
        // as a blank Text.
        if ((lowLabel.count() > 0) or (highLabel.count() > 0))
            Row(
                modifier = Modifier
                .padding(horizontal = 8.dp)
                    .fillMaxWidth()
            ) {

                // show low label
                Column(
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The low label sits at the start and takes only its own width.
                    Text(
                        text = lowLabel,
                        color = MaterialTheme.colors.onSurface,
                        style = MaterialTheme.typography.caption
                    )
                }


                // show high label
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.End
                ) {
                    // Its column fills the width left after the low label and aligns to End, so
                    // the high label lands at the right edge.
                    Text(
                        text = highLabel,
                        color = MaterialTheme.colors.onSurface,
                        style = MaterialTheme.typography.caption
                    )
                }
            }

    }
}
