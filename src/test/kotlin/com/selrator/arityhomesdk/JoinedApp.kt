package com.selrator.arityhomesdk

import android.Manifest
import android.app.Application
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.printToString
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import com.selrator.appex.AritySDK
import com.selrator.arityhomesdk.external.homeModules
import com.selrator.aritymoresdk.external.moreModules
import com.selrator.arityonboardingsdk.external.onboardingModule
import com.selrator.aritysafetysdk.external.safetyModules
import com.selrator.arityscoresdk.external.scoreModule
import com.selrator.aritytripssdk.external.tripsModules
import com.selrator.routely.appModules
import com.selrator.routely.base.MobileApplication
import com.selrator.routely.core.coreModules
import com.selrator.routelytoolkitconfigurationanalogue.external.analogueModules
import com.selrator.routelytoolkitconfigurationanalogue.external.toolkitConfigurationModule
import com.selrator.routelytoolkitmessage.external.messageModule
import com.selrator.routelytoolkitsdk.external.AritySDKToolkit
import com.selrator.routelytoolkitsdk.external.toolkitSDKModule
import com.selrator.routelytoolkitservices.external.serviceModules
import com.selrator.routelytoolkitui.external.toolkitUIModules
import com.selrator.routelytoolkitutils.utilsModule
import com.selrator.testing.FakeAndroidKeyStore
import com.selrator.testing.optIn
import com.selrator.testing.registerHostActivity
import com.selrator.testing.showTab
import com.selrator.testing.startBackend
import com.selrator.testing.startFlags
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.junit.runners.model.Statement
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer

/**
 * The app as it joins its feature modules: Koin with every module MobileApplication lists, the
 * backend stand-in, a user opted in with the permissions onboarding asked for (and the extra
 * flags given), then the feature modules set up and started by MobileApplication's own
 * startFeatureModules. [configure] gets the test's name and may set the flags, leave the user
 * not opted in, and give what runs before the feature modules start (stored state).
 * The tabs are shown in a plain host activity, as the hub adds them.
 */
class JoinedApp(
    private val composeRule: AndroidComposeTestRule<*, FragmentActivity>,
    private val configure: JoinedApp.(testName: String) -> Unit = {}
) {
    var extraFlags = ""
    var optedIn = true
    var beforeStart: () -> Unit = {}
    lateinit var koin: Koin
    lateinit var server: StubServer
    var toolkit: AritySDKToolkit? = null
    val app: Application get() = ApplicationProvider.getApplicationContext()

    val rule: TestRule = RuleChain.outerRule { base, description ->
        object : Statement() {
            override fun evaluate() {
                configure(description.methodName)
                registerHostActivity(app)
                FakeAndroidKeyStore.install()
                WorkManagerTestInitHelper.initializeTestWorkManager(app)
                AritySDK.incubate(app)
                koin = startKoin {
                    androidContext(app)
                    modules(
                        toolkitConfigurationModule + appModules + coreModules + onboardingModule + analogueModules +
                            moreModules + messageModule + toolkitSDKModule + homeModules + toolkitUIModules +
                            tripsModules + serviceModules + safetyModules + scoreModule + utilsModule
                    )
                }.koin
                shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                    Manifest.permission.ACTIVITY_RECOGNITION, Manifest.permission.POST_NOTIFICATIONS)
                try {
                    server = startBackend()
                    if (optedIn) toolkit = optIn(koin, app, extraFlags)
                    else startFlags(koin, extraFlags)
                    beforeStart()
                    MobileApplication().startFeatureModules()
                    base.evaluate()
                } finally {
                    AritySDK.removeInstance()
                    if (::server.isInitialized) server.stop()
                    stopKoin()
                }
            }
        }
    }.around(composeRule)

    /** Shows a tab's fragment in the host activity. */
    fun show(fragment: Fragment) = composeRule.showTab(fragment)

    /** Whether a node's text holds [text]. */
    fun shown(text: String) = composeRule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    /** Waits until [text] is shown (10 s at most); a failure tells [state] and prints the screen's nodes. */
    fun waitFor(text: String, state: () -> String = { "${composeRule.onAllNodes(isRoot()).fetchSemanticsNodes().size} roots" }) = try {
        composeRule.waitUntil(10_000) { shown(text) }
    } catch (e: Throwable) {
        throw AssertionError("\"$text\" never shown (${state()}): " + composeRule.onAllNodes(isRoot())[0].printToString(maxDepth = 60), e)
    }
}
