package com.selrator.appex.registration.encryption

/**
 * Encrypts and decrypts the strings the SDK stores.
 */
interface Encryption {
    fun encrypt(stringToEncrypt: String): String

    fun decrypt(stringToDecrypt: String): String
}
