/*
 * Immutable pair of strings: a navigation bar title and a top text.
 */
package com.selrator.aritymoresdk.internal.ui.compose.notifications.models

data class NotificationsContentModel(
    val notificationsNavBarTitle: String,
    val topText: String,
)
