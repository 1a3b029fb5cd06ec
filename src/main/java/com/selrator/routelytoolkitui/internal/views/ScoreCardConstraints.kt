/*
 * Lays out a score card inside a caller-supplied ConstraintLayout scope with four nested parts. A
 * transparent square circle is sized to the parent's height, a surface-coloured disc sits 12dp
 * inside it, and a progress ring sits 16dp inside the disc. A column centred on the disc holds the
 * formatted score and an uppercase label. The function resets the scope, creates the four
 * references, and constrains each part to the one before it. It then compares the scope's helper
 * hash with the value read before the reset and calls the callback if they differ.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import com.selrator.routelytoolkitui.external.models.ScoreCardModel
import com.selrator.routelytoolkitui.internal.views.insets.CircleProgressInset
import java.text.DecimalFormat
import java.util.Locale

@Composable
internal fun ScoreCardConstraints(
    scope: ConstraintLayoutScope,
    onHelpersChanged: () -> Unit,
    view: ScoreCardView,
    model: ScoreCardModel
) {
    // This is read before reset so the check at the end can tell whether building these
    // constraints changed the scope's helpers.
    val helpersHashCode = scope.helpersHashCode
    scope.reset()
    val (ctnCircleRadius, vwWhiteBG, imgVCircle, vwTxtProgress) = scope.createRefs()
    BoxWithConstraints(
        modifier = with(scope) {
            Modifier
                .background(
                    color = Color.Transparent, shape = CircleShape
                )
                .constrainAs(ctnCircleRadius) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    // The height stretches between the parent's top and bottom, and the width
                    // copies it, so the outer circle is a square as tall as the parent.
                    height = Dimension.fillToConstraints
                    width = height
                }
        },
        contentAlignment = Alignment.Center
    ) {

    }
    Box(
        modifier = with(scope) {
            Modifier
                .background(
                    color = MaterialTheme.colors.surface,
                    shape = CircleShape
                )
                .constrainAs(vwWhiteBG) {
                    // Each side sits 12dp in from the outer square, so a 200dp square gives a
                    // 176dp disc.
                    top.linkTo(ctnCircleRadius.top, 12.dp)
                    bottom.linkTo(ctnCircleRadius.bottom, 12.dp)
                    start.linkTo(ctnCircleRadius.start, 12.dp)
                    end.linkTo(ctnCircleRadius.end, 12.dp)
                    width = Dimension.fillToConstraints
                    height = Dimension.fillToConstraints
                }
        })
    Column(
        modifier = with(scope) {
            Modifier
                .constrainAs(imgVCircle) {
                    // The ring sits a further 16dp in from the disc, so with a 200dp outer square
                    // the ring area is 144dp across.
                    top.linkTo(vwWhiteBG.top, 16.dp)
                    bottom.linkTo(vwWhiteBG.bottom, 16.dp)
                    start.linkTo(vwWhiteBG.start, 16.dp)
                    end.linkTo(vwWhiteBG.end, 16.dp)
                    width = Dimension.fillToConstraints
                    height = Dimension.fillToConstraints
                }
                .testTag(view.tagProgress + model.score)
        },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,

    ) {
        val progressInset = CircleProgressInset()
        // The score is divided by 10 for the ring's value, so a score of 7 passes 0.7f.
        progressInset.Create(value = (model.score.toFloat()/10), strokeWidthDP = 8f,applyVectorConversion = true)


    }
    Column(
        modifier = with(scope) {
            Modifier
                .constrainAs(vwTxtProgress) {
                    // This column is centred on the disc and is sized by its text rather than
                    // filling the disc.
                    centerTo(vwWhiteBG)
                }
        },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,

        ) {
        Text(
            text = DecimalFormat("##.#").format(model.score),
            modifier = Modifier.align(Alignment.CenterHorizontally),
            color = MaterialTheme.colors.onBackground,
            style = MaterialTheme.typography.h3,
            fontWeight = FontWeight.Light
        )

        Text(
            text = model.scoreOutOfLabel.uppercase(Locale.getDefault()),
            modifier = Modifier.align(Alignment.CenterHorizontally),
            color = MaterialTheme.colors.onBackground,
            style = MaterialTheme.typography.caption
        )

    }
    // The callback fires only when the helper hash differs from the one read before reset.
    if (scope.helpersHashCode != helpersHashCode) {
        onHelpersChanged()
    }

}
