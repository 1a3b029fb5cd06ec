/*
 * Key names for one shared preferences file. PreferencesFile holds the file name, and Migration
 * holds the keys under which migration flags, the app version, a retry counter and token fields
 * are stored.
 */
package com.selrator.routelytoolkitconfigurationanalogue.internal.repository.configuration.globalencryptedsharedpreferences

class GlobalEncryptedSharedPreferencesConstants {

    object PreferencesFile {
        internal const val NAME = "ArityGlobalAppESPFile"
    }

    object Migration {
        internal const val ROUTELY_APP_VERSION = "ROUTELY_APP_VERSION"
        internal const val IS_MIGRATED_FROM_CLASSIC_TO_MOD = "IS_MIGRATED_FROM_CLASSIC_TO_MOD"
        internal const val IS_MIGRATED_FROM_MOD_TO_MOD = "IS_MIGRATED_FROM_MOD_TO_MOD"
        internal const val MIGRATION_SET_REQUEST_SUCCESS_STATUS = "MIGRATION_SET_REQUEST_SUCCESS_STATUS"
        internal const val MIGRATION_GET_REQUEST_SUCCESS_STATUS = "MIGRATION_GET_REQUEST_SUCCESS_STATUS"
        internal const val MIGRATION_WELCOME_CAROUSEL_DISPLAYED = "MIGRATION_WELCOME_CAROUSEL_DISPLAYED"
        internal const val MIGRATION_APIS_RETRY_COUNT = "MIGRATION_APIS_RETRY_COUNT"

        internal const val MIGRATION_REFRESH_TOKEN = "MIGRATION_REFRESH_TOKEN"
        internal const val MIGRATION_ACCESS_CODE = "MIGRATION_ACCESS_CODE"
        /**
         * The stored key text puts TOKEN first, so it does not match the constant name. A search
         * for the stored string must use this text.
         */
        internal const val MIGRATION_TOKEN_EXPIRES_IN = "TOKEN_MIGRATION_EXPIRES_IN"
        internal const val MIGRATION_TOKEN_TYPE = "MIGRATION_TOKEN_TYPE"
        internal const val MIGRATION_SCOPE = "MIGRATION_SCOPE"
    }
}
