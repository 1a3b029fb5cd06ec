/*
 * Builds intents and pending intents that open app screens or the store page for deep-link
 * targets, optionally carrying crash details, and maps messaging deep-link strings to targets.
 */
package com.selrator.routely.core.interfaces

import android.app.PendingIntent
import android.content.Intent

import com.selrator.routely.core.enums.DeepLinkTargetScreen
import com.selrator.routely.core.models.CrashNotificationModel

interface IDeepLinkIntentCreator {
    /**
     * The null default lets callers omit the crash model here; the plain-intent variant requires
     * both arguments explicitly, though both are nullable.
     */
    fun pendingIntentToActivity(deeplink: DeepLinkTargetScreen, crashNotificationModel: CrashNotificationModel? = null): PendingIntent
    fun intentToHubActivityViaSplash(
        deeplink: DeepLinkTargetScreen?,
        crashNotificationModel: CrashNotificationModel?
    ): Intent

    fun intentToPlayStorePageViaSplash(): Intent

    /**
     * Maps a deep link string received from messaging to its target screen.
     */
    fun mapMessagingDeepLinkToScreen(deepLink: String): DeepLinkTargetScreen

}
