/*
 * Encrypts and decrypts byte arrays with a javax.crypto Cipher built from the transformation and
 * keys in EncryptionParams. init must succeed first; encrypt and decrypt then re-initialize that
 * stored Cipher on each call with the key and IV for the mode. Output is framed as a four-byte IV
 * length, the IV, then the ciphertext. Caught exceptions go to exceptionManager before multiCatch.
 */
package com.selrator.appex.registration.encryption

import android.util.Log
import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.registration.extensions.multiCatch
import java.nio.ByteBuffer
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.Key
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec

internal class CipherWrapperImpl(private val params: EncryptionParams, private val exceptionManager: ExceptionManager) : CipherWrapper {

    private lateinit var cipher: Cipher

    override fun init(): Boolean {
        // Reading keys may fetch or generate a key, so a missing key fails here before any Cipher
        // is built.
        if (params.keys == null) throw IllegalArgumentException("Unable to find an encryption key to use for storage")
        val newCipher = createCipher()
        return if (newCipher != null) {
            cipher = newCipher
            true
        } else {
            false
        }
    }

    override fun encrypt(input: ByteArray): ByteArray {
        initCipher(Cipher.ENCRYPT_MODE, null)

        // getIV is null when the transformation uses no IV; length 0 is then stored and decrypt
        // initializes without one.
        val iv = cipher.iv ?: ByteArray(0)

        val cipherText = doCipher(Cipher.ENCRYPT_MODE, input)
        // Integer.SIZE is 32, so a 12-byte IV and 16-byte ciphertext give 60 bytes: length at 0-3,
        // IV at 4-15, ciphertext at 16-31, then 28 zero bytes.
        val cipherTextWithIv = ByteArray(iv.size + Integer.SIZE + cipherText.size) // Integer.SIZE bytes reserved; the first four hold the iv size
        ByteBuffer.wrap(cipherTextWithIv)
            .putInt(iv.size)
            .put(iv)
            .put(cipherText)

        return cipherTextWithIv
    }

    override fun decrypt(input: ByteArray): ByteArray {
        val wrappedCipherText = ByteBuffer.wrap(input)
        val ivSize = wrappedCipherText.int
        val iv = ByteArray(ivSize)
        // Subtracting 32 plus the IV length gives the true ciphertext length, so the trailing zero
        // bytes are never read; in the example, 60 - 32 - 12 = 16.
        val cipherText = ByteArray(input.size - Integer.SIZE - ivSize) // Integer.SIZE bytes reserved; the first four hold the iv size

        wrappedCipherText.get(iv)
        wrappedCipherText.get(cipherText)

        initCipher(Cipher.DECRYPT_MODE, if (ivSize > 0) iv else null)

        return doCipher(Cipher.DECRYPT_MODE, cipherText)
    }

    private fun createCipher(): Cipher? =
        try {
            Cipher.getInstance(params.supportedTransformation().toString())
        } catch (throwable: Exception) {
            exceptionManager.notifyExceptionOccurred(throwable)

            throwable.multiCatch(
                NoSuchAlgorithmException::class,
                NoSuchPaddingException::class
            ) {
                null
            }
        }

    private fun initCipher(mode: Int, iv: ByteArray?) {
        try {
            // Keys are re-read through the params getter, picking encryptKey or decryptKey by
            // mode.
            val key: Key = params.keys?.let {
                if (mode == Cipher.ENCRYPT_MODE) it.encryptKey else it.decryptKey
            } ?: throw InvalidKeyException("Unable to find usable secret keys to encrypt data")
            // With no IV, encryption lets the provider choose one, which encrypt then reads from
            // the cipher.
            iv?.let {
                cipher.init(mode, key, IvParameterSpec(it))
            } ?: cipher.init(mode, key)
        } catch (throwable: Exception) {
            exceptionManager.notifyExceptionOccurred(throwable)

            throwable.multiCatch(
                InvalidKeyException::class,
                InvalidAlgorithmParameterException::class
            ) {
                throw RuntimeException("Unrecoverable state. Cannot cipher text.", throwable)
            }
        }
    }

    private fun doCipher(mode: Int, input: ByteArray): ByteArray =
        try {
            cipher.doFinal(input)
        } catch (throwable: Exception) {
            exceptionManager.notifyExceptionOccurred(throwable)

            throwable.multiCatch(
                BadPaddingException::class,
                IllegalBlockSizeException::class
            ) {
                Log.e(
                    "CipherWrapperImpl",
                    "Unable to ${if (mode == Cipher.ENCRYPT_MODE) "Encrypt" else "Decrypt"} bytes: ${throwable.localizedMessage}"
                )
                throw RuntimeException("Unrecoverable state. Cannot cipher text.", throwable)
            }
        }
}
