/*
 * Hosts a Compose navigation graph of three screens that starts on the home screen. create stores
 * a controller in a shared field, registers each screen under its route and hands the screens
 * callbacks: home can open debug or contact-us, and contact-us pops back. The private helpers read
 * that field, so create must run before any callback fires.
 */
package com.selrator.arityhomesdk.internal.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController

import com.selrator.arityhomesdk.internal.ui.compose.contactUs.ContactUsScreen
import com.selrator.arityhomesdk.internal.ui.compose.contactUs.models.ContactUsSetupModel
import com.selrator.arityhomesdk.internal.ui.compose.debug.DebugScreen
import com.selrator.arityhomesdk.internal.ui.compose.debug.models.screensetup.DebugScreenSetupModel
import com.selrator.arityhomesdk.internal.ui.compose.home.HomeScreen
import com.selrator.arityhomesdk.internal.ui.compose.home.models.screensetup.HomeScreenSetupModel

class HomeNavigation internal constructor(
    private val homeScreen: HomeScreen,
    private val contactUsScreen: ContactUsScreen,
    private val debugScreen: DebugScreen
) {
    /**
     * Set on each composition of create; touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var controller: NavController

    @Composable
    fun create(
        onBackPressed: () -> Unit
    ) {
        // rememberNavController returns a NavHostController, which keeps the cast below valid and
        // the same controller across recompositions.
        controller = rememberNavController()
        NavHost(
            navController = controller as NavHostController,
            startDestination = homeScreen.route
        ) {
            // Only the home screen receives the caller's onBackPressed.
            composable(route = homeScreen.route) {
                homeScreen.Create(
                    setupModel = HomeScreenSetupModel(
                        debugNavCallback = ::handleGotoDebug,
                        contactUsNavCallback = ::handleGoToContactUs,
                        onBackPressed = onBackPressed
                    )
                )
            }
            composable(route = debugScreen.route) {
                // The debug screen gets a callback that does nothing.
                debugScreen.Create(
                    model = DebugScreenSetupModel(
                        viewCallback = {}
                    )
                )
            }
            composable(route = contactUsScreen.route) {
                contactUsScreen.Create(
                    model = ContactUsSetupModel(
                        appBarNavCallback = ::popBack
                    )
                )
            }
        }
    }

    /**
     * The card ID is ignored, so every card opens the same debug route.
     */
    private fun handleGotoDebug(uniqueCardID: Int) {
        controller.navigate(debugScreen.route) {
            // Avoid stacking another copy of the destination on top of itself
            launchSingleTop = true
        }
    }

    private fun handleGoToContactUs(uniqueCardID: Int) {
        controller.navigate(contactUsScreen.route) {
            // Avoid stacking another copy of the destination on top of itself
            launchSingleTop = true
        }
    }

    /**
     * The Boolean result, false when nothing can be popped, is discarded.
     */
    private fun popBack() {
        controller.popBackStack()
    }
}
