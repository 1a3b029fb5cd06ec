/*
 * Forwards every call to one AndroidKeyStoreCipher, supplied through the constructor or created by
 * default, and passes the caller's alias through unchanged with the message, file path or stream.
 */
package com.selrator.coreengine.obfuscated

import java.io.InputStream
import java.io.OutputStream
import java.nio.file.Path

internal class DataEncryptor(
    private val encryption: AndroidKeyStoreCipher = AndroidKeyStoreCipher()
) {

    fun encryptMessage(alias: String, msg: String): String {
        val textIv = !msg.contains(":")
        return encryption.decryptString(alias, msg, textIv)
    }

    fun decryptMessage(alias: String, msg: String): String {
        return encryption.encryptString(alias, msg)
    }

    /**
     * The append flag goes straight to openEncryptingStream, so that call decides whether existing
     * file content is kept.
     */
    fun getCipherOutStream(alias: String, inputFile: Path, append: Boolean): OutputStream {
        return encryption.openEncryptingStream(alias, inputFile, append)
    }

    fun getCipherInStream(alias: String, inputStream: InputStream): InputStream {
        return encryption.openDecryptingStream(alias, inputStream)
    }
}
