/*
 * Shows the trip details Compose screen inside a themed activity, with its repository, logic,
 * theme and screen objects resolved from Koin. onCreate builds the content from injected theme
 * models and the trip id in the launching intent's extras. onCreate, onPause and onDestroy each
 * blank out window or pending transition animations and ignore any exception those calls throw.
 */
package com.selrator.aritytripssdk.internal.ui.activities

import android.os.Bundle
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.isSystemInDarkTheme
import com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails.TripDetailsScreen
import com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails.models.screensetup.TripDetailScreenSetupModel
import com.selrator.routelytoolkitui.external.theme.ToolkitUITheme
import com.selrator.routelytoolkitui.external.theme.models.AppThemeModel
import com.selrator.routelytoolkitutils.interfaces.IAppRepository
import org.koin.android.ext.android.inject

class TripDetailsActivity: AppCompatActivity() {
    private val appRepository: IAppRepository by inject()

    private val tripDetailsActivityLogic: TripDetailsActivityLogic by inject()
    private val toolkitUITheme : ToolkitUITheme by inject()
    override fun onCreate(savedInstanceState: Bundle?) {
        // The saved state bundle is not passed to the superclass, so framework state from a
        // previous instance is not restored.
        super.onCreate(null)
        
        // Clear all window transitions
        try {
            window?.exitTransition = null
            window?.enterTransition = null
            window?.returnTransition = null
            window?.reenterTransition = null
            window?.sharedElementExitTransition = null
            window?.sharedElementEnterTransition = null
            window?.sharedElementReturnTransition = null
            window?.sharedElementReenterTransition = null
        } catch (e: Exception) {
            // Ignore transition configuration errors
        }
        
        // These local delegates resolve from Koin on first access, which happens inside the
        // setContent lambda.
        val appThemeModel: AppThemeModel by inject()
        val tripDetailsScreen: TripDetailsScreen by inject()

        appRepository.coreUserModel.orgId

        enableEdgeToEdge()
        setContent {
            toolkitUITheme.setTheme(
                appThemeModel.lightThemeModel,
                appThemeModel.darkThemeModel
            ) {
                // isSystemInDarkTheme is read during composition, so the status bar icon styling
                // is recalculated when the system theme changes.
                tripDetailsActivityLogic.SetStatusBarIconTheming(window, isSystemInDarkTheme())
                // The trip id is read under the screen's tripIdKey. Missing extras or a missing
                // key both give an empty string, and the first argument is an empty lambda.
                tripDetailsScreen.Create(TripDetailScreenSetupModel({ }, intent.extras?.getString(
                    tripDetailsScreen.tripIdKey, ""
                ) ?: ""), this)

            }
        }


    }
    
    /**
     * Zero enter and exit animation resources are set before super.onPause so the activity leaves
     * without a transition.
     */
    override fun onPause() {
        // Disable the pending transition animation
        try {
            overridePendingTransition(0, 0)
        } catch (e: Exception) {
            // Ignore transition errors
        }
        super.onPause()
    }
    
    override fun onDestroy() {
        // Clear window transitions before the activity is destroyed
        try {
            window?.exitTransition = null
            window?.enterTransition = null
            window?.returnTransition = null
            window?.reenterTransition = null
            window?.sharedElementExitTransition = null
            window?.sharedElementEnterTransition = null
            window?.sharedElementReturnTransition = null
            window?.sharedElementReenterTransition = null
            // Besides resetting the same transitions as onCreate, the hardware acceleration flag
            // is cleared from the window before teardown.
            window?.clearFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
            
            // Disable the pending transition animation
            overridePendingTransition(0, 0)
        } catch (e: Exception) {
            // Ignore transition cleanup errors
        }
        super.onDestroy()
    }
    


}
