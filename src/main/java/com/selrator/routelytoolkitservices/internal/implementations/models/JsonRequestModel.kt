package com.selrator.routelytoolkitservices.internal.implementations.models

/**
 * Internal model to sending data to VolleyWebService for JSON calls
 */
internal class JsonRequestModel(
    val methodType: Int,
    val url: String,
    val headers: HashMap<String, String> = HashMap(),
    val bodyJson: String = "",
    val isArityService: Boolean = false
) : RequestModel()
