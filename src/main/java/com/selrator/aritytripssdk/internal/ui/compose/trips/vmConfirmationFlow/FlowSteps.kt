package com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow

import com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow.enums.VmConfirmationStage

/**
 * The step the tagging flow hands over to when it finishes, as passed to its finished callback.
 * The values are the ordinals of the matching [VmConfirmationStage].
 */
object FlowSteps {
    val CONTINUE_PRIMER = VmConfirmationStage.PRIMER.ordinal
    val THANK_YOU = VmConfirmationStage.THANK_YOU.ordinal
    val FINISH_TAGGING = VmConfirmationStage.FINISH_TAGGING.ordinal
}
