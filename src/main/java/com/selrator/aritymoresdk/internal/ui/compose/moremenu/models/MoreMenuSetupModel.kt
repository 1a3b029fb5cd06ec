/*
 * Pairs a callback taking backButtonId and tripId with a no-argument debug callback.
 */
package com.selrator.aritymoresdk.internal.ui.compose.moremenu.models

data class MoreMenuSetupModel(
    val viewCallback: (
        backButtonId: Int,
        tripId: String
    ) -> Unit,
    val debugCallback: () -> Unit
)
