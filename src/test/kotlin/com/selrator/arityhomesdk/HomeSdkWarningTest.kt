package com.selrator.arityhomesdk

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import com.selrator.arityhomesdk.external.ui.fragments.HomeFragment
import com.selrator.testing.await
import org.junit.Test

/** Home's warning card when the SDK reports it is not running, with home joined as the app joins it. */
class HomeSdkWarningTest : JoinedAppTest() {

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
