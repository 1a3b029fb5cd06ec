/*
 * Coordinates the More feature at app level: setup() marks the manager ready, start() then
 * schedules the periodic analytics job and traces success, and the composable entry point renders
 * the contact-us screen or the something-went-wrong banner on request. Calls must go setup() then
 * start(); start() before setup() only records an exception and schedules nothing. The Lazy
 * dependencies are read through .value only at their point of use.
 */
package com.selrator.aritymoresdk.external

import androidx.compose.runtime.Composable
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.WorkManager

import com.selrator.aritymoresdk.external.enums.MoreRemoteComposableType
import com.selrator.aritymoresdk.internal.analogueRecorder.MoreAnalogueRecorder
import com.selrator.aritymoresdk.internal.ui.compose.contactus.ContactUsScreen
import com.selrator.aritymoresdk.internal.ui.compose.somethingwentwrong.SomethingWentWrongBanner
import com.selrator.aritymoresdk.internal.workers.AnalyticsPeriodicWorkRequestGenerator
import com.selrator.routely.core.base.BaseManager
import com.selrator.routely.core.device.DeviceStatus
import com.selrator.routelytoolkitconfigurationanalogue.external.Analogue
import com.selrator.routelytoolkitconfigurationanalogue.external.models.analogue.AnalogueExceptionModel

class MoreManager internal constructor(
    val analogue: Analogue,
    internal val moreAnalogueRecorder: MoreAnalogueRecorder,
    val workManager: WorkManager,
    internal val analyticsPeriodicWorkRequestGenerator: Lazy<AnalyticsPeriodicWorkRequestGenerator>,
    val deviceStatus: DeviceStatus,
    internal val contactUsScreen: Lazy<ContactUsScreen>,
    internal val somethingWentWrongBanner: Lazy<SomethingWentWrongBanner>
) : BaseManager() {

    /**
     * Set once by setup() and never cleared, it gates start().
     */
    private var setupComplete = false
    private val tag = javaClass.name

    override fun setup() {
        super.setup()
        setupComplete = true
    }

    override fun start() {
        if (setupComplete) {
            // With the unique name MoreAnalytics and the UPDATE policy, a repeated start() updates
            // the one existing job instead of enqueuing a second.
            workManager.enqueueUniquePeriodicWork(
                "MoreAnalytics",
                ExistingPeriodicWorkPolicy.UPDATE,
                analyticsPeriodicWorkRequestGenerator.value.generate()
            )
            moreAnalogueRecorder.trace(tag, message = "start up complete (MoreManager)", "setup model")
        }
        else {
            moreAnalogueRecorder.exception(tag, AnalogueExceptionModel("More handled exception: Setup not complete"))
        }
    }

    @Composable
    fun GenerateComposableForRemoteDisplay(remoteComposableType: MoreRemoteComposableType) {
        // Because this is a composable, this trace runs again on every recomposition, not only on
        // first display.
        moreAnalogueRecorder.trace(tag, message = "remote composable requested", "composable requested", value = remoteComposableType.name)
        when (remoteComposableType) {
            MoreRemoteComposableType.SOMETHING_WENT_WRONG -> {
                somethingWentWrongBanner.value.Create()
            }
            MoreRemoteComposableType.CONTACT_US -> {
                contactUsScreen.value.ScreenContent()
            }
            else -> {}
        }
    }

    /**
     * True exactly when deviceStatus reports no diagnostic failures.
     */
    fun appDiagnosticsOkay() = !deviceStatus.anyDiagnosticFailures()
}
