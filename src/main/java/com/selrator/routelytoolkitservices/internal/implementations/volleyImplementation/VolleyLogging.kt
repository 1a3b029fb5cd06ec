package com.selrator.routelytoolkitservices.internal.implementations.volleyImplementation

import android.util.Log
import androidx.annotation.VisibleForTesting
import com.android.volley.VolleyError
import com.selrator.routelytoolkitservices.BuildConfig
import com.selrator.routelytoolkitservices.internal.implementations.models.InternalImageRequestModel
import com.selrator.routelytoolkitservices.internal.implementations.models.InternalStringRequestModel
import com.selrator.routelytoolkitservices.internal.implementations.models.JsonRequestModel
import com.selrator.routelytoolkitservices.internal.implementations.models.RequestModel

/**
 * This class handles logging of Requests, Responses and Error Responses.
 * Traces are only written for the debug and uat build variants.
 */
internal class VolleyLogging {

    object AllowedLogBuildVariants {
        const val DEBUG = "debug"
        const val UAT = "uat"
    }

    /**
     * The tag is the fully qualified class name.
     */
    private val TAG = this.javaClass.name
    /**
     * The 4000 limit keeps each chunk within a single logcat entry.
     */
    private val logcatLengthLimit = 4000

    /** This will log a request based on the request type       *
     * @param request RequestModel that helps identify and parse into a log request of the type of Request Model given.
     */
    internal fun logRequest(request: RequestModel) {
        try {
            // A RequestModel that is none of these three types is skipped without logging
            // anything.
            when (request) {
                is InternalStringRequestModel -> {
                    logStringRequest(request)
                }
                is InternalImageRequestModel -> {
                    logImageRequest(request)
                }
                is JsonRequestModel -> {
                    logJsonRequest(request)
                }
            }
        } catch (e: Exception) {
            // Failures are caught so that logging can never break the request being made.
            Log.e(TAG, "Exception thrown created Volley logRequest")
        }
    }

    private fun logStringRequest(requestInternal: InternalStringRequestModel) {
        largeLog(
            generateRequestTrace(
                method = requestInternal.methodType,
                url = requestInternal.url,
                bodyContentType = requestInternal.contentType,
                headers = requestInternal.headers,
                body = requestInternal.bodyJson,
            )
        )
    }

    private fun logImageRequest(requestInternal: InternalImageRequestModel) {
        largeLog(
            generateRequestTrace(
                method = requestInternal.methodType,
                url = requestInternal.url,
                bodyContentType = requestInternal.contentType,
                headers = requestInternal.headers,
                body = requestInternal.bodyJson,
            )
        )
    }

    /**
     * JsonRequestModel has no content type field here, so a fixed placeholder is logged instead.
     */
    private fun logJsonRequest(request: JsonRequestModel) {
        largeLog(generateRequestTrace(method = request.methodType,
            url = request.url,
            bodyContentType = "None provided",
            headers = request.headers,
            body = request.bodyJson,))
    }

    /** this will generate a traceString to log out as a request              *
     * @param method<Int> of the request made
     * @param headers<Map<String,String>> of the request made
     * @param url<String> of the request made
     * @param body<String> of the request made (if any)
     * @param bodyContentType<String?> of the request made (if any)
     * @return a trace as a String to be used in logging
     */
    internal fun generateRequestTrace(method: Int, url: String, bodyContentType: String?, headers: Map<String, String>, body: String): String {
        // Headers are printed with the map's toString form, for example {Accept=json}. The body is
        // printed in full, and largeLog splits it if needed.
        return "********* REQUEST: Method<$method> Url<$url> ContentType<$bodyContentType> Headers<$headers> Body<$body>"
    }

    /** This will log a response based on the response given to the function              *
     * @param response<String> raw string of the information returned
     * @param url<String> used to identify the call that was made
     */
    internal fun logResponse(response: String, url: String) {
        try {
            val trace = "********* RESPONSE SUCCESS: <$url> <$response>  "
            largeLog(trace)
        } catch (e: Exception) {
            Log.e(TAG, "Exception thrown created Volley logResponse")
        }
    }

    /** This will log an error based on the error given to the function                    *
     * @param error<VolleyError> will be used to identify a status code based on the type of exception thrown.
     * @param url<String> used to identify the call that was made
     */
    internal fun logErrorResponse(error: VolleyError?, url: String) {
        // Any exception here is swallowed without logging.
        try {
            val trace = generateLogErrorTrace(url, error)
            largeLog(trace)
        } catch (e: Exception) {
        }
    }

    /** generateErrorTrace will be called to help identify no data within the error given from response               *
     * @param url<String> used to help identify the call that was made and placed into the trace
     * @param error<VolleyError> will be used to identify a status code and message based on the type of exception thrown.
     * @return a trace as a String to be used in logging
     */
    internal fun generateLogErrorTrace(url: String, error: VolleyError?): String {
        val trace = "********* RESPONSE FAILURE: <$url>  "
        return if (error == null) {
            "${trace}No VolleyError object available."
        } else {
            // A status code exists only when networkResponse is present. Otherwise the error
            // message is used and may print as "null".
            if (error.networkResponse == null) {
                "${trace}<${error.message} No status code available - null objects in response>"
            } else {
                "${trace}serviceCall:onErrorResponse: ${error.networkResponse?.statusCode}"
            }
        }
    }

    /** This function splits large logs into smaller chunks to allow for large string input to be logged out. */
    private fun largeLog(content: String) {
        // Each call logs at most 4000 characters and recurses on the rest. For example, 9000
        // characters become entries of 4000, 4000 and 1000, and recursion depth grows with length
        // / 4000.
        if (content.length > logcatLengthLimit) {
            val chunk = content.substring(0, logcatLengthLimit)
            // The build type is checked for every chunk, so either all chunks of one trace are
            // logged or none are.
            logToDebugBasedBuildVariants(BuildConfig.BUILD_TYPE, chunk, ::log)
            largeLog(content.substring(logcatLengthLimit))
        } else {
            logToDebugBasedBuildVariants(BuildConfig.BUILD_TYPE, content, ::log)
        }
    }

    /** Function to handle when the trace should be logged           *
     * @param buildVariant String of the buildVariant of the build
     * @param trace<String> text string that we should log
     * @param logIt lambda invoked with the trace when logging is allowed
     * @visibleForTesting handles the logging that is to be done
     */
    @VisibleForTesting
    internal fun logToDebugBasedBuildVariants(buildVariant: String, trace: String, logIt: (trace: String) -> Unit) {
        // The names must match BuildConfig.BUILD_TYPE exactly. Any other build type drops the
        // trace without logging it.
        if (buildVariant == AllowedLogBuildVariants.DEBUG || buildVariant == AllowedLogBuildVariants.UAT) {
            logIt(trace)
        }
    }

    /** Function to be replaced in test cases           *
     * @param trace<String> text string that we should log
     * @visibleForTesting handles the logging that is to be done
     */
    @VisibleForTesting
    fun log(trace: String) {
        // Logged at debug level, and only reached through logToDebugBasedBuildVariants.
        Log.d(TAG, trace)
    }
}
