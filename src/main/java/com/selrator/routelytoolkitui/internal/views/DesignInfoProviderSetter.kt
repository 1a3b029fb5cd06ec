/*
 * Semantics block that stores the ConstraintLayout Measurer as the node's designInfoProvider, so
 * tooling that reads semantics can get the layout's design information.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

class DesignInfoProviderSetter(private val measurer: Measurer) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.designInfoProvider = measurer
    }
}
