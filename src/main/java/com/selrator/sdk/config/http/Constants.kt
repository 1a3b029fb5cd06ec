/*
 * Shared constants for the remote config HTTP layer: the Koin qualifier for the authenticated
 * Retrofit, status codes and request header names.
 */
package com.selrator.sdk.config.http

/**
 * Qualifier that RemoteConfigEndpointModule resolves when no Retrofit is passed in.
 */
internal const val FACTORY_AUTH: String = "FactoryWithAuth"

internal const val HTTP_RESPONSE_CODE_SUCCESS = 200
internal const val HTTP_RESPONSE_CODE_UNAUTHORIZED = 401

// Header constants
internal const val HTTP_HEADER_CONTENT_TYPE = "Content-Type"
internal const val HTTP_HEADER_REQUEST_SOURCE = "requestSource"
internal const val HTTP_HEADER_OS = "os"
internal const val HTTP_HEADER_USER_ID: String = "userId"
internal const val HTTP_HEADER_DEVICE_ID: String = "deviceId"
internal const val HTTP_HEADER_LOCALE: String = "locale"
internal const val HTTP_HEADER_DEVICE_NAME: String = "deviceName"
internal const val HTTP_HEADER_CE_VERSION: String = "coreEngineVersion"
internal const val HTTP_HEADER_OS_VERSION: String = "osVersion"
internal const val HTTP_HEADER_APP_VERSION: String = "appVersion"
internal const val HTTP_HEADER_ARITY_SDK_VERSION: String = "aritySdkVersion"

internal const val BUILD_TYPE = "build type"
