/*
 * Finds stored common-event payload files and either hands each one to a registered data-exchange
 * receiver or queues it as an HTTP POST upload. uploadAllCommonEventFiles is the entry point. It
 * takes the map from getCommonEventFilesToUpload, which maps each subdirectory name, used as the
 * event type, to that subdirectory's files, and passes every file to uploadCommonEventFile. That
 * method reads and decodes the file and then routes it by the data-exchange setting:
 * sendDataExchangeCallback when the setting is on, queueUploadRequest otherwise. Upload results
 * reach uploadCallback, which only logs them. Files are deleted when unreadable, when processing
 * throws, or after a successful exchange; undecodable files stay on disk.
 */
package com.selrator.coreengine.obfuscated

import android.content.Context
import android.text.TextUtils

import com.selrator.coreengine.driving.CoreEngineManager

import java.nio.file.Files
import java.nio.file.Path
import java.util.LinkedList

import kotlin.io.path.listDirectoryEntries

import org.json.JSONObject

internal object CommonEventUploadHandler {

    @JvmStatic
    fun uploadAllCommonEventFiles(context: Context) {
        // Either condition is enough, so with data exchange enabled, files are processed even when
        // no network is available.
        if(TimeUtils.isNetworkAvailable(context) || Engine.getConfigurations().isDataExchangeEnabled()) {
            try {
                val filesToExchangeOrUpload = getCommonEventFilesToUpload()
                if (filesToExchangeOrUpload.isNotEmpty()) {
                    CoreLogger.logError(
                        TAG, "uploadAllCommonEventFiles",
                        "Need to upload/exchange ${filesToExchangeOrUpload.values.size} files"
                    )
                    // Most per-file errors are caught inside uploadCommonEventFile; any exception
                    // that escapes it ends the whole pass here through the outer catch.
                    for (key in filesToExchangeOrUpload.keys) {
                        filesToExchangeOrUpload[key]?.forEach {
                            uploadCommonEventFile(context, key, it)
                        }
                    }
                }
            } catch (e: Exception) {
                CoreLogger.logInfo(TAG, "uploadAllCommonEventFiles", "Exception: ${e.localizedMessage}")
            }
        }else{
            CoreLogger.logError(
                TAG, "uploadAllCommonEventFiles",
                "CommonEvent Payload not uploaded as Network - ${TimeUtils.isNetworkAvailable(context)} , " +
                        "DataExchange - ${Engine.getConfigurations().isDataExchangeEnabled()}"
            )
        }
    }

    /**
     * This method will retrieve all the common event files to be uploaded/exchanged.
     */
    @JvmStatic
    fun getCommonEventFilesToUpload(): Map<String, List<Path>> {
        // Example: a root holding directory "a" with files x and y, plus an empty directory "b",
        // gives {"a" to [x, y], "b" to []}; an empty list leads to no uploads.
        val result: MutableMap<String, List<Path>> = HashMap()
        val rootLocation =
            FileLocation.getFilePath(FileData(FileLocation.COMMON_EVENT_PAYLOAD))
        // An unresolved root yields an empty map, so the caller uploads nothing.
        if (rootLocation == null) {
            CoreLogger.logInfo(TAG, "getCommonEventFilesToUpload", "Couldn't resolve payloads path.")
            return result
        }
        try {
            // Each direct child is opened as a directory. A plain file makes newDirectoryStream
            // throw, and the catch below then returns only the entries collected before it.
            val paths: List<Path> = rootLocation.listDirectoryEntries()
            paths.forEach {
                val filteredPaths = LinkedList<Path>()
                // The "*" glob matches every entry, and use closes the stream even if addAll
                // fails.
                Files.newDirectoryStream(
                    it, "*"
                ).use { filtered ->
                    filteredPaths.addAll(filtered)
                }
                result[it.fileName.toString()] = filteredPaths
            }
        } catch (e: Exception) {
            CoreLogger.logInfo(TAG, "getCommonEventFilesToUpload", "Exception: ${e.localizedMessage}")
        }
        return result
    }

    /**
     * The scope token, device id and user id are each passed through decryptIfEnabled. An empty
     * map means no usable token, and queueUploadRequest treats that as failure.
     */
    private fun getCommonEventDataUploadHeader(context: Context, eventType: String): HashMap<String, String> {
        val token = DataStore2.getScopeToken(context)
        val unencryptedToken =
            DEEncryptionManager.decryptIfEnabled(token)
        if (TextUtils.isEmpty(unencryptedToken)) {
            CoreLogger.logError(TAG, "getCommonEventDataUploadHeader", " Error: cannot get ScopeToken")
            return HashMap()
        }
        val headers = HashMap<String, String>()
        headers["Authorization"] = "Bearer $unencryptedToken"
        headers["Content-Type"] = "application/json"

        val uniqueId = DataStore2.getDeviceId(context)
        val unencryptedUid =
            DEEncryptionManager.decryptIfEnabled(uniqueId)
        headers["deviceId"] = unencryptedUid
        headers["eventType"] = eventType

        val userId = DataStore2.getUserId(context)
        val unencryptedUserId =
            DEEncryptionManager.decryptIfEnabled(userId)
        headers["userId"] = unencryptedUserId
        headers["scope"] = "mobile"
        return headers
    }

    private fun uploadCommonEventFile(
        context: Context, eventType: String, path: Path
    ) {
        try {
            // A missing file is only logged; there is nothing to delete.
            if (!Files.exists(path)) {
                CoreLogger.logError(
                    TAG,
                    "uploadCommonEventFile", "Error: File doesn't exist"
                )
                return
            }
            val content = readCommonEventPayload(path)
            if (content == null) {
                CoreLogger.logInfo(
                    TAG,
                    "uploadCommonEventFile", "Error: File could not be read at all"
                )
                // An unreadable file is removed so it is not read again on the next pass.
                Files.delete(path)
                return
            }
            val dataObjectAsString = String(content, Charsets.UTF_8)
            var dataObject: CommonEventPayload? = null
            // A decode failure leaves dataObject null. The check below then returns without
            // deleting, so the file is picked up again on the next pass.
            try {
                dataObject = JsonSerializationUtils.decodeJsonString(
                    dataObjectAsString, CommonEventPayload.serializer(), false
                )
            } catch (e: Exception) {
                CoreLogger.logInfo(
                    TAG,
                    "uploadCommonEventFile", "Error: Common Event File could not be read as a string"
                )
            }
            if (dataObject == null) {
                CoreLogger.logInfo(
                    TAG,
                    "uploadCommonEventFile",
                    "Error: Common Event payload is null as File could not be read as string"
                )
                return
            }
            // In exchange mode, the file is deleted only when the receiver call succeeded. In
            // upload mode, it is not deleted here; its path string goes into the request instead.
            if (Engine.getConfigurations().isDataExchangeEnabled()) {
                val dataExchanged = sendDataExchangeCallback(dataObject)
                if (dataExchanged) {
                    Files.delete(path)
                }
            } else {
                val dataToUpload = JsonSerializationUtils.encode(dataObject, CommonEventPayload.serializer(), true)
                queueUploadRequest(context, eventType, dataToUpload, path)
            }
        } catch (e: Exception) {
            CoreLogger.logInfo(TAG, "uploadCommonEventFile", "Exception: ${e.localizedMessage}")
            Files.delete(path)
        }
    }

    /**
     * Any read exception becomes null rather than being thrown, and uploadCommonEventFile deletes
     * the file in that case.
     */
    private fun readCommonEventPayload(path: Path): ByteArray? {
        var result: ByteArray? = null
        try {
            val fileRequest = FileData(FileLocation.ABSOLUTE_PATH).setFilePath(path)
            result = FileIo.readBytes(fileRequest)
        } catch (e: Exception) {
            CoreLogger.logInfo(TAG, "readCommonEventPayload", "Exception: ${e.localizedMessage}")
        }
        return result
    }

    /**
     * Returns true only when a request was built and accepted by submitRequest. It returns false
     * when the header is missing, the "events" URL is missing, the build yields null, the submit
     * is rejected or an exception occurs.
     */
    private fun queueUploadRequest(
        context: Context, eventType: String, payload: String, path: Path
    ): Boolean {
        return try {
            val uploadHeaders = getCommonEventDataUploadHeader(context, eventType)
            if (uploadHeaders.isEmpty()) {
                CoreLogger.logInfo(TAG, "queueUploadRequest", "Error: Unable to create Http Header to upload CommonEvent data.")
                return false
            }
            val url = ServiceUrls.getServiceUrl("events")
            if (url == null) {
                CoreLogger.logInfo(TAG, "queueUploadRequest", "Error: Unable to find the url.")
                return false
            }
            // The full header map and a separate Content-Type-only map are both passed. The
            // request is allowed on any network type and is dispatched with immediate priority.
            val uploadRequest: DeRequest? = DeRequest.Builder(
                DataCategory.COMMON_EVENT_PAYLOAD,
                HttpMethod.POST,
                uploadHeaders, jsonContentHeaders(),
                payload.toByteArray(Charsets.UTF_8),
                path.toString(),
                false,
                true,
                url
            ).setNetworkType(NetworkType.ANY).setPriority(DispatchPriority.IMMEDIATE).build()
            if (uploadRequest != null) {
                if (!NetworkConnectivityManager.getInstance()
                        .submitRequest(context, uploadRequest, uploadCallback)
                ) {
                    TimeUtils.handleUserFriendlyLogs(
                        "Failed to add the upload CommonEvent Data request\n", context
                    )
                    return false
                }
            } else {
                CoreLogger.logError(
                    TAG,
                    "queueUploadRequest",
                    "Failed to create upload CommonEvent Data request"
                )
                TimeUtils.handleUserFriendlyLogs(
                    "Failed to create upload CommonEvent Data request\n", context
                )
                return false
            }
            true
        } catch (e: Exception) {
            CoreLogger.logInfo(TAG, "queueUploadRequest", "Exception : ${e.localizedMessage}")
            false
        }
    }

    /**
     * The callback only logs; it never deletes the payload file. A successful response writes one
     * extra success line before the summary line.
     */
    private val uploadCallback =
        NetworkConnectivityManager.NetworkResultListener { deResponse: DeResponse, context: Context? ->
            val result = "${deResponse.meta.isSuccess()}; " + "${deResponse.meta.status()}; " +
                    deResponse.fileName
            CoreLogger.logTrace(TAG, "uploadCommonEventFile", "onResult = $result")
            if (deResponse.meta.isSuccess())
                TimeUtils.handleUserFriendlyLogs(
                    "CommonEvent Payload Upload Success",
                    context
                ) //NOSONAR
            TimeUtils.handleUserFriendlyLogs(
                "Upload CommonEvent Data:\n$result", context
            ) //NOSONAR
        }

    /**
     * Returns true once the receiver call completes without throwing. A null receiver makes the !!
     * throw, which is caught here, so the function returns false and the file is kept.
     */
    private fun sendDataExchangeCallback(dataObject: CommonEventPayload): Boolean {
        try {
            val dataToBeSent = JSONObject(JsonSerializationUtils.encode(dataObject, CommonEventPayload.serializer(), true))
            val dataSummary = dataObject.commonEventSummary
            CoreEngineManager.getInstance().coreEngineDataExchangeReceiver!!.onReceiveEventDataExchange(
                dataToBeSent, dataSummary.tripId, dataSummary.eventType, dataSummary.eventConfidence
            )
            return true
        } catch (e: Exception) {
            CoreLogger.logInfo(TAG, "sendDataExchangeCallback", "Exception: ${e.localizedMessage}")
        }
        return false
    }

    /**
     * A new map is built on each call, so the request can hold it without it being shared.
     */
    private fun jsonContentHeaders(): HashMap<String, String> {
        return hashMapOf(
            "Content-Type" to "application/json"
        )
    }

    /**
     * The same tag is used for every log call from this handler.
     */
    private const val TAG = "CEUH"
}
