/*
 * Checks that Analogue passes setup, events, user properties and exceptions to both its analytics
 * and feedback implementations. Here those are two recording Vendor objects bound in Koin, and
 * analytics also receives trace events when the developer-trace flag is on. Properties initialise
 * in declaration order: the shipped flags path is saved, the recorders and Koin come next, then
 * Analogue is resolved with its exception callback. A second test shows that one empty vendor key
 * keeps both vendors from receiving anything after setup.
 */
package com.selrator.routelytoolkitconfigurationanalogue

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.launchdarkly.sdk.android.LDClient
import com.selrator.routely.core.callbackhandlers.ExceptionCallbackHandler
import com.selrator.routely.core.coreModules
import com.selrator.routelytoolkitconfigurationanalogue.external.Analogue
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import com.selrator.routelytoolkitconfigurationanalogue.external.analogueModules
import com.selrator.routelytoolkitconfigurationanalogue.external.models.analogue.AnalogueExceptionModel
import com.selrator.routelytoolkitconfigurationanalogue.external.models.analogue.AnalogueSetupModel
import com.selrator.routelytoolkitconfigurationanalogue.external.models.configuration.SetupModel
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder
import com.selrator.routelytoolkitconfigurationanalogue.external.toolkitConfigurationModule
import com.selrator.routelytoolkitconfigurationanalogue.internal.implementations.IAnalyticsImplementation
import com.selrator.routelytoolkitconfigurationanalogue.internal.implementations.IFeedbackImplementation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnalogueTest {

    private val shippedFlags = System.getProperty(LDClient.FLAGS_FILE_PROPERTY)!!
    /**
     * Two separate recorders, so the calls each vendor receives can be compared apart.
     */
    private val analytics = Vendor()
    private val feedback = Vendor()
    private val exceptions = mutableListOf<AnalogueExceptionModel>()
    private val application: Application = ApplicationProvider.getApplicationContext()
    private val koin = startKoin {
        androidContext(application)
        modules(toolkitConfigurationModule + analogueModules + coreModules + module {
            single<IAnalyticsImplementation> { analytics }
            single<IFeedbackImplementation> { feedback }
        })
    }.koin
    /**
     * The exception callback is attached as the test is built, before any setup or start, so every
     * report lands in exceptions.
     */
    private val analogue = koin.get<Analogue>().apply { setExceptionCallback { exceptions.add(it) } }
    private val recorder = koin.get<BaseAnalogueRecorder>()

    @After
    fun tearDown() {
        System.setProperty(LDClient.FLAGS_FILE_PROPERTY, shippedFlags)
        stopKoin()
    }

    @Test
    fun eventsTracesPropertiesAndExceptionsReachTheVendors() {
        val flags = File.createTempFile("flags", ".json").apply { deleteOnExit() }
        // Only the exact text with one space after the colon is replaced; if the shipped file
        // spells it otherwise, no trace events appear.
        flags.writeText(File(shippedFlags).readText().replace("\"developer-trace-enabled\": false", "\"developer-trace-enabled\": true"))
        System.setProperty(LDClient.FLAGS_FILE_PROPERTY, flags.path)
        // Configuration is started before Analogue so the trace flag is already loaded when the
        // recorder handles calls.
        koin.get<ConfigurationManager>().apply { setup(SetupModel(appVersionName = "1.0", applicationID = "app")); start() }
        analogue.setup(AnalogueSetupModel(application, hashMapOf("ANALYTICS_KEY" to "a-key", "FEEDBACK_KEY" to "f-key")))
        analogue.start("CODE1234")

        recorder.event("Tag", "Trip: Started", hashMapOf("Trip ID" to "t1"))
        recorder.properties("Tag", hashMapOf("Org" to "acme"))
        // Each of the three inputs reaches both vendors and then adds one trace event, sent to
        // analytics alone. Properties also gain Platform=Android.
        koin.get<ExceptionCallbackHandler>().handleMessageException(AnalogueExceptionModel("Push failed", hashMapOf("Code" to 7)))

        // Vendor sorts only the top-level map, so the nested More Info map keeps the HashMap's own
        // order, as in {Platform=Android, Org=acme}.
        assertEquals(listOf(
            "setup a-key CODE1234",
            "event Trip: Started {Trip ID=t1}",
            "event Trace: BaseAnalogueRecorder | event handled {Class Name=Tag, Key=event name, Message=event handled, Module Name=com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder, More Info={Trip ID=t1}, Value=Trip: Started}",
            "userProperties {Org=acme, Platform=Android}",
            "event Trace: BaseAnalogueRecorder | properties handled {Class Name=Tag, Message=properties handled, Module Name=com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder, More Info={Platform=Android, Org=acme}}",
            "event Push failed {Code=7}",
            "event Trace: BaseAnalogueRecorder | exception handled {Class Name=ExceptionCallbackHandler, Key=what went wrong, Message=exception handled, Module Name=com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder, More Info={Code=7}, Value=Push failed}"
        ), analytics.calls)
        // Traces go to analytics only.
        assertEquals(listOf(
            "setup f-key CODE1234",
            "event Trip: Started {Trip ID=t1}",
            "userProperties {Org=acme, Platform=Android}",
            "event Push failed {Code=7}"
        ), feedback.calls)
        assertTrue(exceptions.isEmpty())
    }

    @Test
    fun oneMissingVendorKeyKeepsBothVendorsSilent() {
        // An empty feedback key counts as missing: the analytics vendor is still set up, yet
        // nothing after start reaches either vendor.
        analogue.setup(AnalogueSetupModel(application, hashMapOf("ANALYTICS_KEY" to "a-key", "FEEDBACK_KEY" to "")))
        analogue.start("CODE1234")
        analogue.event("Trip: Started")

        assertEquals(listOf("setup a-key CODE1234"), analytics.calls)
        assertEquals(emptyList<String>(), feedback.calls)
        // The reports arrive in order: first the feedback setup report, then two not-started
        // reports.
        assertEquals(
            listOf(
                "Analogue handled exception: Feedback setup not complete",
                "Analogue handled exception: Not started",
                "Analogue handled exception: Not started"),
            exceptions.map { it.whatWentWrong })
    }
}
