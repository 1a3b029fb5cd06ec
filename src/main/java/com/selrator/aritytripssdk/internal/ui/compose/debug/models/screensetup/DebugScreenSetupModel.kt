/*
 * Bundles the debug screen's two callbacks: one receives a view id, the other a navigate-or-not
 * flag.
 */
package com.selrator.aritytripssdk.internal.ui.compose.debug.models.screensetup

import com.selrator.aritytripssdk.internal.annotations.ExcludeClassFromJacocoGeneratedReport

@ExcludeClassFromJacocoGeneratedReport
data class DebugScreenSetupModel(
    val viewCallback: (viewId: Int) -> Unit,
    val navToVMConfFlow: (shouldNav: Boolean) -> Unit
)
