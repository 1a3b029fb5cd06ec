package com.selrator.routelytoolkitui.internal.views

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

internal class DesignInfoSemantics(private val measurer: Measurer)
    : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(designInfo: SemanticsPropertyReceiver) {
        // Publishes the measurer through semantics so design tooling can query layout information.
        designInfo.designInfoProvider = measurer
    }
}
