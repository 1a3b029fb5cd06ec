/*
 * Deep-link target screens, each paired with a fixed screenName string, including a NO_TARGET
 * entry and a store-page entry.
 */
package com.selrator.routely.core.enums

enum class DeepLinkTargetScreen(val screenName: String) {
    HOME("home"),
    TRIPS("trips"),
    SCORE("score"),
    MORE("more"),
    SAFETY("safety"),
    CRASH_DETECTION("crashDetection"),
    FIRST_X_TRIPS_FLOW("firstXTagging"),
    FIRST_X_TRIPS_CONTINUE_FLOW("firstXTaggingContinue"),
    NO_TARGET(""),
    APP_STORE_PAGE("store"),
}
