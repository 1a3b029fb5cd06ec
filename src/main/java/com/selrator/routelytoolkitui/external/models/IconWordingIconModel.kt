package com.selrator.routelytoolkitui.external.models

/**
 * Icon Wording Icon model that can be used to render Icon Wording Icon view.
 *
 * @param startIcon leading icon for this layout
 * @param endIcon trailing icon for this layout
 * @param wording wording in between icon pairs.
 * @param uniqueViewId is used to differentiate views of similar type. Modify and keep this unique
 * for multiple views.
 * @param clickable is set to true if clicking on the view is required. enable `@param callback` too.
 * @param callback used for action when clicking on this view is required.
 */
data class IconWordingIconModel(
    val startIcon: IconModel,
    val endIcon: IconModel,
    val wording: WordingModel,
    val uniqueViewId: Int = 0,
    val clickable: Boolean = false,
    val callback: (Int) -> Unit = {}
) : ViewCreatorBaseModel()
