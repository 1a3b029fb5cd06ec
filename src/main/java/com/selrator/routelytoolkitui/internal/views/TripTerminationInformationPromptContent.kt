/*
 * Lays out a trip-termination prompt inside a ConstraintLayout scope as three tagged boxes: an
 * alert icon, a title wording and a clickable link text. invoke resets the scope, creates three
 * references and constrains each box against another one: the icon's start to the title's start,
 * the title below the icon and aligned to the link's start, and the link below the title. The
 * scope's helpersHashCode is read before this work and compared afterwards, so a change triggers
 * onHelpersChanged. Tags and colour parsing come from the view, while content and click handling
 * come from the model.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.selrator.routelytoolkitui.external.models.TripTerminationInformationPromptModel
import com.selrator.routelytoolkitui.internal.views.insets.WordingInset

/**
 * Holds the inputs for one layout pass; scope must be the ConstraintLayoutScope that the content
 * is drawn into, because invoke resets and refills it.
 */
internal class TripTerminationInformationPromptContent constructor(
    private val scope: ConstraintLayoutScope,
    private val changed: Int,
    private val onHelpersChanged: () -> Unit,
    private val view: TripTerminationInformationPromptView,
    private val model: TripTerminationInformationPromptModel
) {
    @Composable
    operator fun invoke() {
        // Captured before reset so that the check at the end reflects only what this pass did to
        // the scope.
        val helpersHashCode = scope.helpersHashCode
        // Clears the scope's earlier reference state before new references are handed out below.
        scope.reset()
        // The returned holder is split into three references: icon, title and link, in that order.
        val createRefs = scope.createRefs()
        val constrainedLayoutReference = createRefs.component1()
        val constrainedLayoutReference2 = createRefs.component2()
        val constrainedLayoutReference3 = createRefs.component3()
        Box(
            modifier = with(scope) {
                Modifier.testTag(view.tagIcon).constrainAs(
                    ref = constrainedLayoutReference,
                    constrainBlock = remember<ConstrainScope.() -> Unit>(constrainedLayoutReference2) {
                        {
                            start.linkTo(constrainedLayoutReference2.start)
                            Unit
                        }
                    }
                )
            },
            contentAlignment = Alignment.TopStart
        ) {
            // contentDescription is the numeric resource id turned into text, and the tint is a
            // hex string that view.getColour parses.
            Icon(
                imageVector = ImageVector.vectorResource(model.alertImage.imageId),
                contentDescription = model.alertImage.imageId.toString(),
                modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 8.dp, bottom = 0.dp),
                tint = view.getColour(model.alertImageTintHex)
            )
        }
        Box(
            modifier = with(scope) {
                Modifier
                    .testTag(view.tagTitle)
                    .fillMaxWidth()
                    .constrainAs(
                        ref = constrainedLayoutReference2,
                        constrainBlock = remember<ConstrainScope.() -> Unit>(
                            constrainedLayoutReference,
                            constrainedLayoutReference3
                        ) {
                            {
                                // Placing the title under the icon's bottom edge stacks the icon
                                // above the title rather than beside it.
                                top.linkTo(constrainedLayoutReference.bottom)
                                start.linkTo(constrainedLayoutReference3.start)
                                Unit
                            }
                        }
                    )
            },
            contentAlignment = Alignment.TopStart
        ) {
            // The inner tag is derived from the title tag; for a title tag "t", it becomes
            // "t-Message".
            WordingInset(view.tagTitle + "-Message").Create(
                model.title, modifier = Modifier
                    .padding(4.dp)
                    .fillMaxWidth()
            )
        }
        Box(
            modifier = with(scope) {
                // remember(model) keeps the same click lambda until a different model instance
                // arrives, and that lambda forwards clicks to model.onLinkClicked.
                Modifier
                    .testTag(view.tagLink)
                    .clickable(
                        onClick = remember(model) { { model.onLinkClicked() } }
                    )
                    .constrainAs(
                        ref = constrainedLayoutReference3,
                        constrainBlock = remember<ConstrainScope.() -> Unit>(constrainedLayoutReference2) {
                            {
                                top.linkTo(constrainedLayoutReference2.bottom)
                                Unit
                            }
                        }
                    )
            },
            contentAlignment = Alignment.TopStart
        ) {
            // The link shows model.link.words in the theme's secondary colour, which is passed
            // through ARGB and rebuilt as a Color.
            Text(
                text = model.link.words,
                modifier = Modifier.padding(4.dp),
                color = Color(MaterialTheme.colors.secondary.toArgb()),
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.subtitle2
            )
        }
        // If placing the three boxes changed the scope's helper state, the owner is told through
        // onHelpersChanged; otherwise nothing is signalled.
        if (scope.helpersHashCode != helpersHashCode) {
            onHelpersChanged()
        }
    }
}
