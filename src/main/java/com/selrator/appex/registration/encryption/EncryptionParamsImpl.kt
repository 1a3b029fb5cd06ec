package com.selrator.appex.registration.encryption

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.registration.encryption.data.AlgorithmMetaInfo
import com.selrator.appex.registration.encryption.data.Keys
import com.selrator.appex.registration.extensions.multiCatch
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.UnrecoverableEntryException
import java.security.cert.CertificateException
import java.security.spec.AlgorithmParameterSpec
import javax.crypto.KeyGenerator

/**
 * A default implementation for supported configuration and additional behaviors for Encryption Entity
 * @param exceptionManager An object of [ExceptionManager] to notify exceptions
 */

internal class EncryptionParamsImpl(private val exceptionManager: ExceptionManager) :
    EncryptionParams() {
    /**
     * TRANSFORMATION must have exactly three slash-separated parts, because AlgorithmMetaInfo
     * throws for any other shape.
     */
    companion object {
        /** A Constant String carrying the default transformation */
        private const val TRANSFORMATION = "AES/CBC/PKCS7Padding"
    }

    /**
     * AlgorithmParameterSpec provides a generic interface for various specifications used for controlling
     * the various ciphers' crypto algorithm parameters
     * @param alias A Unique Identifier to store keys
     * @param params Holder for String that needs parsing
     * @return generic interface as described above
     */
    private fun obtainAlgorithmParameterSpec(
        alias: String,
        params: AlgorithmMetaInfo
    ): AlgorithmParameterSpec {
        // The key may both encrypt and decrypt, which is why one key fills both slots of Keys. Its
        // block mode and padding come from the parsed transformation.
        return KeyGenParameterSpec.Builder(
            alias,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        )
            .setBlockModes(params.blockMode)
            .setEncryptionPaddings(params.padding)
            .build()
    }

    /**
     * A method which retrieves key from a keystore and packs them into [Keys]. IF no existing Key
     * was found or an exception occurs during retrieval, then null is returned
     * @param alias A Unique Identifier to fetch relevant keys
     * @param keystoreProvider a String representing provider which fetches relevance Key
     * @return Keys
     */
    internal override fun fetchPreexistingKey(alias: String, keystoreProvider: String): Keys? {
        try {
            val keyStore = KeyStore.getInstance(keystoreProvider)
            // A KeyStore must be loaded before getEntry, or it throws KeyStoreException. A null
            // parameter loads it without a stream or password.
            keyStore.load(null)
            // A missing alias, or an entry that is not a secret key, yields null, so no Keys are
            // returned.
            val secretKeyEntry =
                keyStore.getEntry(alias, null) as? KeyStore.SecretKeyEntry
            return secretKeyEntry?.secretKey?.let {
                // The key is symmetric, so the same key is used for encryption and decryption.
                Keys(it, it)
            }
        } catch (e: Exception) {
            // Only the listed exception types are reported and turned into null. Any other
            // exception is rethrown to the caller.
            return e.multiCatch(
                KeyStoreException::class,
                NoSuchAlgorithmException::class,
                CertificateException::class,
                IOException::class,
                UnrecoverableEntryException::class
            ) {
                exceptionManager
                    .notifyExceptionOccurred(Exception("Error while retrieving Secret Key", e))
                null
            }
        }
    }

    /**
     * A method which generates a secret key in the keystore and returns it as a pair of [Keys]
     * @param alias A Unique Identifier to fetch relevant keys
     * @param keystoreProvider a String representing provider which fetches relevance Key
     * @return Keys
     */
    internal override fun generateKey(
        alias: String,
        keystoreProvider: String
    ): Keys? {
        try {
            val algorithmMetaInfo = supportedTransformation()

            val keyGenerator =
                KeyGenerator.getInstance(algorithmMetaInfo.algorithm, keystoreProvider)
            // The spec carries the alias, so the generated key is stored under it for
            // fetchPreexistingKey to find with the same alias and provider.
            keyGenerator.init(obtainAlgorithmParameterSpec(alias, algorithmMetaInfo))
            val keyGeneratorSpec = keyGenerator.generateKey()
            return Keys(keyGeneratorSpec, keyGeneratorSpec)
        } catch (e: Exception) {
            // Only these three types become a reported null. Anything else, such as a
            // KeyStoreException, is rethrown.
            return e.multiCatch(
                NoSuchProviderException::class,
                InvalidAlgorithmParameterException::class,
                NoSuchAlgorithmException::class
            ) {
                exceptionManager
                    .notifyExceptionOccurred(Exception("Unable to generate Secret Key", e))
                null
            }
        }
    }

    /**
     * A method which provides supporting specification for Algorithm. In this case it is
     * built from a String with all the parameters, which is parsed by [AlgorithmMetaInfo]
     * @return An [AlgorithmMetaInfo] supporting specification for Algorithm
     */
    override fun supportedTransformation() = AlgorithmMetaInfo(TRANSFORMATION)
}
