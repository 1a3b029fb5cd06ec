package com.selrator.coreengine.obfuscated

import java.io.BufferedReader
import java.io.IOException
import java.io.Reader
import java.nio.CharBuffer
import java.util.stream.Stream

/**
 * A BufferedReader that only supports reading line by line.
 * Each line read is passed through [DEEncryptionManager.decryptIfEnabled].
 */
internal class SanitizingLineReader(reader: Reader) : BufferedReader(reader) {
    /**
     * Only line reading access is supported.
     *
     * @throws UnsupportedOperationException always, as this method is not supported.
     */
    override fun read(): Int {
        // All raw character reads are refused so callers only ever see whole decrypted lines,
        // never undecrypted characters.
        throw UnsupportedOperationException("read() is not supported")
    }

    /**
     * Only line reading access is supported.
     *
     * @throws UnsupportedOperationException always, as this method is not supported.
     */
    override fun read(cbuf: CharArray): Int {
        throw UnsupportedOperationException("read(cbuf) is not supported")
    }

    /**
     * Only line reading access is supported.
     *
     * @throws UnsupportedOperationException always, as this method is not supported.
     */
    override fun read(cbuf: CharArray, off: Int, len: Int): Int {
        throw UnsupportedOperationException("read(cbuf, off, len) is not supported")
    }

    /**
     * Only line reading access is supported.
     *
     * @throws UnsupportedOperationException always, as this method is not supported
     */
    override fun read(target: CharBuffer): Int {
        throw UnsupportedOperationException("read(target) is not supported")
    }

    /**
     * Only line reading access is supported.
     *
     * @throws UnsupportedOperationException always, as this method is not supported.
     */
    override fun mark(readAheadLimit: Int) {
        // Mark and reset are refused along with raw reads, leaving readLine as the only way to
        // read.
        throw UnsupportedOperationException("mark(readAheadLimit) is not supported")
    }

    /**
     * Only line reading access is supported.
     *
     * @return false, always.
     */
    override fun markSupported(): Boolean {
        return false
    }

    /**
     * Only line reading access is supported.
     *
     * @throws UnsupportedOperationException always, as this method is not supported.
     */
    override fun reset() {
        throw UnsupportedOperationException("reset() is not supported")
    }

    /**
     * Only line reading access is supported.
     *
     * @throws UnsupportedOperationException always, as this method is not supported
     */
    override fun skip(n: Long): Long {
        // Skipping is refused because it would move past characters without decrypting them line
        // by line.
        throw UnsupportedOperationException("skip(n) is not supported")
    }

    /**
     * Only line reading access is supported.
     *
     * @throws UnsupportedOperationException always, as this method is not supported.
     */
    override fun lines(): Stream<String> {
        // lines() is blocked too, so every line has to pass through the overridden readLine.
        throw UnsupportedOperationException("lines() is not supported")
    }

    /**
     * Reads the encrypted line and returns the unencrypted representation
     *
     * @see BufferedReader.readLine
     */
    @Throws(IOException::class)
    override fun readLine(): String? {
        val line: String? = super.readLine()
        if (line != null) {
            // Each line is decrypted on its own, matching the per-line encryption used for
            // CORE_ENGINE_LOGGER writes. At end of stream null is returned unchanged.
            return DEEncryptionManager.decryptIfEnabled(line, false, true)
        }
        return null
    }
}
