package com.selrator.arityhomesdk

import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.fragment.app.FragmentActivity
import com.selrator.arityhomesdk.external.ui.fragments.HomeFragment
import com.selrator.testing.await
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Home's warning card when the SDK reports it is not running, with home joined as the app joins it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "h1500dp")
class HomeSdkWarningTest {

    private val composeRule = createAndroidComposeRule<FragmentActivity>()
    private val joined = JoinedApp(composeRule)

    @get:Rule
    val rule = joined.rule

    @Test
    fun sdkThatStoppedRunningShowsTheWarningCard() {
        val toolkit = joined.toolkit!!
        await { toolkit.isSdkRunning().takeIf { it } }
        // The SDK is shut down within the first seconds after start, while home still polls whether it runs.
        toolkit.provider.value.shutdown()
        await { toolkit.isSdkRunning().takeIf { !it } }
        joined.show(joined.koin.get<HomeFragment>())

        composeRule.waitUntil(15_000) { composeRule.onAllNodesWithText("Oops...technical error").fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNodeWithText("Close app").assertExists()
    }
}
