package com.selrator.routely.repository.encryptedsharedpreferences

/**
 * This class holds the storage keys used in encrypted shared preferences.
 */
class EncryptedSharedPreferencesConstants {

    /**
     * The file name should be same in the entire project.
     */
    object PreferencesFile {
        /**
         * Renaming it switches to a new file, so values stored under the old name are no longer
         * read.
         */
        const val NAME = "ArityAppESPFile"
    }


    /**
     * Keys for the stored identifiers.
     */
    object ArityIdentifiers {
        /**
         * All keys share one file, so every string must be unique across these objects; a
         * duplicate makes two settings overwrite each other, and changing a string loses the value
         * saved under it.
         */
        const val DEVICE_ID = "DEVICE_ID"
        const val ORG_ID = "ORG_ID"
        const val USER_ID = "USER_ID"
        const val ACTIVATION_CODE = "ACTIVATION_CODE"
    }

    /**
     * Keys for notification related flags.
     */
    object Notification{
        const val TRIPS_LIST_CALL_MADE = "TRIPS_LIST_CALL_MADE"
        const val CONTINUE_FIRST_X_TRIPS_TAGGING = "CONTINUE_FIRST_X_TRIPS_TAGGING"
    }

    /**
     * Keys for timestamps of app lifecycle events.
     */
    object SignificantLifecycleTimestamps {
        const val LAST_SEEN_TIMESTAMP = "LAST_SEEN_TIMESTAMP"
        const val APP_INSTALLATION_TIMESTAMP = "APP_INSTALLATION_TIMESTAMP"
        const val ACTIVATION_CODE_ACCEPTED_TIMESTAMP = "ACTIVATION_CODE_ACCEPTED_TIMESTAMP"
        const val LAST_RECORDED_EXIT_INFO_TIMESTAMP = "LAST_RECORDED_EXIT_INFO_TIMESTAMP"
    }

    object NotificationMinimumTimeStampBeforeResending {
        const val STREAK_BEST_BEATEN_TIMESTAMP = "STREAK_BEST_BEATEN_TIMESTAMP"
        const val STREAK_PERFECT_BEST_NEARLY_BEATEN_TIMESTAMP =
            "STREAK_PERFECT_BEST_NEARLY_BEATEN_TIMESTAMP"
        const val STREAK_FOCUSED_BEST_NEARLY_BEATEN_TIMESTAMP =
            "STREAK_FOCUSED_BEST_NEARLY_BEATEN_TIMESTAMP"
    }

    object Common {
        const val IS_CONTEXTUAL_SPEED_DISTANCE_GENERATED_AFTER_UPGRADE = "IS_CONTEXTUAL_SPEED_DISTANCE_GENERATED_AFTER_UPGRADE"
    }
}
