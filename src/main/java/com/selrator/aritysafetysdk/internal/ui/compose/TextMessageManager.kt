/*
 * Gets an access token from a remote service and sends text messages with it, recording each
 * outcome. getAccessToken builds a request from the configured API key, the repository's user and
 * device ids and the migration credentials, then passes the token to the caller's callback. The
 * caller is expected to hand that token to sendTextMessage, which adds a Bearer prefix and a
 * service auth value rebuilt by decodeISIServiceAuth. Both calls run asynchronously through
 * Retrofit callbacks on one shared client and retry themselves, up to three attempts each. Every
 * failure goes through reportAPIRequestFailed, which records an exception and a trace.
 */
package com.selrator.aritysafetysdk.internal.ui.compose

import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import com.selrator.routelytoolkitconfigurationanalogue.external.models.analogue.AnalogueExceptionModel
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder
import com.selrator.routelytoolkitsdk.internal.services.token.credentials.Credentials
import com.selrator.routelytoolkitservices.RetrofitClient
import com.selrator.routelytoolkitservices.external.models.ISIAccessTokenRequestBody
import com.selrator.routelytoolkitservices.external.models.ISIAccessTokenResponse
import com.selrator.routelytoolkitservices.external.models.SendTextMessageRequestBody
import com.selrator.routelytoolkitservices.external.models.SendTextMessageResponse
import com.selrator.routelytoolkitservices.internal.TextMessageRemoteDataSource
import com.selrator.routelytoolkitutils.interfaces.IAppRepository

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class TextMessageManager constructor(
    private val configurationManager: ConfigurationManager,
    private val baseAnalogueRecorder: BaseAnalogueRecorder,
    private val appRepository: IAppRepository,
    private val credentials: Credentials,
    private val textMessageRemoteDataSource: TextMessageRemoteDataSource
) {

    private val tag: String = "TextMessageManager"
    /**
     * Created once at construction and reused by every token and text-message request this manager
     * makes.
     */
    private val client = RetrofitClient.getClient(getBaseURL())

    fun getBaseURL(): String = "https://api.service.example"

    /**
     * For a token "xyz" this returns "Bearer xyz", the form the data source receives in
     * sendTextMessage.
     */
    private fun getBearerAccessToken(accessToken: String) = "Bearer $accessToken"

    // The API key has the form "<clientId>-<clientSecret>".
    private fun getAritySDKClientId(): String {
        val apiKey =
            configurationManager.fetch("arity-sdk-api-key", "")
        if (apiKey.isNotEmpty()) {
            // Takes everything before the first dash, so "abc-def" gives "abc" and "a-b-c" gives
            // "a"; an empty key yields an empty id.
            return apiKey.substring(0, apiKey.indexOf("-"))
        }
        return ""
    }

    private fun getAritySDKClientSecret(): String {
        val apiKey =
            configurationManager.fetch("arity-sdk-api-key", "")
        if (apiKey.isNotEmpty()) {
            // Takes everything after the first dash, so "abc-def" gives "def" and "a-b-c" gives
            // "b-c".
            return apiKey.substring(apiKey.indexOf("-") + 1)
        }
        return ""
    }

    /**
     * retryAttempt starts at 1 and each failed attempt calls this method again with the next
     * number. Attempt 1 fails, so attempt 2 runs; attempt 2 fails, so attempt 3 runs; attempt 3
     * fails and 3 < 3 is false, so it stops. In that case the success callback is never called,
     * and the caller gets no other signal.
     */
    fun getAccessToken(
        accessTokenSuccessCallback: (accessToken: String) -> Unit,
        retryAttempt: Int = 1
    ) {
        val coreUserModel = appRepository.coreUserModel
        val aritySDKClientId = getAritySDKClientId()
        val aritySDKClientSecret = getAritySDKClientSecret()
        // The id, secret, user, device and credential values are read again on every attempt, so a
        // retry picks up any change made in between.
        val requestBody = ISIAccessTokenRequestBody(
            aritySDKClientId = aritySDKClientId,
            aritySDKClientSecret = aritySDKClientSecret,
            clientRefreshToken = "mobile",
            grantType = "password",
            appId = coreUserModel.userId,
            deviceId = coreUserModel.deviceId,
            username = credentials.migrationServiceUsername(),
            password = credentials.migrationServicePassword(),
        )

        textMessageRemoteDataSource.getAccessToken(
            client, requestBody,
            object : Callback<ISIAccessTokenResponse> {
                override fun onResponse(
                    call: Call<ISIAccessTokenResponse>,
                    response: Response<ISIAccessTokenResponse>
                ) {
                    if (response.isSuccessful) {
                        // A successful status with no body is handled as a failure below,
                        // reporting the response's own status message.
                        response.body()?.let {
                            baseAnalogueRecorder.trace(
                                tag,
                                "TEXT_MESSAGE: GetTokenRequest",
                                "Status",
                                "Success"
                            )
                            baseAnalogueRecorder.event(
                                tag,
                                " TEXT_MESSAGE: GetTokenRequest",
                                hashMapOf("Status" to "Success")
                            )
                            accessTokenSuccessCallback(it.accessToken)
                        } ?: run {
                            reportAPIRequestFailed(
                                message = "GetISIAccessToken API",
                                errorCode = response.code(),
                                errorMessage = response.message(),
                                eventName = "TEXT_MESSAGE: GetTokenRequest"
                            )
                            // A retry sends a fresh request and passes the same callback on, so
                            // only the first attempt that succeeds delivers a token.
                            if (retryAttempt < 3)
                                getAccessToken(
                                    accessTokenSuccessCallback,
                                    retryAttempt.inc()
                                )
                        }
                    } else {
                        // A non-success status records a fixed generic message rather than the
                        // server's status text.
                        reportAPIRequestFailed(
                            message = "GetISIAccessToken API",
                            errorCode = response.code(),
                            errorMessage = "Something went wrong. Please try again.",
                            eventName = "TEXT_MESSAGE: GetTokenRequest"
                        )
                        if (retryAttempt < 3)
                            getAccessToken(
                                accessTokenSuccessCallback,
                                retryAttempt.inc()
                            )
                    }
                }

                // Covers failures with no HTTP response; errorCode 0 marks them, and a null
                // throwable message is recorded as the text "null".
                override fun onFailure(call: Call<ISIAccessTokenResponse>, t: Throwable) {
                    reportAPIRequestFailed(
                        message = "GetISIAccessToken API",
                        errorCode = 0,
                        errorMessage = t.message.toString(),
                        eventName = "TEXT_MESSAGE: GetTokenRequest"
                    )
                    if (retryAttempt < 3)
                        getAccessToken(accessTokenSuccessCallback, retryAttempt.inc())
                }
            })
    }

    /**
     * Takes a token already obtained from getAccessToken; it does not fetch a new one itself.
     * Every retry reuses the same token and request body, so a token that the service rejects is
     * rejected on each attempt too.
     */
    fun sendTextMessage(
        accessToken: String, requestBody: SendTextMessageRequestBody,
        retryAttempt: Int = 1
    ) {
        textMessageRemoteDataSource.sendTextMessage(
            client, decodeISIServiceAuth(credentials.sendTextISIServiceAuth()),
            getBearerAccessToken(accessToken), requestBody,
            object : Callback<SendTextMessageResponse> {
                override fun onResponse(
                    call: Call<SendTextMessageResponse>,
                    response: Response<SendTextMessageResponse>
                ) {
                    // Success is only recorded; the caller gets no callback or return value either
                    // way.
                    if (response.isSuccessful) {
                        baseAnalogueRecorder.trace(
                            tag,
                            "TEXT_MESSAGE: SendTextMessageRequest",
                            "Status",
                            "Success"
                        )
                        baseAnalogueRecorder.event(
                            tag,
                            " TEXT_MESSAGE: SendTextMessageRequest",
                            hashMapOf(
                                "Status" to "Success"
                            )
                        )
                    } else {
                        reportAPIRequestFailed(
                            message = "SendTextMessage API",
                            errorCode = response.code(),
                            errorMessage = response.message(),
                            eventName = "TEXT_MESSAGE: SendTextMessageRequest"
                        )
                        // Same limit as getAccessToken: at most three attempts in all, counted
                        // from the retryAttempt passed in.
                        if (retryAttempt < 3)
                            sendTextMessage(accessToken, requestBody, retryAttempt.inc())
                    }
                }

                override fun onFailure(call: Call<SendTextMessageResponse>, t: Throwable) {
                    reportAPIRequestFailed(
                        message = "SendTextMessage API",
                        errorCode = 0,
                        errorMessage = t.message.toString(),
                        eventName = "TEXT_MESSAGE: SendTextMessageRequest"
                    )
                    if (retryAttempt < 3)
                        sendTextMessage(accessToken, requestBody, retryAttempt.inc())
                }
            }
        )
    }

    // Each half of the stored value is reversed separately.
    private fun decodeISIServiceAuth(auth: String): String {
        return auth.let {
            // For "abcdef" the split is at 3, giving "cba" + "fed" = "cbafed". For odd lengths the
            // second half is longer: "abcde" splits at 2 into "ba" + "edc".
            val halfIndex = it.length / 2
            val firstHalf = it.substring(0, halfIndex).reversed()
            val secondHalf = it.substring(halfIndex, it.length).reversed()
            firstHalf + secondHalf
        }
    }

    /**
     * Shared by both requests; records the failure twice, once as an exception model and once as a
     * trace line.
     */
    private fun reportAPIRequestFailed(
        message: String,
        errorCode: Int = 0,
        errorMessage: String,
        eventName: String
    ) {
        // Holds the numeric code as an Int, so 0 stands for failures that never received an HTTP
        // response.
        val exception = AnalogueExceptionModel(
            "Exception : $eventName",
            hashMapOf(
                "Status" to "Failed",
                "errorCode" to errorCode,
                "errorMessage" to errorMessage
            )
        )
        baseAnalogueRecorder.exception(tag, exception)
        // The trace folds code and message into one string, for example "failed, errorCode:500,
        // errorMessage:Server Error".
        baseAnalogueRecorder.trace(
            tag, message,
            "status", "failed, errorCode:$errorCode, errorMessage:$errorMessage"
        )
    }
}
