package com.selrator.appex.registration.encryption

/**
 * Turns text into bytes and back, and bytes into an encoded string and back.
 */
interface Encoder {
    fun convert(text: String): ByteArray

    fun convert(bytes: ByteArray): String

    fun encode(bytes: ByteArray): String

    fun decode(text: String): ByteArray
}
