/*
 * Holds the text and no-argument click handlers for a debug screen with an SDK trips section and
 * an SDK setup section, where each action is a label paired with its callback, and every property
 * defaults to empty or no-op.
 */
package com.selrator.routelytoolkitui.external.models

/**
 * As a data class, equality also compares the callback lambdas, which count as equal only when
 * they are the same instance.
 */
data class DebugAritySDKTripsModel(
    val title: String = "",
    //SDK Trips section
    val sdkTripsSubtitle: String = "",
    val fetchTripsLabel: String = "",
    val fetchTripsCallback: (() -> Unit) = {},
    val fetchMockTripLabel: String = "",
    val fetchMockTripCallback: (() -> Unit) = {},
    //SDK Setup section
    val sdkSetupSubtitle: String = "",
    val permissionsLabel: String = "",
    val permissionsCallback: (() -> Unit) = {},
    val optInLabel: String = "",
    val optInCallback: (() -> Unit) = {},
    val optInWithUserLabel: String = "",
    val optInWithUserCallback: (() -> Unit) = {},
    val optOutLabel: String = "",
    val optOutCallback: (() -> Unit) = {}
): ViewCreatorBaseModel()
