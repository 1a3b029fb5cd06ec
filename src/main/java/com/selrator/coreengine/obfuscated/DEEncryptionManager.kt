package com.selrator.coreengine.obfuscated

object DEEncryptionManager  {

    private val encryptionController: DataEncryptor by LazyValue { DataEncryptor() }

    /**
     * Relies on decryptIfEnabled's default isForced = true, so it runs whatever the remote flag
     * says.
     */
    @JvmStatic
    fun decryptString(msg: String): String {
        return decryptIfEnabled(msg)
    }

    @JvmStatic
    fun encryptString(msg: String, isForced: Boolean): String {
        return encryptIfEnabled(msg, isForced)
    }

    /**
     * Decrypt the given string
     * @param msg The encrypted string to be decrypted
     * @param isForced A flag to enforce the decryption without checking the feature flag
     * @param isLog Is string that needs to be decrypted is a log file
     * @return the decrypted message
     */
    @JvmStatic
    @JvmOverloads
    fun decryptIfEnabled(
        msg: String,
        isForced: Boolean = true,
        isLog: Boolean = false
    ): String {
        // Log strings and user-info strings use separate aliases, so a string must use the same
        // isLog value on both sides.
        val alias = if (isLog) "ArityLogsStr1" else "ArityUserInfoStr1"
        var result = msg
        try {
            // isForced bypasses the remote flag. With the flag off and isForced false, the input
            // comes back unchanged.
            if (Engine.getConfigurations().isDataEncryptionEnabled() || isForced) {
                result = encryptionController.encryptMessage(alias, msg)
            }
        } catch (ex: Exception) {
            // On any failure the result is an empty string, so a failure never passes the input
            // through.
            result = ""
            CoreLogger.logInfo("DEEncryptionManager", "checkAndDecryptString", "Exception: $ex")
        }
        return result
    }

    /**
     * Encrypt the given string
     * @param msg The string to be encrypted
     * @param isForced A flag to enforce the encryption without checking the feature flag
     * @param isLog Is string that needs to be encrypted is a log file
     * @return the encrypted message
     */
    @JvmStatic
    @JvmOverloads
    fun encryptIfEnabled(
        msg: String,
        isForced: Boolean = false,
        isLog: Boolean = false
    ): String {
        // The default isForced is false here, unlike decryptIfEnabled, so plain calls follow the
        // remote flag.
        val alias = if (isLog) "ArityLogsStr1" else "ArityUserInfoStr1"
        var result = msg
        try {
            if (Engine.getConfigurations().isDataEncryptionEnabled() || isForced) {
                result = encryptionController.decryptMessage(alias, msg)
            }
        } catch (ex: Exception) {
            result = ""
            CoreLogger.logInfo("DEEncryptionManager", "checkAndEncryptString", "Exception: $ex")
        }
        return result
    }

    /**
     * Get output stream for the given file
     * @param inputFile The file to which we wish the output stream
     * @param shouldAppend whether the stream shall append
     * @return the OutputStream instance for the given file
     */
    @JvmStatic
    fun getEncryptedFileOutputStream(inputFile : java.nio.file.Path, shouldAppend : Boolean) : java.io.OutputStream? {
        var stream : java.io.OutputStream? = null
        try {
            // The flag is read at open time here and again in getDecryptedInputStream. Switching
            // it between a write and a read changes how an existing file is treated.
            if (Engine.getConfigurations()
                    .isDataEncryptionEnabled()
            ) {
                stream = encryptionController.getCipherOutStream(
                    "ArityFilesBin1",
                    inputFile,
                    shouldAppend
                )
            } else {
                // CREATE makes a missing file in both modes. Without append, existing content is
                // truncated.
                stream = if (shouldAppend)
                    java.nio.file.Files.newOutputStream(inputFile, java.nio.file.StandardOpenOption.CREATE,
                        java.nio.file.StandardOpenOption.WRITE, java.nio.file.StandardOpenOption.APPEND
                    )
                else
                    java.nio.file.Files.newOutputStream(inputFile, java.nio.file.StandardOpenOption.CREATE,
                        java.nio.file.StandardOpenOption.WRITE, java.nio.file.StandardOpenOption.TRUNCATE_EXISTING
                    )
            }
        } catch (ex: Exception) {
            // Failure returns null, so callers must null-check.
            stream = null
            CoreLogger.logInfo("DEEncryptionManager", "getEncryptedFileOutputStream", "Exception: $ex")
        }
        return stream
    }

    /**
     * Get input stream for the given file
     * @param inputFile The file from which we wish the input stream
     * @return the InputStream instance for the given file
     */
    @JvmStatic
    fun getDecryptedFileInputStream(inputFile : java.nio.file.Path) : java.io.InputStream? {
        // newInputStream runs outside any try, so a missing or unreadable file throws to the
        // caller instead of returning null.
        val fileStream = java.nio.file.Files.newInputStream(inputFile)
        val stream = getDecryptedInputStream(fileStream)
        if (stream == null) fileStream.close()
        return stream
    }

    /**
     * Get decrypted input stream for the given input stream
     * @param inputStream The input stream that we wish to decrypt
     * @return the decrypted InputStream instance, or null on failure
     */
    @JvmStatic
    fun getDecryptedInputStream(inputStream : java.io.InputStream) : java.io.InputStream? {
        // With the flag off, the caller's stream is returned as is.
        var stream : java.io.InputStream? = inputStream
        try {
            if (Engine.getConfigurations()
                    .isDataEncryptionEnabled()
            ) {
                stream = encryptionController.getCipherInStream(
                    "ArityFilesBin1",
                    inputStream
                )
            }
        } catch (ex: Exception) {
            // On failure null is returned, and the passed stream is not closed here.
            stream = null
            CoreLogger.logInfo("DEEncryptionManager", "getDecryptedInputStream", "Exception: $ex")
        }
        return stream
    }
}
