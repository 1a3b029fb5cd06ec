/*
 * Lays out a VMConfirmationTaggingModel from top to bottom: a close icon at the top end, the trip
 * counter, a horizontal pager whose pages pair a question with a trip map card, and a row with the
 * no and yes buttons. The pager's state belongs to the model, so the caller decides which page is
 * showing and reads it from there. In this view the counter and the buttons sit outside the pager
 * and do not change with the page. Taps leave only through the model's callbacks.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.selrator.routelytoolkitui.external.models.VMConfirmationTaggingModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView

/**
 * Asks, trip by trip, whether the user drove: a pager of trip map cards, each with its question,
 * a trip counter and the no and yes buttons. The close icon calls cancelCallback.
 */
class VMConfirmationTaggingView : ViewCreatorBaseView() {
    internal val tagCancel = "$tag-Cancel"
    internal val tagPager = "$tag-Pager"

    @Composable
    fun Create(model: VMConfirmationTaggingModel) {
        // A base modifier shared by both branches below, so the tag and full width apply whether
        // or not the column is clickable.
        val modifier = Modifier.testTag(tag).fillMaxWidth()
        // When model.clickable is true, a tap on the column reports model.uniqueViewId through
        // model.callback. Otherwise the column takes no clicks of its own.
        Column(
            modifier = if (model.clickable) modifier.clickable { model.callback(model.uniqueViewId) } else modifier,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(modifier = Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.TopEnd) {
                Icon(
                    painter = painterResource(model.cancelIcon.iconId),
                    contentDescription = model.cancelIcon.contentDescription,
                    tint = MaterialTheme.colors.onSurface,
                    modifier = Modifier.testTag(tagCancel).clickable { model.cancelCallback() }
                )
            }
            // One counter for the whole view, built from tripCounterModel. Any change from page to
            // page has to come through the model.
            WordingView().Create(model.tripCounterModel)
            // The page count comes from model.pagerState, not from the two lists.
            HorizontalPager(
                state = model.pagerState,
                modifier = Modifier.testTag(tagPager)
            ) { page ->
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    // getOrNull leaves a page without its question when the question list is
                    // shorter than the page count, instead of throwing. The card below is handled
                    // the same way.
                    model.confirmationQuestions.getOrNull(page)?.let { WordingView().Create(it) }
                    model.tripMapCardList.getOrNull(page)?.let { TripMapCardView().Create(it) }
                }
            }
            Row(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                horizontalArrangement = Arrangement.SpaceEvenly
            ) {
                // ButtonView fills the width it is given: each answer gets half of the row.
                ButtonView().Create(model.noButton, Modifier.weight(1f))
                ButtonView().Create(model.yesButton, Modifier.weight(1f))
            }
        }
    }
}
