package com.selrator.routelytoolkitui.internal.views

import androidx.compose.ui.tooling.preview.Preview

/**
 * Shows a composable in the IDE's preview in light and dark.
 */
@Preview(name = "Light")
@Preview(name = "Dark", uiMode = android.content.res.Configuration.UI_MODE_NIGHT_YES)
annotation class UiComposablePreview
