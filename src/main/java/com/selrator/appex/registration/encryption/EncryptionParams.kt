/*
 * Supplies the cipher transformation and keys. The keys getter runs on every read: it looks up the
 * fixed alias in the AndroidKeyStore provider and generates keys through the subclass only when
 * lookup returns null.
 */
package com.selrator.appex.registration.encryption

import com.selrator.appex.registration.encryption.data.AlgorithmMetaInfo
import com.selrator.appex.registration.encryption.data.Keys

internal abstract class EncryptionParams {

    abstract fun supportedTransformation(): AlgorithmMetaInfo

    open val keys: Keys?
        get() = fetchPreexistingKey(KEY_ALIAS, KEYSTORE_PROVIDER)
            ?: generateKey(KEY_ALIAS, KEYSTORE_PROVIDER)

    internal abstract fun fetchPreexistingKey(alias: String, keystoreProvider: String): Keys?
    internal abstract fun generateKey(alias: String, keystoreProvider: String): Keys?

    private companion object {
        const val KEYSTORE_PROVIDER = "AndroidKeyStore"
        const val KEY_ALIAS = "ENCRYPTION_DECRYPTION_KEY"
    }
}
