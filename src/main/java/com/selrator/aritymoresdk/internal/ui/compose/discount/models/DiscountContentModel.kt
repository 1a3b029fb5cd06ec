/*
 * Holds the title, image resource id and text the discount screen shows.
 */
package com.selrator.aritymoresdk.internal.ui.compose.discount.models

data class DiscountContentModel(
    val appBarTitle: String = "",
    val discountImage : Int = 0,
    val discountText : String = ""
)
