package com.selrator.commonevent.loader

import android.content.Context
import com.selrator.commonevent.error.CommonEventErrorCode
import com.selrator.commonevent.logger.CommonEventLogger
import com.selrator.commonevent.util.InterpreterUtil
import com.selrator.commonevent.util.SafeInterpreter
import java.io.File
import java.net.URI
import java.nio.file.Paths

/**
 * Utility class to abstract Tensorflow Interpreter calls.
 *
 * @param commonEventLogger Centralized logger class, which is passed into the helper.
 */
class TfliteObjectHelper(commonEventLogger: CommonEventLogger) {
    private val logger = commonEventLogger

    /**
     * Assigned only when loadModelFile succeeds, so a failed load leaves any interpreter from an
     * earlier load in place.
     */
    var interpreter: SafeInterpreter? = null
        private set

    enum class LoadStatus {
        SUCCESS, // Valid modified provided model file loaded.
        FAILSAFE, // Default model included with the package loaded.
        FAILURE // Failed to load any valid model file.
    }

    // Converts a [URI] to a [File]; null if the URI is null or can't be converted
    private fun uriToFile(uri: URI?): File? {
        if (uri == null) {
            return null
        }
        var file: File? = null
        try {
            // Paths.get throws for URIs it can't map to a path, such as a relative URI or a scheme
            // without an installed file system; that case is reported as MODEL_FILE_LOAD_ERROR and
            // yields null.
            file = Paths.get(uri).toFile()
        } catch (e: Exception) {
            logger.log(
                "TfliteObjectHelper",
                "getFileFromUri",
                "Failed Tensorflow Model file initialization. URI: $uri. Exception: ${e.localizedMessage}"
            )
            logger.error(
                CommonEventErrorCode.MODEL_FILE_LOAD_ERROR,
                "Failed to identify the provided file. URI: $uri. Exception: ${e.localizedMessage}",
                false
            )
        }
        return file
    }

    /**
     * Loads the default model file included with the package.
     *
     * Used only if provided modified model filepath is incompatible.
     *
     * @param context Current application context.
     * @param defaultModelAsset Name of the default model asset provided to the algorithm.
     * @return [Boolean] True if the interpreter is initialized correctly from the default model.
     */
    fun loadDefaultModelFile(context: Context, defaultModelAsset: String): Boolean {
        try {
            val tempFile: File
            // createInterpreter takes a File, so the asset stream is copied into the cache
            // directory first; an existing file with the same name is overwritten.
            context.assets.open(defaultModelAsset).use { inputStream ->
                tempFile = File(context.cacheDir, defaultModelAsset)
                tempFile.outputStream().use { outputStream ->
                    inputStream.copyTo(outputStream)
                }
            }
            // Goes through loadModelFile, so a default model sets interpreter exactly as a
            // provided one does.
            return loadModelFile(tempFile.toURI())
        } catch (e: Exception) {
            logger.log(
                "TfliteObjectHelper",
                "loadDefaultModelFile",
                "Failed Default Tensorflow Model file initialization. Exception: ${e.localizedMessage}"
            )
            logger.error(
                CommonEventErrorCode.MODEL_FILE_LOAD_ERROR,
                "Failed to load provided model file. Asset: $defaultModelAsset. Exception: ${e.localizedMessage}",
                false
            )
            // Reached only when opening or copying the asset throws; loadModelFile reports its own
            // failures and returns false without reaching this catch.
            return false
        }
    }

    /**
     * Attempts to load a valid model file [URI] [File] into the interpreter.
     *
     * @param uri Model filepath [URI] in the application's storage.
     * @return [Boolean] True if the interpreter is initialized correctly.
     */
    fun loadModelFile(uri: URI?): Boolean {
        // A null URI returns false without any log or error; a URI that fails to convert has
        // already been reported by uriToFile.
        val file = uriToFile(uri) ?: return false
        return try {
            interpreter = InterpreterUtil.createInterpreter(file)
            true
        } catch (e: Exception) {
            logger.log(
                "TfliteObjectHelper",
                "initTFLiteComponents",
                "Failed Tensorflow Model file initialization. URI: $uri. Exception: ${e.localizedMessage}"
            )
            logger.error(
                CommonEventErrorCode.MODEL_FILE_LOAD_ERROR,
                "Failed to load provided model file. URI: $uri. Exception: ${e.localizedMessage}",
                false
            )
            false
        }
    }

    /**
     * Attempts to load a valid model file in order of priority:
     * 1. First tries to initialize from the filepath [URI]
     * 2. If failed, then initializes from the default model asset provided [defaultModelAsset].
     * 3. If default model loading fails, logs it and returns [LoadStatus.FAILURE].
     *
     * @param context Current application context.
     * @param uri Model filepath [URI] in the application's storage.
     * @param defaultModelAsset Name of the default model asset provided to the algorithm.
     */
    fun tryLoad(context: Context, uri: URI?, defaultModelAsset: String): LoadStatus {
        var loadStatus: LoadStatus = LoadStatus.FAILURE
        // The default asset is copied and loaded only when the provided URI fails, so FAILSAFE
        // means the provided model was absent or rejected.
        if (loadModelFile(uri)) {
            loadStatus = LoadStatus.SUCCESS
        } else if (loadDefaultModelFile(context, defaultModelAsset)) {
            loadStatus = LoadStatus.FAILSAFE
        } else { // Failed to load any valid model file
            logger.log(
                "TfliteObjectHelper",
                "initTFLiteComponents",
                "Failed to load any valid model file."
            )
        }
        return loadStatus
    }

    companion object
}
