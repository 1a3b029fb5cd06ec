package com.selrator.routelytoolkitui.external.models

/**
 * This is a ImageWordingImageModel class
 * @param isToggle Pass whether to show/hide toggle, default is false.
 * @param startImage start image of type [ImageModel]
 * @param endImage end image of type [ImageModel]
 * @param wording value of type [WordingModel]
 * @param uniqueViewId define a unique id to use the element/view
 * @param clickable pass if this element/view is to be clickable
 * @param callback implement click listener
 * @param toggleStateChecked Initial toggle state
 * @param onToggleCheckedStateChangeCallback Called when [toggleStateChecked] of the Switch changes.
 * */
data class ImageWordingImageModel(
    val isToggle: Boolean = false,
    val startImage: ImageModel,
    val endImage: ImageModel,
    val wording: WordingModel,
    val uniqueViewId: Int = 0,
    val clickable: Boolean = false,
    val callback: (Int) -> Unit = {},
    val toggleStateChecked: Boolean = false,
    val onToggleCheckedStateChangeCallback: (Boolean) -> Unit = {}
) : ViewCreatorBaseModel()
