package com.selrator.aritytripssdk.internal.ui.compose.debug.models.screencontent

import com.selrator.aritytripssdk.internal.annotations.ExcludeClassFromJacocoGeneratedReport

/**
 * Data model providing content configuration for debug views
 */
@ExcludeClassFromJacocoGeneratedReport
data class DebugScreenContentModel(
    val appBarTitle: String
)
