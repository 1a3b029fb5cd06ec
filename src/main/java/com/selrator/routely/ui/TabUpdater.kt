package com.selrator.routely.ui

import com.selrator.aritytripssdk.external.TripsManager
import com.selrator.routely.core.callbackhandlers.ActionOccurredCallbackHandler
import com.selrator.routely.repository.AppRepository
import java.util.HashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class TabUpdater(
    private val repository: AppRepository,
    private val actionOccurredCallbackHandler : Lazy<ActionOccurredCallbackHandler>,
    private val tripsManager: TripsManager
) {
    // Shared by every TabUpdater (each injection gets its own instance), as they all save the one
    // selected tab.
    private companion object {
        val selectTabMutex = Mutex()

        @Volatile
        var latestSelectedTab: HubTab? = null
    }

    /**
     * This method will be called to update the last selected tab when ever we switch tabs.
     */
    fun selectNewTab(hubTab: HubTab){
        latestSelectedTab = hubTab
        // Each call starts its own IO coroutine and returns at once. The save is not awaited.
        // Saves run one at a time and always write the most recently selected tab.
        CoroutineScope(Dispatchers.IO).launch {
            selectTabMutex.withLock {
                repository.selectedTab((latestSelectedTab ?: hubTab).name)
            }
        }
    }

    /**
     * Check if the trips tab is selected, tripCount > 0 and tripsListNotificationSent flag is false before
     * sending a notification. If all conditions are met, then call
     * actionOccurredCallbackHandler.handleOutgoingNotificationForTripsView.
     * Once the call is made we immediately update the tripsListNotificationSent flag to true so that
     * we don't callback again
     */
    internal fun checkBeforeTriggeringTripListNotification(selectedTab : HubTab) {
        if (okToGenerateTripListNotification(
                selectedTab,
                ::confirmTripListNotificationSent,
                ::confirmSelectedTab,
                ::confirmTripCountGreaterThanZero
            )
        ) {
            actionOccurredCallbackHandler.value.handleOutgoingNotificationForTripsView(HashMap())
            // The flag is written only after the handler returns, so an exception from the handler
            // leaves it unset.
            updateTripListNotificationSent()
        }
    }

    internal fun checkBeforeTriggeringHomeNotification(selectedTab : HubTab) {
        // No sent flag is kept here, so this fires on every call with HOME selected.
        if (selectedTab == HubTab.HOME) {
            actionOccurredCallbackHandler.value.handleOutgoingNotificationForHomeView(HashMap())
        }
    }

    /**
     * Returns true only if the tripListNotification hasn't been sent yet, the proper tab is selected
     * and trip count is > 0
     */
    internal fun okToGenerateTripListNotification(
        selectedTab: HubTab,
        confirmNotification: () -> Boolean,
        confirmTab: (HubTab) -> Boolean,
        confirmTripCount: () -> Boolean
    ): Boolean {
        // Short-circuit order keeps the blocking trip-count lookup last, so it runs only when the
        // notification is unsent and TRIPS is selected.
        return !confirmNotification() && confirmTab(selectedTab) && confirmTripCount()
    }

    internal fun confirmSelectedTab(selectedTab: HubTab): Boolean {
        return when(selectedTab) {
            HubTab.TRIPS -> true
            else -> false
        }
    }

    private fun confirmTripCountGreaterThanZero(): Boolean {
        val latch = CountDownLatch(1)
        var tripCount = 0
        tripsManager.tripCountCallback { count ->
            tripCount = count
            latch.countDown()
        }
        // Blocks the caller for up to 100 ms. If the count has not arrived by then, tripCount is
        // still 0 and the check reports no trips.
        latch.await(100, TimeUnit.MILLISECONDS)
        return tripCount > 0
    }

    internal fun confirmTripListNotificationSent(): Boolean {
        return repository.tripsListNotificationCall()
    }

    /**
     * This method will be called after once checkBeforeTriggeringTripListNotification successfully validates
     * that a notification should be generated. Immediately we make the update the tripsListNotificationSent
     * flag to true so that we don't callback again.
     */
    private fun updateTripListNotificationSent() {
        repository.updateTripsListNotificationCall(true)
    }
}
