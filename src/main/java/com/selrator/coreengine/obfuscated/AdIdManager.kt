/*
 * Keeps the advertising ID and its consent state as one stored record, "adId|uploaded|eventTs",
 * and decides when that record must be passed on. setAdId compares a new ID with the stored
 * record, the limit-ad-tracking (LAT) flag and earlier uploads. It saves the record as not
 * uploaded, then either hands it to the app's ICoreEngineDataExchange callback in realtime mode or
 * enqueues an UPLOAD_ADID job. retryAdIdUpload later rereads the stored record and resends it
 * either to the callback or through AdIdUploader, rewriting it as uploaded only after a callback
 * or a successful upload. Both entry points do nothing while the privacy configuration is
 * disabled.
 */
package com.selrator.coreengine.obfuscated

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import com.selrator.coreengine.beans.CoreEngineError
import com.selrator.coreengine.common.ErrorManager
import com.selrator.coreengine.constants.CoreEngineMode
import com.selrator.coreengine.driving.CoreEngineManager
import com.selrator.coreengine.driving.ICoreEngineDataExchange
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.serialization.ExperimentalSerializationApi
import org.json.JSONException
import org.json.JSONObject

class AdIdManager(private val context: Context) {

    private val uploader = AdIdUploader()
    /**
     * All setAdId work runs on this scope, whose dispatcher wraps the executor from
     * ExecutorProvider.getAdIdExecutor(), so setAdId returns before the stored record is read or
     * written.
     */
    private val scope =
        CoroutineScope(ExecutorProvider.getAdIdExecutor().asCoroutineDispatcher())

    fun setAdId(adId: String?, iCoreEngineDataExchange: ICoreEngineDataExchange?) {
        if (!Engine.getConfigurations().isPrivacyEnabled) {
            CoreLogger.logError(
                TAG,
                "setAdId",
                "privacy config is disabled "
            )
            return
        }
        // The async block is awaited at once inside launch, so the work runs as a single
        // coroutine, and return@async only leaves that block.
        scope.launch {
            async {
                // A value without "|" is the old format, which held only the bare ID; any other
                // value is parsed below as three fields, and a malformed or short record ends in
                // the catch at the bottom.
                val storedAdIdStr = TimeUtils.getAdvertisingId(context)!!
                val isOldFormat = !storedAdIdStr.contains("|")
                // Null, empty and DEFAULT_ADID inputs all become "", so each counts as "no ID" in
                // the comparisons below.
                val newAdId = if (adId.isNullOrEmpty() || adId == DEFAULT_ADID) "" else adId

                CoreLogger.logError(
                    TAG,
                    "setAdId",
                    "isOldFormat $isOldFormat"
                )

                try {
                    val oldAdId: String
                    var uploadedBefore = false
                    val adIdChangedStatus: Boolean
                    var storedEventTs: Long? = null

                    // Example: stored "abc|true|1000" gives oldAdId "abc", uploadedBefore true and
                    // storedEventTs 1000; a call with "abc" then yields adIdChangedStatus false,
                    // while a call with "xyz" yields true.
                    if (!isOldFormat) {
                        val adIdInfo =
                            storedAdIdStr.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }
                                .toTypedArray()
                        oldAdId = adIdInfo[0]
                        uploadedBefore = adIdInfo[1].toBoolean()
                        adIdChangedStatus = newAdId != oldAdId
                        storedEventTs = adIdInfo[2].toLong()
                    } else {
                        // An old-format record has no uploaded flag, so uploadedBefore stays false
                        // and the early returns below cannot skip it; when retryAdIdUpload passes
                        // the stored value back in, this comparison gives false.
                        adIdChangedStatus = storedAdIdStr != adId
                        oldAdId = newAdId
                    }

                    val privacyEventSummary: PrivacyEventSummary
                    // Reads the current LAT flag from Google Play services; a failure here goes to
                    // the catch and nothing is saved.
                    val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                    val isLAT = adInfo.isLimitAdTrackingEnabled
                    // An unchanged ID keeps the stored timestamp so repeated calls do not move the
                    // event time; a changed ID, or an old-format record with no timestamp, gets
                    // the current time.
                    val eventTimestamp =
                        if (adIdChangedStatus) System.currentTimeMillis() else storedEventTs ?: System.currentTimeMillis()

                    // in LAT the summary is passed on as changed and not uploaded yet
                    var changedForUpload = true
                    var uploadedForUpload = false

                    // upload logic: decide based on LAT status.
                    if (isLAT) {
                        // Under LAT, a non-empty incoming ID is reported to ErrorManager as error
                        // 70012, but processing goes on and that ID is never stored.
                        if (!adId.isNullOrEmpty() || adId == DEFAULT_ADID) {
                            val coreEngineError = CoreEngineError(
                                70012,
                                "The user has opted out of tracking and permission is not present."
                            )
                            ErrorManager.getInstance().publishError(coreEngineError)
                        }
                        // A stored "|true|1000" under LAT means an empty ID was already delivered,
                        // so there is nothing new to send.
                        if (oldAdId.isEmpty() && uploadedBefore) {
                            // in LAT and an empty adid has already been uploaded, no upload needed
                            CoreLogger.logError(
                                TAG,
                                "setAdId",
                                "AdID has not changed, nothing to upload in limited state"
                            )
                            return@async
                        }
                        // Under LAT the summary always has a null ID and a false flag and is saved
                        // as not uploaded; changedForUpload stays true, so realtime mode always
                        // forwards it.
                        privacyEventSummary =
                            PrivacyEventSummary(null, false, eventTimestamp)
                        saveAdIdWithDate(context, privacyEventSummary, false)
                    } else {

                        CoreLogger.logError(
                            TAG,
                            "setAdId",
                            adIdChangedStatus.toString() + " " + uploadedBefore
                        )
                        // Outside LAT, an unchanged ID that was already uploaded returns without
                        // rewriting the record.
                        if (!adIdChangedStatus && uploadedBefore) {
                            // in non-LAT and adid is not change, no upload needed
                            CoreLogger.logError(
                                TAG,
                                "setAdId",
                                "AdID has not changed, nothing to upload"
                            )
                            return@async
                        }

                        // An empty or default ID from a tracking user still produces a summary
                        // with a null ID and false flag, saved as not uploaded.
                        if (newAdId.isEmpty()) {
                            if (oldAdId.isEmpty() && uploadedBefore) {
                                // in non-LAT and adId is empty, but has already been uploaded before, no upload needed
                                CoreLogger.logError(
                                    TAG,
                                    "setAdId",
                                    "AdID has not changed, nothing to upload"
                                )
                                return@async
                            } else {
                                privacyEventSummary =
                                    PrivacyEventSummary(null, false, eventTimestamp)
                                saveAdIdWithDate(context, privacyEventSummary, false)
                            }
                        } else {
                            // in non-LAT and new adid is not empty
                            privacyEventSummary =
                                PrivacyEventSummary(
                                    if (adId.isNullOrEmpty()) null else adId,
                                    true,
                                    eventTimestamp
                                )
                            // Only this branch carries a real ID with a true flag, and it is saved
                            // as not uploaded first, so retryAdIdUpload finds it unsent until a
                            // later step marks it uploaded.
                            saveAdIdWithDate(context, privacyEventSummary, false)
                        }
                        // Outside LAT, the real change and upload flags decide whether realtime
                        // mode forwards the summary, e.g. a changed ID gives true and false.
                        changedForUpload = adIdChangedStatus
                        uploadedForUpload = uploadedBefore
                    }

                    // Runs after the save above, so the record already holds the new summary when
                    // the realtime path overwrites it as uploaded.
                    uploadOrPersistData(
                        privacyEventSummary,
                        changedForUpload,
                        uploadedForUpload,
                        iCoreEngineDataExchange
                    )
                } catch (e: Exception) {
                    // Any exception, including a malformed stored record or a Play services
                    // failure, is only logged; the record stays as it was unless a save had
                    // already run.
                    CoreLogger.logInfo(
                        TAG,
                        "setAdId",
                        "Exception: " + e.message
                    )
                }
            }.await()
        }
    }

    /**
     * Unlike setAdId, this runs on the caller's thread, including the blocking
     * getAdvertisingIdInfo call, and works only from the stored record without a new ID from the
     * caller.
     */
    @SuppressLint("MissingPermission")
    fun retryAdIdUpload(iCoreEngineDataExchange: ICoreEngineDataExchange?) {
        if (!Engine.getConfigurations().isPrivacyEnabled) {
            CoreLogger.logError(
                TAG,
                "uploadRetry",
                "privacy config is disabled, do nothing."
            )
            return
        }
        val isTrackingEnabled: Boolean
        try {
            val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
            // If the tracking state cannot be read, the retry stops without touching the stored
            // record.
            isTrackingEnabled = !adInfo.isLimitAdTrackingEnabled
        } catch (exception: Exception) {
            CoreLogger.logInfo(
                TAG,
                "retryAdIdUpload",
                "Exception: " + exception.localizedMessage
            )
            return
        }

        // An empty value means setAdId has never saved a record; that case only logs.
        val adIdStr = TimeUtils.getAdvertisingId(context)

        CoreLogger.logError(
            TAG,
            "retryAdIdUpload",
            "trackingEnabled=" + isTrackingEnabled + ", storedAdId=" + adIdStr
        )
        if (adIdStr.isNotEmpty()) {
            // Without "|" the value is an old-format bare ID, which is passed back through setAdId
            // to be rewritten in the three-field form.
            if (adIdStr.contains("|")) {
                val privacyInfo: List<String> =
                    adIdStr.split("|")
                // A record written by saveAdIdWithDate always splits into exactly three parts,
                // even with an empty ID: "|false|1000" gives "", "false", "1000". Any other count
                // is logged and left as it is.
                if (privacyInfo.size == 3) {
                    val adId: String
                    val uploaded: Boolean
                    val adIdChangedTime: Long
                    try {
                        adId = privacyInfo[0]
                        uploaded = privacyInfo[1].toBoolean()
                        adIdChangedTime = privacyInfo[2].toLong()
                    } catch (e: Exception) {
                        CoreLogger.logInfo(
                            TAG,
                            "retryAdIdUpload",
                            "Exception: " + e.localizedMessage
                        )
                        return
                    }
                    var privacyEventSummary: PrivacyEventSummary? = null

                    // Not uploaded with tracking and an ID resends that ID at the stored time; not
                    // uploaded with no ID, or under LAT, resends a null-ID summary; already
                    // uploaded but now under LAT with a stored ID clears the ID and sends a null
                    // summary; otherwise nothing is sent.
                    if (!uploaded) {
                        CoreLogger.logError(
                            TAG,
                            "retryAdIdUpload",
                            "Not upload yet"
                        )
                        if (isTrackingEnabled) {
                            if (adId.isNotEmpty()) {
                                // The stored record already holds this ID and time as not
                                // uploaded, so it is not rewritten before sending.
                                privacyEventSummary =
                                    PrivacyEventSummary(adId, true, adIdChangedTime)
                            } else {
                                privacyEventSummary =
                                    PrivacyEventSummary(null, false, adIdChangedTime)
                                saveAdIdWithDate(context, privacyEventSummary, false)
                            }
                        } else {
                            // LAT is enabled and the user has opted out of tracking, in this case, it shouldn't upload the adid, ever!
                            privacyEventSummary =
                                PrivacyEventSummary(null, false, adIdChangedTime)
                            saveAdIdWithDate(context, privacyEventSummary, false)
                        }
                    } else {
                        // already uploaded, but check if the adId is not empty
                        if (!isTrackingEnabled && adId.isNotEmpty()) {
                            CoreLogger.logError(
                                TAG,
                                "retryAdIdUpload",
                                "uploaded, !trackingEnabled && adid.isNotEmpty()"
                            )
                            privacyEventSummary =
                                PrivacyEventSummary(null, false, adIdChangedTime)
                            saveAdIdWithDate(context, privacyEventSummary, false)
                        } else {
                            CoreLogger.logError(
                                TAG,
                                "retryAdIdUpload",
                                "already uploaded, nothing to upload"
                            )
                        }
                    }

                    privacyEventSummary?.let {
                        // Realtime mode hands the record to the client instead of calling the
                        // uploader, and marks it uploaded only when a callback is set.
                        if (Engine.getConfigurations().isRealtimeUploadEnabled) {
                            if (iCoreEngineDataExchange != null) {
                                saveAdIdWithDate(context, it, true)
                            }
                            notifySubscriber(it, iCoreEngineDataExchange)
                            return
                        }
                        // Outside realtime mode the retry uploads directly through AdIdUploader
                        // instead of enqueuing a job; when the engine is shut down or offline, it
                        // returns and the record stays not uploaded for the next retry.
                        if (CoreEngineManager.getInstance().engineMode == CoreEngineMode.SHUTDOWN || !TimeUtils.isNetworkAvailable(
                                context
                            )
                        ) {
                            CoreLogger.logError(
                                TAG,
                                "retryAdIdUpload",
                                "CoreEngine is shutdown or network not available, not uploading"
                            )
                            return
                        }
                        uploader.uploadAdId(
                            context, buildPrivacyPayload(it),
                            object : AdIdUploader.UploadCallback {

                                override fun onSuccess() {
                                    // Only a successful upload rewrites the record with
                                    // uploaded=true; after a failure it stays false and the next
                                    // retry sends it again.
                                    saveAdIdWithDate(context, it, true)
                                }

                                override fun onFailure(responseCode: Int) {
                                    CoreLogger.logInfo(
                                        TAG,
                                        "retryAdIdUpload",
                                        "upload failed with error code $responseCode"
                                    )
                                }
                            })
                    }
                } else {
                    CoreLogger.logInfo(
                        TAG,
                        "uploadRetry",
                        "wrongly stored adIdStr: $adIdStr"
                    )
                }
            } else {
                // old adId format means for situations which nothing ever uploaded successfully yet
                CoreLogger.logInfo(
                    TAG,
                    "uploadRetry",
                    "Old format"
                )
                // set the new format for the init upload
                setAdId(adIdStr, iCoreEngineDataExchange)
            }
        } else {
            // don't overwrite the saved data
            CoreLogger.logInfo(
                TAG,
                "uploadRetry",
                "No stored adId record yet"
            )
        }
    }

    /**
     * Writes the three-field record that both entry points parse; a null or empty ID becomes "",
     * so summary (null, false, 1000) saved with uploaded=false is stored as "|false|1000", passed
     * through encryptIfEnabled and put under the key "adId".
     */
    private fun saveAdIdWithDate(
        context: Context,
        privacyEventSummary: PrivacyEventSummary,
        uploaded: Boolean
    ) {
        val adId = if (TextUtils.isEmpty(privacyEventSummary.adId)) "" else privacyEventSummary.adId!!
        val adIdStrWithInfo = adId + "|" + uploaded + "|" + privacyEventSummary.eventTs
        PreferenceFacade.putToPreference(
            context,
            "adId",
            DEEncryptionManager.encryptIfEnabled(adIdStrWithInfo, true)
        )

        TimeUtils.handleUserFriendlyLogs(
            "AdId has been set successfully" + "\n",
            context
        )
        CoreLogger.logError(
            TAG,
            "saveAdIdWithDate",
            "Successfully; adId=$adIdStrWithInfo"
        )
    }

    /**
     * The user ID is decrypted while the customer ID is used as read; the metadata timestamp is
     * the summary's eventTs, so both times in the payload match.
     */
    private fun buildPrivacyPayload(privacyEventSummary: PrivacyEventSummary): PrivacyPayload {
        val encryptedUserId = DataStore2.getUserId(context)
        val userId = DEEncryptionManager.decryptIfEnabled(encryptedUserId)
        val customerId = DataStore2.getCustomerId(context)
        CoreLogger.logError(
            TAG,
            "getPrivacyPayload",
            "orgId=$customerId, userId=$userId"
        )
        return PrivacyPayload(
            PrivacyPacketMetaData(
                customerId, userId, privacyEventSummary.eventTs
            ),
            privacyEventSummary
        )
    }

    /**
     * In realtime mode, forwards only when the ID changed or was not yet uploaded and a callback
     * exists; with no callback the record stays not uploaded for retryAdIdUpload. Otherwise it
     * enqueues an UPLOAD_ADID job unless the engine is shut down or offline, and leaves the
     * record's uploaded flag as it is.
     */
    private fun uploadOrPersistData(
        privacyEventSummary: PrivacyEventSummary,
        adIdChangedStatus: Boolean,
        uploaded: Boolean,
        iCoreEngineDataExchange: ICoreEngineDataExchange?
    ) {
        CoreLogger.logError(
            TAG,
            "uploadOrPersistData",
            "started"
        )
        if (Engine.getConfigurations().isRealtimeUploadEnabled) {
            if (adIdChangedStatus || !uploaded) {
                if (iCoreEngineDataExchange != null) {
                    // The record is marked uploaded before the callback runs, so a JSONException
                    // inside notifySubscriber does not undo it.
                    saveAdIdWithDate(context, privacyEventSummary, true)
                    notifySubscriber(privacyEventSummary, iCoreEngineDataExchange)
                } else {
                    CoreLogger.logError(
                        TAG,
                        "uploadOrPersistData",
                        "iCoreEngineDataExchange is null, not passing info to client"
                    )
                }
            } else {
                CoreLogger.logError(
                    TAG,
                    "uploadOrPersistData",
                    "AdId has not changed, not passing info to client"
                )
            }
        } else {
            if (CoreEngineManager.getInstance().engineMode == CoreEngineMode.SHUTDOWN || !TimeUtils.isNetworkAvailable(
                    context
                )
            ) {
                CoreLogger.logError(
                    TAG,
                    "uploadOrPersistData",
                    "CoreEngine is shutdown or network not available, not uploading"
                )
                return
            }
            CoreEngineJobScheduler.enqueueJobWithParams(context, UploadType.UPLOAD_ADID)
        }
    }

    /**
     * Serializes the payload from buildPrivacyPayload to a JSON string and wraps it in a
     * JSONObject for the client; a null callback returns at once, and a JSONException is logged,
     * not rethrown.
     */
    @OptIn(ExperimentalSerializationApi::class)
    private fun notifySubscriber(
        privacyEventSummary: PrivacyEventSummary,
        iCoreEngineDataExchange: ICoreEngineDataExchange?
    ) {
        CoreLogger.logError(
            TAG,
            "notifySubscriber",
            "iCoreEngineDataExchange != null"
        )
        if (iCoreEngineDataExchange == null) {
            CoreLogger.logError(
                TAG,
                "notifySubscriber",
                "iCoreEngineDataExchange == null"
            )
            return
        }

        val jsonString = JsonSerializationUtils.getJsonString(buildPrivacyPayload(privacyEventSummary))
        try {

            iCoreEngineDataExchange.onReceiveAdIdDataExchange(JSONObject(jsonString))
            CoreLogger.logError(
                TAG,
                "setAdId",
                "Successfully passed data to application"
            )
        } catch (e: JSONException) {
            CoreLogger.logInfo(
                TAG,
                "setAdId",
                "Exception while onReceivePrivacyChangeEvent " + e.localizedMessage
            )
        }
    }

    companion object {
        private const val TAG = "AdIdManager"
        /**
         * setAdId treats an incoming ID equal to this value the same as a null or empty one.
         */
        private const val DEFAULT_ADID = "00000000-0000-0000-0000-000000000000"
    }
}
