/*
 * Holds organization identifiers as compile-time string constants, so that code can compare a
 * current organization name with one fixed spelling instead of repeating literals.
 */
package com.selrator.routely.core.constants

class CurrentOrgNameConstants {
    object CurrentOrgs{
        const val ROUTELY_BETA = "routely-beta"
        /**
         * The constant name and its value differ here, so code matching this organization compares
         * against the value string, not the name.
         */
        const val ARITY = "app-mod-uk"
        const val MICHIGAN_FARM_BUREAU = "michigan-farm-bureau"
        const val AMERICAN_WEST = "american-west"
        const val TEXAS_FARM_BUREAU = "texas-fb"
        const val NODAK = "nodak-insurance"
        const val ENCOMPASS = "encompass"
        const val ABI = "abi-midway"
        const val BATTLE_CREEK = "battle-creek"
        const val VIRGINIA_FARM_BUREAU = "virginia-farm-bureau"
        const val UTICA = "utica-insurance"
        const val POUCH_CONNECT = "pouch-connect"
    }
}
