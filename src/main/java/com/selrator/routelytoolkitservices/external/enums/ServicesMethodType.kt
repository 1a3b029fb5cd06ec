package com.selrator.routelytoolkitservices.external.enums

import com.android.volley.Request

/**
 * HTTP method of a services request, as the Volley method code it is sent with.
 */
enum class ServicesMethodType(val methodTye: Int) {
    GET(Request.Method.GET),
    POST(Request.Method.POST),
    PUT(Request.Method.PUT),
    DELETE(Request.Method.DELETE)
}
