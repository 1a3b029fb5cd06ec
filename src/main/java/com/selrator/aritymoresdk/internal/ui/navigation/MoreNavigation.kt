/*
 * Builds a Compose navigation graph for a menu screen and its sub-screens, and routes each
 * screen's callbacks back into this class. create() must run inside composition before anything
 * else, because it assigns the lateinit controller that popBack, handleGotoDebug and the click
 * routing all use. A menu click carries an id and a URL string. A non-empty string opens a Custom
 * Tab or shows a toast. Otherwise NavigationLogic maps the id to a route, which is either
 * navigated to or, for "diagnostics", launched as a separate activity. Sub-screens return by
 * popping the back stack.
 */
package com.selrator.aritymoresdk.internal.ui.navigation

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.selrator.aritymoresdk.internal.ui.activities.ActivityStarter
import com.selrator.aritymoresdk.internal.ui.compose.about.AboutScreen
import com.selrator.aritymoresdk.internal.ui.compose.about.models.AboutSetupModel
import com.selrator.aritymoresdk.internal.ui.compose.contactus.ContactUsScreen
import com.selrator.aritymoresdk.internal.ui.compose.contactus.models.ContactUsSetupModel
import com.selrator.aritymoresdk.internal.ui.compose.debug.MoreDebugScreen
import com.selrator.aritymoresdk.internal.ui.compose.discount.DiscountScreen
import com.selrator.aritymoresdk.internal.ui.compose.discount.models.DiscountSetupModel
import com.selrator.aritymoresdk.internal.ui.compose.moremenu.MoreMenuScreen
import com.selrator.aritymoresdk.internal.ui.compose.moremenu.models.MoreMenuSetupModel
import com.selrator.aritymoresdk.internal.ui.compose.notifications.NotificationsScreen
import com.selrator.aritymoresdk.internal.ui.compose.notifications.models.NotificationsSetupModel
import com.selrator.routely.core.models.CoreAppModel
import com.selrator.routelytoolkitutils.interfaces.IAppRepository

class MoreNavigation internal constructor(
    internal val contactUsScreen: ContactUsScreen,
    internal val moreMenuScreen: MoreMenuScreen,
    private val appRepository: IAppRepository,
    val coreAppModel: CoreAppModel,

    internal val moreDebugScreen: MoreDebugScreen,
    internal val aboutScreen: AboutScreen,
    internal val discountScreen : DiscountScreen,
    internal val notificationsScreen : NotificationsScreen

) {
    /**
     * Assigned on each composition of create(); any use before the first composition throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var controller: NavController

    @Composable
    fun create() {
        // rememberNavController returns the same NavHostController across recompositions, so the
        // reassignment keeps one instance and the cast in NavHost always succeeds.
        controller = rememberNavController()
        val context = LocalContext.current
        // Read once per composition, so the activation code handed to the About screen is the
        // value present when create() last ran.
        val coreUserModel = appRepository.coreUserModel

                NavHost(
                    navController = controller as NavHostController,
                    startDestination = "more"
                ) {
                    composable("more") {
                        // The menu's view callback captures this composition's context and
                        // controller and forwards each click to the id/URL dispatcher below.
                        moreMenuScreen.Create(MoreMenuSetupModel(
                            viewCallback = { id, url ->
                                handleMoreScreenOnClickByUniqueID(context, controller, id, url)
                            },
                            debugCallback = {
                                handleGotoDebug(0)
                            },
                        ))
                    }
                    // About receives version name and code from the injected app model and the
                    // activation code read above; its app-bar button only pops back.
                    composable("about") {
                        aboutScreen.Create(
                            AboutSetupModel(
                                appBarNavCallback = {
                                    popBack()
                                },
                                versionName = coreAppModel.versionName,
                                versionCode = coreAppModel.versionCode,
                                activationCode= coreUserModel.activationCode
                            )
                        )
                    }
                    composable("contact") {
                        contactUsScreen.Create(
                            ContactUsSetupModel(
                                appBarNavCallback = {
                                    popBack()
                                }
                            )
                        )
                    }
                    composable("discount") {
                        discountScreen.Create(
                            DiscountSetupModel(
                                appBarNavCallback = {
                                    popBack()
                                }
                            )
                        )
                    }
                    composable("notifications") {
                        notificationsScreen.Create(
                            NotificationsSetupModel(
                                callback = {
                                    popBack()
                                }
                            )
                        )
                    }
                    // The route string comes from the debug screen itself, so this destination and
                    // handleGotoDebug's navigate call always use the same string.
                    composable(moreDebugScreen.route) {
                        moreDebugScreen.Create()
                    }
                }
    }

    internal fun popBack() {
        // Returns to the previous destination; the Boolean result of popBackStack is discarded.
        controller.popBackStack()
    }

    /**
     * uniqueCardID is not read. launchSingleTop prevents a second debug entry when debug is
     * already on top.
     */
    internal fun handleGotoDebug(uniqueCardID: Int) {
        controller.navigate(moreDebugScreen.route) {
            launchSingleTop = true
        }
    }

    internal fun handleMoreScreenOnClickByUniqueID(
        context: Context,
        navController: NavController,
        uniqueViewID: Int,
        chromeTabUrl: String
    ) {

        // The URL wins over the id: (3, "") routes by id 3, while 3 with any non-empty string
        // ignores the id entirely.
        if (chromeTabUrl.isNotEmpty()) {
            handleUrlClick(context, chromeTabUrl)
        } else {
            moreItemRouter(navController, uniqueViewID)
        }
    }

    private fun handleUrlClick(context: Context, url: String) {
        // NavigationLogic decides whether the string counts as a URL; when it does not, the string
        // itself is shown as a short toast.
        val containsUrl = NavigationLogic().containsAUrl(url)
        if (containsUrl) {
            startCustomTab(context, url)
        } else {
            Toast.makeText(context, url, Toast.LENGTH_SHORT).show()
        }
    }

    private fun moreItemRouter(navController: NavController, uniqueCardID: Int) {
        // Any route other than "diagnostics" must match a composable registered in create(),
        // because navigating to an unregistered route throws IllegalArgumentException.
        val route = NavigationLogic().mapNonChromeRoute(uniqueCardID)
        when (route) {
            "diagnostics" -> {
                // Diagnostics is not a graph destination, so it starts as an activity from the
                // controller's context.
                ActivityStarter().startDiagnosticsActivity(navController.context)
            }

            "notifications" -> {
                navController.navigate(route) {
                    launchSingleTop = true
                }
            }

            else -> {
                navController.navigate(route) {
                    launchSingleTop = true
                }
            }
        }
    }

    private fun startCustomTab(context: Context, url: String) {
        // Uses a default Custom Tab with no toolbar styling; Uri.parse does not validate the
        // string, and launchUrl starts the activity from the given context.
        val customTabsIntent = CustomTabsIntent.Builder().build()

        customTabsIntent.launchUrl(context, Uri.parse(url))

    }

}
