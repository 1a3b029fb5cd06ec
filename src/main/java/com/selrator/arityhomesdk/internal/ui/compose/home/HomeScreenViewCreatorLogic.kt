package com.selrator.arityhomesdk.internal.ui.compose.home

/**
 * Time constants for the home screen's card rules.
 */
internal object HomeScreenViewCreatorLogic {
    const val millisecondsInDay: Long = 86400000L
}
