/*
 * Builds deep-link intents in two forms: a launch of SplashActivity that carries a target screen
 * name and optional crash details as extras, or a view intent for a store page.
 * pendingIntentToActivity picks the form from the target and wraps it in a PendingIntent.
 * mapMessagingDeepLinkToScreen turns a messaging link string into a target enum that can then be
 * passed to pendingIntentToActivity.
 */
package com.selrator.routely.notifications

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.selrator.routely.core.enums.DeepLinkTargetScreen
import com.selrator.routely.core.interfaces.IDeepLinkIntentCreator
import com.selrator.routely.core.models.CrashNotificationModel
import com.selrator.routely.ui.screens.splash.SplashActivity

class DeepLinkIntentCreator(private val context: Context) : IDeepLinkIntentCreator {

    override fun intentToHubActivityViaSplash(
        deeplink: DeepLinkTargetScreen?,
        model: CrashNotificationModel?
    ): Intent {
        val intent = Intent(context, SplashActivity::class.java).apply {
            // A null target still puts the DEEPLINK_TARGET key, with a null value. Crash extras
            // are added only when a model is given.
            putExtra("DEEPLINK_TARGET", deeplink?.screenName)
            model?.let {
                putExtra("tripId", it.tripId)
                putExtra("latitude", it.latitude)
                putExtra("longitude", it.longitude)
                putExtra("crashEventStartTime", it.crashEventStartTime)
                putExtra("collisionNotificationStartTime", it.notificationStartTime)
                // The contacts list is attached only when present, so a reader of the intent may
                // find no EmergencyContacts key at all.
                it.emergencyNumbers?.let { contacts ->
                    putStringArrayListExtra("EmergencyContacts", contacts)
                }
            }
            // NEW_TASK lets a non-activity context start the splash, and CLEAR_TASK finishes
            // whatever was already in that task, so the splash screen opens as the task's only
            // activity.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        }
        return intent
    }

    override fun intentToPlayStorePageViaSplash(): Intent {
        val PLAY_STORE_URL =
            "https://play.google.com/store/apps/details?id=com.example.drivingapp"
        // A plain ACTION_VIEW on the store URL, with no flags or extras; the system resolves which
        // app opens it.
        return Intent(Intent.ACTION_VIEW, Uri.parse(PLAY_STORE_URL))
    }

    override fun pendingIntentToActivity(
        deeplink: DeepLinkTargetScreen,
        model: CrashNotificationModel?
    ): PendingIntent {
        // For APP_STORE_PAGE, the crash model is ignored.
        val intent = if (deeplink == DeepLinkTargetScreen.APP_STORE_PAGE) {
            intentToPlayStorePageViaSplash()
        } else {
            intentToHubActivityViaSplash(deeplink, model)
        }
        // From API 31 (S) a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added
        // only on those versions.
        val flags =
            PendingIntent.FLAG_UPDATE_CURRENT or if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0

        // Extras are not part of PendingIntent identity, so the target's ordinal is the request
        // code: with FLAG_UPDATE_CURRENT, a later call for the same target replaces the extras of
        // an earlier one, and each other target keeps its own.
        return PendingIntent.getActivity(
            context,
            deeplink.ordinal,
            intent,
            flags
        )
    }

    override fun mapMessagingDeepLinkToScreen(deeplink: String): DeepLinkTargetScreen {
        // Exact links are checked first because both contain "trips" and would otherwise map to
        // TRIPS.
        return when (deeplink) {
            "com.selrator.routely://trips/firstXTagging/" -> DeepLinkTargetScreen.FIRST_X_TRIPS_FLOW
            "com.selrator.routely://trips/firstXTaggingContinue/" -> DeepLinkTargetScreen.FIRST_X_TRIPS_CONTINUE_FLOW
            else -> when {
                deeplink.contains("home") -> DeepLinkTargetScreen.HOME
                deeplink.contains("trips") -> DeepLinkTargetScreen.TRIPS
                deeplink.contains("score") -> DeepLinkTargetScreen.SCORE
                deeplink.contains("more") -> DeepLinkTargetScreen.MORE
                deeplink.contains("safety") -> DeepLinkTargetScreen.SAFETY
                deeplink.contains("crashDetection") -> DeepLinkTargetScreen.CRASH_DETECTION
                else -> DeepLinkTargetScreen.NO_TARGET
            }
        }
    }
}
