/*
 * Holds two callbacks: continue, and a debug hook that takes a counter.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.permissions.activityRecognitionMotion.models.screensetup

data class ActivityRecognitionMotionScreenSetupModel(
    val continueCallback: () -> Unit,
    val debugCallback: (debugCounter: Int) -> Unit
)
