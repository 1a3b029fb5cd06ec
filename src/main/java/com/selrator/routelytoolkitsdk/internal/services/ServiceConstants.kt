/*
 * Holds the header names, endpoint paths and bearer format used to build HTTP requests.
 */
package com.selrator.routelytoolkitsdk.internal.services

internal object ServiceConstants {

    object Header {
        const val DEVICE_ID = "deviceId"
        const val AUTHORIZATION = "Authorization"
        const val USER_ID = "userId"
    }

    object URL {
        const val ARITY_BASE_URL_PROD = "https://api.vendor.example"
        const val ARITY_V3_TOKEN = "/platform/oauth/v3/token"
        const val ARITY_V2_ENROLLMENT = "/enrollment/v2/enrollment"
        /**
         * Unlike the other paths, this one ends in a slash.
         */
        const val ARITY_UAS2 = "/user-activation-service/v2/activation/"
    }

    object Authorization {
        /**
         * Builds the Authorization header value; for example, token abc gives "Bearer abc".
         */
        fun BEARER(token: String): String{
            return "Bearer $token"
        }
    }
}
