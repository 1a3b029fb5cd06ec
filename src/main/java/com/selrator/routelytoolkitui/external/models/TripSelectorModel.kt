/*
 * Holds a selector's current value, its choices, left and right chevron icon Ints and a String
 * callback; title and colour hex default empty.
 */
package com.selrator.routelytoolkitui.external.models

data class TripSelectorModel(
    val currentValue: String,
    val listOfValues: List<String>,
    val chevronIconLeft: Int,
    val chevronIconRight: Int,
    val callback: (String) -> Unit,
    val selectorTitle: String = "",
    val chevronColourHex: String = "",
    val uniqueViewId: Int = 0,
) : ViewCreatorBaseModel()
