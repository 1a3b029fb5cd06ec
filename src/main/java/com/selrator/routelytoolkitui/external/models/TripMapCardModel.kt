/*
 * Bundles a trip map card's four required submodels; height defaults to 400 dp, and cardClickable
 * defaults to false with a no-op callback.
 */
package com.selrator.routelytoolkitui.external.models

data class TripMapCardModel(
    val latestTripTitleWording: WordingModel,
    val mapModel: MapModel,
    val terminationInfoModel: TripTerminationInformationPromptModel,
    val detailModel: TripDetailModel,
    val cardHeightInDp: Int = 400,
    val uniqueViewId: Int = 0,
    val cardClickable: Boolean = false,
    val cardCallback: (Int) -> Unit = {}
) : ViewCreatorBaseModel()
