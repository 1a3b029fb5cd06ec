/*
 * Builds the scrollable content of the streaks drawer in Jetpack Compose by stacking three
 * sections in one column: body text, a question-and-answer accordion, and a footer. The body and
 * footer sections ask StreaksDrawerViewGenerator for a list of UI models and render each one with
 * the matching view by its type. The accordion takes its question and answer strings from
 * StreaksViewModel rather than from the content model.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.streaks.drawer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

import com.selrator.aritytripssdk.R
import com.selrator.aritytripssdk.internal.ui.compose.trips.streaks.models.StreaksDrawerContentModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.streaks.viewmodels.StreaksViewModel
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.DividerModel
import com.selrator.routelytoolkitui.external.models.SpaceModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import com.selrator.routelytoolkitui.internal.views.DividerView
import com.selrator.routelytoolkitui.internal.views.SpaceView
import com.selrator.routelytoolkitui.internal.views.WordingView

/**
 * The view model is held for the drawer's lifetime and read only by the accordion, while the
 * content model is passed fresh on each Create call.
 */
class StreaksDrawer(private val streaksViewModel: StreaksViewModel) {

    @Composable
    fun Create(streaksDrawerContentModel: StreaksDrawerContentModel) {
        // rememberScrollState keeps the scroll position across recompositions, so the column does
        // not jump back to the top.
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The call order sets the on-screen order: body text, then accordion, then footer.
            StreaksDrawerText(streaksDrawerContentModel)
            QuestionAccordion(streaksViewModel)
            FooterText(streaksDrawerContentModel)
        }
    }

    @Composable
    private fun StreaksDrawerText(model: StreaksDrawerContentModel) {
        // A new generator is built on every recomposition, and its models are drawn in list order.
        val models = StreaksDrawerViewGenerator().generate(model)
        // Any model that is not a space, wording or divider falls to the empty branch and draws
        // nothing.
        models.forEach { currentModel ->
            when (currentModel) {
                is SpaceModel -> SpaceView().Create(currentModel)
                is WordingModel -> WordingView().Create(currentModel)
                is DividerModel -> DividerView().Create(currentModel)
                else -> {}
            }
        }
    }

    @Composable
    private fun QuestionAccordion(model: StreaksViewModel) {
        // The question is the accordion's header, the answer shown in body2 style is its content,
        // and the dropdown arrow is its icon.
        StreaksDrawerViewGenerator().generateSimpleAccordion(
            model.getStreaksMissingStreaksQuestion(),
            WordingModel(
                model.getStreaksMissingStreaksAnswer(), WordingStyle.body2
            ),
            painterResource(id = R.drawable.ic_dropdown_arrow)
        )
    }

    @Composable
    private fun FooterText(model: StreaksDrawerContentModel) {
        val models = StreaksDrawerViewGenerator().generateCheckTripsMessage(model)
        // Dividers have no branch here, so a DividerModel in this list would draw nothing.
        models.forEach { currentModel ->
            when (currentModel) {
                is SpaceModel -> SpaceView().Create(currentModel)
                is WordingModel -> WordingView().Create(currentModel)
                else -> {}
            }
        }
    }
}
