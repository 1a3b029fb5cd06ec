/*
 * Holds a confirmation thank-you view's title, content, future GIF icon and continue button in one
 * immutable ViewCreatorBaseModel.
 */
package com.selrator.routelytoolkitui.external.models

data class VMConfirmationThankYouModel(
    val title: WordingModel,
    val content: WordingModel,
    val futureGif: IconModel,
    val continueButton: ButtonModel,
    val uniqueViewId: Int = 0,
    val clickable: Boolean = false,
    val callback: (Int) -> Unit = {},
) : ViewCreatorBaseModel()
