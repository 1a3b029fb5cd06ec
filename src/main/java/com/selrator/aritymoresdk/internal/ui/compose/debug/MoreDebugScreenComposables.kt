package com.selrator.aritymoresdk.internal.ui.compose.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import java.util.Locale

/**
 * Empty composable content that renders nothing when invoked.
 */
@Suppress("ktlint:standard:property-naming")
internal val emptyDebugContent: @Composable () -> Unit = { }

/**
 * Uppercased with the device's default locale rules, so casing may vary by locale.
 */
@Suppress("ktlint:standard:property-naming")
internal val setToTestButtonLabel: @Composable RowScope.() -> Unit = {
    Text("Set to test".uppercase(Locale.getDefault()))
}

@Suppress("ktlint:standard:property-naming")
internal val setToRegularButtonLabel: @Composable RowScope.() -> Unit = {
    Text("Set to regular".uppercase(Locale.getDefault()))
}
