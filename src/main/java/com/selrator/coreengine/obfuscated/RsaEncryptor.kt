package com.selrator.coreengine.obfuscated

import android.util.Base64
import java.security.KeyFactory
import java.security.PublicKey
import java.security.spec.MGF1ParameterSpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource

/**
 * Utility for RSA encryption.
 *
 * This object provides methods to:
 * - Decode a public key from a Base64 encoded string.
 * - Encrypt a message using the provided public key with RSA algorithm.
 *
 * The encryption uses OAEP (Optimal Asymmetric Encryption Padding) with SHA-256, or with MD5 when requested.
 */
object RsaEncryptor {

    fun encrypt(
        plainText: String,
        publicKey: PublicKey,
        useMd5: Boolean = false,
    ): String {
        // Empty input is returned unchanged rather than encrypted, so callers receive "" instead
        // of Base64 ciphertext.
        if (plainText.isEmpty()) {
            CoreLogger.logInfo("RSA_CH", "encryptMessage", "Plain text is empty")
            return plainText
        }

        val transformation = if (useMd5) {
            "RSA/ECB/OAEPWithMD5AndMGF1Padding" // MD5 used for message digest
        } else {
            "RSA/ECB/OAEPPadding" // Default OAEP with SHA-256
        }
        val rsaCipher = Cipher.getInstance(transformation)

        val oaepParams = OAEPParameterSpec(
            "SHA-256",  // Hash function for generating the digest
            "MGF1", // Mask Generation Function 1 (MGF1)
            MGF1ParameterSpec.SHA256, // Hash function for MGF1 (SHA-256 instead of SHA-1)
            PSource.PSpecified.DEFAULT // Default source for padding
        )
        // In the MD5 branch no parameter spec is given, so the padding comes from the
        // transformation string alone. The SHA-256 spec is applied only in the other branch.
        if (useMd5) {
            rsaCipher.init(Cipher.ENCRYPT_MODE, publicKey)
        } else {
            rsaCipher.init(Cipher.ENCRYPT_MODE, publicKey, oaepParams)
        }


        // OAEP caps the plaintext length. With a 2048-bit key and SHA-256 the limit is 256 - 2*32
        // - 2 = 190 bytes, and longer input makes doFinal throw.
        val encryptedBytes = rsaCipher.doFinal(plainText.toByteArray())

        // NO_WRAP keeps the ciphertext on a single line with no line breaks.
        return Base64.encodeToString(encryptedBytes, Base64.NO_WRAP)
    }

    fun parsePublicKey(publicKeyEncoded: String): PublicKey? {
        if (publicKeyEncoded.isBlank()) {
            CoreLogger.logInfo("RSA_CH", "getPublicKey", "Public key is blank")
            return null
        }

        // Any decode or key-spec failure is logged and turned into null, the same result as blank
        // input.
        return try {
            val decodedKey = Base64.decode(publicKeyEncoded, Base64.NO_WRAP)
            val keySpec = X509EncodedKeySpec(decodedKey)
            KeyFactory.getInstance("RSA").generatePublic(keySpec)
        } catch (e: Exception) {
            CoreLogger.logInfo("RSA_CH", "getPublicKey", "Exception: $e")
            null
        }
    }
}
