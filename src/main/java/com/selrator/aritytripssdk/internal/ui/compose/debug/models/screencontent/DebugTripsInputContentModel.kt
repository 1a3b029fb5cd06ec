package com.selrator.aritytripssdk.internal.ui.compose.debug.models.screencontent

import com.selrator.aritytripssdk.internal.annotations.ExcludeClassFromJacocoGeneratedReport
import com.selrator.routelytoolkitui.external.models.DebugConfigurableTripOutputModel
import com.selrator.routelytoolkitui.external.models.DebugPresetTripsOutputModel

/**
 * Data model providing content configuration for the debug trips input view
 */
@ExcludeClassFromJacocoGeneratedReport
data class DebugTripsInputContentModel(
    val configurableTripCallback: (DebugConfigurableTripOutputModel) -> Unit,
    val complexTripCallback: () -> Unit,
    val multipleTripsCallback: (DebugPresetTripsOutputModel) -> Unit,
)
