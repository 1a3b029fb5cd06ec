/*
 * Turns request models into Volley string, image or JSON requests and runs them on one request
 * queue per instance, reporting results through callback functions. sendRequest stores the
 * caller's success and failure callbacks in fields, builds the matching Volley request, and adds
 * it to the queue. The request builder copies those callbacks into locals. Successful responses
 * reach success as a String, Bitmap or JSONObject, while every error listener goes through
 * invokeFailure, which packs the status code and body into a JSON-shaped message. The url field is
 * shared state, overwritten by each request built and read by the response logging.
 */
package com.selrator.routelytoolkitservices.internal.implementations.volleyImplementation

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.VolleyError
import com.android.volley.toolbox.ImageRequest
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.selrator.routelytoolkitservices.internal.implementations.IWebServiceImplementation
import com.selrator.routelytoolkitservices.internal.implementations.models.InternalImageRequestModel
import com.selrator.routelytoolkitservices.internal.implementations.models.InternalStringRequestModel
import com.selrator.routelytoolkitservices.internal.implementations.models.JsonRequestModel
import com.selrator.routelytoolkitservices.internal.implementations.models.RequestModel
import org.json.JSONObject

/**
 * @suppress
 */
class VolleyWebService(private val context: Context) : IWebServiceImplementation {

    /**
     * Holds the url of the most recently built request; the response and error logging read it
     * when the answer arrives, not when the request is built.
     */
    private var url: String = "not set"

    override fun sendRequest(
        requestModel: RequestModel,
        success: (Any) -> Unit,
        failure: (Int, String) -> Unit
    ) {
        VolleyLogging().logRequest(requestModel)
        // Must run before the request is built, because the create methods read the lateinit
        // success and failure fields and would throw if they were never set.
        setResultCallbacks(success, failure)
        val volleyRequestModel = createPairedVolleyRequest(requestModel)
        val requestQueue = createNewRequestQueue()
        // Only the request half of the pair is used; the boolean flag is dropped here.
        handleRequest(requestQueue, volleyRequestModel.first)
    }

    /**
     * Any code that calls the create methods directly must call this first, since they read the
     * fields it sets.
     */
    internal fun setResultCallbacks(success: (Any) -> Unit, failure: (Int, String) -> Unit) {
        this.success = success
        this.failure = failure
    }

    private fun handleRequest(requestQueue: RequestQueue, volleyRequest: Request<*>) {
        requestQueue.add(volleyRequest)
    }

    /**
     * The callbacks of the latest sendRequest. Each request takes its own copy when it is built,
     * so requests in flight together answer their own callers.
     */
    lateinit var success: (data: Any) -> Unit
    lateinit var failure: (errorCode: Int, errorMessage: String) -> Unit

    /**
     * Returns the built request paired with the model's isArityService flag; a model of any other
     * type throws an Exception before anything is queued.
     */
    internal fun createPairedVolleyRequest(requestModel: RequestModel): Pair<Request<*>, Boolean> {
        val volleyRequest: Request<*>
        val isArityService: Boolean
        when (requestModel) {
            is InternalStringRequestModel -> {
                url = requestModel.url
                isArityService = requestModel.isArityService
                volleyRequest = createStringRequest(requestModel)
            }
            is InternalImageRequestModel -> {
                url = requestModel.url
                isArityService = requestModel.isArityService
                volleyRequest = createImageRequest(requestModel)
            }
            is JsonRequestModel -> {
                url = requestModel.url
                isArityService = requestModel.isArityService
                volleyRequest = createJsonRequest(requestModel)
            }
            else -> throw Exception("Unable to generate a valid request")
        }
        // Each attempt times out after 10000 ms, with Volley's default retry count and backoff
        // multiplier for further attempts.
        volleyRequest.retryPolicy = DefaultRetryPolicy(
            10000,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        return Pair(volleyRequest, isArityService)
    }

    internal fun createImageRequest(requestModelInternal: InternalImageRequestModel): ImageRequest {
        // Copying the current callbacks into locals binds this request to the caller who built it,
        // even if a later sendRequest replaces the fields.
        val success = success
        val failure = failure
        // A maximum width and height of 0 make Volley decode the bitmap at its full size; RGB_565
        // stores two bytes per pixel with no alpha.
        return object : ImageRequest(
            requestModelInternal.url,
            { response: Bitmap ->
                VolleyLogging().logResponse("Bitmap bytecount ${response.byteCount}", url)
                success(response)
            },
            0,
            0,
            ImageView.ScaleType.CENTER_CROP,
            Bitmap.Config.RGB_565,
            { error: VolleyError? -> invokeFailure(error, failure) }
        ) {
            override fun getParams(): MutableMap<String, String> {
                return requestModelInternal.bodyMap
            }

            // With an empty bodyJson, Volley's default body form-encodes the map from getParams;
            // otherwise the JSON text is sent as UTF-8 bytes.
            override fun getBody(): ByteArray? {
                return if (requestModelInternal.bodyJson.isEmpty()) {
                    super.getBody()
                } else {
                    handleGetBody(requestModelInternal.bodyJson)
                }
            }

            override fun getBodyContentType(): String {
                return requestModelInternal.contentType
            }

            override fun getHeaders(): MutableMap<String, String> {
                return requestModelInternal.headers
            }
        }
    }

    internal fun createJsonRequest(requestModel: JsonRequestModel): JsonObjectRequest {
        val success = success
        val failure = failure
        // The body is parsed into a JSONObject here, so malformed bodyJson throws while the
        // request is built rather than reaching failure.
        return object : JsonObjectRequest(
            requestModel.methodType,
            requestModel.url,
            createJsonBodyObject(requestModel),
            { response ->
                VolleyLogging().logResponse("JSONObject length ${response.length()}", url)
                success(response)
            },
            { error: VolleyError? ->
                invokeFailure(error, failure)
            }
        ) {
            // Only the headers are overridden; content type and body encoding stay as
            // JsonObjectRequest sets them.
            override fun getHeaders(): MutableMap<String, String> {
                return requestModel.headers
            }
        }
    }

    internal fun createStringRequest(requestModelInternal: InternalStringRequestModel): StringRequest {
        // Bound per request in the same way as in createImageRequest.
        val success = success
        val failure = failure
        return object : StringRequest(
            requestModelInternal.methodType,
            requestModelInternal.url,
            { response ->
                VolleyLogging().logResponse(response, url)
                success(response)
            },
            { error: VolleyError? ->
                invokeFailure(error, failure)
            }
        ) {
            // Used as the form body only when bodyJson is empty, through super.getBody in getBody
            // below.
            override fun getParams(): MutableMap<String, String> {
                return requestModelInternal.bodyMap
            }

            override fun getBody(): ByteArray? {
                return if (requestModelInternal.bodyJson.isEmpty()) {
                    super.getBody()
                } else {
                    handleGetBody(requestModelInternal.bodyJson)
                }
            }

            override fun getBodyContentType(): String {
                return requestModelInternal.contentType
            }

            override fun getHeaders(): MutableMap<String, String> {
                return requestModelInternal.headers
            }
        }
    }

    /**
     * An empty bodyJson gives a null body, so JsonObjectRequest sends no body at all.
     */
    internal fun createJsonBodyObject(requestModel: JsonRequestModel) =
        if (requestModel.bodyJson.isNotEmpty()) JSONObject(requestModel.bodyJson) else null

    internal fun handleGetBody(bodyJson: String?): ByteArray? {
        // Null or empty text gives null, which Volley treats as no body.
        if (bodyJson.isNullOrEmpty()) return null
        return try {
            bodyJson.toByteArray(Charsets.UTF_8)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Called from the error listener of every request type, with the failure callback that request
     * captured.
     */
    internal fun invokeFailure(volleyError: VolleyError?, failure: (Int, String) -> Unit) {
        VolleyLogging().logErrorResponse(volleyError, url)
        // With no network response, for example on a timeout, the data is empty and becomes an
        // empty JSON string.
        var errorData: String = String(volleyError?.networkResponse?.data ?: ByteArray(0), Charsets.UTF_8).trim()

        // Non-JSON error bodies are quoted so they form a JSON string value
        if (!errorData.startsWith("{"))
            // Example: a trimmed body of Not found becomes "Not found" with quotes, while
            // {"code":4} stays an object; a body starting with "[" is quoted too.
            errorData = JSONObject.quote(errorData)

        // Double quotes become single quotes so that the message cannot end the JSON string it is
        // placed into.
        val errorMessage = (volleyError?.message
            ?: "Unknown Exception Occurred: System did not supply further details").replace("\"", "'")

        // Example: a 404 with body {"code":4} and no message gives code 404 and
        // {"data":{"code":4},"message":"Unknown Exception Occurred: System did not supply further
        // details"}; with no network response the code is -101.
        failure(
            volleyError?.networkResponse?.statusCode ?: -101,
            "{\"data\":$errorData,\"message\":\"$errorMessage\"}"
        )
    }

    /**
     * The queue is built and started once per instance, so its requests share its dispatch
     * threads.
     */
    private val sharedRequestQueue: RequestQueue by lazy { Volley.newRequestQueue(context) }

    /**
     * Returns the one lazily built queue rather than a new one; the first call creates and starts
     * it.
     */
    private fun createNewRequestQueue(): RequestQueue {
        return sharedRequestQueue
    }
}
