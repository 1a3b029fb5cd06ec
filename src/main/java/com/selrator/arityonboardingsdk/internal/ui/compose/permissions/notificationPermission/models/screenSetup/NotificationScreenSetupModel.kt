/*
 * Bundles the Android context with the continue and debug callbacks the notification screen needs.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.permissions.notificationPermission.models.screenSetup

import android.content.Context

internal class NotificationScreenSetupModel(
    val context: Context,
    val continueCallback: () -> Unit,
    val debugCallback: (Int) -> Unit
)
