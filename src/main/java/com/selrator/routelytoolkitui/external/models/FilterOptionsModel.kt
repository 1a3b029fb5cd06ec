/*
 * Holds a list of option buttons and four colour hex strings for the view, background and options
 * bar, plus an id, clickable flag and callback.
 */
package com.selrator.routelytoolkitui.external.models

class FilterOptionsModel(
    val optionModels: List<ButtonModel>,
    val viewBackgroundColourHex: String = "#00000000",
    val backgroundColourHex: String = "#00000000",
    val optionsBarColourHex: String = "#00000000",
    val onOptionsBarColourHex: String = "#00000000",
    val uniqueViewId: Int = 0,
    val clickable: Boolean = false,
    val callback: (Int) -> Unit = {},
) : ViewCreatorBaseModel()
