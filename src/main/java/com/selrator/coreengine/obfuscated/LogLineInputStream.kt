package com.selrator.coreengine.obfuscated

import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.Reader

/**
 * An InputStream for reading logs exposed by [SanitizingLineReader] as a byte stream.
 *
 * Each line read from the reader is terminated with a newline (\n) character.
 */
internal class LogLineInputStream
/**
 * Primary constructor.
 *
 * @param reader a [SanitizingLineReader] that exposes the decrypted data.
 */ internal constructor(private val reader: SanitizingLineReader) : InputStream() {
    /**
     * Bytes of the current line, including the trailing newline.
     */
    private var buffer: ByteArray? = null

    /**
     * The offset within [buffer] where we're at.
     */
    private var bufferPos = 0

    internal constructor(reader: Reader) : this(SanitizingLineReader(reader))

    // The bytes are always decoded as UTF-8.
    internal constructor(inputStream: InputStream) : this(InputStreamReader(inputStream, Charsets.UTF_8))

    @Throws(IOException::class)
    override fun close() {
        // Closing the reader also closes the wrapped stream.
        reader.close()
        super.close()
    }

    override fun read(): Int {
        // Remaining bytes of the current line are served first. The next line is read only once
        // these run out.
        if (buffer != null && bufferPos < buffer!!.size) {
            // Masking with 0xFF maps signed bytes to 0..255, so -1 only ever means end of stream.
            return buffer!![bufferPos++].toInt() and 0xFF
        }
        val line: String? = reader.readLine()
        if (line == null) {
            return -1
        }

        // Append a newline so lines stay separated in the byte stream.
        val newLine = line + "\n"
        // The whole line is encoded at once, so multi-byte UTF-8 characters are never split. The
        // buffer holds at least the newline byte.
        buffer = newLine.toByteArray(Charsets.UTF_8)
        bufferPos = 0
        return buffer!![bufferPos++].toInt() and 0xFF
    }
}
