/*
 * Runs a one-time server migration check for the current user. A gated entry point fetches a
 * migration token, then either reads or writes the user's migration state on the server, and
 * reports the outcome through optional success and failure callbacks. Every network step is
 * asynchronous through Retrofit callbacks, and each step starts the next only from its success
 * branch, so the order is always token first, then the status read or write. The token is stored
 * in the app repository and read back for the Authorization header, while the retry counter and
 * success flags live in the global repository. Every failure path increments one shared retry
 * counter, which the entry point checks before starting any request.
 */
package com.selrator.routely.migration

import com.selrator.arityhomesdk.external.enums.MigrationActionOccurredType
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import com.selrator.routelytoolkitconfigurationanalogue.external.models.analogue.AnalogueExceptionModel
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder
import com.selrator.routelytoolkitconfigurationanalogue.internal.repository.configuration.globalencryptedsharedpreferences.IGlobalRepository
import com.selrator.routelytoolkitsdk.internal.services.token.credentials.Credentials
import com.selrator.routelytoolkitservices.RetrofitClient
import com.selrator.routelytoolkitservices.external.MigrationRemoteDataSource
import com.selrator.routelytoolkitservices.external.models.MigrationGetResponse
import com.selrator.routelytoolkitservices.external.models.MigrationSetResponse
import com.selrator.routelytoolkitservices.external.models.MigrationTokenRequestBody
import com.selrator.routelytoolkitservices.external.models.MigrationTokenResponse
import com.selrator.routelytoolkitservices.external.models.SetMigrationStateRequestBody
import com.selrator.routelytoolkitutils.interfaces.IAppRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MigrationManager(
    private val configurationManager: ConfigurationManager,
    private val baseAnalogueRecorder: BaseAnalogueRecorder,
    private val appRepository: IAppRepository,
    private val globalRepository: IGlobalRepository
) {
    /**
     * Used as the tag argument for every trace, event and exception recorded by this class, so all
     * migration logs can be filtered together.
     */
    private val tag = "MigrationManager"

    // region Migration Variables
    val baseURL: String get() = "https://api.vendor.example"
    /**
     * Built once when the manager is constructed, from the base URL getter, and shared by the
     * token, status-read and status-write requests.
     */
    private val client = RetrofitClient.getClient(baseURL)

    companion object {
        // Compared with a strict less-than, so requests are started only while the stored count is
        // 0, 1 or 2. The count is never reset in this class.
        const val MAX_RETRY_COUNT = 3
    }

    // endregion

    // region System Calls
    fun handleStartMigrationCallback(
        setUpSuccessCallback: (() -> Unit)?,
        setUpFailureCallback: (() -> Unit)?,
        migrationActionOccurredType: MigrationActionOccurredType = MigrationActionOccurredType.MIGRATION_GET_REQUEST
    ) {
        // Migration call
        CoroutineScope(Dispatchers.IO).launch {
            // Entry point: on an IO coroutine it checks the feature flag, the stored "set
            // succeeded" flag and the retry count, and only then starts the token request. The
            // second argument to fetch is the default used for the flag.
            val migrationFeatureEnabled: Boolean = configurationManager.fetch(
                "migration-feature-enabled",
                false
            )
            // Records the flag value before branching, so a trace exists even when the method
            // returns early.
            baseAnalogueRecorder.trace(
                tag,
                "handleStartMigrationCallback",
                "migrationFeatureEnabled",
                migrationFeatureEnabled.toString()
            )
            // A disabled flag and an already-successful status write both end in the failure
            // callback without any network call. Callers therefore treat the failure callback as
            // "nothing to migrate now", not only as an error.
            if (!migrationFeatureEnabled) {
                // If migration is not enabled we don't have to do anything. continue as normal
                setUpFailureCallback?.invoke()
                return@launch
            } else if (globalRepository.migrationSetRequestSuccessStatus()) {
                // User has already migrated
                setUpFailureCallback?.invoke()
                return@launch
            }
            // The count is incremented by every error handler below (token, status read and status
            // write), so it counts failed attempts of any kind. Example: a count of 2 lets one
            // more attempt run; if that token request fails, the count becomes 3 and every later
            // call goes straight to the failure callback.
            val retryCount = globalRepository.migrationAPIsRetryCount()
            baseAnalogueRecorder.trace(
                tag,
                "handleStartMigrationCallback",
                "retryCount",
                retryCount.toString()
            )
            if (retryCount < MAX_RETRY_COUNT) {
                // Runs on the coroutine's IO thread, but the result is delivered later through the
                // Retrofit callback, not through this coroutine.
                getMigrationToken(
                    setUpSuccessCallback = setUpSuccessCallback,
                    setUpFailureCallback = setUpFailureCallback,
                    migrationActionOccurredType = migrationActionOccurredType
                )
            } else {
                // User did not migrate even after retry count reached with the max retry count.
                setUpFailureCallback?.invoke()
            }
        }
    }

    // endregion

    // region Get Migraton Token from the server
    private fun getMigrationToken(
        setUpSuccessCallback: (() -> Unit)?,
        setUpFailureCallback: (() -> Unit)?,
        migrationActionOccurredType: MigrationActionOccurredType
    ) {
        // The user and device ids are read at request time, so the body reflects whatever user
        // model the repository holds at that moment.
        val coreUserModel = appRepository.coreUserModel
        // Supplies the username and password fields of the token body.
        val credentials = Credentials()

        // The client id and secret are recomputed from configuration on each access through the
        // getters at the end of the class.
        val requestBody = MigrationTokenRequestBody(
            clientId = aritySDKClientId,
            clientSecret = aritySDKClientSecret,
            apiAction = "mobile",
            grantType = "password",
            accountId = coreUserModel.userId, // accountId is same as userId
            userId = coreUserModel.deviceId, // same as device id
            username = credentials.migrationServiceUsername(),
            password = credentials.migrationServicePassword()
        )
        val callBack: Callback<MigrationTokenResponse> =
            object : Callback<MigrationTokenResponse> {
                override fun onResponse(
                    call: Call<MigrationTokenResponse>,
                    response: Response<MigrationTokenResponse>
                ) {
                    // A 2xx response with no body is still treated as a failure below, through the
                    // run branch.
                    if (response.isSuccessful) {
                        // The let block ends with the when expression, which evaluates to Unit, so
                        // the elvis run branch is reached only when the body is null.
                        response.body()?.let {
                            baseAnalogueRecorder.trace(
                                tag,
                                "MIGRATION: GetTokenRequest",
                                "Status",
                                "Success"
                            )
                            // save accessToken
                            saveMigrationAttributesToPreferences(it)
                            baseAnalogueRecorder.event(
                                tag,
                                " MIGRATION: GetTokenRequest",
                                hashMapOf("Status" to "Success")
                            )

                            // The action type chosen at the entry point decides the second
                            // request: a read of the server state or a write marking the user as
                            // migrated. Any other value starts nothing and invokes neither
                            // callback.
                            when (migrationActionOccurredType) {
                                MigrationActionOccurredType.MIGRATION_GET_REQUEST -> {
                                    fetchMigrationStatus(
                                        setUpSuccessCallback,
                                        setUpFailureCallback
                                    )
                                }

                                MigrationActionOccurredType.MIGRATION_SET_REQUEST -> {
                                    setMigrationStatus(
                                        setUpSuccessCallback,
                                        setUpFailureCallback
                                    )
                                }

                                else -> {} // No such migration type found
                            }
                        } ?: run {
                            // A null body on a successful HTTP code is reported with the real code
                            // and the HTTP message, and counts as a failed attempt.
                            handleGetMigrationTokenError(
                                message = "GetMigrationToken API",
                                responseCode = response.code(),
                                error = response.message(),
                                setUpFailureCallback = setUpFailureCallback
                            )
                        }
                    } else {
                        // On a non-2xx code the server message is replaced by a fixed generic
                        // text. The actual status code is still recorded.
                        handleGetMigrationTokenError(
                            message = "GetMigrationToken API",
                            responseCode = response.code(),
                            error = "Something went wrong. Please try again.",
                            setUpFailureCallback = setUpFailureCallback
                        )
                    }
                }

                // Reached on transport or conversion errors, when no HTTP code exists, so the code
                // defaults to 0. A null throwable message becomes the text "null" through
                // toString.
                override fun onFailure(call: Call<MigrationTokenResponse>, t: Throwable) {
                    handleGetMigrationTokenError(
                        message = "GetMigrationToken API",
                        error = t.message.toString(),
                        setUpFailureCallback = setUpFailureCallback
                    )
                }
            }
        // Hands the body and callback to the remote data source. The outcome arrives only through
        // callBack.
        MigrationRemoteDataSource.getMigrationToken(client, requestBody, callBack)
    }

    // endregion

    // region data
    private fun handleGetMigrationTokenError(
        message: String,
        responseCode: Int = 0,
        error: String,
        setUpFailureCallback: (() -> Unit)?
    ) {
        // Migration error
        globalRepository.migrationGetRequestSuccessStatus(false)
        // Together with the flag reset above, a failed token request marks the status read as not
        // succeeded and uses up one of the MAX_RETRY_COUNT attempts.
        globalRepository.incrementMigrationAPIsRetryCount()
        // The event name passed here is the one shared with the success event of the token
        // request, so failures and successes are grouped under one name.
        reportAPIRequestFailed(
            message = message,
            errorCode = responseCode,
            errorMessage = error,
            eventName = "MIGRATION: GetTokenRequest"
        )
        // Invoked last, after the counter and flag are persisted, so a caller that retries from
        // the callback sees the updated count.
        setUpFailureCallback?.invoke()
    }

    // endregion

    // region Analogue events
    private fun reportAPIRequestFailed(
        message: String,
        errorCode: Int = 0,
        errorMessage: String,
        eventName: String
    ) {
        // The error code goes into the attribute map as an Int, while the trace below flattens it
        // into text. Example: code 500 with message "Internal Server Error" traces as "failed,
        // errorCode:500, errorMessage:Internal Server Error".
        val exceptionModel = AnalogueExceptionModel(
            whatWentWrong = "Exception : $eventName",
            exceptionAttributes = hashMapOf(
                "Status" to "Failed",
                "errorCode" to errorCode,
                "errorMessage" to errorMessage
            )
        )
        // Each failure is recorded twice: once as a structured exception and once as a text trace.
        baseAnalogueRecorder.exception(tag, exceptionModel)
        baseAnalogueRecorder.trace(
            tag,
            message,
            "status",
            "failed, errorCode:$errorCode, errorMessage:$errorMessage"
        )
    }

    // endregion

    // region Save access token
    private fun saveMigrationAttributesToPreferences(migrationTokenResponse: MigrationTokenResponse) {
        // Only the access token is kept from the response. It is read back by the Authorization
        // getter.
        appRepository.migrationAccessCode(migrationTokenResponse.accessToken)
    }

    // endregion

    // region Status request
    private fun fetchMigrationStatus(
        setUpSuccessCallback: (() -> Unit)?,
        setUpFailureCallback: (() -> Unit)?
    ) {
        // The org and user ids from this model form the path of the status read.
        val coreUserModel = appRepository.coreUserModel
        val callBack: Callback<MigrationGetResponse> =
            object : Callback<MigrationGetResponse> {
                override fun onResponse(
                    call: Call<MigrationGetResponse>,
                    response: Response<MigrationGetResponse>
                ) {
                    if (response.isSuccessful) {
                        response.body()?.also {
                            // Here status is a field inside the response body, not the HTTP code.
                            // The body must report 200 for the read to count as a success.
                            if (it.status == 200) {
                                // move user to mod or non-mod accordingly
                                baseAnalogueRecorder.event(
                                    tag,
                                    " MIGRATION: GetStatusRequest",
                                    hashMapOf("Status" to "Success")
                                )
                                baseAnalogueRecorder.trace(
                                    tag,
                                    "MIGRATION: GetStatusRequest",
                                    "Status",
                                    "Success, MigrationState:${it.data.routelyAppVersion}"
                                )
                                // Update GetMirgationRequest success status as well
                                globalRepository.migrationGetRequestSuccessStatus(true)
                                // The server value is stored as is, and the two migration flags
                                // below are derived from it.
                                globalRepository.routelyAppVersion(it.data.routelyAppVersion)
                                // Only the exact string "CLASSIC" sets the classic-to-mod flag.
                                // Any other value, including an empty one, sets the mod-to-mod
                                // flag.
                                if (it.data.routelyAppVersion == "CLASSIC") {
                                    globalRepository.isMigratedFromClassicToMod(true)
                                } else {
                                    globalRepository.isMigratedFromModToMod(true)
                                }
                                // The success callback runs only after the success flag and
                                // version are persisted.
                                setUpSuccessCallback?.invoke()
                            } else {
                                // something not right at teh moment..
                                handleMigrationGetRequestError(
                                    message = "GetMigrationStatus API",
                                    responseCode = response.code(),
                                    error = response.message(),
                                    setUpFailureCallback = setUpFailureCallback
                                )
                            }
                        } ?: run {
                            // A 2xx response with a null body is treated like a failed read and
                            // counts as an attempt.
                            handleMigrationGetRequestError(
                                message = "GetMigrationStatus API",
                                responseCode = response.code(),
                                error = response.message(),
                                setUpFailureCallback = setUpFailureCallback
                            )
                        }
                    } else {
                        // A 404 whose reason text is exactly "Not Found" means the server has no
                        // record of the user. It is logged and handled as a successful read, not
                        // as an error. A 404 with any other reason text falls to the error branch.
                        if (response.code() == 404 && response.message() == "Not Found") {
                            // user is not found on the server
                            baseAnalogueRecorder.event(
                                tag,
                                " MIGRATION: GetStatusRequest",
                                hashMapOf("Status" to "Success")
                            )
                            baseAnalogueRecorder.trace(
                                tag,
                                "GetMigrationStatus API",
                                "Status",
                                "responseCode: 404, Not Found"
                            )
                            // Update GetMigrationRequest Success status
                            globalRepository.migrationGetRequestSuccessStatus(true)
                            // An empty version marks the "no server record" case. Unlike the 200
                            // path, neither migration flag is set here.
                            globalRepository.routelyAppVersion("")
                            setUpSuccessCallback?.invoke()
                        } else {
                            // Any other non-2xx code counts as a failed read attempt.
                            handleMigrationGetRequestError(
                                message = "GetMigrationStatus API",
                                responseCode = response.code(),
                                error = response.message(),
                                setUpFailureCallback = setUpFailureCallback
                            )
                        }
                    }
                }

                // Transport failures carry no HTTP code, so the error handler records 0.
                override fun onFailure(call: Call<MigrationGetResponse>, t: Throwable) {
                    handleMigrationGetRequestError(
                        message = "GetMigrationStatus API",
                        error = t.message.toString(),
                        setUpFailureCallback = setUpFailureCallback
                    )
                }
            }
        // Get server user data
        MigrationRemoteDataSource.getMigrationStatus(
            client = client,
            orgId = coreUserModel.orgId,
            userId = coreUserModel.userId,
            authorization = migrationAccessToken,
            callback = callBack
        )
    }

    // endregion

    // region Status request

    // region Error

    private fun handleMigrationGetRequestError(
        message: String,
        responseCode: Int = 0,
        error: String,
        setUpFailureCallback: (() -> Unit)? = null
    ) {
        // Clears the read-success flag so that a later read is not mistaken for a completed one.
        globalRepository.migrationGetRequestSuccessStatus(false)
        // This counter is the same one checked by the entry point, so read failures use up the
        // shared attempt budget.
        globalRepository.incrementMigrationAPIsRetryCount()
        reportAPIRequestFailed(
            message = message,
            errorCode = responseCode,
            errorMessage = error,
            eventName = "MIGRATION: GetStatusRequest"
        )
        // The callback parameter defaults to null, but every call in this class passes the
        // caller's callback through.
        setUpFailureCallback?.invoke()
    }

    /**
     * Mirrors the read error handler, but resets the write-success flag instead. That flag is the
     * one the entry point checks to skip further attempts.
     */
    private fun handleMigrationSetRequestError(
        message: String,
        responseCode: Int = 0,
        error: String,
        setUpFailureCallback: (() -> Unit)? = null
    ) {
        globalRepository.migrationSetRequestSuccessStatus(false)
        // Write failures increment the same shared counter as token and read failures.
        globalRepository.incrementMigrationAPIsRetryCount()
        reportAPIRequestFailed(
            message = message,
            errorCode = responseCode,
            errorMessage = error,
            eventName = "MIGRATION: PutStatusRequest"
        )
        // Invoked after the counter and flag are persisted.
        setUpFailureCallback?.invoke()
    }

    //endregion

    // endregion

    // region Update status request
    fun setMigrationStatus(
        setUpSuccessCallback: (() -> Unit)? = null,
        setUpFailureCallback: (() -> Unit)? = null
    ) {
        // Public and callable directly with no callbacks. It then uses whichever access code is
        // currently stored, so a token must already have been saved for the Authorization header
        // to be meaningful.
        val coreUserModel = appRepository.coreUserModel

        // The body always asks the server to record the version "MOD" for this device.
        val requestBody = SetMigrationStateRequestBody(
            routelyAppVersion = "MOD",
            deviceId = coreUserModel.deviceId
        )
        val callBack: Callback<MigrationSetResponse> =
            object : Callback<MigrationSetResponse> {
                override fun onResponse(
                    call: Call<MigrationSetResponse>,
                    response: Response<MigrationSetResponse>
                ) {
                    if (response.isSuccessful) {
                        response.body()?.also {
                            // The body's own status must be 201, not just any 2xx HTTP code, for
                            // the write to count.
                            if (it.status == 201) {
                                // Persisting this flag makes every later entry-point call end at
                                // the "already migrated" check without any network request.
                                globalRepository.migrationSetRequestSuccessStatus(true)
                                baseAnalogueRecorder.event(
                                    tag,
                                    " MIGRATION: PutStatusRequest",
                                    hashMapOf("Status" to "Success")
                                )
                                baseAnalogueRecorder.trace(
                                    tag,
                                    "SetMigrationStatus API",
                                    "status",
                                    "success"
                                )
                                // Runs only after the success flag is stored.
                                setUpSuccessCallback?.invoke()
                            } else {
                                // something not right at teh moment..
                                handleMigrationSetRequestError(
                                    message = "SetMigrationStatus API",
                                    responseCode = response.code(),
                                    error = response.message(),
                                    setUpFailureCallback = setUpFailureCallback
                                )
                            }
                        } ?: run {
                            // A 2xx response with no body counts as a failed write attempt.
                            handleMigrationSetRequestError(
                                message = "SetMigrationStatus API",
                                responseCode = response.code(),
                                error = response.message(),
                                setUpFailureCallback = setUpFailureCallback
                            )
                        }
                    } else {
                        // Unlike the token request, the server's own reason text is recorded for
                        // non-2xx codes.
                        handleMigrationSetRequestError(
                            message = "SetMigrationStatus API",
                            responseCode = response.code(),
                            error = response.message(),
                            setUpFailureCallback = setUpFailureCallback
                        )
                    }
                }

                override fun onFailure(call: Call<MigrationSetResponse>, t: Throwable) {
                    // Transport failures are recorded with code 0 and the throwable's message
                    // text.
                    handleMigrationSetRequestError(
                        message = "SetMigrationStatus API",
                        error = t.message.toString(),
                        setUpFailureCallback = setUpFailureCallback
                    )
                }
            }
        // Update server user data
        MigrationRemoteDataSource.setMigrationStatus(
            client = client,
            orgId = coreUserModel.orgId,
            deviceId = coreUserModel.userId,
            authorization = migrationAccessToken,
            body = requestBody,
            callback = callBack
        )
    }

    // endregion

    // region Utils

    private val migrationAccessToken: String
        get() {
            // Read on each access, so it always reflects the most recently saved access code, not
            // the code that was current when the manager was built.
            return "Bearer ${appRepository.migrationAccessCode()}"
        }
    private val aritySDKClientId: String
        get() {
            // The id and secret getters both split the same configuration value at its first "-".
            val sdkApiKey = configurationManager.fetch(
                "arity-sdk-api-key",
                ""
            )
            // The id is everything before the first "-". Example: "abc-def-ghi" gives "abc". An
            // empty value gives an empty id.
            return if (sdkApiKey.isNotEmpty()) sdkApiKey.substring(0, sdkApiKey.indexOf("-")) else ""
        }

    private val aritySDKClientSecret: String
        get() {
            val sdkApiKey = configurationManager.fetch(
                "arity-sdk-api-key",
                ""
            )
            // The secret is everything after the first "-". Example: "abc-def-ghi" gives
            // "def-ghi". An empty value gives an empty secret.
            return if (sdkApiKey.isNotEmpty()) sdkApiKey.substring(sdkApiKey.indexOf("-") + 1) else ""
        }

    // endregion
}
