/*
 * Implements the registration repository over HTTP. Each method builds a call from a
 * RegistrationEndpoint or ReconnectEndpoint, with the URL read from ConfigurationProvider and, for
 * authenticated calls, a bearer header made from a token or the session's mobile token. Suspending
 * methods run calls through Networking.call and the Blocking variants through Networking.execute;
 * the ArityResponse subtype (Success, ErrorNotOk or other) decides the outcome. Successful bodies
 * become domain objects through the converters, and reconnects store fresh tokens through
 * SessionStore. A Koin module function wires one shared instance.
 */
package com.selrator.appex.registration.networking

import com.selrator.appex.core.api.registration.RegistrationRepository
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.networking.Networking
import com.selrator.appex.core.networking.constants.HTTP_RESPONSE_CODE_SUCCESS_INSERT
import com.selrator.appex.registration.networking.convert.PushNotificationMappingConverter
import com.selrator.appex.registration.networking.convert.SessionConverter
import com.selrator.appex.registration.networking.endpoint.ReconnectEndpoint
import com.selrator.appex.registration.networking.endpoint.RegistrationEndpoint
import com.selrator.sdk.config.ConfigurationProvider
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import com.selrator.appex.core.api.common.Session
import com.selrator.appex.core.api.exception.constants.httpErrorBadRequest
import com.selrator.appex.core.api.exception.constants.httpErrorEmptyBody
import com.selrator.appex.core.api.exception.constants.httpSuccessParseBodyFailed
import com.selrator.appex.core.api.registration.DataSaleOptOutRequest
import com.selrator.appex.core.api.registration.PushNotificationMappingData
import com.selrator.appex.core.api.registration.PushNotificationMappingRequest
import com.selrator.appex.core.api.schema.registration.EnrollSchema
import com.selrator.appex.core.api.schema.registration.ReconnectRequestSchema
import com.selrator.appex.core.data.ArityResponse
import com.selrator.appex.core.networking.data.AuthToken
import com.selrator.sdk.config.Configuration
import okhttp3.FormBody

/**
 * Creates a module providing the [RegistrationRepository].
 */
internal fun fetchRegistrationRepositoryModule(
    networking: Networking? = null,
    sessionStore: SessionStore? = null,
    registrationEndpoint: RegistrationEndpoint? = null,
    reconnectEndpoint: ReconnectEndpoint? = null,
    converter: SessionConverter? = null,
    configurationProvider: ConfigurationProvider? = null,
    pushNotificationMappingConverter: PushNotificationMappingConverter? = null
) = module {
    // Each non-null argument replaces the matching Koin lookup, which lets tests inject fakes. The
    // Networking default is the instance qualified "NetworkNoAuth".
    single {
        RegistrationRepositoryImpl(
            networking ?: get<Networking>(named("NetworkNoAuth")),
            sessionStore ?: get<SessionStore>(),
            registrationEndpoint ?: get<RegistrationEndpoint>(),
            reconnectEndpoint ?: get<ReconnectEndpoint>(),
            converter ?: get<SessionConverter>(),
            configurationProvider ?: get<ConfigurationProvider>(),
            pushNotificationMappingConverter ?: get<PushNotificationMappingConverter>()
        )
    } bind RegistrationRepository::class
}

/**
 * Retrofit implementation of [RegistrationRepository] that uses [Networking]
 * to make HTTP calls
 */
class RegistrationRepositoryImpl(
    private val networking: Networking,
    private val sessionStore: SessionStore,
    private val registrationEndpoint: RegistrationEndpoint,
    private val reconnectEndpoint: ReconnectEndpoint,
    private val converter: SessionConverter,
    private val configurationProvider: ConfigurationProvider,
    private val pushNotificationMappingConverter: PushNotificationMappingConverter
) : RegistrationRepository {

    /**
     * Requests an OAuth client-credentials token with scope "enrollment". Any non-Success
     * response, and a Success whose body or access token is null, ends in AcquireException.
     */
    override suspend fun fetchEnrollmentToken(clientId: String, clientSecret: String): String {
        val body = FormBody.Builder()
            .add(PROPERTY_GRANT_TYPE, DEFAULT_GRANT_TYPE)
            .add(PROPERTY_SCOPE, DEFAULT_SCOPE)
            .add(PROPERTY_CLIENT_ID, clientId)
            .add(PROPERTY_CLIENT_SECRET, clientSecret)
            .build()

        val call = registrationEndpoint.fetchEnrollmentToken(
            configurationProvider.fetch(Configuration.Authentication.TOKEN_ENDPOINT),
            body
        )

        // This call suspends; the blocking variant below builds the same request but uses execute.
        val response = networking.call(call)
        if (response !is ArityResponse.Success) {
            throw RegistrationRepository.AcquireException(
                "Enrollment Token HTTP Error: ${response.code} - ${response.message}"
            )
        }
        return response.data?.accessToken
            ?: throw RegistrationRepository.AcquireException("Access Token is empty")
    }

    /**
     * Same request and error rules as fetchEnrollmentToken, but it blocks the calling thread
     * instead of suspending.
     */
    override fun fetchEnrollmentTokenBlocking(clientId: String, clientSecret: String): String {
        val body = FormBody.Builder()
            .add(PROPERTY_GRANT_TYPE, DEFAULT_GRANT_TYPE)
            .add(PROPERTY_SCOPE, DEFAULT_SCOPE)
            .add(PROPERTY_CLIENT_ID, clientId)
            .add(PROPERTY_CLIENT_SECRET, clientSecret)
            .build()

        val call = registrationEndpoint.fetchEnrollmentToken(
            configurationProvider.fetch(Configuration.Authentication.TOKEN_ENDPOINT),
            body
        )

        val response = networking.execute(call)
        if (response !is ArityResponse.Success) {
            throw RegistrationRepository.AcquireException(
                "Enrollment Token HTTP Error: ${response.code} - ${response.message}"
            )
        }
        return response.data?.accessToken ?: run {
            throw RegistrationRepository.AcquireException("Access Token is empty")
        }
    }

    /**
     * Exchanges an enrollment token for a Session. Every failure, including exceptions from
     * configuration lookup or networking, ends up wrapped in AcquireException.
     */
    override suspend fun enrollDevice(enrollmentToken: String): Session {
        try {
            val token = AuthToken.BearerToken(enrollmentToken)
            val call = registrationEndpoint.enrollDevice(
                configurationProvider.fetch(Configuration.Authentication.ENROLLMENT_ENDPOINT),
                token.toString(),
                EnrollSchema()
            )

            // Only a Success with a non-null body returns early. Every other branch yields an
            // error message that is thrown below.
            val errorMessage = when (val response = networking.call(call)) {
                is ArityResponse.Success -> {
                    val data = response.data
                    if (data != null) {
                        return converter.toSession(data)
                    }
                    // A Success with a null body is reported as a body that could not be parsed,
                    // not as an HTTP error.
                    httpSuccessParseBodyFailed(name = enrollDeviceTag)
                }
                is ArityResponse.ErrorNotOk -> httpErrorBadRequest(
                    requestCode = response.code,
                    message = response.message.toString(),
                    name = enrollDeviceTag
                )
                else -> httpErrorEmptyBody(name = enrollDeviceTag)
            }
            // This throw is caught by the catch below and rewrapped. The plain Exception therefore
            // never escapes, only its message does.
            throw Exception(errorMessage)
        } catch (e: Exception) {
            // A null message turns into the text "null" through toString.
            throw RegistrationRepository.AcquireException(e.message.toString(), e)
        }
    }

    /**
     * The result is true only for a Success response. ErrorNotOk and every other response give
     * false, and only thrown exceptions become AcquireException.
     */
    override suspend fun unenrollDevice(session: Session): Boolean {
        try {
            val token = AuthToken.BearerToken(session.mobileToken)

            val unenrollDeviceMobileCall = registrationEndpoint.unenrollDevice(
                configurationProvider.fetch(Configuration.Authentication.ENROLLMENT_ENDPOINT),
                token.toString(),
                session.orgId,
                session.userId
            )

            return when (networking.call(unenrollDeviceMobileCall)) {
                is ArityResponse.Success -> true
                else -> false
            }
        } catch (e: Exception) {
            throw RegistrationRepository.AcquireException(e.message.toString(), e)
        }
    }

    /**
     * Reuses the org, user and device ids of the stored session. It returns null without any
     * network call when nothing is stored.
     */
    override suspend fun reconnectUser(token: String): Session? {
        return sessionStore.fetchSession()?.let { storedSession: Session ->
            reconnectUser(
                token,
                storedSession.orgId,
                storedSession.userId,
                storedSession.deviceId
            )
        }
    }

    /**
     * Requests new tokens for an existing user and device, then saves them through
     * SessionStore.refreshSession and returns the session it produces.
     */
    override suspend fun reconnectUser(
        token: String,
        orgId: String,
        userId: String,
        deviceId: String
    ): Session {
        val header = AuthToken.BearerToken(token)
        val request = ReconnectRequestSchema(deviceId = deviceId)
        val reconnectCall = reconnectEndpoint.reconnectSession(
            configurationProvider.fetch(Configuration.Authentication.ENROLLMENT_ENDPOINT),
            header.toString(),
            orgId,
            userId,
            request
        )

        val response = networking.call(reconnectCall)
        if (response !is ArityResponse.Success) {
            throw RegistrationRepository.AcquireException(
                message = "Unable to reconnect to the requested user session: ${response.code} - ${response.message}"
            )
        }

        // The session is built with the given ids and empty strings in its last two fields.
        // refreshSession receives it together with the mobile and refresh tokens from the
        // response.
        val session = Session(userId, deviceId, orgId, "", "")

        // A null outer body, or a null result from refreshSession, falls through to the "response
        // is null" exception. A body whose inner data is null fails with the body's status
        // instead.
        response.data?.let { responseBody ->
            val responseData = responseBody.data
                ?: throw RegistrationRepository.AcquireException(
                    message = "Reconnect failed: ${responseBody.status} exception occurred"
                )
            sessionStore.refreshSession(session, responseData.mobileToken, responseData.refreshToken)?.let {
                // This return exits reconnectUser itself, because let is inline.
                return it
            }
        }
        throw RegistrationRepository.AcquireException(message = "Reconnect response is null")
    }

    /**
     * Blocking twin of reconnectUser. It also rejects a Success whose code differs from
     * HTTP_RESPONSE_CODE_SUCCESS_INSERT.
     */
    override fun reconnectUserBlocking(
        token: String,
        orgId: String,
        userId: String,
        deviceId: String
    ): Session {
        val header = AuthToken.BearerToken(token)
        val request = ReconnectRequestSchema(deviceId = deviceId)
        val reconnectCall = reconnectEndpoint.reconnectSession(
            configurationProvider.fetch(Configuration.Authentication.ENROLLMENT_ENDPOINT),
            header.toString(),
            orgId,
            userId,
            request
        )

        val response = networking.execute(reconnectCall)
        if (response !is ArityResponse.Success) {
            throw RegistrationRepository.AcquireException(
                message = "Unable to reconnect to the requested user session: ${response.code} - ${response.message}"
            )
        }

        val session = Session(userId, deviceId, orgId, "", "")

        response.data?.let { responseBody ->
            val responseData = responseBody.data
            // The status code is checked before the inner data, so a wrong code is reported even
            // when the data is also null. This check runs only when the body is non-null.
            if (response.code != HTTP_RESPONSE_CODE_SUCCESS_INSERT) {
                throw RegistrationRepository.AcquireException(
                    message = "Reconnect failed: ${response.code} code received from server"
                )
            }
            if (responseData == null) {
                throw RegistrationRepository.AcquireException(
                    message = "Reconnect failed: ${responseBody.status} exception occurred"
                )
            }
            sessionStore.refreshSession(session, responseData.mobileToken, responseData.refreshToken)?.let {
                return it
            }
        }
        throw RegistrationRepository.AcquireException(message = "Reconnect response is null")
    }

    /**
     * Sends a push-notification mapping for the session's org and user. Success with usable data
     * returns the converted mapping, and every other case throws a plain Exception, not
     * AcquireException.
     */
    override suspend fun savePushNotificationsMapping(
        session: Session,
        request: PushNotificationMappingRequest
    ): PushNotificationMappingData {
        val authToken = AuthToken.BearerToken(session.mobileToken)
        val pushNotificationMappingRequestCall =
            registrationEndpoint.savePushNotificationsMapping(
                configurationProvider.fetch(Configuration.PushNotificationMapping.ENDPOINT),
                authToken.toString(),
                session.orgId,
                session.userId,
                request
            )

        return when (val response = networking.call(pushNotificationMappingRequestCall)) {
            is ArityResponse.Success -> {
                // Both the body and the converter's result must be non-null. The inline return
                // leaves the method directly, so the throw below is reached only when either one
                // is null.
                response.data?.let { responseData ->
                    pushNotificationMappingConverter.toPushNotificationMapping(responseData)?.let { return it }
                }
                throw Exception(httpSuccessParseBodyFailed(name = pushNotificationsMappingTag))
            }
            is ArityResponse.ErrorNotOk -> {
                throw Exception(
                    httpErrorBadRequest(
                        requestCode = response.code,
                        message = response.message.toString(),
                        name = pushNotificationsMappingTag
                    )
                )
            }
            else -> {
                throw Exception(httpErrorEmptyBody(name = pushNotificationsMappingTag))
            }
        }
    }

    /**
     * Reads the current push-notification mapping for the session's org and user. Its response
     * handling is identical to savePushNotificationsMapping.
     */
    override suspend fun fetchPushNotificationsMappingDetails(session: Session): PushNotificationMappingData {
        val authToken = AuthToken.BearerToken(session.mobileToken)
        val fetchPushNotificationCall =
            registrationEndpoint.fetchPushNotificationsMappingDetails(
                configurationProvider.fetch(Configuration.PushNotificationMapping.ENDPOINT),
                authToken.toString(),
                session.orgId,
                session.userId
            )

        return when (val response = networking.call(fetchPushNotificationCall)) {
            is ArityResponse.Success -> {
                response.data?.let { responseData ->
                    pushNotificationMappingConverter.toPushNotificationMapping(responseData)?.let { return it }
                }
                throw Exception(httpSuccessParseBodyFailed(name = pushNotificationsMappingTag))
            }
            is ArityResponse.ErrorNotOk -> {
                throw Exception(
                    httpErrorBadRequest(
                        requestCode = response.code,
                        message = response.message.toString(),
                        name = pushNotificationsMappingTag
                    )
                )
            }
            else -> {
                throw Exception(httpErrorEmptyBody(name = pushNotificationsMappingTag))
            }
        }
    }

    /**
     * The call either returns true or throws: ErrorNotOk gives a bad-request message and any other
     * non-Success type an empty-body message.
     */
    override suspend fun dataSaleOptOut(session: Session, request: DataSaleOptOutRequest): Boolean {
        // This endpoint requires a Bearer Token header authorization.
        val authToken = AuthToken.BearerToken(session.mobileToken)
        val dataSaleOptOutCall = registrationEndpoint.dataSaleOptOut(
            configurationProvider.fetch(Configuration.DataSaleOptOut.ENDPOINT),
            authToken.toString(),
            request
        )

        return when (val response = networking.call(dataSaleOptOutCall)) {
            is ArityResponse.ErrorNotOk -> {
                throw Exception(
                    httpErrorBadRequest(
                        requestCode = response.code,
                        message = response.message.toString(),
                        name = dataSaleOptOutTag
                    )
                )
            }
            is ArityResponse.Success -> {
                // The body of a successful response is not read.
                true
            }
            else -> {
                throw Exception(httpErrorEmptyBody(name = dataSaleOptOutTag))
            }
        }
    }

    /**
     * Form field names and fixed values for the client-credentials token request shared by both
     * fetchEnrollmentToken variants.
     */
    companion object {
        private const val PROPERTY_GRANT_TYPE = "grant_type"
        private const val PROPERTY_SCOPE = "scope"
        private const val PROPERTY_CLIENT_ID = "client_id"
        private const val PROPERTY_CLIENT_SECRET = "client_secret"

        private const val DEFAULT_GRANT_TYPE = "client_credentials"
        private const val DEFAULT_SCOPE = "enrollment"
    }

    /**
     * Operation names passed to the error-message builders, so each message shows which request
     * failed.
     */
    private val enrollDeviceTag = "Enroll Device"
    private val dataSaleOptOutTag = "Data Sale Opt Out"
    private val pushNotificationsMappingTag = "Push Notification Mapping"
}
