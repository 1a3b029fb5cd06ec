/*
 * Describes a labeled dropdown over items of any type T, passing the picked item to a callback.
 */
package com.selrator.routelytoolkitui.external.models

import androidx.annotation.IdRes

/**
 * Each instance gets its own empty list by default, and the callback defaults to doing nothing.
 */
data class WordingDropdownModel<T>(
    val label: WordingModel,
    val currentSelection: WordingModel, val dropdownList: ArrayList<T> = ArrayList(),
    val itemSelectedCallback: (t: T) -> Unit = {},
    @IdRes val uniqueViewId: Int = 0,
) : ViewCreatorBaseModel()
