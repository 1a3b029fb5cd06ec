/*
 * Immutable data for an information card; only clickable and callback have defaults, so every
 * other field must be given.
 */
package com.selrator.routelytoolkitui.external.models

data class InformationCardModel(
    val imageId: Int,
    val title: String,
    val body: String,
    val actionText: String,
    val uniqueViewId: Int,
    val clickable: Boolean = false,
    val callback: (Int) -> Unit = {}
) : ViewCreatorBaseModel()
