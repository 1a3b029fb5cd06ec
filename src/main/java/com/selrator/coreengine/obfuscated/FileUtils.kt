package com.selrator.coreengine.obfuscated

import java.io.File
import java.nio.file.Path

internal object FileUtils {
    /**
     * Deletes a folder and its contents
     */
    @JvmStatic
    fun delete(directory: File) {
        deleteRecursive(directory)
    }

    /**
     * Deletes a folder and its contents
     */
    @JvmStatic
    fun delete(directory: Path) {
        deleteRecursive(directory.toFile())
    }

    /**
     * Deletes a folder and its contents
     */
    private fun deleteRecursive(file: File) {
        try {
            if (file.deleteRecursively()) {
                CoreLogger.logError("FL_UTLS", "deleteRecursiveInternal", "File Deleted. Name: ${file.name}")
            } else {
                CoreLogger.logError("FL_UTLS", "deleteRecursiveInternal", "File NOT Deleted. Name: ${file.name}")
            }
        } catch (e: Exception) {
            CoreLogger.logInfo("FL_UTLS", "deleteRecursiveInternal", "Exception: ${e.localizedMessage}")
        }
    }

    /**
     * To check if file exists
     */
    @JvmStatic
    fun fileExists(file: File) : Boolean{
        return file.exists()
    }
}
