package com.selrator.routelytoolkitservices.internal.implementations.models

/**
 * Internal model to sending data to VolleyWebService
 */
open class RequestModel
