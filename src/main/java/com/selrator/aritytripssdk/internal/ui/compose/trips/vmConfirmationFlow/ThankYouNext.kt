package com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow

/** Thank-you callback that delegates to the caller next callback. */
internal class ThankYouNext(
    private val handleNext: () -> Unit
) : (Int) -> Unit {
    /**
     * The Int argument is ignored.
     */
    override fun invoke(uniqueId: Int) {
        handleNext()
    }
}
