package com.selrator.arityhomesdk

import android.Manifest
import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.printToString
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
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
import com.selrator.testing.KoinRule
import com.selrator.testing.optIn
import com.selrator.testing.showTab
import com.selrator.testing.startFlags
import org.junit.Rule
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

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
    var toolkit: AritySDKToolkit? = null
    private val shell = KoinRule({ app ->
        FakeAndroidKeyStore.install()
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        AritySDK.incubate(app)
        toolkitConfigurationModule + appModules + coreModules + onboardingModule + analogueModules +
            moreModules + messageModule + toolkitSDKModule + homeModules + toolkitUIModules +
            tripsModules + serviceModules + safetyModules + scoreModule + utilsModule
    }, backend = true) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            Manifest.permission.ACTIVITY_RECOGNITION, Manifest.permission.POST_NOTIFICATIONS)
        if (optedIn) toolkit = optIn(koin, app, extraFlags)
        else startFlags(koin, extraFlags)
        beforeStart()
        MobileApplication().startFeatureModules()
    }
    val koin: Koin get() = shell.koin
    val app: Application get() = shell.app

    /** The test's name given to [configure] first. */
    val rule: TestRule = RuleChain.outerRule { base, description -> base.also { configure(description.methodName) } }
        .around(shell).around(composeRule)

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

/** A test of the app as JoinedApp joins it ([joined], set as [configure] says), in [composeRule]'s host activity. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "h1500dp")
abstract class JoinedAppTest(configure: JoinedApp.(testName: String) -> Unit = {}) {
    protected val composeRule = createAndroidComposeRule<FragmentActivity>()
    protected val joined = JoinedApp(composeRule, configure)

    @get:Rule
    val rule = joined.rule

    protected fun nextStarted(): Intent = shadowOf(joined.app).nextStartedActivity ?: throw AssertionError("nothing started")
}
