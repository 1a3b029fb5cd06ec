/*
 * Groups fixed organisation, user, device and activation-code strings as compile-time constants in
 * one object.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.activation.internal.defaults

object DefaultUser {
    const val orgId = "YOUR_ORG_ID"
    const val userId = "YOUR_USER_ID"
    const val deviceId = "YOUR_DEVICE_ID"
    const val activationCode = "YOUR_ACTIVATION_CODE"
}
