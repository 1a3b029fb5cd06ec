/*
 * Five independent booleans describe setup-card state; the type itself enforces no rule about
 * which may be true together.
 */
package com.selrator.routelytoolkitui.external.models

data class SafetyCrashAlertsSetupCardFlagsModel(
    val globalError: Boolean,
    val notificationsDisabled: Boolean,
    val crashAlertsSetUpIncomplete: Boolean,
    val crashAlertsSetUp: Boolean,
    val crashAlertsOn: Boolean
)
