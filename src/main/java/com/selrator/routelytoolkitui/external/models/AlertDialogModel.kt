package com.selrator.routelytoolkitui.external.models

/**
 * An alert dialog with a title, a text and two buttons.
 */
data class AlertDialogModel(
    val title: String,
    val text: String,
    val confirmButtonText: String,
    val dismissButtonText: String,
    val confirmButtonCallback: () -> Unit = {},
    val dismissButtonCallback: () -> Unit = {},
    val uniqueViewId: Int = 0,
    val clickable: Boolean = false,
    val callback: (Int) -> Unit = {},
) : ViewCreatorBaseModel()
