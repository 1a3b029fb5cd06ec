/*
 * Wraps a WordingModel; by default it is not clickable and its callback does nothing.
 */
package com.selrator.routelytoolkitui.external.models

data class SelectableWordingModel(
    val wording: WordingModel,
    val uniqueViewId: Int = 0,
    val clickable: Boolean = false,
    val callback: (Int) -> Unit = {},
) : ViewCreatorBaseModel()
