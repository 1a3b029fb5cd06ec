package com.selrator.arityscoresdk.internal.ui.compose.debug.viewmodels

/**
 * Adapts a plain two-string callback so it can set the debug app bar title.
 */
internal class AppBarTitleObserver(private val viewModel: ScoreSdkDebugViewModel) : (String, String) -> Unit {
    // Only the second argument is used as the new title.
    override fun invoke(ignored: String, value: String) {
        viewModel.setAppBarTitle(value)
    }
}
