/*
 * Pairs a WordingModel label with a switch's checked and enabled state and a callback for changes.
 */
package com.selrator.routelytoolkitui.external.models

/**
 * Callers must pass switchChecked and switchEnabled, since neither has a default.
 */
data class WordingSwitchModel (
    val wording: WordingModel,

    val switchChecked: Boolean,
    val switchCheckedChangedCallback: (isChecked: Boolean) -> Unit = {},
    val switchEnabled: Boolean,

    val uniqueViewId: Int = 0,
    val clickable: Boolean = false,
    val callback: (Int) -> Unit = {},
) : ViewCreatorBaseModel()
