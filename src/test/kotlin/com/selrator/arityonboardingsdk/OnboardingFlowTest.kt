package com.selrator.arityonboardingsdk

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.isRoot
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
 * application, the stand-in backend) through every onboarding screen to the hub.
 */
@RunWith(AppHost::class)
class OnboardingFlowTest {

    companion object {
        private val flagsFile = System.getProperty("launchdarkly.flags.file")

        /**
         * The flags the app reads at its start also name the terms of service page, as the flags
         * service does, and the backend knows the SDK client that the flags' SDK key names. They name no
         * feedback vendor key: that vendor's step screenshots draw the screen on its own thread here
         * (Robolectric's PixelCopy), racing this test's drawing on the main thread.
         */
        @BeforeClass
        @JvmStatic
        fun flagsAndBackend() {
            val flags = File.createTempFile("flags", ".json").apply { deleteOnExit() }
            flags.writeText(File(flagsFile).readText().replaceFirst("{", "{\"company-terms-of-service-url\": \"https://www.terms.example/terms-of-service/\",")
                .replace("\"external-vendor-feedback-key\": \"stub-feedback-key\"", "\"external-vendor-feedback-key\": \"\""))
            System.setProperty("launchdarkly.flags.file", flags.path)
            val config = File.createTempFile("server", ".json").apply { deleteOnExit() }
            config.writeText(File("stubs/server/config.example.json").readText()
                .replace("\"clients\": [", "\"clients\": [{\"clientId\": \"routelytoolkit\", \"clientSecret\": \"stubsecret\", \"orgId\": \"org-1\"},"))
            System.setProperty("start.config", config.path)
        }

        @AfterClass
        @JvmStatic
        fun restore() {
            System.setProperty("launchdarkly.flags.file", flagsFile)
            System.clearProperty("start.config")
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
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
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

    @Test
    fun aNewUserGoesFromLaunchThroughOnboardingToTheHub() {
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
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        ActivityScenario.launch<Activity>(application.packageManager.getLaunchIntentForPackage(application.packageName))

        val onboardingIntent = started(OnboardingActivity::class.java)
        lateinit var activity: Activity
        ActivityScenario.launch<OnboardingActivity>(onboardingIntent).onActivity { activity = it }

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
        val hubIntent = started(HubActivity::class.java)
        val repository = GlobalContext.get().get<OnboardingRepository>()
        assertTrue(runBlocking { repository.sdkOptedInFlow.first() })
        var complete: Boolean? = null
        runBlocking { withTimeoutOrNull(2_000) { GlobalContext.get().get<OnboardingManager>().hasOnboardingCompleted(application) { complete = it } } }
        assertEquals(true, complete)
        ActivityScenario.launch<HubActivity>(hubIntent).use { assertEquals(Lifecycle.State.RESUMED, it.state) }
    }
}
