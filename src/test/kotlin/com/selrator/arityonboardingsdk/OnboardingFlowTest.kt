package com.selrator.arityonboardingsdk

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.ComponentName
import android.content.pm.PackageManager
import com.selrator.routely.repository.AppRepository
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import com.urbanairship.UAirship
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertFalse
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import com.selrator.routely.di.fetchCoreAppModel
import com.selrator.routelytoolkitconfigurationanalogue.external.enums.configuration.BuildType
import com.selrator.routelytoolkitsdk.external.AritySDKToolkit
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.Lifecycle
import androidx.startup.InitializationProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.selrator.arityonboardingsdk.external.OnboardingManager
import com.selrator.arityonboardingsdk.internal.repository.OnboardingRepository
import com.selrator.arityonboardingsdk.internal.ui.screens.OnboardingActivity
import com.selrator.routely.ui.screens.hub.HubActivity
import com.selrator.routelytoolkitui.external.constants.ViewTags
import com.selrator.testing.AppHost
import com.selrator.testing.paidClient
import com.selrator.testing.useFlagsCopy
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.security.Security
import java.time.Duration
import javax.net.ssl.SSLContext

/**
 * A new user's onboarding as the app runs it: from the launcher's start (the manifest's
 * application, the stand-in backend) through every onboarding screen to the hub; and the screens'
 * other ways (help, declining, the permission dialogs' answers, the icon change, the debug screen).
 */
@RunWith(AppHost::class)
class OnboardingFlowTest {

    companion object {
        private var flagsFile = ""

        /** A copy of the default flags, which the icon change test edits in place. */
        @BeforeClass
        @JvmStatic
        fun flagsAndBackend() {
            flagsFile = useFlagsCopy()
        }

        @AfterClass
        @JvmStatic
        fun restore() {
            System.setProperty("launchdarkly.flags.file", flagsFile)
        }
    }

    @get:Rule
    val composeRule: ComposeTestRule = createEmptyComposeRule()

    private val application: Application = ApplicationProvider.getApplicationContext()

    private fun waitUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what: " + dump())
            runCatching { composeRule.waitForIdle() }
            // The app's clock runs no faster than the network threads' (the SDK opt-in waits 7.5 s at most)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }

    private fun dump(): String = runCatching {
        fun walk(n: SemanticsNode): List<String> =
            listOfNotNull(n.config.getOrElseNullable(SemanticsProperties.Text) { null }?.joinToString()) + n.children.flatMap { walk(it) }
        composeRule.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().flatMap { walk(it) }.joinToString(" | ")
    }.getOrElse { it.toString() }

    private fun shown(text: String) = composeRule.onAllNodesWithText(text, ignoreCase = true).fetchSemanticsNodes().isNotEmpty()

    /** The last activity start, once it is one [matching]. */
    private fun started(what: String, matching: (Intent) -> Boolean): Intent {
        waitUntil(what) { shadowOf(application).peekNextStartedActivity()?.let(matching) == true }
        return shadowOf(application).nextStartedActivity
    }

    private fun started(activity: Class<*>) = started(activity.simpleName) { it.component?.className == activity.name }

    /** Waits for the screen titled [title]; the user has granted [permission] when [button] asks for it. */
    private fun grantOn(title: String, button: String, permission: String) {
        waitUntil(title) { shown(title) }
        shadowOf(application).grantPermissions(permission)
        composeRule.onNodeWithText(button, ignoreCase = true).performClick()
    }

    private fun webViewIn(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { webViewIn(view.getChildAt(it)) }
        else -> null
    }

    private val koin get() = GlobalContext.get()
    private val repository get() = koin.get<OnboardingRepository>()

    private val hosted = mutableListOf<ActivityScenario<OnboardingActivity>>()

    /**
     * The app started from its launcher, as the home screen starts it, and the onboarding it opens;
     * [progress] is what the user did on an earlier start (stored before the onboarding shows).
     */
    private fun openOnboarding(progress: suspend OnboardingRepository.() -> Unit = {}): Activity {
        // The stand-in server's TLS (the JDK's, in this JVM) sets up its named groups on its first
        // handshake; with Robolectric's Conscrypt as the first provider that fails, so it is set
        // up here before Conscrypt is asked.
        Security.getProvider("Conscrypt")?.let { conscrypt ->
            val position = Security.getProviders().indexOf(conscrypt) + 1
            Security.removeProvider(conscrypt.name)
            SSLContext.getInstance("TLS").apply { init(null, null, null) }.createSSLEngine()
            Security.insertProviderAt(conscrypt, position)
        }
        // The platform starts the manifest's App Startup initializers with the app's process.
        if (hosted.isEmpty()) Robolectric.setupContentProvider(InitializationProvider::class.java)
        // An earlier onboarding (closed by the app) is gone
        hosted.forEach { it.close() }
        ActivityScenario.launch<Activity>(application.packageManager.getLaunchIntentForPackage(application.packageName))

        val onboardingIntent = started(OnboardingActivity::class.java)
        runBlocking { repository.progress() }
        lateinit var activity: Activity
        hosted += ActivityScenario.launch<OnboardingActivity>(onboardingIntent).onActivity { activity = it }
        return activity
    }

    private fun click(text: String) = composeRule.onNodeWithText(text, ignoreCase = true).performClick()

    /**
     * The user answers the permission dialog that the screen titled [title] opens with [button];
     * returns the permissions it asked for.
     */
    private fun answer(activity: Activity, title: String, button: String, grant: Boolean): List<String> {
        waitUntil(title) { shown(title) }
        val before = shadowOf(activity).lastRequestedPermission
        click(button)
        waitUntil("$title request") { shadowOf(activity).lastRequestedPermission !== before }
        val request = shadowOf(activity).lastRequestedPermission
        if (grant) shadowOf(application).grantPermissions(*request.requestedPermissions)
        // The platform takes one request at a time, until it hands back the answer
        Activity::class.java.getDeclaredField("mHasCurrentPermissionsRequest").apply { isAccessible = true }.setBoolean(activity, false)
        val result = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { result })
        return request.requestedPermissions.toList()
    }

    /** From the launcher through every onboarding screen to the SDK opt-in; returns the hub's start once it is asked for. */
    private fun onboard(): Intent {
        val activity = openOnboarding()

        // Activation with a code the backend knows
        waitUntil("activation screen") { shown("Submit") }
        composeRule.onNodeWithTag(ViewTags.ActivationView.tagTextField).performTextInput("ABCD123")
        composeRule.onNodeWithTag(ViewTags.ActivationView.tagButton).performClick()

        // Welcome, then the terms of service once their page has loaded
        waitUntil("welcome") { shown("AGREE") }
        composeRule.onNodeWithText("AGREE").performClick()
        var webView: WebView? = null
        waitUntil("terms page") { webView = webViewIn(activity.window.decorView); webView != null }
        shadowOf(webView).webViewClient.onPageFinished(webView, shadowOf(webView).lastLoadedUrl)
        waitUntil("terms agree") { shown("AGREE") }
        composeRule.onNodeWithText("AGREE").performClick()

        // The primer and each permission screen
        waitUntil("primer") { shown("Let's Get Set Up") }
        composeRule.onNodeWithText("CONTINUE").performClick()
        grantOn("Enable Physical Activity", "ENABLE", Manifest.permission.ACTIVITY_RECOGNITION)
        grantOn("Enable Location Access", "Enable", Manifest.permission.ACCESS_FINE_LOCATION)
        grantOn("Update Location Permission", "Go to App Info", Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        grantOn("Enable Notifications", "Enable", Manifest.permission.POST_NOTIFICATIONS)
        waitUntil("battery optimisation") { shown("Improve Your Experience") }
        composeRule.onNodeWithText("Enable", ignoreCase = true).performClick()
        // The system's battery optimisation dialog, where the user allows it
        val batteryRequest = started("battery request") { it.action == Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS }
        shadowOf(application.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(application.packageName, true)
        shadowOf(activity).receiveResult(batteryRequest, Activity.RESULT_OK, null)

        // The SDK opt-in, then the hub
        return started(HubActivity::class.java)
    }

    @Test
    fun aNewUserGoesFromLaunchThroughOnboardingToTheHub() {
        paidClient()
        val hubIntent = onboard()
        // Stored while the hub opens
        waitUntil("opt-in stored") { runBlocking { repository.sdkOptedInFlow.first() } }
        var complete: Boolean? = null
        runBlocking { withTimeoutOrNull(2_000) { GlobalContext.get().get<OnboardingManager>().hasOnboardingCompleted(application) { complete = it } } }
        assertEquals(true, complete)
        ActivityScenario.launch<HubActivity>(hubIntent).use { assertEquals(Lifecycle.State.RESUMED, it.state) }
    }

    /** The stand-in's default answer, a client whose trial has ended: the SDK's check stops the opt-in. */
    @Test
    fun aNewUserWhoseTrialHasEndedReachesTheHubNotOptedInAndIsToldSomethingWentWrong() {
        val hubIntent = onboard()
        assertEquals(false, runBlocking { GlobalContext.get().get<OnboardingRepository>().sdkOptedInFlow.first() })
        ActivityScenario.launch<HubActivity>(hubIntent).use {
            waitUntil("the home tab's banner") { shown("Something went wrong. Tap here to fix.") }
        }
    }

    @Test
    fun activationHelpSaysWhereToFindTheCodeAndBackReturnsToIt() {
        val activity = openOnboarding()
        waitUntil("activation screen") { shown("Submit") }
        composeRule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Need help with your code?"))
        click("Need help with your code?")

        waitUntil("help") { shown("Having trouble? We can help.") }
        assertTrue(shown("To locate your seven-character Activation Code, search for a text message or email from your insurance company.\n\n" +
            "Can\u2019t find your code or have questions about your program? Please contact your insurance provider."))
        activity.runOnUiThread { (activity as OnboardingActivity).onBackPressedDispatcher.onBackPressed() }
        waitUntil("activation screen again") { shown("Submit") && !shown("Having trouble? We can help.") }
    }

    @Test
    fun theTermsDeclinedOrNotLoadedCloseTheApp() {
        // Disagree: the dialog, where Read Terms goes back to the terms and Close App closes the app
        var activity = openOnboarding { activationCodeAccepted(true) }
        waitUntil("welcome") { shown("AGREE") }
        click("AGREE")
        var webView: WebView? = null
        waitUntil("terms page") { webView = webViewIn(activity.window.decorView); webView != null }
        shadowOf(webView).webViewClient.onPageFinished(webView, shadowOf(webView).lastLoadedUrl)
        waitUntil("terms disagree") { shown("DISAGREE") }
        click("DISAGREE")
        waitUntil("dialog") { shown("To use our app, you have to agree to our Terms of service.") }
        click("Read Terms")
        waitUntil("dialog closed") { !shown("Sorry") }
        click("DISAGREE")
        waitUntil("dialog again") { shown("Close App") }
        click("Close App")
        waitUntil("app closed") { activity.isFinishing }

        // The app opened again, where the page fails to load: its error and Try Again Later, which closes the app
        activity = openOnboarding()
        waitUntil("welcome") { shown("AGREE") }
        click("AGREE")
        waitUntil("terms page") { webView = webViewIn(activity.window.decorView); webView != null }
        shadowOf(webView).webViewClient.apply { onReceivedHttpError(webView, null, null); onPageFinished(webView, shadowOf(webView).lastLoadedUrl) }
        waitUntil("error") { shown("There was an error retrieving the Terms of Service. Please try again later.") }
        click("Try Again Later")
        waitUntil("app closed") { activity.isFinishing }
        assertFalse(runBlocking { repository.termsOfServiceAcceptedFlow.first() })
    }

    @Test
    fun eachPermissionScreenAsksForItsOwnPermissionAndGoesOnWhateverTheAnswer() {
        val activity = openOnboarding { activationCodeAccepted(true); termsOfServiceAccepted(true) }
        waitUntil("primer") { shown("Let's Get Set Up") }
        click("CONTINUE")

        assertEquals(listOf(Manifest.permission.ACTIVITY_RECOGNITION), answer(activity, "Enable Physical Activity", "Enable", grant = false))
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), answer(activity, "Enable Location Access", "Enable", grant = true))
        assertEquals(listOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION), answer(activity, "Update Location Permission", "Go to App Info", grant = false))
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), answer(activity, "Enable Notifications", "Enable", grant = true))
        // Notifications allowed: the app's messaging starts
        waitUntil("messaging") { runCatching { UAirship.shared() }.isSuccess }

        // The system's battery optimisation dialog, where the user declines
        waitUntil("battery optimisation") { shown("Improve Your Experience") }
        click("Enable")
        val batteryRequest = started("battery request") { it.action == Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS }
        shadowOf(activity).receiveResult(batteryRequest, Activity.RESULT_CANCELED, null)
        started(HubActivity::class.java)
        assertTrue(runBlocking { repository.permissionsFlowCompleteFlow.first() })
    }

    @Test
    fun anOrgWithItsOwnIconIsOfferedTheIconChangeAfterThePermissions() {
        val flags = File(System.getProperty("launchdarkly.flags.file"))
        val original = flags.readText()
        flags.writeText(original.replaceFirst("{", "{\"icon-switching-enabled\": true,"))
        try {
            openOnboarding {
                permissionsFlowComplete(true)
                koin.get<AppRepository>().orgId("direct-auto-arity")
                withTimeout(5_000) { while (!koin.get<ConfigurationManager>().fetch("icon-switching-enabled", false)) delay(50) }
            }
            waitUntil("icon change") { shown("Change Your Home Screen") && shown("New app icon") }
            click("GOT IT")

            started(HubActivity::class.java)
            assertTrue(runBlocking { repository.orgIconChangeCompleteFlow.first() })
            fun state(alias: String) = application.packageManager.getComponentEnabledSetting(ComponentName("com.natgen.drivingapp", "com.natgen.drivingapp.$alias"))
            assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state("SplashActivityDirectAuto"))
            assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state("SplashActivityNatGen"))
        } finally {
            flags.writeText(original)
        }
    }

    @Test
    fun theDebugScreenOfADebugBuildStoresTypedIdsAndOptsTheSdkInWithThem() {
        paidClient()
        openOnboarding { loadKoinModules(module { factory { fetchCoreAppModel().copy(buildType = BuildType.DEBUG) } }) }
        waitUntil("activation screen") { shown("Submit") }
        composeRule.onAllNodes(isRoot())[0].performTouchInput { longClick() }

        waitUntil("debug screen") { shown("Credentials") }
        mapOf("Org ID:" to "org-1", "User ID:" to "user-1", "Device ID:" to "device-1", "Activation Code:" to "ABCD123").forEach { (label, value) ->
            composeRule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(label))
            composeRule.onNode(hasSetTextAction() and hasText(label)).performTextReplacement(value)
        }
        composeRule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Terms of Service accepted?"))
        click("Terms of Service accepted?")
        waitUntil("breadcrumb stored") { runBlocking { repository.termsOfServiceAcceptedFlow.first() } }
        composeRule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Save & Opt In"))
        click("Save & Opt In")

        waitUntil("welcome") { shown("AGREE") }
        assertEquals("org-1", koin.get<AppRepository>().orgId())
        assertEquals("ABCD123", runBlocking { repository.activationCodeFlow.first() })
        waitUntil("SDK opted in") { koin.get<AritySDKToolkit>().provider.value.isOptedIn() }
    }
}
