package com.selrator.routelytoolkitui.external.models

/**
[crashLocationTitleWording] ----> Location Name / Address on the Card
 [mapModel] -----> Settings for Map
 [detailModel] -----> Detail settings for Map
 [cardHeightInDp] -----> Height of Card
 [uniqueViewId] -----> ID of the View
 [iconTintColourHex] -----> Icon Colour for the Crash Detection icon
 [cardClickable] -----> Boolean to determine whether or not the Card is clickable
 [cardCallback] -----> Callback triggered when the Card is clicked
 [mapsOnClickCallback] -----> Callback triggered when you tap on Map

 **/
data class CrashDetectionMapCardModel(
    val crashLocationTitleWording: WordingModel,
    val mapModel: MapModel,
    val detailModel: CrashDetectionDetailModel,
    val cardHeightInDp: Int = 400,
    val uniqueViewId: Int = 0,
    val iconTintColourHex: String,
    val cardClickable: Boolean = false,
    val cardCallback: (Int) -> Unit = {},
    val mapsOnClickCallback: () -> Unit
) : ViewCreatorBaseModel()
