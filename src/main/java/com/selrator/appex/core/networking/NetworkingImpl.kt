/*
 * Turns Retrofit calls into ArityResponse results. call suspends on the request and execute blocks
 * on it, and both pass the Response, or null if the request threw, to parseResponse. A null or
 * unsuccessful response becomes ErrorNotOk, with the error body decoded through Moshi for an API
 * status and message. A successful one becomes Success, ErrorNoBody or ErrorNotOk depending on its
 * code and body. Exceptions from the request or from parsing go to the ExceptionManager and come
 * back as ErrorNotOk instead of being thrown.
 */
package com.selrator.appex.core.networking

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.data.ArityResponse
import com.selrator.appex.core.data.ErrorResponseBody
import com.selrator.appex.core.data.ErrorSchema
import com.selrator.appex.core.networking.constants.HTTP_RESPONSE_CODE_LOWER
import com.selrator.appex.core.networking.constants.HTTP_RESPONSE_CODE_UPPER
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.awaitResponse

internal class NetworkingImpl(
    private val apiFactory: Retrofit,
    private val exceptionManager: ExceptionManager
) : Networking {

    /**
     * The match is on the whole URL string, so a query string after "unenrollment" stops it
     * matching and an empty body then counts as ErrorNoBody.
     */
    private fun emptyBodyAllowed(requestUrl: String): Boolean {
        with(requestUrl) {
            return when {
                endsWith("unenrollment") -> true
                else -> false
            }
        }
    }

    private fun <T : Any> getErrorResponse(
        code: Int,
        message: String?,
        errorBody: ResponseBody?
    ): ArityResponse<T> {
        // A null errorBody, or JSON that decodes to null, falls back to an ErrorNotOk with only
        // the HTTP code and message; a body that failed to parse still reaches the let block as
        // ErrorResponseBody(null, exceptionMessage).
        return getErrorResponseBody(errorBody)
            ?.let {
                @Suppress("TooGenericExceptionCaught")
                try {
                    // The top-level status and message are defaults, replaced field by field from
                    // the first errors entry, so a first entry carrying only a message keeps the
                    // top-level status.
                    var errorCode = it.status
                    var errorMessage = it.message

                    // If we have an errors Array and it's not empty, use the values of the first one
                    if (!it.errors.isNullOrEmpty()) {
                        with(it.errors.first()) {
                            status?.let { errorCode = status }
                            this.message?.let { errorMessage = this.message }
                        }
                    }

                    ArityResponse.ErrorNotOk(
                        code = code,
                        message = message,
                        apiStatus = errorCode,
                        apiStatusMessage = errorMessage
                    )
                } catch (exception: Exception) {
                    // Fall back to the exception message
                    ArityResponse.ErrorNotOk(
                        code = code,
                        message = message,
                        apiStatus = null,
                        apiStatusMessage = exception.message
                    )
                }
            } ?: ArityResponse.ErrorNotOk(
            code = code,
            message = message
        )
    }

    private fun getErrorResponseBody(errorBody: ResponseBody?): ErrorResponseBody? =
        errorBody?.let {
            try {
                val moshi: Moshi = Moshi.Builder().build()
                val jsonAdapter: JsonAdapter<ErrorResponseBody> =
                    moshi.adapter(ErrorResponseBody::class.java)
                // string() reads the whole body, which can be read only once; a read or JSON
                // failure is caught below, and its message becomes the error message with no
                // status.
                return jsonAdapter.fromJson(it.string())
            } catch (exception: Exception) {
                ErrorResponseBody(null, exception.message)
            }
        }

    private fun <T : Any> parseResponse(response: Response<T>?): ArityResponse<T> =
        if (response == null || response.isSuccessful.not()) {
            response?.let {
                getErrorResponse(
                    code = it.code(),
                    message = it.message(),
                    errorBody = it.errorBody(),
                )
            } ?: ArityResponse.ErrorNotOk(
                code = 0,
                message = "Connection to web server failed or response object is null"
            )
        } else {
            // The code is checked again against HTTP_RESPONSE_CODE_LOWER up to, but not including,
            // HTTP_RESPONSE_CODE_UPPER; successful codes outside that range become ErrorNotOk.
            when (response.code()) {
                in HTTP_RESPONSE_CODE_LOWER until HTTP_RESPONSE_CODE_UPPER -> {
                    response.body()
                        ?.let {
                            ArityResponse.Success(it, response.code())
                        }
                        ?: if (emptyBodyAllowed(response.raw().request.url.toString())) {
                            // For cases where result is empty body ie nullable and response shouldn't be null
                            ArityResponse.Success<T>(
                                data = null,
                                code = response.code(),
                            )
                        } else {
                            ArityResponse.ErrorNoBody(
                                code = response.code(),
                                message = response.message(),
                            )
                        }

                }

                else ->
                    ArityResponse.ErrorNotOk(
                        code = response.code(),
                        message = response.message()
                    )
            }
        }

    override suspend fun <T : Any> call(call: Call<T>): ArityResponse<T> {
        // Declared outside the try so that the fallback below can still report the HTTP code when
        // parseResponse throws after a response arrived.
        var response: Response<T>? = null

        try {
            // Non-2xx codes come back as a Response rather than an exception, so reaching the
            // catch means no Response was received.
            response = call.awaitResponse()
        } catch (exception: Exception) {
            // A failed request is reported and handled as a null response
            exceptionManager.notifyExceptionOccurred(exception)
        }

        // If parseResponse throws, wrap the error and pass the response code if there is one
        return try {
            parseResponse(response)
        } catch (ex: Exception) {
            exceptionManager.notifyExceptionOccurred(ex)
            // For example, a 200 response whose parsing throws yields ErrorNotOk with code 200 and
            // the exception message.
            if (response != null) {
                ArityResponse.ErrorNotOk(
                    code = response.code(),
                    message = ex.message.toString()
                )
            } else {
                ArityResponse.ErrorNotOk(
                    code = 0,
                    message = ex.message.toString()
                )
            }
        }
    }

    /**
     * Delegates to the injected Retrofit, so the endpoints use whichever factory, authorized or
     * not, this instance was built with.
     */
    override fun <T> create(clazz: Class<T>): T = apiFactory.create(clazz)

    override fun <T : Any> execute(call: Call<T>): ArityResponse<T> {
        var response: Response<T>? = null

        try {
            // Runs the request on the calling thread; the handling below matches call step for
            // step.
            response = call.execute()
        } catch (exception: Exception) {
            // A failed request is reported and handled as a null response
            exceptionManager.notifyExceptionOccurred(exception)
        }

        // If parseResponse throws, wrap the error and pass the response code if there is one
        return try {
            parseResponse(response)
        } catch (ex: Exception) {
            exceptionManager.notifyExceptionOccurred(ex)
            if (response != null) {
                ArityResponse.ErrorNotOk(
                    code = response.code(),
                    message = ex.message.toString()
                )
            } else {
                ArityResponse.ErrorNotOk(
                    code = 0,
                    message = ex.message.toString()
                )
            }
        }
    }
}
