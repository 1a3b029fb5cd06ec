package com.selrator.routelytoolkitsdk.internal.services.useractivation

import com.selrator.routelytoolkitservices.external.Services
import com.selrator.routelytoolkitservices.external.enums.ServicesContentType
import com.selrator.routelytoolkitservices.external.enums.ServicesMethodType
import com.selrator.routelytoolkitservices.external.models.ServicesStringRequestModel

/**
 * User Activation Service Class
 */
class UserActivation(val services: Services) {

    /**
     * User activation fetch
     * @param token Token string
     * @param activationCode Activation code
     * @param success Success callback closure
     * @param failure Error callback closure
     */
    fun fetch(token: String, activationCode: String, success: (response: String) -> Unit, failure: (code: Int, data: String?) -> Unit) {
        // The activation code is inserted verbatim as the last path segment, so each code
        // addresses its own resource. The request body is always an empty JSON object, so the code
        // travels only in the path.
        val userActivationUrl = "https://api.toolkit.example/user-activation-service/v2/activation/$activationCode"

        // Generate the request model and call `trySendStringRequest`
        services.trySendStringRequest(generateRequestModel(userActivationUrl, token, success, failure))
    }

    /**
     * Service Request Model
     * @param userActivationUrl User Activation URL
     * @param token Token string
     * @param success Success callback closure
     * @param failure Error callback closure
     * @return [ServicesStringRequestModel] Services string request model
     */
    internal fun generateRequestModel(userActivationUrl: String, token: String, success: (response: String) -> Unit, failure: (code: Int, data: String?) -> Unit): ServicesStringRequestModel {
        // Generate headers
        val requestHeaders = generateHeaders(token)

        // Generate the model
        return ServicesStringRequestModel(
            ServicesMethodType.POST,
            ServicesContentType.APPLICATION_JSON,
            userActivationUrl,
            requestHeaders,
            hashMapOf(),
            "{}",
            true,
            success,
            failure
        )
    }

    /**
     * Generate headers
     * @param token Auth token
     * @return Headers holding the bearer authorization
     */
    private fun generateHeaders(token: String): HashMap<String, String> {
        // This is the only header sent. The "Bearer " prefix is added here, so callers pass the
        // bare token. An empty token still produces the header "Bearer ".
        return hashMapOf("Authorization" to "Bearer $token")
    }

}
