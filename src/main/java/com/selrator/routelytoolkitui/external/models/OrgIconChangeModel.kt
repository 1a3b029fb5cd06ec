/*
 * Groups the image and wording models for the current and new app icons, an arrow, title, body and
 * continue button; uniqueViewId defaults to 0, clickable to true, callback to a no-op.
 */
package com.selrator.routelytoolkitui.external.models

data class OrgIconChangeModel(
    val currentAppIconImageModel: ImageModel,
    val currentAppIconWordingModel: WordingModel,
    val arrowImageModel: ImageModel,
    val newAppIconImageModel: ImageModel,
    val newAppIconWordingModel: WordingModel,
    val titleWordingModel: WordingModel,
    val bodyWordingModel: WordingModel,
    val continueButtonModel: ButtonModel,
    val uniqueViewId:Int = 0,
    val clickable: Boolean = true,
    val callback: (Int) -> Unit = {}

) : ViewCreatorBaseModel()
