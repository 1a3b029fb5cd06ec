/*
 * Lays out the score screen as one centred column. At the top is a 200 dp circle in the surface
 * colour, with a 144 dp animated progress ring and the score text stacked in its middle. Below it
 * come the score comment, the update time, and a row holding the miles and trip counts. The ring's
 * fill comes from the score on a scale of ten, and all text comes directly from the ScoreCardModel
 * with no other state.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.selrator.routelytoolkitui.external.models.ScoreCardModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.views.insets.CircleProgressInset
import java.text.DecimalFormat
import java.util.Locale

/**
 * The score: a ring filled to score / 10 with the score in its middle, its comment and the miles
 * and trips it covers.
 */
class ScoreCardView : ViewCreatorBaseView() {
    /**
     * The score's string form is appended to this tag on the ring's box, so a test can check which
     * score was drawn. For example, a score that prints as 7.5 gives a tag ending in -Progress7.5.
     */
    internal val tagProgress = "$tag-Progress"

    @Composable
    fun Create(model: ScoreCardModel) {
        Column(
            modifier = Modifier
                .testTag(tag)
                .fillMaxWidth()
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Box draws its children on top of each other, so the ring and the text column overlap
            // and are both centred on the circle.
            Box(
                modifier = Modifier
                    .size(200.dp)
                    .background(MaterialTheme.colors.surface, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Box(modifier = Modifier.size(144.dp).testTag(tagProgress + model.score)) {
                    // Progress is the score divided by ten, so a score of 7.5 gives 0.75, three
                    // quarters of the ring. A score of 12 gives 1.2, and the ring inset receives
                    // that value unchanged. A new inset is created on each composition.
                    CircleProgressInset().Create(
                        progress = model.score.toFloat() / 10,
                        lineStroke = 8f,
                        playAnimation = true
                    )
                }
                // "##.#" keeps at most one decimal: 7.0 shows "7", 7.25 shows "7.2".
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(
                        text = DecimalFormat("##.#").format(model.score),
                        color = MaterialTheme.colors.onBackground,
                        style = MaterialTheme.typography.h3,
                        fontWeight = FontWeight.Light
                    )
                    // The label is upper-cased in the device's default locale, whatever case the
                    // model supplies, so letters such as a Turkish i can come out differently by
                    // locale.
                    Text(
                        text = model.scoreOutOfLabel.uppercase(Locale.getDefault()),
                        color = MaterialTheme.colors.onBackground,
                        style = MaterialTheme.typography.caption
                    )
                }
            }
            Text(
                text = model.scoreComment,
                modifier = Modifier.padding(top = 16.dp),
                color = MaterialTheme.colors.onBackground,
                style = MaterialTheme.typography.subtitle1
            )
            Text(
                text = model.updatedAt,
                color = MaterialTheme.colors.onSurface,
                style = MaterialTheme.typography.caption
            )
            // SpaceEvenly leaves equal gaps before, between and after the two counts.
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                horizontalArrangement = Arrangement.SpaceEvenly
            ) {
                // Count and label are joined by a single space, so 12 with "miles" shows "12
                // miles". No plural handling happens here.
                Text(text = "${model.miles} ${model.milesLabel}", style = MaterialTheme.typography.body2)
                Text(text = "${model.trips} ${model.tripsLabel}", style = MaterialTheme.typography.body2)
            }
        }
    }
}
