package com.selrator.coreengine.obfuscated

import com.selrator.coreengine.obfuscated.FileLocation.FilePathResolver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import java.io.BufferedReader
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path

/**
 * Provides utilities to interact with files resolved from a [FileData].
 */
object FileIo {

    /**
     * Storage work runs on Dispatchers.Default and file IO on Dispatchers.IO. Both scopes live as
     * long as this object.
     */
    private val fileCacheManager: FileCacheManager = FileCacheManager(
        sendCoroutineScope = CoroutineScope(Dispatchers.Default),
        processCoroutineScope = CoroutineScope(Dispatchers.IO)
    )

    /**
     * Deletes a file at the resolved path.
     */
    @JvmStatic
    fun deleteFile(fileRequest: FileData): Boolean {
        // Returns false when the path cannot be resolved, when the file does not exist, or when
        // deletion throws.
        val filePath: Path? = FilePathResolver.getFilePath(fileRequest)
        if (filePath == null) {
            CoreLogger.logInfo("Fmv1", "delete", "Could not determine file path.")
            return false
        }
        return try {
            Files.deleteIfExists(filePath)
        } catch (e: Exception) {
            CoreLogger.logInfo("Fmv1", "delete", "Could not delete file: ${filePath.fileName}. Exception: $e")
            false
        }
    }

    /**
     * Checks if a file exists at the resolved path.
     */
    @JvmStatic
    fun fileExists(fmv: FileData): Boolean {
        // A path that cannot be resolved is reported as a missing file.
        val path = FilePathResolver.getFilePath(fmv) ?: run {
            CoreLogger.logInfo("Fmv1", "exists", "Could not determine file path.")
            return false
        }
        return Files.exists(path)
    }

    /**
     * Opens a UTF-8 buffered reader for a file using [fileCacheManager].
     */
    @JvmStatic
    @Throws(IOException::class)
    fun openReader(fmv: FileData): BufferedReader? {
        // Returns null when the cache manager gives no stream. The caller must close the returned
        // reader.
        return fileCacheManager.openInputStream(fmv)?.bufferedReader()
    }

    /**
     * Reads all bytes from the file using [fileCacheManager].
     */
    @JvmStatic
    @Throws(IOException::class)
    fun readBytes(fmv: FileData): ByteArray? {
        return fileCacheManager.readFully(fmv)
    }

    /**
     * Delegates to [fileCacheManager] for the given request.
     */
    @JvmStatic
    fun hasFile(fmv: FileData): Boolean = fileCacheManager.writeFile(fmv)

    /**
     * Clears file content using [fileCacheManager].
     */
    @JvmStatic
    fun clearFile(fmv: FileData) {
        fileCacheManager.send(fmv)
    }
}
