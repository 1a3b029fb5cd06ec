/*
 * Stores each received count in the shared Ref.IntRef, so code holding that ref later reads the
 * last count passed.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels

import kotlin.jvm.internal.Ref

internal class EmergencyContactsCountUpdater(private val returnedEmergencyContactsCount: Ref.IntRef) :
    (Int) -> Unit {
    override fun invoke(count: Int) {
        returnedEmergencyContactsCount.element = count
    }
}
