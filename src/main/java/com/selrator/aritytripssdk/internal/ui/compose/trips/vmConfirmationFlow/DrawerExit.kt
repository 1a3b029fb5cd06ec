package com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow

/** Drawer callback that delegates to the caller exit callback. */
internal class DrawerExit(
    private val handleExit: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // Passes straight to handleExit. Unlike FinishTaggingExit, nothing is recorded.
        handleExit()
    }
}
