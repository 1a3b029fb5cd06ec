/*
 * Keeps the local model files of each configured event in step with that event's file list and
 * downloads the files that are missing. syncEventFiles visits every configured event in turn. For
 * each one it first deletes local files that are not in the list, and then, only for enabled
 * events, queues a download for each listed file. Each download completes later in the
 * NetworkConnectivityManager callback, which writes the bytes under releaseFilesDir plus the event
 * name and records the file URI with EventFilesDataManager. A failure to queue, a failed response
 * or an empty body reports error 30013. Every delete and write is first checked with
 * canonical-path containment against the release files directory.
 */
package com.selrator.coreengine.obfuscated

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import java.net.URI

internal object EventFileManager {

    private const val EVENTS_FILES_API_MGR_TAG = "EVNT_FILES_API_MGR"

    /**
     * Cleanup always runs before fetching for the same event, so the file list only ever grows
     * from a pruned directory; isFirstSync true makes fetchEventFiles download files again even
     * when they already exist locally.
     */
    fun syncEventFiles(context: Context, isFirstSync: Boolean) {
        val eventList: List<RemoteConfigEvent> = Engine.getConfigurations().events

        eventList.forEach { event ->
            checkAndDeleteFiles(
                context = context,
                eventName = event.name
            )

            // Disabled events still get the unknown-file cleanup above but never get downloads.
            if (event.enabled) {
                fetchEventFiles(
                    context = context,
                    eventName = event.name,
                    isFirstSync = isFirstSync
                )
            } else {
                CoreLogger.logError(
                    EVENTS_FILES_API_MGR_TAG,
                    "syncEventFiles",
                    "Skipping disabled event: ${event.name}"
                )
            }
        }
    }


    /**
     * Deletes every file under the event directory whose path is not built from the event's file
     * list. When that list is null or empty nothing is deleted here; for enabled events
     * fetchEventFiles then removes the whole directory instead.
     */
    private fun checkAndDeleteFiles(
        context: Context,
        eventName: String
    ) {
        val fileList = ConfigManager.getEventByName(eventName)?.files

        if (!fileList.isNullOrEmpty()) {
            val eventFileDirectory = getEventDirectory(eventName)
            val directory = File(eventFileDirectory)
            // Stops when the canonical event directory is not strictly below the release
            // directory, e.g. an event name containing "../" that resolves outside it.
            if (!isInsideDirectory(directory, FilePaths.releaseFilesDir())) {
                CoreLogger.logInfo(
                    EVENTS_FILES_API_MGR_TAG,
                    "checkAndDeleteFiles",
                    "Invalid event directory found!"
                )
                return
            }
            // listFiles returns null when the directory does not exist or cannot be read; the let
            // below then skips the walk.
            val directoryChildren = directory.listFiles()

            // Expected paths use the same builder as downloads, e.g. event "crash" with apiPath
            // "m/Android/crash/a.bin" gives releaseFilesDir + "crash/crash/a.bin"; an apiPath
            // without "Android/" is kept whole.
            val validFilePaths: Array<String> = fileList.mapIndexed { _, file ->
                getEventFilePath(eventName, file)
            }.toTypedArray()

            try {
                directoryChildren?.let { fileArray ->
                    deleteUnknownFilesRecursively(
                        context = context,
                        eventName = eventName,
                        fileArray = fileArray,
                        validFilePaths = validFilePaths
                    )
                }
            } catch (exception: java.lang.Exception) {
                CoreLogger.logInfo(
                    EVENTS_FILES_API_MGR_TAG,
                    "checkAndDeleteFiles",
                    "Exception: ${exception.localizedMessage}"
                )
            }
        }
    }

    /**
     * A null listing, meaning the directory could not be read, leaves the directory in place.
     */
    private fun deleteDirectoryIfEmpty(directory: File) {
        if (!directory.isDirectory) {
            return
        }

        val childFilesCount = directory.listFiles()

        if (childFilesCount != null && childFilesCount.isEmpty()) {
            CoreLogger.logError(
                EVENTS_FILES_API_MGR_TAG,
                "deleteDirectoryIfEmpty",
                "Deleting empty directory: \"${directory.name}\""
            )
            directory.delete()
        }
    }

    /**
     * Walks depth first: subdirectories are emptied of unknown files before deleteDirectoryIfEmpty
     * checks them, so a branch left with no files is removed bottom-up in a single pass.
     */
    private fun deleteUnknownFilesRecursively(
        context: Context,
        eventName: String,
        fileArray: Array<File>,
        validFilePaths: Array<String>
    ) {
        fileArray.forEach { currentFile ->
            if (currentFile.isDirectory) {
                currentFile.listFiles()?.let { files ->
                    deleteUnknownFilesRecursively(
                        context = context,
                        eventName = eventName,
                        fileArray = files,
                        validFilePaths = validFilePaths
                    )

                    // Only reached when the subdirectory could be listed; an unreadable
                    // subdirectory is left untouched.
                    deleteDirectoryIfEmpty(directory = currentFile)
                }
                return@forEach
            }

            // The comparison is an exact string match between File.path and the built path
            // strings, so a file is kept only when both have the same form.
            if (validFilePaths.contains(currentFile.path)) {
                return@forEach
            }

            CoreLogger.logError(
                EVENTS_FILES_API_MGR_TAG,
                "deleteUnknownFilesRecursively",
                "File missing from files API. Deleting file: \"${currentFile.name}\""
            )
            // The delete result is not checked; the URI is removed from the event's records in
            // either case.
            currentFile.delete()
            EventFilesDataManager.removeUriForEvent(
                context = context,
                eventName = eventName,
                uri = currentFile.toURI()
            )
        }
    }

    /**
     * Existence is checked at the same local path that createEventFile writes to.
     */
    private fun fileExists(eventName: String, apiPath: String): Boolean {
        val filePath = getEventFilePath(eventName, apiPath)
        val file = File(filePath)

        return file.exists()
    }

    /**
     * Queues one download per listed file. When the list is empty or null, the whole event
     * directory is deleted instead, guarded by the same containment check.
     */
    private fun fetchEventFiles(
        context: Context,
        eventName: String,
        isFirstSync: Boolean
    ) {
        val fileList = ConfigManager.getEventByName(eventName)?.files

        if (fileList.isNullOrEmpty()) {
            CoreLogger.logError(
                EVENTS_FILES_API_MGR_TAG,
                "fetchEventFiles",
                "No files for this event: $eventName"
            )

            try {
                // Same path as getEventDirectory builds.
                val directoryPath =
                    FilePaths.releaseFilesDir() + eventName
                val directory = File(directoryPath)

                if (directory.exists() &&
                    isInsideDirectory(directory, FilePaths.releaseFilesDir())
                ) {
                    FileUtils.delete(directory)
                }
            } catch (exception: java.lang.Exception) {
                CoreLogger.logInfo(
                    EVENTS_FILES_API_MGR_TAG,
                    "fetchEventFiles",
                    "Exception: ${exception.localizedMessage}"
                )
            }

            return
        }

        CoreLogger.logError(
            EVENTS_FILES_API_MGR_TAG,
            "fetchEventFiles",
            "Fetching ${fileList.size} files for this event: $eventName"
        )

        for (apiPath in fileList) {
            // Existing files are skipped only on later syncs; on the first sync every listed file
            // is requested again and overwritten on success.
            if (fileExists(eventName, apiPath) && !isFirstSync) {
                CoreLogger.logError(
                    EVENTS_FILES_API_MGR_TAG,
                    "fetchEventFiles",
                    "Skipping file \"${apiPath.substringAfterLast(File.separator)}\". Already exists for Event: $eventName"
                )
                continue
            }

            // true only means the request was accepted; the outcome arrives later through
            // onFileDownloadResult, which reports its own failures.
            val requestSuccess = queueFileDownloadRequest(
                context = context,
                eventName = eventName,
                apiPath = apiPath
            )

            if (requestSuccess) {
                CoreLogger.logError(
                    EVENTS_FILES_API_MGR_TAG,
                    "fetchEventFiles",
                    "Queued file download for: \"${apiPath.substringAfterLast(File.separator)}\" for Event: $eventName"
                )
            } else {
                CoreLogger.logError(
                    EVENTS_FILES_API_MGR_TAG,
                    "fetchEventFiles",
                    "Failed to queue download for: \"${apiPath.substringAfterLast(File.separator)}\" for Event: $eventName"
                )

                // Reported once per file that could not be queued, so several failures for one
                // event produce several reports.
                reportFileFetchError(
                    context = context,
                    eventName = eventName
                )
            }
        }
    }

    /**
     * Builds the URL by joining the "files" service base and the apiPath with File.separator, e.g.
     * base B and apiPath "x/y.bin" give "B/x/y.bin".
     */
    private fun queueFileDownloadRequest(
        context: Context,
        eventName: String,
        apiPath: String
    ): Boolean {
        val baseUrl = ServiceUrls.getServiceUrl("files")
        val filePath = baseUrl + File.separator + apiPath

        CoreLogger.logError(
            EVENTS_FILES_API_MGR_TAG,
            "queueFileDownloadRequest",
            "Event model File RequestURI - $filePath"
        )

        // Sent as a GET with the trip headers, any network type and immediate dispatch priority;
        // the response is handled only in the callback below.
        val requestBuilder = DeRequest.Builder(
            DataCategory.EVENT_FILE,
            HttpMethod.GET,
            ConfigManager.buildTripHeaders(context),
            hashMapOf("Content-Type" to "text/html"),
            null,
            null,
            false,
            false,
            filePath
        )
            .setNetworkType(NetworkType.ANY)
            .setPriority(DispatchPriority.IMMEDIATE)
            .build()

        // The callback's second argument is ignored; context, event name and apiPath are captured
        // so the result can be written to the matching local path.
        return NetworkConnectivityManager.getInstance().submitRequest(
            context,
            requestBuilder,
            { deResponse, _ ->
                onFileDownloadResult(
                    context = context,
                    eventName = eventName,
                    apiPath = apiPath,
                    dataExchangeResponse = deResponse
                )
            }
        )
    }

    /**
     * A successful response with a non-empty body is written to disk and its URI is registered for
     * the event; an empty body, a failed write or a failed response reports error 30013.
     */
    private fun onFileDownloadResult(
        context: Context,
        eventName: String,
        apiPath: String,
        dataExchangeResponse: DeResponse
    ) {
        if (dataExchangeResponse.meta.isSuccess()) {
            // The bytes come back empty unless the response is also marked isFromFile, so such a
            // response counts as a failure here.
            val responseData = extractResponseBytes(response = dataExchangeResponse)
            val eventFileUri = if (responseData.isEmpty()) {
                null
            } else {
                createEventFile(
                    data = responseData,
                    eventName = eventName,
                    apiPath = apiPath
                )
            }

            if (eventFileUri != null) {
                CoreLogger.logError(
                    EVENTS_FILES_API_MGR_TAG,
                    "queueFileDownloadRequest:onResult",
                    "Finished fetching file: \"${eventFileUri.path.substringAfterLast(File.separator)}\" for event: $eventName"
                )
                EventFilesDataManager.addUriForEvent(
                    context = context,
                    eventName = eventName,
                    uri = eventFileUri
                )
            } else {
                CoreLogger.logError(
                    EVENTS_FILES_API_MGR_TAG,
                    "queueFileDownloadRequest:onResult",
                    "Finished fetching file: null responseData for event: $eventName"
                )

                reportFileFetchError(
                    context = context,
                    eventName = eventName
                )
            }

            return
        }

        CoreLogger.logError(
            EVENTS_FILES_API_MGR_TAG,
            "queueFileDownloadRequest::onResult",
            "WebService Error. Result: ${dataExchangeResponse.meta.getMessage()}." +
                    " Response code: ${dataExchangeResponse.responseCode}."
        )

        reportFileFetchError(
            context = context,
            eventName = eventName
        )
    }

    /**
     * Returns the written file's URI, or null on any path or I/O problem.
     */
    private fun createEventFile(
        data: ByteArray,
        eventName: String,
        apiPath: String
    ): URI? {
        val filePath = getEventFilePath(eventName, apiPath)
        val targetFile = File(filePath)
        val eventDirectory = getEventDirectory(eventName)

        // Two checks apply: the event directory must lie under the release directory, and the
        // target file must lie under the event directory, so an apiPath such as "Android/../../x"
        // is rejected once canonicalised.
        if (!isInsideDirectory(File(eventDirectory), FilePaths.releaseFilesDir()) ||
            !isInsideDirectory(targetFile, eventDirectory)
        ) {
            CoreLogger.logInfo(
                EVENTS_FILES_API_MGR_TAG,
                "createEventFile",
                "Invalid file path found!"
            )
            return null
        }

        val parentDirectory: File? = targetFile.parentFile

        if (parentDirectory == null) {
            CoreLogger.logInfo(
                EVENTS_FILES_API_MGR_TAG,
                "createEventFile",
                "Invalid file directory found!"
            )
            return null
        }

        try {
            if (!parentDirectory.exists()) {
                // mkdirs signals failure by returning false rather than throwing; a missing
                // directory then makes the write below throw, and that exception is caught and
                // yields null.
                parentDirectory.mkdirs()
            }
        } catch (exception: java.lang.Exception) {
            CoreLogger.logInfo(
                EVENTS_FILES_API_MGR_TAG,
                "createEventFile",
                "Failed to make directory: " +
                        "${parentDirectory.absolutePath}. Exception: ${exception.localizedMessage}"
            )
        }

        try {
            if (!targetFile.exists()) {
                targetFile.createNewFile()
            }

            // FileOutputStream truncates any existing content, so a re-download replaces the old
            // file completely; use closes the stream even when the write throws.
            FileOutputStream(targetFile).use { outputStream ->
                outputStream.write(data)
            }
            return targetFile.toURI()
        } catch (exception: java.lang.Exception) {
            CoreLogger.logInfo(
                EVENTS_FILES_API_MGR_TAG,
                "createEventFile",
                "Failed to make file: " +
                        "${targetFile.name}. Exception: ${exception.localizedMessage}"
            )
        }

        return null
    }

    /**
     * Returns an empty array rather than null, so callers test only for isEmpty.
     */
    private fun extractResponseBytes(response: DeResponse): ByteArray {
        if (!response.meta.isSuccess() || !response.isFromFile || response.serverResponseRaw.isEmpty()) {
            return byteArrayOf()
        }
        return response.serverResponseRaw
    }

    private fun getEventDirectory(eventName: String) =
        FilePaths.releaseFilesDir() + eventName

    /**
     * A trailing separator is added to the base so that siblings sharing a prefix do not match,
     * e.g. base "/d/release" rejects "/d/release2/x". The directory itself does not count as
     * inside, and a failed canonicalisation returns false, so the path is treated as outside.
     */
    private fun isInsideDirectory(file: File, directoryPath: String): Boolean {
        return try {
            val basePath = File(directoryPath).canonicalFile.path
            val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
            file.canonicalFile.path.startsWith(prefix)
        } catch (exception: java.lang.Exception) {
            false
        }
    }

    // Local files keep the part of the API path that follows "Android/"
    private fun getEventFilePath(eventName: String, apiPath: String) =
        FilePaths.releaseFilesDir() + eventName +
                File.separator + apiPath.substringAfter("Android/")

    /**
     * Logs the message, broadcasts it with TimeUtils and records the same code with
     * HeartbeatDataCollector at the current time; it runs once per failing file.
     */
    private fun reportFileFetchError(
        context: Context,
        eventName: String
    ) {
        val errorMessage = "Model File Fetch Error: 30013 for Event: $eventName"

        CoreLogger.logInfo(
            EVENTS_FILES_API_MGR_TAG,
            "pushModelFileFetchError",
            errorMessage
        )

        TimeUtils.sendMessageBroadcast(
            errorMessage,
            context
        )
        HeartbeatDataCollector.recordError(
            context,
            30013,
            System.currentTimeMillis()
        )
    }
}
