package com.selrator.coreengine.obfuscated

import android.util.Log
import java.io.InputStream
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardOpenOption
import kotlinx.coroutines.CoroutineScope

/**
 * Manages file operations: processes [FileData]s by writing their data to files,
 * and reads files back.
 */
class FileCacheManager(
    sendCoroutineScope: CoroutineScope, processCoroutineScope: CoroutineScope
) : ChannelProcessor<FileData>(sendCoroutineScope, processCoroutineScope) {

    override fun process(message: FileData) {
        processRequest(message)
    }

    private fun processRequest(fileData: FileData) {
        // The finally block calls the listener exactly once. It gets true with null on success, or
        // false with the thrown exception otherwise.
        var errToSend: Exception? = null
        var status = false
        try {
            status = writeFile(fileData)
        } catch (e: Exception) {
            errToSend = e
            Log.e(MGR_TAG, "exception " + e.localizedMessage)
        } finally {
            fileData.getWriteListener()?.handleResult(status, errToSend)
        }

        // The message is logged after the listener runs, whether or not the write succeeded.
        fileData.message?.let {
            logMessage(it)
        }
    }

    private fun logMessage(message: String) {
    }

    /**
     * Writes data to a file as specified in the [fileData].
     */
    fun writeFile(
        fileData: FileData
    ): Boolean {
        // An unresolvable path returns false without touching the disk.
        val filePath = FileLocation.getFilePath(fileData)
        if (filePath == null) {
            CoreLogger.logInfo(MGR_TAG, "writeFile", "filepath is null or empty $fileData")
            return false
        }

        val message = fileData.message
        if (message == null) {
            CoreLogger.logInfo(MGR_TAG, "writeFile", "message is null $fileData")
            return false
        }

        return writeToFile(
            path = filePath,
            text = message,
            append = fileData.getOverwrite(),
            location = fileData.fileEnum
        )
    }

    /**
     * This method retrieves an input stream using the provided fileData.
     * It first resolves the file path and checks if the file exists before reading it.
     *
     * @param fileData The [FileData] containing the file location information.
     * @return An InputStream for the file if it exists, null otherwise.
     */
    fun openInputStream(
        fileData: FileData
    ): InputStream? {
        val filePath = FileLocation.getFilePath(fileData)
        if (filePath == null) {
            CoreLogger.logInfo(MGR_TAG, "read", "filepath is null or empty")
            return null
        }

        // A missing file yields null instead of an exception from opening it.
        if (!Files.exists(filePath)) {
            CoreLogger.logInfo(MGR_TAG, "read", "filepath does not exist for reading")
            return null
        }

        return openStream(
            path = filePath, location = fileData.fileEnum
        )
    }


    /**
     * This method reads the entire file specified by the given fileData.
     * It opens an input stream using the provided fileData and then reads all bytes from the stream.
     * The input stream is ensured to be closed after the reading operation.
     *
     * @param fileData The [FileData] containing the file location information.
     * @return A [ByteArray] containing the entire file content if it exists, null otherwise.
     */
    fun readFully(
        fileData: FileData
    ): ByteArray? {
        val stream = openInputStream(fileData)
        if (stream == null) {
            CoreLogger.logInfo(MGR_TAG, "readFully", "Input stream is null or empty")
            return null
        }

        // use closes the stream even if readBytes throws.
        return stream.use { it.readBytes() }
    }

    /**
     * Opens an input stream for a file at the given location.
     */
    private fun openStream(
        path: Path,
        location: FileLocation,
    ): InputStream? {
        // Reads must mirror writeToFile. INFO is plain text, CORE_ENGINE_LOGGER is decrypted line
        // by line, and every other location is decrypted as one stream.
        return when (location) {
            FileLocation.INFO -> {
                Files.newInputStream(path)
            }

            FileLocation.CORE_ENGINE_LOGGER -> LogLineInputStream(Files.newInputStream(path))

            else -> {
                DEEncryptionManager.getDecryptedFileInputStream(path)
            }
        }
    }


    /**
     * Writes data to a file with the specified parameters.
     */
    private fun writeToFile(
        path: Path,
        text: String,
        append: Boolean,
        location: FileLocation
    ): Boolean {
        return try {
            // Missing parent directories are created. createDirectories does nothing if they
            // already exist.
            if (!Files.exists(path)) {
                Files.createDirectories(path.parent)
            }

            when (location) {
                FileLocation.INFO -> writeText(path, text, append)
                // Each log line is encrypted separately and then terminated with a newline. This
                // lets LogLineInputStream and SanitizingLineReader decrypt it one line at a time.
                FileLocation.CORE_ENGINE_LOGGER -> writeText(
                    path,
                    DEEncryptionManager.encryptIfEnabled(text, false, true) + "\n",
                    append
                )


                else -> {
                    // Other locations are written through the encrypted output stream, which use
                    // closes after writing.
                    DEEncryptionManager.getEncryptedFileOutputStream(path, append)
                        ?.use { stream -> stream.write(text.toByteArray()) }
                        ?: return false
                }
            }
            true

        } catch (e: Exception) {
            CoreLogger.logInfo(MGR_TAG, "writeToFile", "File: $path. Exception: $e")
            false
        }
    }

    private fun writeText(path: Path, text: String, append: Boolean) {
        // Both modes create a missing file. Append adds to the end, while the other mode truncates
        // existing content first.
        val options = if (append) arrayOf(
            StandardOpenOption.CREATE, StandardOpenOption.WRITE, StandardOpenOption.APPEND
        ) else arrayOf(
            StandardOpenOption.CREATE, StandardOpenOption.WRITE, StandardOpenOption.TRUNCATE_EXISTING
        )

        Files.newOutputStream(path, *options).use { stream ->
            stream.write(text.toByteArray())
        }
    }

    companion object {
        private const val MGR_TAG = "CH_MGR"
    }
}
