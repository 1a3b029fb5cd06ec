/*
 * Carries a summary card's miles, trips and events figures as preformatted strings with their
 * labels, two arrow drawable ids, and a current item of type T drawn from a list.
 */
package com.selrator.routelytoolkitui.external.models

import androidx.annotation.DrawableRes

data class SummaryCardModel<T>(
    val title: String,
    val milesCount: String,
    val milesLabel: String,
    val tripsCount: String,
    val tripsLabel: String,
    val eventsCount: String,
    val eventsLabel: String,
    @DrawableRes val previousArrowImageResId: Int,
    val nextArrowImageResId: Int,
    val current: T,
    val list: List<T>,
    val callback: ((T) -> Unit)
) : ViewCreatorBaseModel()
