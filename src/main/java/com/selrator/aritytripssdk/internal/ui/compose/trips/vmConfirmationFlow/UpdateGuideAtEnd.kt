package com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow

import androidx.compose.runtime.MutableState

// Marks the guide animation as having reached its end state.
suspend fun MutableState<Boolean>.updateGuideAtEnd() {
    // Repeated calls write the same value, so the state stays true.
    value = true
}
