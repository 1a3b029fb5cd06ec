package com.selrator.aritytripssdk.internal.ui.compose.debug.models.screencontent

import com.selrator.aritytripssdk.internal.annotations.ExcludeClassFromJacocoGeneratedReport

/**
 * Data model providing content configuration for the delete trips view
 */
@ExcludeClassFromJacocoGeneratedReport
data class DebugDeleteTripsContentModel(
    val deleteAllTripsCallback: () -> Unit,
    val deleteDebugTripsCallback: () -> Unit,
)
