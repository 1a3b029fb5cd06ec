package com.selrator.routelytoolkitservices.external.models

import android.graphics.Bitmap
import com.selrator.routelytoolkitservices.external.enums.ServicesContentType
import com.selrator.routelytoolkitservices.external.enums.ServicesMethodType

/**
 * An image request; success receives the decoded bitmap.
 */
data class ServicesImageRequestModel(
    val methodType: ServicesMethodType,
    val contentType: ServicesContentType,
    val url: String,
    val headers: HashMap<String, String> = hashMapOf(),
    val bodyMap: HashMap<String, String> = hashMapOf(),
    val bodyJson: String = "",
    val applyCertPinning: Boolean = false,
    val success: (response: Bitmap) -> Unit,
    val failure: (errorCode: Int, errorMessage: String) -> Unit
) : ServicesBaseRequestModel()
