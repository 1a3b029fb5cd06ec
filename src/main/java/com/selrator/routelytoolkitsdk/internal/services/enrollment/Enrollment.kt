/*
 * Sends a POST enrollment request to a fixed URL through Services, authorized with a bearer token.
 * fetch hands generateRequestModel its URL, token and callbacks. That method adds the header from
 * generateHeaders, an empty map, the body {} and a true flag. The response text goes to success,
 * and a code with a message goes to failure.
 */
package com.selrator.routelytoolkitsdk.internal.services.enrollment

import android.content.Context
import com.selrator.routelytoolkitservices.external.Services
import com.selrator.routelytoolkitservices.external.enums.ServicesContentType
import com.selrator.routelytoolkitservices.external.enums.ServicesMethodType
import com.selrator.routelytoolkitservices.external.models.ServicesStringRequestModel

internal class Enrollment(val services: Services) {

    /**
     * The result reaches the caller only through the success or failure callbacks carried by the
     * request model.
     */
    fun fetch(
        context: Context,
        token: String,
        success: (String) -> Unit,
        failure: (Int, String) -> Unit
    ) {

        services.trySendStringRequest(
            generateRequestModel(
                "https://api.service.example/enrollment/v2/enrollment",
                token,
                success,
                failure
            )
        )
    }

    /**
     * Builds a model for any URL without sending it. Every model uses POST, JSON content type, an
     * empty map and the literal body {}.
     */
    internal fun generateRequestModel(
        tokenUrl: String,
        token: String,
        success: (String) -> Unit,
        failure: (Int, String) -> Unit
    ) = ServicesStringRequestModel(
        ServicesMethodType.POST,
        ServicesContentType.APPLICATION_JSON,
        tokenUrl,
        generateHeaders(token),
        HashMap(),
        "{}",
        true,
        success,
        failure
    )

    private fun generateHeaders(token: String) =
        HashMap<String, String>().apply {
            // The token is inserted as given, with no check or encoding.
            put("Authorization", "Bearer $token")
        }
}
