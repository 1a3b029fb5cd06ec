/*
 * Splits an API key into a client id and client secret and hands them to a registration repository
 * to fetch an enrollment token, either as a suspend call or by blocking the caller's thread. Every
 * derived value is lazy, so a malformed key throws only when the first token fetch reads clientId
 * or clientSecret. If registrationRepository is null, both fetch methods return null.
 */
package com.selrator.appex.provider

import com.selrator.appex.core.api.registration.RegistrationRepository

abstract class AnonymousAuthProvider(private val apiKey: String) : ArityAuthenticationProvider() {

    /**
     * Lazy, so registrationRepository is read on the first fetch rather than when this object is
     * constructed.
     */
    private val authenticator: Authenticator by lazy {
        Authenticator(registrationRepository)
    }

    internal val apiKeyParts: List<String> by lazy {
        apiKey.split(API_KEY_DELIMITER)
    }

    /**
     * The key must split into exactly two parts: "abc-def" gives "abc", while "abc-def-ghi" gives
     * three parts and throws.
     */
    internal val clientId: String by lazy {
        if (
            apiKeyParts.count() != API_KEY_PARTS_COUNT
        ) {
            throw Exception("Invalid ApiKey / ApiKey format")
        }
        apiKeyParts.first()
    }

    /**
     * Repeats the part-count check, so reading either property on its own validates the key.
     */
    internal val clientSecret: String by lazy {
        if (
            apiKeyParts.count() != API_KEY_PARTS_COUNT
        ) {
            throw Exception("Invalid ApiKey / ApiKey format")
        }
        apiKeyParts.last()
    }


    override suspend fun fetchEnrollmentToken(): String? {
        return authenticator.fetchEnrollmentToken(clientId, clientSecret)
    }

    @Throws(RegistrationRepository.AcquireException::class)
    override fun fetchEnrollmentTokenBlocking(): String? {
        return authenticator.fetchEnrollmentTokenBlocking(clientId, clientSecret)
    }

    class Authenticator(private val registrationRepository: RegistrationRepository?) {
        suspend fun fetchEnrollmentToken(clientId: String, clientSecret: String): String? {
            return registrationRepository?.fetchEnrollmentToken(clientId, clientSecret)
        }

        /**
         * Fetches the enrollment token for the ArityProvider using clientId and clientSecret.
         * This function is not coroutine, it runs in the same thread as its caller.
         **/
        @Throws(RegistrationRepository.AcquireException::class)
        fun fetchEnrollmentTokenBlocking(clientId: String, clientSecret: String): String? {
            return registrationRepository?.fetchEnrollmentTokenBlocking(clientId,clientSecret)
        }
    }

}
