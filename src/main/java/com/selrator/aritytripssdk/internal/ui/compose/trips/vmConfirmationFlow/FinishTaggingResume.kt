package com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow

/** Finish tagging callback that delegates to the caller resume callback. */
internal class FinishTaggingResume(
    private val handleResume: () -> Unit
) : (Int) -> Unit {
    /**
     * The Int argument is ignored, so every call resumes the same way.
     */
    override fun invoke(uniqueId: Int) {
        handleResume()
    }
}
