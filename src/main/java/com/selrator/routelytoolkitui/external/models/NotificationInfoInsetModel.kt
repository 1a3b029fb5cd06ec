/*
 * Bundles a top text string with a no-argument callback as a ViewCreatorBaseModel.
 */
package com.selrator.routelytoolkitui.external.models

data class NotificationInfoInsetModel(
    val topText: String,
    val showDrawer: () -> Unit
) : ViewCreatorBaseModel()
