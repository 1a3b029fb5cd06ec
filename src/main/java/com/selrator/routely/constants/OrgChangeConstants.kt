/*
 * Defines organization identifier strings. Each organization has a base name, and three IDs are
 * built by appending the arity, test or prod suffix to it. Its ORG_LIST joins those three with '|'
 * in the fixed order arity, test, prod. Internal testing is the exception: it has a single ID with
 * no suffix. CurrentOrgs repeats the bare base names, and each one equals its Org counterpart with
 * the suffix removed.
 */
package com.selrator.routely.constants

import com.selrator.routely.constants.OrgChangeConstants.Versions.arityVersion
import com.selrator.routely.constants.OrgChangeConstants.Versions.prodVersion
import com.selrator.routely.constants.OrgChangeConstants.Versions.testVersion

class OrgChangeConstants {
    object Versions {
        /**
         * Each suffix is appended directly to a base name, so "direct-auto" plus "-prod" gives
         * "direct-auto-prod".
         */
        const val arityVersion = "-arity"
        const val testVersion = "-test"
        const val prodVersion = "-prod"
    }

    object Org {
        object DirectAuto {
            const val ARITY = "direct-auto$arityVersion"
            const val TEST = "direct-auto$testVersion"
            const val PROD = "direct-auto$prodVersion"
            /**
             * This expands to "direct-auto-arity|direct-auto-test|direct-auto-prod".
             */
            const val ORG_LIST =
                "$ARITY|$TEST|$PROD"
        }

        object NationalGeneral {
            const val ARITY = "national-general$arityVersion"
            const val TEST = "national-general$testVersion"
            const val PROD = "national-general$prodVersion"
            const val ORG_LIST =
                "$ARITY|$TEST|$PROD"
        }

        object NationalGeneralCommercial {
            const val ARITY = "national-general-commercial-lines$arityVersion"
            const val TEST = "national-general-commercial-lines$testVersion"
            const val PROD = "national-general-commercial-lines$prodVersion"
            const val ORG_LIST =
                "$ARITY|$TEST|$PROD"
        }

        object NationalGeneralHousehold {
            const val ARITY = "national-general-household$arityVersion"
            const val TEST = "national-general-household$testVersion"
            const val PROD = "national-general-household$prodVersion"
            const val ORG_LIST =
                "$ARITY|$TEST|$PROD"
        }

        object NationalGeneralAllstate {
            /**
             * The base "national-general-all" starts with "national-general", as the household and
             * commercial bases also do. A prefix check against "national-general" would therefore
             * accept all of them.
             */
            const val ARITY = "national-general-all$arityVersion"
            const val TEST = "national-general-all$testVersion"
            const val PROD = "national-general-all$prodVersion"
            const val ORG_LIST =
                "$ARITY|$TEST|$PROD"
        }

        object NationalGeneralFarmersUnion {
            /**
             * Unlike the other NationalGeneral objects, this base is "national-farmers-union",
             * which does not begin with "national-general".
             */
            const val ARITY = "national-farmers-union$arityVersion"
            const val TEST = "national-farmers-union$testVersion"
            const val PROD = "national-farmers-union$prodVersion"
            const val ORG_LIST =
                "$ARITY|$TEST|$PROD"
        }

        object NationalGeneralInternalTesting {
            const val INTERNAL_TEST = "national-general-internal-testing"
            /**
             * With only one entry, this list contains no '|' separator.
             */
            const val ORG_LIST = INTERNAL_TEST

        }


    }

    /**
     * These are the base names without any suffix. For example, appending "-test" to
     * nationalGeneralCommercial gives Org.NationalGeneralCommercial.TEST.
     */
    object CurrentOrgs {
        const val directAuto = "direct-auto"
        const val nationalGeneral = "national-general"
        const val nationGeneralHousehold = "national-general-household"
        const val nationalGeneralInternalTesting = "national-general-internal-testing"
        const val nationalGeneralCommercial = "national-general-commercial-lines"
        const val nationalFarmersUnion = "national-farmers-union"
        const val nationalGeneralAllstate = "national-general-all"
    }
}
