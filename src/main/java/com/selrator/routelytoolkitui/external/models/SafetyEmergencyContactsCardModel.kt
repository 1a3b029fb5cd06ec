/*
 * Describes an emergency-contacts card whose contacts are given both as a model list and as a
 * composable rendering slot.
 */
package com.selrator.routelytoolkitui.external.models

import androidx.compose.runtime.Composable

/**
 * Without arguments, the list is empty, the slot draws nothing, showEmptyState is true and
 * crashAlertsOn is false.
 */
data class SafetyEmergencyContactsCardModel constructor(
    val title: String,
    val body: String,
    val actionText: String,
    val showActionText: Boolean,
    val showEmptyState: Boolean = true,
    val emptyStateText: String,
    val emergencyContactModelList: List<SafetyEmergencyContactInsetModel> = ArrayList(),
    val displayEmergencyContacts: @Composable () -> Unit = {},
    val crashAlertsOn: Boolean = false,
    val addContact: () -> Unit,
) : ViewCreatorBaseModel()
