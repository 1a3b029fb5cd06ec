/*
 * Maps an org id string to a branding set: a splash activity alias name plus drawable ids for
 * round icon, light and dark banners, and notification image. typeFromOrg hands the id to
 * confirmOrgDetails, which tests it against fixed id lists in order and falls back to DEFAULT for
 * blank or unmatched ids. Every constant shares one notification image, and the four NAT_GEN
 * variants share all five values.
 */
package com.selrator.routely.enums

import com.selrator.routely.R

/**
 * The alias is held as plain text and the other four fields are R.drawable resource ids; every
 * constant supplies all five.
 */
enum class OrgChangeType(
    val activityAlias: String,
    val iconId: Int,
    val lightModeBannerId: Int,
    val darkModeBannerId: Int,
    val notificationMessageImageId: Int
) {
    NAT_GEN(
        "SplashActivityNatGen",
        R.drawable.ic_icon_round_nat_gen,
        R.drawable.ic_banner_natgen_light_mode,
        R.drawable.ic_banner_natgen_dark_mode,
        R.drawable.ic_notification_app_icon_nat_gen
    ),
    NAT_GEN_COMMERCIAL(
        "SplashActivityNatGen",
        R.drawable.ic_icon_round_nat_gen,
        R.drawable.ic_banner_natgen_light_mode,
        R.drawable.ic_banner_natgen_dark_mode,
        R.drawable.ic_notification_app_icon_nat_gen
    ),
    NAT_GEN_HOUSEHOLD(
        "SplashActivityNatGen",
        R.drawable.ic_icon_round_nat_gen,
        R.drawable.ic_banner_natgen_light_mode,
        R.drawable.ic_banner_natgen_dark_mode,
        R.drawable.ic_notification_app_icon_nat_gen
    ),
    NAT_GEN_INTERNAL_TESTING(
        "SplashActivityNatGen",
        R.drawable.ic_icon_round_nat_gen,
        R.drawable.ic_banner_natgen_light_mode,
        R.drawable.ic_banner_natgen_dark_mode,
        R.drawable.ic_notification_app_icon_nat_gen
    ),
    DIRECT_AUTO(
        "SplashActivityDirectAuto",
        R.drawable.ic_direct_auto_round,
        R.drawable.ic_banner_direct_auto_light_mode,
        R.drawable.ic_banner_direct_auto_dark_mode,
        R.drawable.ic_notification_app_icon_nat_gen
    ),
    FARMERS_UNION(
        "SplashActivityFarmersUnion",
        R.drawable.ic_farmers_union_round,
        R.drawable.ic_banner_farmers_union_light_mode,
        R.drawable.ic_banner_farmers_union_dark_mode,
        R.drawable.ic_notification_app_icon_nat_gen
    ),
    NAT_GEN_ALLSTATE(
        "SplashActivityNatGenAllstate",
        R.drawable.ic_nat_gen_allstate_round,
        R.drawable.ic_banner_nat_gen_allstate_light_mode,
        R.drawable.ic_banner_nat_gen_allstate_dark_mode,
        R.drawable.ic_notification_app_icon_nat_gen
    ),
    /**
     * DEFAULT reuses the NAT_GEN alias and icon but carries its own dynamic drive banners.
     */
    DEFAULT(
        "SplashActivityNatGen",
        R.drawable.ic_icon_round_nat_gen,
        R.drawable.ic_banner_dynamic_drive_light_mode,
        R.drawable.ic_banner_dynamic_drive_dark_mode,
        R.drawable.ic_notification_app_icon_nat_gen
    ),
    ; // DEFAULT is used for blank or unknown org ids.

    companion object {
        /**
         * Public entry point; it returns exactly what confirmOrgDetails gives for the same id.
         */
        fun typeFromOrg(org: String): OrgChangeType {
            return confirmOrgDetails(org)
        }

        /**
         * Branches run top to bottom and the first match returns, so an id that passes several
         * tests takes the earliest one.
         */
        private fun confirmOrgDetails(org: String): OrgChangeType {
            // Blank covers empty and whitespace-only ids, which return DEFAULT before any list
            // test.
            if (org.isBlank()) {
                return DEFAULT
            } else if ("national-general-arity|national-general-test|national-general-prod".contains(
                    org
                )
            ) {
                // contains looks for the whole id as a substring of the pipe-joined text, so
                // "national-general-test" is found there and returns NAT_GEN.
                return NAT_GEN
            } else if ("national-general-commercial-lines-arity|national-general-commercial-lines-test|national-general-commercial-lines-prod".contains(
                    org
                )
            ) {
                return NAT_GEN_COMMERCIAL
            } else if ("national-general-household-arity|national-general-household-test|national-general-household-prod".contains(
                    org
                )
            ) {
                return NAT_GEN_HOUSEHOLD
            } else if (org == "national-general-internal-testing") {
                // Unlike the substring tests, this is exact equality, so only this one id maps to
                // NAT_GEN_INTERNAL_TESTING.
                return NAT_GEN_INTERNAL_TESTING
            } else if ("direct-auto-arity|direct-auto-test|direct-auto-prod".contains(org)) {
                return DIRECT_AUTO
            } else if ("national-general-all-arity|national-general-all-test|national-general-all-prod".contains(
                    org
                )
            ) {
                return NAT_GEN_ALLSTATE
            } else if (org == "national-farmers-union-arity") {
                return FARMERS_UNION
            }
            // Any id that passes no test, such as "some-other-org", ends here with DEFAULT.
            return DEFAULT
        }
    }
}
