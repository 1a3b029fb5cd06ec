/*
 * Names the encrypted preferences file and the key that holds the user's JSON profile.
 */
package com.selrator.routely.core.repository.encrypted

class EncryptedPreferencesConstants {
    companion object {

        const val ENCRYPTED_FILE_NAME = "RoutelyRewardsRegisteredUser"

        const val USER_DETAILS_KEY = "USER_DETAILS_KEY"

    }
}
