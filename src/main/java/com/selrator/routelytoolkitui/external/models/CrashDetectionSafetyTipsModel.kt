package com.selrator.routelytoolkitui.external.models

/**
[cancelIcon] ----> Icon for Cancel Button / Bin Icon
 [cancelCallback] ----> Callback triggered when the Cancel Button / Bin Icon is clicked
 [displayCancelIcon] ----> Boolean to determine whether or not to display the Cancel Icon
 [titleWording] ----> Wording for Title of Safety Tip Card
 [allSetButton] ----> Button for primary action / All Set button on Safety Tips
 [goBackButton] ----> Button for secondary action / Go Back button on Safety Tips
 [uniqueViewId] ----> ID of the View
 [clickable] ----> Boolean to determine whether or not the Card is clickable
 [callback] ----> Callback triggered when the Card is clicked
 **/
class CrashDetectionSafetyTipsModel(
    val cancelIcon: IconModel,
    val cancelCallback: () -> Unit,
    val displayCancelIcon: Boolean = false,
    val titleWording: WordingModel,
    val allSetButton: ButtonModel,
    val goBackButton: ButtonModel,
    val uniqueViewId: Int = 0,
    val clickable: Boolean = false,
    val callback: (Int) -> Unit = {}
) : ViewCreatorBaseModel()
