/*
 * Holds the string keys that name individual setup values, such as the production flag.
 */
package com.selrator.routelytoolkitmessage.external.constants

class MessageSetupConstants {
    object Keys{

        const val APP_KEY = "APP_KEY"
        const val SECRET_KEY = "SECRET_KEY"
        const val IS_PRODUCTION = "IS_PRODUCTION"
        const val MESSAGE_ICON = "MESSAGE_ICON"
    }
}
