/*
 * Wraps a ConstraintLayout Measurer as a semantics lambda that, when invoked on a receiver,
 * registers that measurer as its design info provider.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.setDesignInfoProvider

internal class MeasurerSemantics(private val measurer: Measurer) :
    (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.setDesignInfoProvider(measurer)
    }
}
