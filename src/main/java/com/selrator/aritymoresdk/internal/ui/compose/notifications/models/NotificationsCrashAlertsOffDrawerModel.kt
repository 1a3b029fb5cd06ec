/*
 * Five immutable strings: a top text, two paragraphs and two button labels.
 */
package com.selrator.aritymoresdk.internal.ui.compose.notifications.models

data class NotificationsCrashAlertsOffDrawerModel(
    val topText: String,
    val paragraph1: String,
    val paragraph2: String,
    val buttonTurnOff: String,
    val buttonNevermind: String,
)
