/*
 * Sets the dismiss button's semantics: the Button role, a fixed content description and test-tag
 * exposure.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.testTagsAsResourceId

private object WelcomeViewCloseButtonSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semanticsPropertyReceiver: SemanticsPropertyReceiver) {
        // Lets UI Automator tests find Compose test tags as resource IDs.
        semanticsPropertyReceiver.testTagsAsResourceId = true
        semanticsPropertyReceiver.contentDescription = "Routely Rewards: dismiss button"
        semanticsPropertyReceiver.role = Role.Button
    }
}
