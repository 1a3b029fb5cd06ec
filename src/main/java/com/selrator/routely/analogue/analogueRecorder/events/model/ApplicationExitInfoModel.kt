package com.selrator.routely.analogue.analogueRecorder.events.model

/**
 * - Data to be included in event log, to be used translated towards Analogue.
 */
data class ApplicationExitInfoModel(
    val reasonNumber: Int,
    val reasonString: String,
    val reasonDescriptive: String,
    val timestamp: Long,
    val time: String
)
