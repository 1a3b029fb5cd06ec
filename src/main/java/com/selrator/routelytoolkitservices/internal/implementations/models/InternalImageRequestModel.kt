package com.selrator.routelytoolkitservices.internal.implementations.models

/**
 * Internal model to sending data to VolleyWebService for Image Calls
 */
internal class InternalImageRequestModel(
    val methodType: Int,
    val contentType: String,
    val url: String,
    val headers: HashMap<String, String> = HashMap(),
    val bodyMap: HashMap<String, String> = HashMap(),
    val bodyJson: String = "",
    val isArityService: Boolean = false
) : RequestModel()
