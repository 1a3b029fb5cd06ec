package com.selrator.routelytoolkitui.external.models

/**
 * This model class represents the Button Row component.
 * @param primaryButtonModel:Primary Button Model
 * @param secondaryButtonModel:Secondary Button Model
 * @param secondaryButtonIsTextButton: Property to decide if secondary button is a text button
 */
data class ButtonRowModel(
    val primaryButtonModel: ButtonModel,
    val secondaryButtonModel: ButtonModel,
    val secondaryButtonIsTextButton: Boolean = true,
    val uniqueViewId: Int = 0,
    val clickable: Boolean = false,
    val callback: (uniqueId: Int) -> Unit = {},
) : ViewCreatorBaseModel()
