/*
 * Builds the content of a streaks explanation drawer. It takes the strings in a
 * StreaksDrawerContentModel and turns them into ordered lists of spacing, divider and wording
 * models for a separate renderer to draw. It also provides one composable that draws a
 * tap-to-expand question and answer row. The two list builders are independent, each returning a
 * fresh list, and the composable keeps its own expanded state in composition.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.streaks.drawer

import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.selrator.aritytripssdk.external.constants.StreaksDrawerConstants
import com.selrator.aritytripssdk.internal.ui.compose.trips.streaks.models.StreaksDrawerContentModel
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.DividerModel
import com.selrator.routelytoolkitui.external.models.SpaceModel
import com.selrator.routelytoolkitui.external.models.ViewCreatorBaseModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import com.selrator.routelytoolkitui.internal.views.logic.WordingLogic

/**
 * Holds no fields, so callers may reuse one instance or create a new one for each call without any
 * shared state between calls.
 */
internal class StreaksDrawerViewGenerator {
    /**
     * Returns a new list each call, so callers can change the result without affecting later
     * calls. The order of entries is the on-screen order: a centred title and two centred
     * explanation paragraphs, a 16.dp divider, then three bold start-aligned headings, each
     * followed by its explanation. An 8.dp space separates every pair of entries and also opens
     * and closes the list.
     */
    fun generate(streaksDrawerContentModel: StreaksDrawerContentModel): ArrayList<ViewCreatorBaseModel> {
        val viewCreatorBaseModelList = ArrayList<ViewCreatorBaseModel>()
        // Fills the list in one addAll call, so reordering entries here directly reorders the
        // drawer. Headings use ON_BACKGROUND and body text uses ON_SURFACE.
        viewCreatorBaseModelList.addAll(
            arrayListOf(
                SpaceModel(8.dp),
                WordingModel(
                    streaksDrawerContentModel.streaksTitle,
                    WordingStyle.h6,
                    TextAlign.Center,
                    WordingColour.ON_BACKGROUND
                ),
                SpaceModel(8.dp),
                WordingModel(
                    streaksDrawerContentModel.streaksExplanation1,
                    WordingStyle.body2,
                    TextAlign.Center,
                    WordingColour.ON_SURFACE
                ),
                SpaceModel(8.dp),
                WordingModel(
                    streaksDrawerContentModel.streaksExplanation2,
                    WordingStyle.body2,
                    TextAlign.Center,
                    WordingColour.ON_SURFACE
                ),
                SpaceModel(8.dp),
                DividerModel(thickness = 16.dp),
                SpaceModel(8.dp),
                WordingModel(
                    streaksDrawerContentModel.streaksPerfectTripsTitle,
                    WordingStyle.subtitle2,
                    TextAlign.Start,
                    WordingColour.ON_BACKGROUND,
                    FontWeight.Bold
                ),
                SpaceModel(8.dp),
                WordingModel(
                    streaksDrawerContentModel.streaksPerfectTripsExplanation,
                    WordingStyle.body2,
                    TextAlign.Start,
                    WordingColour.ON_SURFACE
                ),
                SpaceModel(8.dp),
                WordingModel(
                    streaksDrawerContentModel.streaksFocusedTripsTitle,
                    WordingStyle.subtitle2,
                    TextAlign.Start,
                    WordingColour.ON_BACKGROUND,
                    FontWeight.Bold
                ),
                SpaceModel(8.dp),
                WordingModel(
                    streaksDrawerContentModel.streaksFocusedTripsExplanation,
                    WordingStyle.body2,
                    TextAlign.Start,
                    WordingColour.ON_SURFACE
                ),
                SpaceModel(8.dp),
                WordingModel(
                    streaksDrawerContentModel.streaksAboutTripsTitle,
                    WordingStyle.subtitle2,
                    TextAlign.Start,
                    WordingColour.ON_BACKGROUND,
                    FontWeight.Bold
                ),
                SpaceModel(8.dp),
                WordingModel(
                    streaksDrawerContentModel.streaksAboutTripsExplanation,
                    WordingStyle.body2,
                    TextAlign.Start,
                    WordingColour.ON_SURFACE
                ),
                SpaceModel(8.dp),
            )
        )
        // The list holds exactly 25 entries: 13 spaces, 1 divider and 11 wordings.
        return viewCreatorBaseModelList
    }

    /**
     * Draws a padded, full-width column whose header row shows the question with an arrow icon.
     * Tapping anywhere in the column toggles the answer, and only the words of the model are shown
     * as the answer. Style, alignment and colour values on the model are ignored here.
     */
    @Composable
    fun generateSimpleAccordion(question: String, model: WordingModel, icon: Painter) {
        val textConfig = StreaksDrawerConstants.MissingStreaks.TextConfig
        val contentDescription = StreaksDrawerConstants.MissingStreaks.ContentDescription
        val colours = StreaksDrawerConstants.MissingStreaks.Colours
        // Starts collapsed. The value survives recomposition but not removal from composition, so
        // each accordion instance tracks its own state.
        var expanded by remember { mutableStateOf(false) }
        // The click handler sits on the whole column, so taps on the answer text collapse it as
        // well. The lambda is remembered, so the same handler instance is passed on every
        // recomposition.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .clickable(onClick = remember { { expanded = !expanded } }),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The question colour depends on the system dark theme setting and is read on each
                // recomposition. It is fixed at 14.sp bold, overriding the body1 defaults.
                Text(
                    text = question,
                    style = MaterialTheme.typography.body1.copy(
                        color = if (isSystemInDarkTheme()) Color(android.graphics.Color.parseColor("#4FA3F3")) else Color(
                            0xFF0070D6
                        ),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                )
                // Takes the row's leftover width, which pushes the icon to the trailing end after
                // the question.
                Spacer(modifier = Modifier.weight(1f))
                // A single painter serves both states. It is drawn upright when collapsed and
                // turned 180 degrees when expanded, and its tint does not change with the theme.
                Icon(
                    painter = icon,
                    contentDescription = "Expand or collapse",
                    modifier = Modifier
                        .size(16.dp)
                        .rotate(if (expanded) 180f else 0f),
                    tint = Color(0xFF0070D6)
                )
            }
            // The answer is only composed while expanded, so collapsing removes it from the
            // layout. The leading newline leaves a blank line between the question and the answer.
            if (expanded) {
                Text(
                    text = "\n" + model.words,
                    color = WordingLogic().fetchColour(WordingColour.ON_SURFACE),
                    style = MaterialTheme.typography.body1.copy(
                        fontSize = 14.sp
                    )
                )
            }
        }
    }

    /**
     * Builds a short standalone list: 8.dp space, the start-aligned check-trips text, then 16.dp
     * space. It is separate from generate, so callers choose whether and where to append it.
     */
    fun generateCheckTripsMessage(streaksDrawerContentModel: StreaksDrawerContentModel): ArrayList<ViewCreatorBaseModel> {
        val viewCreatorBaseModelList = ArrayList<ViewCreatorBaseModel>()
        viewCreatorBaseModelList.addAll(
            arrayListOf(
                SpaceModel(8.dp),
                WordingModel(
                    streaksDrawerContentModel.streaksCheckTrips,
                    WordingStyle.body2,
                    TextAlign.Start,
                    WordingColour.ON_SURFACE,
                ),
                SpaceModel(16.dp),
            )
        )
        // Always three entries, and the wording sits between the two spaces.
        return viewCreatorBaseModelList
    }
}
