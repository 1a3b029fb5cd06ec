/*
 * Bundles the opt-in screen's callbacks: success, failure, and a debug hook that takes an integer
 * level.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.sdkoptin.models.screensetup

data class SDKOptInScreenSetupModel(val sdkOptInSuccessCallback: () -> Unit,
                                    val sdkOptInFailureCallback: () -> Unit,
                                    val debugCallback: ((debugLevel: Int) -> Unit)
)
