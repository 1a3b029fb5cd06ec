/*
 * Internal holder for one no-argument callback; its data-class equality depends on that function's
 * own equals.
 */
package com.selrator.aritymoresdk.internal.ui.compose.notifications.models

internal data class NotificationsSetupModel(
    val callback : () -> Unit
)
