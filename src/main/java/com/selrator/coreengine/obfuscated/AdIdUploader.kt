package com.selrator.coreengine.obfuscated

import android.content.Context
import kotlinx.serialization.json.Json

/**
 * When offline, or when headers cannot be built, this returns without sending anything and without
 * invoking the callback.
 */
class AdIdUploader {
    /**
     * Uploads the provided privacy payload to the ad ID endpoint.
     *
     * This method performs the following steps:
     * 1. Checks if network is available
     * 2. Retrieves and decrypts auth info and device ID
     * 3. Serializes the payload to JSON
     * 4. Builds required headers
     * 5. Creates and submits the upload request
     *
     * @param context The application context.
     * @param privacyPayload The payload containing privacy information to upload.
     * @param callback Callback to notify upload success or failure.
     */
    fun uploadAdId(
        context: Context,
        privacyPayload: PrivacyPayload,
        callback: UploadCallback
    ) {
        // Early network check
        if (TimeUtils.isNetworkAvailable(context).not()) return

        // Retrieve and decrypt authentication info
        val encryptedAuthInfo = DataStore2.getScopeToken(context)
        // The stored scope token and device ID may be encrypted. decryptIfEnabled yields the
        // values placed in the headers.
        val authInfo = DEEncryptionManager.decryptIfEnabled(encryptedAuthInfo)
        val encryptedDeviceId = DataStore2.getDeviceId(context)
        val deviceId = DEEncryptionManager.decryptIfEnabled(encryptedDeviceId)
        val json = Json(builderAction = JsonSettingsConfigurer(true, false))
        val requestData = json.encodeToString(
            PrivacyPayload.serializer(),
            privacyPayload
        )
        CoreLogger.logError("AdIdUploadHelper", "uploadAdId", "requestData = $requestData")
        // Build required headers
        val headers = NetworkUtils.buildPrivacyHeader(
            privacyPayload.privacyPacketMetaData.userId,
            deviceId,
            authInfo
        )
        // An empty header map means no request is sent and the callback is never called.
        if (headers.isEmpty()) return

        // Create and submit the request
        val requestHeaders = hashMapOf(
            "Content-Type" to "application/json",
            "Accept" to "application/json"
        )
        // The endpoint is keyed by the agent ID taken from the payload's event summary.
        val url = ServiceUrls.getAdidUrl(privacyPayload.privacyEventSummary.trackingEnabled)
        CoreLogger.logError("AdIdUploadHelper", "uploadAdId", "url = $url")
        // Builder arguments are positional. The body is the JSON encoded above, as UTF-8 bytes.
        val deRequest = DeRequest.Builder(
            DataCategory.PRIVACY,
            HttpMethod.POST,
            headers,
            requestHeaders,
            requestData.toByteArray(),
            null,
            false,
            false,
            url ?: return
        ).setNetworkType(NetworkType.ANY)
            .setPriority(DispatchPriority.IMMEDIATE)
            .build()

        // build() can return null. In that case nothing is submitted and the callback never fires.
        if (deRequest != null) {
            // A false result means the request was not queued. The callback only fires through
            // onUploadResult once a queued request completes.
            val isSuccess = NetworkConnectivityManager.getInstance()
                .submitRequest(context, deRequest) { response, ctx ->
                    onUploadResult(callback, response, ctx)
                }
            if (isSuccess) {
                CoreLogger.logInfo("AdIdUploadHelper", "uploadAdId: add upload request", "")
            } else {
                CoreLogger.logInfo("AdIdUploadHelper", "uploadAdId", "Failed to add upload request")
            }
        } else {
            CoreLogger.logInfo("AdIdUploadHelper", "uploadAdId", "Failed to create upload request")
        }
    }

    companion object AdIdUploaderCompanion {

        /**
         * Handles the result of the ad ID upload request.
         */
        private fun onUploadResult(
            listener: UploadCallback,
            response: DeResponse,
            context: Context
        ) {
            val onResultLog = "${response.meta.isSuccess()}" + "; " + response.meta.getStatus() + "; " + response.getFileName()
            CoreLogger.logTrace("AdIdUploadHelper", "uploadAdId", "onResult = $onResultLog")

            if (response.meta.isSuccess()) {
                TimeUtils.handleUserFriendlyLogs("AdId Upload successfully", context)
                listener.onSuccess()
            } else {
                // On failure the listener receives the response code, and the user-facing log is
                // written after it.
                listener.onFailure(response.getResponseCode())
                TimeUtils.handleUserFriendlyLogs("AdId Upload unsuccessfully", context)
            }
        }
    }

    interface UploadCallback {
        fun onSuccess()
        fun onFailure(errorCode: Int)
    }
}
