/*
 * Index callback that does nothing with the index it receives.
 */
package com.selrator.routelytoolkitui.internal.views.insets

internal object MapInsetNoOpIndexListener : (Int) -> Unit {
    override fun invoke(index: Int) {}
}
