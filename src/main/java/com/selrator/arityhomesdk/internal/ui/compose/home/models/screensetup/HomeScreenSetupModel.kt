/*
 * Bundles home-screen callbacks; the three navigation ones default to no-ops, so only
 * onBackPressed must be supplied.
 */
package com.selrator.arityhomesdk.internal.ui.compose.home.models.screensetup

data class HomeScreenSetupModel(
    val debugNavCallback: (Int) -> Unit = {},
    val contactUsNavCallback: (Int) -> Unit = {},
    val migrationWelcomeCarouselNavCallback: (Int) -> Unit = {},
    val onBackPressed: () -> Unit
)
