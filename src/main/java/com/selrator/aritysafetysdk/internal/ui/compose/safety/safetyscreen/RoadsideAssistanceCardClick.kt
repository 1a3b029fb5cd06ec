package com.selrator.aritysafetysdk.internal.ui.compose.safety.safetyscreen

/**
 * Click handler for the roadside assistance card; performs no action.
 */
internal object RoadsideAssistanceCardClick : (String) -> Unit {

    /**
     * A single stateless object, so one instance can be shared by every caller.
     */
    override fun invoke(
        it: String
    ) = Unit
}
