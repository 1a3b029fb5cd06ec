package com.selrator.arityonboardingsdk.internal.ui.compose.debug.models.screencontent

import com.selrator.arityonboardingsdk.internal.annotations.ExcludeClassFromJacocoGeneratedReport

/**
 * What the debug screen shows: the stored credentials, which can be edited, the progress flags and
 * the SDK version, with the callbacks of the edit fields and of the save and opt in button.
 */
@ExcludeClassFromJacocoGeneratedReport
data class DebugScreenContentModel(
    val appBarTitle: String,
    val orgId: String,
    val userId: String,
    val deviceId: String,
    val activationCode: String,
    val activationCodeAccepted: Boolean,
    val termsOfServiceAccepted: Boolean,
    val permissionsFlowComplete: Boolean,
    val orgIconChangeComplete: Boolean,
    val sdkOptedIn: Boolean,
    val sdkVersionNumber: Int,
    val onOrgChange: (String) -> Unit,
    val onUserChange: (String) -> Unit,
    val onDeviceChange: (String) -> Unit,
    val onActivationChange: (String) -> Unit,
    val onSaveAndOptIn: () -> Unit
)
