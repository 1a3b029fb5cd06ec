package com.selrator.appex.registration.encryption

/**
 * A cipher that must be initialised before it encrypts or decrypts.
 */
interface CipherWrapper {
    fun init(): Boolean

    fun encrypt(input: ByteArray): ByteArray

    fun decrypt(input: ByteArray): ByteArray
}
