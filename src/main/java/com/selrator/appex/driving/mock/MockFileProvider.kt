package com.selrator.appex.driving.mock

import java.io.IOException
import java.io.InputStream

/**
 * A source of one mock sensor file.
 */
interface MockFileProvider {
    /**
     * Opens a new stream of the file for the caller to close, or null when it can't be opened.
     */
    @Throws(IOException::class)
    fun convertToStream(): InputStream?
}
