/*
 * Pairs label strings with matching no-argument callbacks, one label per action, so a view built
 * from this model can show each text and run its action.
 */
package com.selrator.routelytoolkitui.external.models

/**
 * The texts default to empty strings, but none of the five callbacks has a default, so every
 * construction must pass all of them; data-class equality also compares those lambda instances.
 */
data class DebugSafetyModel(
    val title: String = "",
    val crashDetectionTitle: String = "",
    val simulateCrashDetectionCallback: () -> Unit,
    val crashDetectionAlertedEmergencyContactsTitle: String = "",
    val simulateCrashDetectionEmergencyContactsAlertedCallback: () -> Unit,
    val crashDetectionScreenWithoutEmergencyContactsTitle: String = "",
    val simulateCrashDetectionScreenWithoutEmergencyContactsCallback: () -> Unit,
    val notificationClickedAfter24HoursTitle: String = "",
    val notificationClickedAfter24HoursCallback: () -> Unit,
    val deleteAllFromEmergencyContactsText: String = "",
    val deleteAllFromEmergencyContactsDatabase: () -> Unit
) : ViewCreatorBaseModel()
