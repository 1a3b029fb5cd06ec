package com.selrator.appex.core.data

/**
 * A result type that wraps the success/error statuses a network response can have.
 * [T] is the type of the response object.
 */
sealed class ArityResponse<out T : Any>(val code: Int, val message: String? = null) {

  /**
   * An error response that carries an API status and status message besides the HTTP [code].
   */
  class ErrorNotOk<out T : Any>(code: Int,
                                message: String?,
                                val apiStatus: Int? = null,
                                val apiStatusMessage: String? = null) : ArityResponse<T>(code, message)

  /**
   * A success marker with data. [code] is the HTTP code of the response, 200 by default.
   */
  class Success<T : Any>(val data: T?,
                         code: Int = 200) : ArityResponse<T>(code)

  /**
   * An unsuccessful response without a body.
   */
  class ErrorNoBody<T : Any>(code: Int,
                             message: String?) : ArityResponse<T>(code, message)
}
