package com.selrator.appex.logging.http

import com.selrator.appex.logging.http.request.LoggingMetaInfoRequest
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Retrofit endpoint for SDK logging
 */
internal interface LoggingEndpoint {

    companion object {
        private const val HTTP_ENDPOINT_PATH = "endpoint"
    }

    /**
     * Send logs for loggingEvent
     *
     * @param endpoint endpoint path
     * @param request an instance of [LoggingMetaInfoRequest]
     *
     * @return an instance of [ResponseBody]
     */
    @Headers("dataType: appex-log-data")
    @POST("{$HTTP_ENDPOINT_PATH}")
    suspend fun uploadLogs(
        @Path(value = HTTP_ENDPOINT_PATH, encoded = true) endpoint: String,
        @Body request: LoggingMetaInfoRequest
    ): ResponseBody
}
