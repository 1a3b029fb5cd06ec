package com.selrator.appex.core.io

import java.io.File
import java.io.InputStream
import kotlin.io.copyTo
import kotlin.io.use

/**
 * Copies Input Stream into this File, overwriting its contents
 * @param inputStream Input Stream to be Copied to File
 * @return this File
 */
fun File.copyInputStreamToFile(inputStream: InputStream): File {
    // Truncates the file and closes only the output stream; the caller still owns and must close
    // inputStream.
    this.outputStream().use { outStream -> inputStream.copyTo(outStream) }
    return this
}
