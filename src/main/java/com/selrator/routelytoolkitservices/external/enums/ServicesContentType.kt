package com.selrator.routelytoolkitservices.external.enums

/**
 * Content type of a services request body, as sent in the Content-Type header.
 */
enum class ServicesContentType(val contentType: String) {
    APPLICATION_JSON("application/json"),
    APPLICATION_X_WWW_FORM_URLENCODED("application/x-www-form-urlencoded"),
    TEXT_HTML("text/html")
}
