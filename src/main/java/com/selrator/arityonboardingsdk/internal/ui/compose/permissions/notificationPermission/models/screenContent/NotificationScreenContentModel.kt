package com.selrator.arityonboardingsdk.internal.ui.compose.permissions.notificationPermission.models.screenContent

/**
 * Data model that holds the localisation String values.
 *
 * @param imageResId: the image represented as an integer value.
 * @param title: the incoming title.
 * @param body: the incoming body.
 * @param buttonText: the incoming button text value.
 *
 */
class NotificationScreenContentModel(
    val imageResId: Int,
    val title: String,
    val body: String,
    val buttonText: String
)
