/*
 * Draws the debug screen's app bar title as plain text, taken unchanged from the content model.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.debug

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.selrator.arityonboardingsdk.internal.ui.compose.debug.models.screencontent.DebugScreenContentModel

/**
 * The debug screen's app bar title.
 */
@Composable
internal fun DebugScreenTitle(contentModel: DebugScreenContentModel) {
    Text(text = contentModel.appBarTitle)
}
