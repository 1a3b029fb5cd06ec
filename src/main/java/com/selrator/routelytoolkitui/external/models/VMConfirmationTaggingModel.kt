/*
 * Holds a confirmation tagging view's inputs in one immutable ViewCreatorBaseModel: cancel action,
 * Compose PagerState, trip map cards, questions, yes/no buttons and trip counter.
 */
package com.selrator.routelytoolkitui.external.models

import androidx.compose.foundation.pager.PagerState

data class VMConfirmationTaggingModel(
    val cancelIcon: IconModel,
    val cancelCallback: () -> Unit,
    val pagerState: PagerState,
    val tripMapCardList: List<TripMapCardModel>,
    val confirmationQuestions: List<WordingModel>,
    val noButton: ButtonModel,
    val yesButton: ButtonModel,
    val tripCounterModel: WordingModel,
    val uniqueViewId: Int = 0,
    val clickable: Boolean = false,
    val callback: (Int) -> Unit = {},
) : ViewCreatorBaseModel()
