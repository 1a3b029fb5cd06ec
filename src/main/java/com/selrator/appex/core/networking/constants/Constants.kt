/*
 * Shared constants for the networking layer: dependency-injection qualifier names, base URLs for
 * the production and staging environments, HTTP header names, status codes and query parameter
 * names.
 */
package com.selrator.appex.core.networking.constants

const val FACTORY_AUTH = "FactoryWithAuth"
/**
 * The no-auth Retrofit factory in the DI module is registered under FACTORY_NO_AUTH.
 */
const val FACTORY_NO_AUTH = "FactoryNoAuth"
const val NETWORKING_AUTH = "NetworkingWithAuth"
const val NETWORKING_NO_AUTH = "NetworkNoAuth"
const val HTTP_PRODUCTION_URL = "https://api.vendor.example"
const val HTTP_STAGING_URL = "https://api-staging.vendor.example"
const val HTTP_HEADER_AUTHORIZATION = "Authorization"
const val HTTP_HEADER_USER_ID = "userId"
const val HTTP_HEADER_DEVICE_ID = "deviceId"
const val HTTP_HEADER_ORG_ID = "orgId"
const val HTTP_HEADER_TRIP_ID = "tripId"
const val HTTP_RESPONSE_CODE_SUCCESS = 200
const val HTTP_RESPONSE_CODE_SUCCESS_INSERT = 201
const val HTTP_RESPONSE_CODE_NO_CONTENT = 204
const val HTTP_RESPONSE_CODE_FORBIDDEN = 403
const val HTTP_RESPONSE_CODE_UNAUTHORIZED = 401
const val HTTP_RESPONSE_CODE_LOWER = 200
const val HTTP_RESPONSE_CODE_UPPER = 300
const val HTTP_RESPONSE_CODE_DOES_NOT_EXIST = 404
const val HTTP_ENDPOINT = "endpoint"
/**
 * ENDPOINT_PLACEHOLDER is HTTP_ENDPOINT wrapped in braces, the form Retrofit uses for a path
 * placeholder.
 */
const val ENDPOINT_PLACEHOLDER = "{endpoint}"
const val HTTP_QUERY_PARAM_SINCE = "since"
const val HTTP_QUERY_PARAM_TO = "to"
