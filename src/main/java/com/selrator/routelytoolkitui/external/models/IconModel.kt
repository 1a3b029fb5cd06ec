package com.selrator.routelytoolkitui.external.models

import androidx.compose.ui.Alignment

/**
 * Icon model that can be used to render Icon view.
 *
 * @param iconId id of the icon to display.
 * @param alignment Horizontal alignment for icon. Refer [Alignment.Horizontal] for options.
 * @param iconTintColourHex set custom icon colour via Hex string.
 * @param contentDescription set content description for the icon.
 * @param uniqueViewId is used to differentiate views of similar type. Modify and keep this unique
 * for multiple views.
 * @param clickable is set to true if clicking on the icon is required. enable `@param callback` too.
 * @param callback used for action when clicking on this icon is required.
 *
 * Sample to pass in icon callback
 * ```
 * // sample callback for tapping on the view
 *   {
 *    //handle click actions on this callback
 *   }
 * ```
 */
data class IconModel(
    val iconId: Int,
    val alignment: Alignment.Horizontal = Alignment.CenterHorizontally,
    val iconTintColourHex: String = "",
    val contentDescription: String = "",
    val uniqueViewId: Int = 0,
    val clickable: Boolean = false,
    val callback: (Int) -> Unit = {}
) : ViewCreatorBaseModel()
