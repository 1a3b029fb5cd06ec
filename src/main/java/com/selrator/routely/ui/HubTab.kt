/*
 * Pairs each of the hub's five tabs with a menu item ID and resolves a tab back from either that
 * ID or its enum name, with HOME as the fallback.
 */
package com.selrator.routely.ui

import com.selrator.routely.R

enum class HubTab(val menuItemID: Int) {
    HOME(R.id.hubActivity_homeTab),
    TRIPS(R.id.hubActivity_tripsTab),
    SCORE(R.id.hubActivity_scoreTab),
    SAFETY(R.id.hubActivity_safetyTab),
    MORE(R.id.hubActivity_moreTab);

    companion object {
        /**
         * Any ID that matches no tab returns HOME rather than null.
         */
        fun getHubTabFromMenuItemId(id: Int): HubTab {
            return when (id) {
                HOME.menuItemID -> HOME
                TRIPS.menuItemID -> TRIPS
                SCORE.menuItemID -> SCORE
                SAFETY.menuItemID -> SAFETY
                MORE.menuItemID -> MORE
                else -> HOME
            }
        }

        /**
         * Matching is exact and case-sensitive, so "trips" returns HOME; unlike valueOf, it never
         * throws.
         */
        fun getHubTabFromTabName(name: String): HubTab {
            return when (name) {
                HOME.name -> HOME
                TRIPS.name -> TRIPS
                SCORE.name -> SCORE
                SAFETY.name -> SAFETY
                MORE.name -> MORE
                else -> HOME
            }
        }
    }
}
