package com.selrator.appex.registration.data

import android.content.SharedPreferences
import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.common.Session
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.operators.Atomic
import com.selrator.appex.registration.encryption.Encryption
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.util.UUID

/**
 * Persists session, device id, ad id, meta data and session id in SharedPreferences. Writes use
 * apply(), so disk writes are asynchronous, but later reads in the same process already see the
 * new value.
 */
class SessionStoreImpl(
    preferences: SharedPreferences,
    private val encryption: Encryption,
    moshi: Moshi,
    private val exceptionManager: ExceptionManager
) : SessionStore {

    /**
     * Keys of all values saved to local storage
     *
     */
    private companion object {
        /**
         * Changing any of these keys leaves values saved under the old key unreachable.
         */
        private const val KEY_AD_ID = "297455476594257178"
        private const val KEY_DEVICE = "762596091420805002"
        private const val KEY_META_DATA = "903262823934330376"
        private const val KEY_SESSION = "316497845621356874"
        private const val KEY_SESSION_ID = "841621170860389608"
    }

    private val preferences: SharedPreferences by Atomic(preferences)
    private val sessionAdapter: JsonAdapter<Session> by Atomic(moshi.adapter(Session::class.java))

    /**
     * Clear all locally persisted attributes
     *
     * @return Nothing
     */
    override fun clearAllData() {
        // The unique device identifier is not cleared here, so fetchUniqueDeviceIdentifier returns
        // the same id afterwards.
        forgetSession()
        forgetAdId()
        forgetMetaData()
        forgetSessionIdentifier()
    }

    /**
     * Provide access to the advertising id
     *
     */
    override fun fetchAdId(): String? = getCurrentAdId()

    /**
     * Fetch the Meta Data saved locally
     *
     * @return the Meta Data
     */
    override fun fetchMetaData(): String? = getCurrentMetaData()

    /**
     * The current user session
     */
    override fun fetchSession(): Session? = getCurrentSession()

    override fun fetchSessionIdentifier(): String? = getCurrentSessionIdentifier()

    /**
     * SDK generated unique device identifier.
     *
     * @return SDK generated unique device id.
     */
    override fun fetchUniqueDeviceIdentifier(): String {
        // The first call generates and stores a random UUID. Later calls return that stored value
        // until forgetUniqueDeviceIdentifier is called.
        return this.getCurrentDeviceInstallId() ?: run {
            val deviceId = UUID.randomUUID().toString()
            this.storeUniqueDeviceIdentifier(deviceId)
            deviceId
        }
    }

    override fun forgetAdId() {
        preferences.edit().remove(KEY_AD_ID).apply()
    }

    override fun forgetMetaData() {
        preferences.edit().remove(KEY_META_DATA).apply()
    }

    override fun forgetSession() {
        preferences.edit().remove(KEY_SESSION).apply()
    }

    override fun forgetUniqueDeviceIdentifier() {
        setCurrentDeviceInstallId(null)
        preferences.edit().remove(KEY_DEVICE).apply()
    }

    /**
     * Only the two tokens change; userId, deviceId and orgId are carried over. Storing it also
     * generates a new session identifier.
     */
    override fun refreshSession(oldSession: Session, mobileToken: String, refreshToken: String): Session {
        val refreshedSession = Session(
            userId = oldSession.userId,
            deviceId = oldSession.deviceId,
            orgId = oldSession.orgId,
            mobileToken = mobileToken,
            refreshToken = refreshToken
        )
        storeSession(refreshedSession)
        return refreshedSession
    }

    override fun storeAdId(adId: String) = setCurrentAdId(adId)

    /**
     * Store arbitrary String data specified by the user
     *
     * @param metaData any String value
     */
    override fun storeMetaData(metaData: String?) {
        // A null value removes stored meta data instead of writing null.
        metaData?.run { this@SessionStoreImpl.setCurrentMetaData(metaData) }
            ?: this@SessionStoreImpl.forgetMetaData()
    }

    override fun storeSession(session: Session) {
        // storeSession writes plain JSON, not encrypted text.
        setCurrentSessionJson(sessionAdapter.toJson(session))
    }

    /**
     * SDK generated unique device identifier.
     *
     * @param identifier SDK generated unique device identifier.
     */
    override fun storeUniqueDeviceIdentifier(identifier: String) {
        setCurrentDeviceInstallId(identifier)
    }

    /**
     * Get the current [Session] from the [SharedPreferences]
     *
     * @return The session value. null if the value never set or if there's an issue that occurs
     * trying to parse the session.
     */
    private fun getCurrentSession(): Session? {
        // Returns null when nothing is stored or when both the plain and the decrypted parse fail.
        // Each failed parse is reported, the first one even when decryption then succeeds.
        return try {
            val sessionJson = getCurrentSessionJson()
            sessionJson?.let {
                try {
                    sessionAdapter.fromJson(it)
                } catch (ex: Exception) {
                    exceptionManager.notifyExceptionOccurred(ex)
                    // Item maybe encrypted, try again after attempting to decrypt it;
                    val decodedSessionString = encryption.decrypt(it)
                    sessionAdapter.fromJson(decodedSessionString)
                }
            }
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
            null
        }
    }

    /**
     * Remove the stored session identifier
     *
     */
    private fun forgetSessionIdentifier() {
        setCurrentSessionIdentifier(null)
        preferences.edit().remove(KEY_SESSION_ID).apply()
    }

    /**
     * Read a String session id from SharedPreferences
     *
     * @return the session id
     */
    private fun getCurrentSessionIdentifier(): String? {
        return preferences.getString(KEY_SESSION_ID, null)
    }

    /**
     * Fetch the current AdId from storage
     *
     * @return the User's advertising id
     */
    private fun getCurrentAdId(): String? {
        return preferences.getString(KEY_AD_ID, null)
    }

    /**
     * Read a String session value from SharedPreferences
     *
     * @return the session json
     */
    private fun getCurrentSessionJson(): String? {
        return preferences.getString(KEY_SESSION, null)
    }

    /**
     * Fetch the current device install id from storage
     *
     * @return the current app install id
     */
    private fun getCurrentDeviceInstallId(): String? {
        return preferences.getString(KEY_DEVICE, null)
    }

    /**
     * Fetch the current meta data from storage
     *
     * @return the current meta data
     */
    private fun getCurrentMetaData(): String? {
        return preferences.getString(KEY_META_DATA, null)
    }

    /**
     * Store the AdId in [SharedPreferences]
     *
     * @param value The advertising id
     */
    private fun setCurrentAdId(value: String?) {
        preferences.edit().putString(KEY_AD_ID, value).apply()
    }

    /**
     * Store the Device-install-id in [SharedPreferences].
     */
    private fun setCurrentDeviceInstallId(value: String?) {
        preferences.edit().putString(KEY_DEVICE, value).apply()
    }

    /**
     * Store the Meta Data in [SharedPreferences]
     *
     * @param value The meta data
     */
    private fun setCurrentMetaData(value: String?) {
        preferences.edit().putString(KEY_META_DATA, value).apply()
    }

    /**
     * Store the session identifier in [SharedPreferences]
     *
     * @param value A String representation of generated UUID
     */
    private fun setCurrentSessionIdentifier(value: String?) {
        preferences.edit().putString(KEY_SESSION_ID, value).apply()
    }

    /**
     * Store the session in [SharedPreferences], together with a newly generated session identifier
     */
    private fun setCurrentSessionJson(value: String?) {
        // The identifier and the session are written as two separate edits. Every store, even of
        // an unchanged session, gets a fresh identifier.
        this@SessionStoreImpl.writeSessionIdentifierToStorage()
        preferences.edit().putString(KEY_SESSION, value).apply()
    }

    /**
     * Generate and store a new UUID session identifier
     */
    private fun writeSessionIdentifierToStorage() {
        setCurrentSessionIdentifier(UUID.randomUUID().toString())
    }
}
