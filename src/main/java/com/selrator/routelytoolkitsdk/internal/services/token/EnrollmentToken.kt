package com.selrator.routelytoolkitsdk.internal.services.token

import android.content.Context
import com.selrator.routelytoolkitsdk.internal.services.token.credentials.Credentials
import com.selrator.routelytoolkitservices.external.Services
import com.selrator.routelytoolkitservices.external.enums.ServicesContentType
import com.selrator.routelytoolkitservices.external.enums.ServicesMethodType
import com.selrator.routelytoolkitservices.external.models.ServicesStringRequestModel

/**
 * Enrollment Token Class
 */
class EnrollmentToken(val services: Services) {

    /**
     * Token Fetch
     * @param context Application Context
     * @param buildFlavor Build flavor
     * @param success Success callback closure
     * @param failure Error callback closure
     */
    fun fetch(context: Context, buildFlavor: String, success: (response: String) -> Unit, failure: (code: Int, data: String?) -> Unit) {
        // Generate the request model and call `trySendStringRequest`
        services.trySendStringRequest(generateRequestModel(buildFlavor, "https://api.toolkit.example/platform/oauth/v3/token", success, failure))
    }

    /**
     * Generate the request model
     * @param buildFlavor Build flavor
     * @param tokenUrl Enrollment token URL
     * @param success Success callback closure
     * @param failure Error callback closure
     */
    internal fun generateRequestModel(buildFlavor: String, tokenUrl: String, success: (response: String) -> Unit, failure: (code: Int, data: String?) -> Unit): ServicesStringRequestModel {
        // Generate the ServicesStringRequestModel
        return ServicesStringRequestModel(
            ServicesMethodType.POST,
            ServicesContentType.APPLICATION_X_WWW_FORM_URLENCODED,
            tokenUrl,
            hashMapOf(),
            hashMapOf(),
            requestBodyString(buildFlavor),
            true,
            success,
            failure)
    }

    /**
     * Request body string
     * @param buildFlavor Build flavor
     * @return Request body to send
     */
    private fun requestBodyString(buildFlavor: String): String {
        // Lets get the credentials from the credentials class.
        val credentials = Credentials()

        // Lets get the proper credential set based on the build flavor
        val (clientId, clientSecret) = if (buildFlavor == "beta") {
            // Only the exact, case-sensitive flavor "beta" selects the beta credential pair. The
            // chosen pair is then written into the form-encoded body below, matching the
            // APPLICATION_X_WWW_FORM_URLENCODED content type.
            Pair(credentials.tokenServiceBetaClientId(), credentials.tokenServiceBetaClientSecret())
        } else {
            // Every other flavor uses this default pair, including an empty or differently cased
            // string. A new flavor therefore needs its own branch to get separate credentials.
            Pair(credentials.tokenServiceClientId(), credentials.tokenServiceClientSecret())
        }

        // Return the now generated request body string
        return "client_id=$clientId&client_secret=$clientSecret&scope=enrollment&grant_type=client_credentials"
    }

}
