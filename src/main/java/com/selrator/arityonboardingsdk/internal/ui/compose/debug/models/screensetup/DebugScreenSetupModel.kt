/*
 * Holds the callback that a debug screen setup passes on, taking an integer argument.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.debug.models.screensetup

import com.selrator.arityonboardingsdk.internal.annotations.ExcludeClassFromJacocoGeneratedReport

@ExcludeClassFromJacocoGeneratedReport
data class DebugScreenSetupModel(
    val viewCallback: (Int) -> Unit
)
