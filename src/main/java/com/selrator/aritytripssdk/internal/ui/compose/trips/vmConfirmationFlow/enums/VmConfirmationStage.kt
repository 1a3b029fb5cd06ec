/*
 * Four stages of the confirmation flow; each ordinal follows declaration order, starting with
 * PRIMER.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow.enums

enum class VmConfirmationStage{
    PRIMER, TRIP_TAGGING, THANK_YOU, FINISH_TAGGING
}
