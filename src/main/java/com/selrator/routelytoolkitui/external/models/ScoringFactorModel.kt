/*
 * Holds the same title, value and labels as the scoring factor card, but with no images or
 * callback.
 */
package com.selrator.routelytoolkitui.external.models

data class ScoringFactorModel(
    val title: String,
    val value: Double,
    val lowLabel: String,
    val highLabel: String,
    val uniqueViewId: Int = 0,
) : ViewCreatorBaseModel()
