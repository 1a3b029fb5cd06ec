package com.selrator.arityscoresdk.internal.ui.compose.debug.models.screensetup

import com.selrator.arityscoresdk.internal.annotations.ExcludeClassFromJacocoGeneratedReport

/**
 * Model for selecting which debug screen to show
 */
@ExcludeClassFromJacocoGeneratedReport
data class DebugScreenSetupModel(
    val viewCallback: (zeroBasedDrawerItemPosition: Int) -> Unit,
)
