/*
 * Holds one request whose response comes back as a string: method, content type, URL, headers, a
 * body as a map or JSON text, and success and failure callbacks.
 */
package com.selrator.routelytoolkitservices.external.models

import com.selrator.routelytoolkitservices.external.enums.ServicesContentType
import com.selrator.routelytoolkitservices.external.enums.ServicesMethodType

/**
 * Defaults are built anew for each instance, so callers need pass only method, content type, URL
 * and callbacks.
 */
data class ServicesStringRequestModel(
    val methodType: ServicesMethodType,
    val contentType: ServicesContentType,
    val url: String,
    val headers: HashMap<String, String> = hashMapOf(),
    val bodyMap: HashMap<String, String> = hashMapOf(),
    val bodyJson: String = "",
    val arityServiceCall: Boolean = false,
    val success: (response: String) -> Unit,
    val failure: (errorCode: Int, errorMessage: String) -> Unit
) : ServicesBaseRequestModel()
