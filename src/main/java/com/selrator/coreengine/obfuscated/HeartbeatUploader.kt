/*
 * Uploads a heartbeat JSON payload when heartbeat config is enabled. uploadHeartbeat reads the
 * stored user, device, scope token and customer ids, decrypts the first three when that is
 * enabled, and passes them to submitHeartbeat. postHeartbeat builds an immediate-priority POST
 * with auth and id headers and returns true only if the networking module accepts it. The outcome
 * reaches the caller's ErrorNotifier: code -1 when submission fails, otherwise the response code
 * from handleUploadResult, which runs later through the network callback.
 */
package com.selrator.coreengine.obfuscated

import android.content.Context

/**
 * Handles uploading heartbeat payloads.
 * **/
internal object HeartbeatUploader {
    /**
     * Uploads a heartbeat payload; returns false when heartbeat upload is disabled.
     * **/
    fun uploadHeartbeat(
        payload: String,
        context: Context,
        heartbeatUploadStatus: ErrorNotifier,
        fileName: String
    ): Boolean {
        // A false return means only that upload is disabled. Once enabled, the method returns
        // true, and every later outcome, including a failed submission, is reported through
        // heartbeatUploadStatus.
        if (!Engine.getConfigurations().heartbeatConfig.enabled) {
            // Uploading not enabled
            return false
        }
        CoreLogger.logError("HeartbeatUploadHelper", "uploadHeartbeat", "Uploading HB payload: $payload")

        // get userId
        val userId = DataStore2.getUserId(context)
        // decryptIfEnabled turns the stored value into the one placed in the request headers; the
        // customer id below skips this step and is sent as read.
        val decryptedUserId = DEEncryptionManager.decryptIfEnabled(userId)
        // get device id
        val deviceId = DataStore2.getDeviceId(context)
        val decryptedDeviceId = DEEncryptionManager.decryptIfEnabled(deviceId)
        // get scope token
        val scopeToken = DataStore2.getScopeToken(context)
        val decryptedScopeToken = DEEncryptionManager.decryptIfEnabled(scopeToken)
        // get org id
        val orgId = DataStore2.getCustomerId(context)
        // The payload string is encoded as UTF-8 bytes, the Kotlin default for toByteArray, and
        // becomes the request body.
        submitHeartbeat(
            context,
            payload.toByteArray(),
            heartbeatUploadStatus,
            fileName,
            decryptedUserId,
            decryptedDeviceId,
            decryptedScopeToken,
            orgId
        )
        return true
    }

    /**
     * Submits the request to the networking module and reports a failure
     * when the request could not be added.
     * **/
    private fun submitHeartbeat(
        context: Context,
        payload: ByteArray,
        heartbeatUploadStatus: ErrorNotifier,
        fileName: String,
        userId: String,
        deviceId: String,
        scopeToken: String,
        customerId: String
    ) {
        // The lambda serves as the NetworkResultListener. It runs after the request completes and
        // receives the listener's own context, a separate and nullable value.
        val submitStatus = postHeartbeat(
            context,
            payload,
            userId,
            deviceId,
            scopeToken,
            customerId,
            { result: DeResponse, listenerContext: Context? ->
                handleUploadResult(
                    context,
                    heartbeatUploadStatus,
                    fileName,
                    result,
                    listenerContext
                )
            },
            fileName
        )
        if (!submitStatus) {
            CoreLogger.logError(
                "HeartbeatUploadHelper",
                "uploadHeartbeatData",
                "ERROR HB : fail to add the request."
            )
            // Reports code -1 because the request never reached the network, so there is no
            // response code.
            heartbeatUploadStatus.notifyError(
                context, -1,
                fileName
            )
        }
    }

    /** Handles the result of the upload. **/
    private fun handleUploadResult(
        context: Context,
        heartbeatUploadStatus: ErrorNotifier,
        fileName: String,
        result: DeResponse,
        listenerContext: Context?
    ) {
        // Success is judged by result.meta, not by responseCode, which is only logged and
        // forwarded.
        val isDataUploaded = result.meta.isSuccess()
        if (isDataUploaded) {
            CoreLogger.logTrace(
                "HeartbeatUploadHelper",
                "uploadHeartbeatData",
                "HB Upload-SUCCESS, Code = " + result.responseCode
            )
            // The upload count is read from preferences through the uploader's context, with a
            // default of 0; nothing in this class increments it.
            TimeUtils.handleUserFriendlyLogs(
                "HB Upload-SUCCESS, Code = " + result.responseCode + ", UploadCount- " + PreferenceFacade.getFromPreference(
                    context, "HB_UPLOAD_COUNT", 0
                ), listenerContext
            )
            // listenerContext must be non-null here, because !! throws otherwise; the same holds
            // in the failure branch.
            heartbeatUploadStatus.notifyEvent(
                listenerContext!!, result.responseCode,
                fileName
            )
        } else {
            CoreLogger.logInfo(
                "HeartbeatUploadHelper",
                "uploadHeartbeatData",
                "HB Upload-FAILED, Code = " + result.responseCode
            )
            TimeUtils.handleUserFriendlyLogs(
                "HB Upload-FAILED, Code = " + result.responseCode + ", UploadCount- " + PreferenceFacade.getFromPreference(
                    context, "HB_UPLOAD_COUNT", 0
                ), listenerContext
            )
            heartbeatUploadStatus.notifyError(
                listenerContext!!, result.responseCode,
                fileName
            )
        }
    }


    /**
     * Builds the heartbeat request and submits it to the networking module.
     * **/
    private fun postHeartbeat(
        context: Context,
        payload: ByteArray,
        userId: String,
        deviceId: String,
        scopeToken: String,
        orgId: String,
        callback: NetworkConnectivityManager.NetworkResultListener,
        referenceId: String
    ): Boolean {
        try {
            //Getting the url from the ServiceUrls class.
            val trimmedUrl: String? = ServiceUrls.getServiceUrl("heartbeat")
            // A missing heartbeat URL ends in a log entry and a false return, which
            // submitHeartbeat reports as error -1.
            if (trimmedUrl != null) {
                val reqHeaders: HashMap<String, String> = HashMap()

                // added heartbeat upload headers
                reqHeaders["Authorization"] =
                    "Bearer $scopeToken"
                reqHeaders["orgId"] = orgId
                reqHeaders["userId"] = userId
                reqHeaders["deviceId"] = deviceId
                // Every heartbeat request carries this fixed message type id alongside the
                // caller's org, user and device ids.
                reqHeaders["messageTypeId"] = "MB-DE-HB-MSG0001"
                val contentHeaders: HashMap<String, String> = HashMap()
                contentHeaders["Content-Type"] = "application/json"
                val requestBuilder = DeRequest.Builder(
                    DataCategory.HEARTBEAT,
                    HttpMethod.POST,
                    reqHeaders,
                    contentHeaders,
                    payload,
                    referenceId,
                    false,
                    false,
                    trimmedUrl
                )
                // IMMEDIATE priority is set before build so that the built request carries it, as
                // the log below prints.
                requestBuilder.setPriority(DispatchPriority.IMMEDIATE)
                val request = requestBuilder.build()
                CoreLogger.logError(
                    "HeartbeatUploadHelper",
                    "uploadHeartbeatPayload : HB upload request submitted to Networking Module with Priority - " + request?.priority,
                    ""
                )
                // The result tells only whether the request was queued; the upload outcome arrives
                // later through the callback.
                return NetworkConnectivityManager.getInstance()
                    .submitRequest(context, request, callback)
            } else {
                CoreLogger.logInfo(
                    "HeartbeatUploadHelper",
                    "uploadHeartbeatPayload",
                    "Error: Unable to find the url."
                )
            }
        } catch (e: Exception) {
            // Any exception while building or submitting is logged and turned into a false return
            // instead of being propagated.
            CoreLogger.logInfo(
                "HeartbeatUploadHelper",
                "uploadHeartbeatPayload",
                "Exception: " + e.localizedMessage
            )
        }
        return false
    }
}
