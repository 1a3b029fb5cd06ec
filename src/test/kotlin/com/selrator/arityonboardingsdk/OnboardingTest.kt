/*
 * Drives the onboarding flow end to end under Robolectric, from OnboardingManager's launch through
 * the activity's Compose screens to the hand-over to the hub. The rule chain starts the stub
 * server, a fake key store, a test WorkManager and Koin with the app's modules plus local
 * bindings. It then sets up and starts the configuration manager and clears all stored progress
 * before each test body runs, and tears these down afterwards. Tests pick the screen the flow
 * opens at by writing progress flags to OnboardingRepository before launching. They drive screens
 * by text and view tags and poll with waitUntil, which advances compositions, the main looper and
 * real time together so network answers can arrive.
 */
package com.selrator.arityonboardingsdk

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.gson.JsonParser
import com.selrator.arityonboardingsdk.external.OnboardingManager
import com.selrator.arityonboardingsdk.external.onboardingModule
import com.selrator.arityonboardingsdk.internal.repository.OnboardingRepository
import com.selrator.arityonboardingsdk.internal.ui.screens.OnboardingActivity
import com.selrator.routely.core.callbackhandlers.IHomeManagerCallback
import com.selrator.routely.core.callbackhandlers.IScoreReadyCallback
import com.selrator.routely.core.callbackhandlers.ITripsManagerCallback
import com.selrator.routely.core.coreModules
import com.selrator.routely.core.models.CoreAppModel
import com.selrator.routely.di.fetchAndroidModule
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import com.selrator.routelytoolkitconfigurationanalogue.external.analogueModules
import com.selrator.routelytoolkitconfigurationanalogue.external.models.configuration.SetupModel
import com.selrator.routelytoolkitconfigurationanalogue.external.enums.configuration.BuildType
import com.selrator.routelytoolkitconfigurationanalogue.external.toolkitConfigurationModule
import com.selrator.routelytoolkitconfigurationanalogue.internal.repository.configuration.globalencryptedsharedpreferences.GlobalRepository
import com.selrator.routelytoolkitconfigurationanalogue.internal.repository.configuration.globalencryptedsharedpreferences.IGlobalRepository
import com.selrator.routelytoolkitmessage.external.messageModule
import com.selrator.routelytoolkitmessage.internal.implementations.IAmplitudeAirshipListener
import com.selrator.routelytoolkitsdk.external.toolkitSDKModule
import com.selrator.routelytoolkitsdk.internal.arity.ISafetyManager
import com.selrator.routelytoolkitservices.external.serviceModules
import com.selrator.routelytoolkitui.external.constants.ViewTags
import com.selrator.routelytoolkitui.external.toolkitUIModules
import com.selrator.routelytoolkitutils.interfaces.IAppRepository
import com.selrator.routelytoolkitutils.interfaces.IOnboardingFeatureModuleStarter
import com.selrator.testing.FakeAndroidKeyStore
import com.urbanairship.UAirship
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.junit.runners.model.Statement
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.server.StubServer
import java.lang.reflect.Proxy
import java.nio.file.Path
import java.time.Duration

/**
 * The onboarding flow as the app shell starts it (OnboardingManager.showOnboardingScreen), with
 * the app's Koin modules and the backend stand-in server. The parts the shell gives (the hub
 * hand-over, the app repository) are answered by small test doubles until the shell is in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OnboardingTest {

    /** An implementation of another part's interface that answers nothing (that part is not in the build yet). */
    private inline fun <reified T> absent(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T

    private val application: Application = ApplicationProvider.getApplicationContext()
    /**
     * Appended to only by HubStarter.onboardingHasCompleted; the last test expects exactly one
     * entry, an empty deep-link target.
     */
    private val hubOpened = mutableListOf<String>()
    /**
     * Assigned inside the rule before each test body, so it is set only while a test runs.
     */
    private lateinit var server: StubServer
    /**
     * onboardingManager and repository resolve through this instance, so they can be used only
     * after startKoin in the rule has run.
     */
    private lateinit var koin: Koin
    /**
     * An empty rule launches no activity itself; it finds whatever Compose content the
     * ActivityScenario launched by the test puts on screen.
     */
    private val composeRule: ComposeTestRule = createEmptyComposeRule()

    /**
     * As the outer rule, this statement finishes all setup before composeRule and the test start,
     * and its finally block runs only after both have finished.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule { base, _ ->
        object : Statement() {
            // The order matters: Koin must exist before ConfigurationManager is resolved and
            // started, and the progress reset needs Koin because repository resolves through it.
            override fun evaluate() {
                // Listens on port 443, using the example server config and the directory that
                // holds the JVM's trust store.
                server = StubServer.start(443, Path.of("stubs/server/config.example.json"), Path.of(System.getProperty("javax.net.ssl.trustStore")).parent)
                // Installed before Koin starts, so any binding created afterwards finds the fake
                // key store.
                FakeAndroidKeyStore.install()
                // Initialises WorkManager with test executors, so code that enqueues work does not
                // find it uninitialised.
                WorkManagerTestInitHelper.initializeTestWorkManager(application)
                koin = startKoin {
                    androidContext(application)
                    // The app's modules plus one local module, which binds the types that the
                    // shell would otherwise provide.
                    modules(onboardingModule + toolkitConfigurationModule + analogueModules + toolkitUIModules + coreModules +
                        messageModule + serviceModules + toolkitSDKModule + fetchAndroidModule() + module {
                            // factory builds a new model on every get; its package id and version
                            // name match the SetupModel passed below.
                            factory { CoreAppModel("com.selrator.routely", BuildType.DEBUG, "1.0", 1) }
                            // Two separate definitions: the interface and the concrete type each
                            // resolve to their own single instance over the same application.
                            single<IGlobalRepository> { GlobalRepository(application) }
                            single { GlobalRepository(application) }
                            // absent() returns a proxy whose every method returns null, so any
                            // call into these parts does nothing and yields null.
                            single<IAppRepository> { absent() }
                            single<ISafetyManager> { absent() }
                            single<IHomeManagerCallback> { absent() }
                            single<IScoreReadyCallback> { absent() }
                            single<ITripsManagerCallback> { absent() }
                            single<IAmplitudeAirshipListener> { absent() }
                            // A real recorder rather than absent(), so the hub hand-over can be
                            // asserted through hubOpened.
                            single<IOnboardingFeatureModuleStarter> { HubStarter() }
                        })
                }.koin
                // As the app's essential components do at start
                koin.get<ConfigurationManager>().apply {
                    // setup must come before start; the activation code is left empty so the flow
                    // asks the user for one.
                    setup(SetupModel(appVersionName = "1.0", applicationID = "com.selrator.routely", activationCode = ""))
                    start()
                }
                // The data store outlives one test in this process: start each test with no progress
                runBlocking {
                    // Each entry is a reference to a suspend setter, called with false, which is
                    // why the reset runs inside runBlocking.
                    listOf(repository::activationCodeAccepted, repository::termsOfServiceAccepted, repository::permissionsFlowComplete,
                        repository::orgIconChangeComplete, repository::sdkOptedIn, repository::onboardingComplete).forEach { it(false) }
                    // Ids and code go back to "" so that, for example, the failed call in the
                    // refusal test can be checked against an empty userId.
                    listOf(repository::userId, repository::deviceId, repository::orgId, repository::activationCode).forEach { it("") }
                }
                try {
                    // Runs composeRule and the test body inside the fully prepared environment.
                    base.evaluate()
                } finally {
                    // Airship's process-wide singleton is landed before Koin stops, so it is not
                    // carried into the next test.
                    UAirship.land()
                    stopKoin()
                    server.stop()
                }
            }
        }
    }.around(composeRule)

    /** The shell's hand-over to the hub: records each call. */
    private inner class HubStarter : IOnboardingFeatureModuleStarter {
        override suspend fun needToStart(complete: (needToStart: Boolean) -> Unit) = Unit
        override fun onboardingHasCompleted(
            hubScreenDeeplinkTarget: String, tripId: String?, lat: Double?, lon: Double?,
            crashEventEndTime: Long?, notificationStartTime: Long?, emergencyContacts: ArrayList<String>?
        ) {
            // Only the deep-link target is recorded; the trip, location, time and contact
            // arguments are ignored.
            hubOpened += hubScreenDeeplinkTarget
        }
        override fun onboardingHasNotCompleted() = Unit
        override fun sendNamedUserToAirship() = Unit
    }

    /**
     * A getter rather than a stored value, so each access resolves from the Koin instance of the
     * current test.
     */
    private val onboardingManager get() = koin.get<OnboardingManager>()
    private val repository get() = koin.get<OnboardingRepository>()

    /** Starts the onboarding as the shell does and hosts the activity it asks for. */
    private fun launch(): ActivityScenario<OnboardingActivity> {
        // The request is recorded instead of shown: Robolectric keeps the started intent, which
        // nextStartedActivity then pops.
        onboardingManager.showOnboardingScreen()
        val intent = shadowOf(application).nextStartedActivity
        // If nothing was started, intent is null and the !! fails here before any launch.
        assertEquals(OnboardingActivity::class.java.name, intent.component!!.className)
        // The recorded intent is launched for real, so the activity receives whatever extras the
        // manager put on it.
        return ActivityScenario.launch(intent)
    }

    /** Lets compositions, the main looper, its delayed work and the network threads run until [done] holds. */
    private fun waitUntil(what: String, done: () -> Boolean) {
        // A 20-second wall-clock budget; on timeout the error carries dump() so the failure shows
        // what was on screen.
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what: " + dump())
            // Settles recomposition first, then advances looper time by 100 ms for posted and
            // delayed work, then sleeps briefly so network threads can deliver.
            composeRule.waitForIdle()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    /**
     * Walks every root's unmerged semantics tree depth first, listing each node's text and its tag
     * prefixed with "#", all joined by " | ". For example, a button with text SUBMIT and tag t
     * becomes "SUBMIT | #t". Any failure returns the exception's text instead, so the timeout
     * message is never lost.
     */
    private fun dump(): String = runCatching {
        fun walk(n: androidx.compose.ui.semantics.SemanticsNode): List<String> =
            listOfNotNull(n.config.getOrElseNullable(androidx.compose.ui.semantics.SemanticsProperties.Text) { null }?.joinToString(),
                n.config.getOrElseNullable(androidx.compose.ui.semantics.SemanticsProperties.TestTag) { null }?.let { "#" + it }) + n.children.flatMap { walk(it) }
        composeRule.onAllNodes(androidx.compose.ui.test.isRoot(), useUnmergedTree = true).fetchSemanticsNodes().flatMap { walk(it) }.joinToString(" | ")
    }.getOrElse { it.toString() }

    /**
     * Matches the whole text exactly against the merged tree; true once at least one node shows
     * it.
     */
    private fun shown(text: String) = composeRule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun submitCode(code: String) {
        // Waits for the button text as it is rendered, "SUBMIT".
        waitUntil("activation screen") { composeRule.onAllNodesWithText("Submit".uppercase()).fetchSemanticsNodes().isNotEmpty() }
        // Clears first because one test submits several codes on the same screen; without this,
        // input would pile up as "NOPE999USED123".
        composeRule.onNodeWithTag(ViewTags.ActivationView.tagTextField).performTextClearance()
        composeRule.onNodeWithTag(ViewTags.ActivationView.tagTextField).performTextInput(code)
        composeRule.onNodeWithTag(ViewTags.ActivationView.tagButton).performClick()
    }

    @Test
    fun activationCodeReachesTheServerAndItsIdsAreStored() {
        // As the shell's starter does: its migration hands straight on
        onboardingManager.setMigrationCallback { it() }
        launch()
        submitCode("ABCD123")

        // The accepted flag is polled because acceptance is stored asynchronously after the server
        // answers.
        waitUntil("code accepted") { runBlocking { repository.activationCodeAcceptedFlow.first() } }
        // These ids are the ones the server's example config answers for ABCD123.
        assertEquals("user-1", runBlocking { repository.userIdFlow.first() })
        assertEquals("device-1", runBlocking { repository.deviceIdFlow.first() })
        assertEquals("org-1", runBlocking { repository.orgIdFlow.first() })
        waitUntil("welcome screen") { shown("Agree".uppercase()) }
    }

    @Test
    fun refusedCodesAndAFailedCallShowTheirErrorTexts() {
        // Each submitted code relies on the server's configured answer for it; the error text is
        // checked before the next code is entered.
        launch()
        submitCode("NOPE999")
        waitUntil("not recognised") { shown("Code not recognized. Please contact your insurance company.") }
        submitCode("USED123")
        waitUntil("already used") { shown("Code has already been used. Please contact your insurance provider.") }
        submitCode("ABC")
        waitUntil("invalid length") { shown("Code is not a valid length. \nEnter a seven-character code.") }
        submitCode("OLD1234")
        waitUntil("expired") { shown("Code has expired. Please contact your insurance provider.") }
        // A known code whose call fails: the backend no longer knows the app's client
        server.backend().updateConfig(JsonParser.parseString("{\"clients\": []}").asJsonObject)
        // ABCD123 succeeded in the first test; here it fails only because the backend config now
        // lists no clients.
        submitCode("ABCD123")
        waitUntil("failed call") { shown("Something went wrong. Please try again.") }
        // Still the "" written by the reset, so a failed call stores no user id.
        assertEquals("", runBlocking { repository.userIdFlow.first() })
    }

    @Test
    fun welcomeLeadsThroughTheTermsAndThePrimerToAPermissionScreenThatAsksForItsPermission() {
        // Marking the code accepted makes the launch open at the welcome screen.
        runBlocking { repository.activationCodeAccepted(true) }
        // use closes this scenario, so the second launch below creates a fresh activity.
        launch().use {
            waitUntil("welcome") { shown("AGREE") }
            composeRule.onNodeWithText("AGREE").performClick()
            waitUntil("terms of service") { composeRule.onAllNodesWithTag(ViewTags.TermsOfService.tag).fetchSemanticsNodes().isNotEmpty() }
        }
        // No web engine loads the terms page here, so its AGREE never shows: the acceptance is
        // stored as the terms screen stores it, and the next start goes on at the primer.
        runBlocking { repository.termsOfServiceAccepted(true) }
        // With both flags set, this launch resumes at the primer.
        val scenario = launch()
        waitUntil("primer") { shown("Let's Get Set Up") }
        composeRule.onNodeWithText("CONTINUE").performClick()

        waitUntil("activity recognition") { shown("Enable Physical Activity") }
        composeRule.onNodeWithText("ENABLE").performClick()
        scenario.onActivity { activity ->
            val request = shadowOf(activity).lastRequestedPermission
            assertEquals(listOf(Manifest.permission.ACTIVITY_RECOGNITION), request.requestedPermissions.toList())
            shadowOf(application).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
            // Delivering a granted result moves the flow on to the location screen.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        }
        waitUntil("location") { shown("Enable Location Access") }
    }

    @Test
    fun sdkOptInMarksOnboardingCompleteAndHandsOnToTheHub() {
        // With these four flags set, the launch skips straight to the SDK opt-in step.
        runBlocking {
            repository.activationCodeAccepted(true)
            repository.termsOfServiceAccepted(true)
            repository.permissionsFlowComplete(true)
            repository.orgIconChangeComplete(true)
        }
        launch()

        // Here the SDK is not started, so the opt-in fails; either outcome completes the onboarding
        waitUntil("hub") { hubOpened.isNotEmpty() }
        waitUntil("onboarding complete") { runBlocking { repository.onboardingCompleteFlow.first() } }
        // Exactly one hand-over happened, and its target was empty.
        assertEquals(listOf(""), hubOpened)
        // The status the splash screen asks for on the next start
        var complete: Boolean? = null
        // The timeout bounds the wait at 2 s; if the callback never fires, complete stays null and
        // the assertion below fails.
        runBlocking { withTimeoutOrNull(2_000) { onboardingManager.hasOnboardingCompleted(application) { complete = it } } }
        assertEquals(true, complete)
    }
}
