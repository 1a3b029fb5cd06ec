/*
 * Immutable data for a trip summary: a title and three wording pairs, each a value with its label.
 */
package com.selrator.routelytoolkitui.external.models

/**
 * Defaults are a uniqueViewId of 0, not clickable, and a callback that ignores its Int.
 */
data class TripsSummaryModel(
    val title: WordingModel,
    val firstValue: WordingModel,
    val firstLabel: WordingModel,
    val secondValue: WordingModel,
    val secondLabel: WordingModel,
    val thirdValue: WordingModel,
    val thirdLabel: WordingModel,
    val uniqueViewId: Int = 0,
    val clickable: Boolean = false,
    val callback: (Int) -> Unit = { _ -> },
) : ViewCreatorBaseModel()
