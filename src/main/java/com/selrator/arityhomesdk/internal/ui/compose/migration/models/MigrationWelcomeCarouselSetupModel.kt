/*
 * Carries the return-to-home-screen callback, which defaults to a lambda that does nothing.
 */
package com.selrator.arityhomesdk.internal.ui.compose.migration.models

data class MigrationWelcomeCarouselSetupModel(
    val returnToHomeScreenCallback: () -> Unit = {}
)
