/*
 * Holds the image resource id and the three texts that the screen's model generator renders.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.permissions.activityRecognitionMotion.models.screencontent

data class ActivityRecognitionMotionScreenContentModel(
    val imageResId: Int,
    val title: String,
    val body: String,
    val buttonText: String
)
