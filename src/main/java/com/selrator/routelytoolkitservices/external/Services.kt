/*
 * Maps public image and string request models to internal models and sends them through
 * VolleyWebService. An untyped successful response is cast to a Bitmap or a String before the
 * caller's success callback runs. Failures are passed straight to request.failure without
 * conversion.
 */
package com.selrator.routelytoolkitservices.external

import android.content.Context
import android.graphics.Bitmap
import com.selrator.routelytoolkitservices.external.models.ServicesImageRequestModel
import com.selrator.routelytoolkitservices.external.models.ServicesStringRequestModel
import com.selrator.routelytoolkitservices.internal.implementations.models.InternalImageRequestModel
import com.selrator.routelytoolkitservices.internal.implementations.models.InternalStringRequestModel
import com.selrator.routelytoolkitservices.internal.implementations.volleyImplementation.VolleyWebService

class Services(
    private val context: Context, 
    val volleyWebService: VolleyWebService) {

    fun trySendImageRequest(
        request: ServicesImageRequestModel
    ) {
        // Image requests pass applyCertPinning as isArityService; string requests pass
        // arityServiceCall.
        val internalRequestModel = InternalImageRequestModel(
            methodType = request.methodType.methodTye,
            contentType = request.contentType.contentType,
            url = request.url,
            headers = request.headers,
            bodyMap = request.bodyMap,
            bodyJson = request.bodyJson,
            isArityService = request.applyCertPinning
        )



        // Conversion runs inside the success lambda. A response of the wrong type throws there, so
        // neither request.success nor request.failure is called.
        volleyWebService.sendRequest(
            internalRequestModel,
            success = { response: Any ->
                request.success(convertToBitmap(response))
            },
            request.failure
        )


    }

    internal fun convertToBitmap(response: Any): Bitmap {
        try {
            // A failed cast raises ClassCastException, which is replaced by an Exception carrying
            // only this fixed message.
            return response as Bitmap
        }
        catch(e: Exception) {
            throw Exception("Unable to cast response to bitmap")
        }
    }

    fun trySendStringRequest(
        request: ServicesStringRequestModel,
    ) {
        val internalRequestModel = InternalStringRequestModel(
            methodType = request.methodType.methodTye,
            contentType = request.contentType.contentType,
            url = request.url,
            headers = request.headers,
            bodyMap = request.bodyMap,
            bodyJson = request.bodyJson,
            isArityService = request.arityServiceCall
        )



        // This follows the same flow as the image request, with String conversion in place of
        // Bitmap conversion.
        volleyWebService.sendRequest(
            internalRequestModel,
            success = { response: Any ->
                request.success(convertToString(response))
            },
            request.failure
        )


    }

    internal fun convertToString(response: Any) : String {

        try {
            // A non-String response, such as a Bitmap, ends up here and is rethrown as a generic
            // Exception.
            return response as String
        }
        catch(e: Exception) {
            throw Exception("Unable to cast response to string")
        }
    }

}
