package com.selrator.aritytripssdk.internal.ui.compose.debug.models.screencontent

import android.app.Activity
import com.selrator.aritytripssdk.internal.annotations.ExcludeClassFromJacocoGeneratedReport

/**
 * Data model providing content configuration for the debug SDK view
 */
@ExcludeClassFromJacocoGeneratedReport
data class DebugAritySDKContentModel(
    val activity: Activity,
    val fetchTripsCallback: () -> Unit = {},
    val fetchMockTripCallback: () -> Unit = {},
    val permissionsCallback: (Activity) -> Unit = {},
    val optInCallback: () -> Unit = {},
    val optInWithUserCallback: () -> Unit = {},
    val optOutCallback: () -> Unit = {}
)
