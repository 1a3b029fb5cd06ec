/*
 * Encrypts a string by turning it into bytes, ciphering them, then Base64-encoding the result;
 * decrypt runs those steps in reverse. Both call cipherWrapper.init every time before using it.
 */
package com.selrator.appex.registration.encryption

internal class EncryptionImpl(private val encoder: Encoder, private val cipherWrapper: CipherWrapper) : Encryption {

    override fun encrypt(stringToEncrypt: String): String {
        cipherWrapper.init()
        val initialData = encoder.convert(stringToEncrypt)
        val encryptedData = cipherWrapper.encrypt(initialData)
        return encoder.encode(encryptedData)
    }

    override fun decrypt(stringToDecrypt: String): String {
        cipherWrapper.init()
        val initialBytes = encoder.decode(stringToDecrypt)
        val data = cipherWrapper.decrypt(initialBytes)
        return encoder.convert(data)
    }
}
