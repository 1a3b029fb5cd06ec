/*
 * Builds a two-destination Compose navigation graph that opens on the score screen. The score
 * screen's callback leads to the debug screen. The debug screen's callback does nothing. create()
 * must run first, because it assigns the controller that handleGotoDebug uses.
 */
package com.selrator.arityscoresdk.internal.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

import com.selrator.arityscoresdk.internal.ui.compose.debug.DebugScreen
import com.selrator.arityscoresdk.internal.ui.compose.debug.models.screensetup.DebugScreenSetupModel
import com.selrator.arityscoresdk.internal.ui.compose.score.ScoreScreen
import com.selrator.arityscoresdk.internal.ui.compose.score.models.screensetup.ScoreScreenSetupModel

internal class ScoreNavigation(
    private val scoreScreen: ScoreScreen,
    private val debugScreen: DebugScreen
) {

    @Composable
    fun create() {
        // The controller is kept in a field so the score screen's callback can navigate later.
        // rememberNavController returns the same instance across recompositions.
        controller = rememberNavController()
        NavHost(
            navController = controller as NavHostController,
            startDestination = scoreScreen.route
        ) {
            composable(
                route = scoreScreen.route
            ) {
                // The Int passed to viewCallback is forwarded to handleGotoDebug.
                scoreScreen.Create(
                    setupModel = ScoreScreenSetupModel(
                        viewCallback = { handleGotoDebug(it) }
                    )
                )
            }

            composable(
                route = debugScreen.route
            ) {
                debugScreen.Create(
                    setupModel = DebugScreenSetupModel(
                        viewCallback = { }
                    )
                )
            }
        }
    }

    /**
     * Reading this before create() has run throws UninitializedPropertyAccessException.
     */
    private lateinit var controller: NavController

    /**
     * uniqueCardID is not used in the route, so every card opens the same debug destination.
     */
    private fun handleGotoDebug(uniqueCardID: Int) {
        controller.navigate(debugScreen.route) {
            // If the debug destination is already on top of the back stack, it is reused rather
            // than pushed a second time.
            launchSingleTop = true
        }
    }
}
