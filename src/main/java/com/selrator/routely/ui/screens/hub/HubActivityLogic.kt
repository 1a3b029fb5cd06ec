/*
 * Stateless helpers for the hub screen: they build the tab icon colours from a theme, turn a
 * deep-link or remembered tab name into navigation calls, map bottom-bar menu ids to fragments,
 * and parse tab names. handleDeepLink gets its target name from confirmScreenToDisplay and then
 * calls at most one matching navigation lambda. The two trips flows are the exception: they call
 * the trips lambda and then startPopupFlow. All navigation is supplied by the caller as lambdas,
 * so the class keeps no state between calls.
 */
package com.selrator.routely.ui.screens.hub

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color

import androidx.fragment.app.Fragment

import com.selrator.routely.R
import com.selrator.routely.core.enums.DeepLinkTargetScreen
import com.selrator.routely.enums.PopUpFlowType
import com.selrator.routely.ui.HubTab
import com.selrator.routelytoolkitui.external.theme.models.ThemeModel
import com.google.android.material.navigation.NavigationBarView

internal class HubActivityLogic {

    /**
     * ColorStateList uses the first state set that matches, so the selected entry must come before
     * the empty set, which matches every state. Color.parseColor throws IllegalArgumentException
     * if a theme string is not a parseable colour.
     */
    internal fun generateColourList(themeModel: ThemeModel): ColorStateList {
        val iconStates = arrayOf(
            intArrayOf(android.R.attr.state_selected),
            intArrayOf()
        )
        val iconColors = intArrayOf(
            Color.parseColor(themeModel.secondary),
            Color.parseColor(themeModel.onSurface)
        )
        return ColorStateList(iconStates, iconColors)
    }

    internal fun handleDeepLink(
        intent: Intent,
        navigateToHomeFragment: () -> Unit,
        navigateToTripsFragment: () -> Unit,
        navigateToScoreFragment: () -> Unit,
        navigateToMoreFragment: () -> Unit,
        navigateToSafetyFragment: () -> Unit,
        navigateToCrashDetectionActivity: () -> Unit,
        startPopupFlow: (flowType: PopUpFlowType) -> Unit,
        previousTab: String? = null
    ) {
        // A name that matches none of the branches below leads to no navigation at all.
        val targetScreenName = confirmScreenToDisplay(intent, previousTab)
        if (targetScreenName == DeepLinkTargetScreen.HOME.screenName) {
            navigateToHomeFragment()
        } else if (targetScreenName == DeepLinkTargetScreen.TRIPS.screenName) {
            navigateToTripsFragment()
        } else if (targetScreenName == DeepLinkTargetScreen.SCORE.screenName) {
            navigateToScoreFragment()
        } else if (targetScreenName == DeepLinkTargetScreen.MORE.screenName) {
            navigateToMoreFragment()
        } else if (targetScreenName == DeepLinkTargetScreen.SAFETY.screenName) {
            navigateToSafetyFragment()
        } else if (targetScreenName == DeepLinkTargetScreen.CRASH_DETECTION.screenName) {
            navigateToCrashDetectionActivity()
        } else if (targetScreenName == DeepLinkTargetScreen.FIRST_X_TRIPS_FLOW.screenName) {
            // The trips tab is navigated to before the popup flow starts, so the flow begins with
            // that tab selected.
            navigateToTripsFragment()
            startPopupFlow(PopUpFlowType.FIRST_X_TRIPS_CONFIRMATION)
        } else if (targetScreenName == DeepLinkTargetScreen.FIRST_X_TRIPS_CONTINUE_FLOW.screenName) {
            navigateToTripsFragment()
            startPopupFlow(PopUpFlowType.FIRST_X_TRIPS_CONTINUE)
        }
    }

    /**
     * A non-null previousTab overrides the intent extra entirely: for example, previousTab "TRIPS"
     * with extra "SCORE" yields "TRIPS". If there are no extras or no DEEPLINK_TARGET key, the
     * result is NO_TARGET's screen name.
     */
    private fun confirmScreenToDisplay(intent: Intent, previousTab: String?): String {
        val targetScreenArg =
            intent.extras?.getString("DEEPLINK_TARGET") ?: DeepLinkTargetScreen.NO_TARGET.screenName
        return previousTab ?: targetScreenArg
    }

    fun getFragmentFromMenuItemId(
        menuItemId: Int,
        homeFragment: Fragment,
        tripsFragment: Fragment,
        scoreFragment: Fragment?,
        safetyFragment: Fragment?,
        moreFragment: Fragment
    ): Fragment {
        return when (menuItemId) {
            R.id.hubActivity_homeTab -> homeFragment
            R.id.hubActivity_tripsTab -> tripsFragment
            // The caller must pass a non-null scoreFragment whenever this id can arrive, or !!
            // throws NullPointerException; the safety tab below has the same rule.
            R.id.hubActivity_scoreTab -> {
                scoreFragment!!
            }

            R.id.hubActivity_safetyTab -> {
                safetyFragment!!
            }

            // Any unknown menu id falls back to the home fragment.
            R.id.hubActivity_moreTab -> moreFragment
            else -> homeFragment
        }
    }

    /**
     * valueOf needs the exact constant name, so any other string, such as a different case or an
     * empty string, returns HOME instead of throwing.
     */
    fun tryGetHubTabFromTabName(tabName: String): HubTab {
        return try {
            HubTab.valueOf(tabName)
        } catch (iae: IllegalArgumentException) {
            HubTab.HOME
        }
    }

    /**
     * false hides the labels on every bar item, and true shows them on every item.
     */
    internal fun calculateLabelVisibilityMode(displayTabNames: Boolean) =
        if (!displayTabNames) NavigationBarView.LABEL_VISIBILITY_UNLABELED else NavigationBarView.LABEL_VISIBILITY_LABELED
}
