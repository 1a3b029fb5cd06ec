/*
 * Summary card data wrapping a trip detail model, with optional view id, clickability and Int
 * callback.
 */
package com.selrator.routelytoolkitui.external.models

data class TripSummaryCardModel(
    val detailModel: TripDetailModel,
    val uniqueViewId: Int = 0,
    val clickable: Boolean = false,
    val callback: (Int) -> Unit = {}
) : ViewCreatorBaseModel()
