/*
 * Converts strings to and from bytes with one charset, and bytes to and from Base64 text with one
 * set of android.util.Base64 flags shared by encode and decode.
 */
package com.selrator.appex.registration.encryption

import android.util.Base64
import java.nio.charset.Charset

internal class EncoderImpl(private val charset: Charset, private val encoding: Int) : Encoder {
    override fun convert(text: String): ByteArray = text.toByteArray(charset)
    override fun convert(bytes: ByteArray): String = String(bytes, charset)
    override fun encode(bytes: ByteArray): String = Base64.encodeToString(bytes, encoding)
    override fun decode(text: String): ByteArray = Base64.decode(text, encoding)
}
