/*
 * Bundles exactly three option buttons with a background colour hex string, a view id, a clickable
 * flag and an Int callback.
 */
package com.selrator.routelytoolkitui.external.models

class FilterOptionModel(
    val firstOptionButtonModel: ButtonModel,
    val secondOptionButtonModel: ButtonModel,
    val thirdOptionButtonModel: ButtonModel,
    val viewBackgroundColourHex: String = "#00000000",
    val uniqueViewId: Int = 0,
    val clickable: Boolean = false,
    val callback: (Int) -> Unit = {},
) : ViewCreatorBaseModel()
