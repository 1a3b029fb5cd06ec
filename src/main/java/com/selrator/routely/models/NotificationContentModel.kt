/*
 * Immutable description of one notification's text, icon and display options; only title, body and
 * icon lack defaults.
 */
package com.selrator.routely.models

import com.selrator.routely.core.enums.DeepLinkTargetScreen

/**
 * The default channel "DEFAULT" matches an id that NotificationChannelCreator registers, so it
 * needs no extra setup.
 */
data class NotificationContentModel(
    val title: String,
    val body: String,
    val icon: Int,
    val channel: String = "DEFAULT",
    val priority: Int = 0,
    val notificationId: Int = 0,
    val deepLinkTarget: DeepLinkTargetScreen = DeepLinkTargetScreen.NO_TARGET,
    val muteNotification: Boolean = true,
    val dismissOnClick: Boolean = true,
    val actionButton: Boolean = false
)
