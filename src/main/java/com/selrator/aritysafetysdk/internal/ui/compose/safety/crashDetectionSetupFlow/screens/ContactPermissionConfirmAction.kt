/*
 * Turns the view model's contact permission confirmation into a no-argument callback that a screen
 * can pass wherever a () -> Unit is expected.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.screens

import android.content.Context
import android.content.Intent

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult

import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels.CrashDetectionSetupViewModel

/**
 * The two launchers come from a caller that has already registered them for activity results;
 * invoke passes them on with the context and intent unchanged.
 */
internal class ContactPermissionConfirmAction(
    private val viewModel: CrashDetectionSetupViewModel,
    private val context: Context,
    private val contactIntent: Intent,
    private val launchContactForResult: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val launchContactPermission: ManagedActivityResultLauncher<String, Boolean>
) : () -> Unit {
    override fun invoke() {
        viewModel.confirmContactPermissionGiven(
            context,
            contactIntent,
            launchContactForResult,
            launchContactPermission
        )
    }
}
