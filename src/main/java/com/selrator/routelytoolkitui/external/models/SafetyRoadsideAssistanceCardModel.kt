/*
 * Holds a card's title, body and action text, plus a click callback that receives a view ID
 * string.
 */
package com.selrator.routelytoolkitui.external.models

data class SafetyRoadsideAssistanceCardModel(
    val title: String,
    val body: String,
    val actionText: String,
    val onClick: (viewID: String) -> Unit
) : ViewCreatorBaseModel()
