package com.selrator.arityhomesdk.internal.repository

import com.selrator.arityhomesdk.internal.repository.datastore.HomeDataStorePreferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * A repository class for interacting with home-related data stores.
 *
 * @property homeDataStorePreferences The HomeDataStorePreferences object for managing home-related
 * preferences.
 */
class HomeRepository(private val homeDataStorePreferences: HomeDataStorePreferences) {

    /**
     * Flow of a boolean value indicating whether the first trip card has been dismissed.
     */
    val dismissedFirstTripCardFlow: Flow<Boolean> = homeDataStorePreferences.dismissedFirstTripCardFlow.map { it }

    /**
     * Flow of a boolean value indicating whether the score ready card has been dismissed.
     */
    val dismissedScoreReadyCardFlow: Flow<Boolean> = homeDataStorePreferences.dismissedScoreReadyCardFlow.map { it }

    /**
     * Flow of a boolean value indicating whether the badge earned card should be displayed.
     */
    val displayBadgeEarnedCardFlow: Flow<Boolean> = homeDataStorePreferences.displayBadgeEarnedCardFlow.map { it }

    /**
     * Flow of an integer value representing the current trip count.
     */
    val tripCountFlow: Flow<Int> = homeDataStorePreferences.tripCountFlow.map { it }

    /**
     * Flow of a boolean value indicating whether the initial SDK warning card has been dismissed.
     */
    val hasDismissedInitialSDKWarningCardFlow: Flow<Boolean> = homeDataStorePreferences.hasDismissedInitialSDKWarningCardFlow.map { it }

    /**
     * Flow of a boolean value indicating whether the SDK is running.
     */
    val isSdkRunningFlow: Flow<Boolean> = homeDataStorePreferences.isSdkRunningFlow.map { it }

    /**
     * Set the dismissed first trip card state.
     *
     * @param dismissed Whether the first trip card has been dismissed.
     */
    suspend fun dismissedFirstTripCard(dismissed: Boolean) = homeDataStorePreferences.dismissedFirstTripCard(dismissed)

    /**
     * Set the dismissed score ready card state.
     *
     * @param dismissed Whether the score ready card has been dismissed.
     */
    suspend fun dismissedScoreReadyCard(dismissed: Boolean) = homeDataStorePreferences.dismissedScoreReadyCard(dismissed)

    /**
     * Set the display badge earned card state.
     *
     * @param hasSeen Whether the badge earned card has been seen.
     */
    suspend fun displayBadgeEarnedCard(hasSeen: Boolean) = homeDataStorePreferences.displayBadgeEarnedCard(hasSeen)

    /**
     * Set the trip count.
     *
     * @param count The number of trips.
     */
    suspend fun tripCount(count: Int) = homeDataStorePreferences.tripCount(count)

    /**
     * Set the dismissed initial SDK warning card state.
     *
     * @param dismissed Whether the initial SDK warning card has been dismissed.
     */
    suspend fun hasDismissedInitialSDKWarningCard(dismissed: Boolean) = homeDataStorePreferences.hasDismissedInitialSDKWarningCard(dismissed)

    /**
     * Set whether the SDK is running.
     *
     * @param running Whether the SDK is running.
     */
    suspend fun isSdkRunning(running: Boolean) =
        homeDataStorePreferences.isSdkRunning(running)
}
