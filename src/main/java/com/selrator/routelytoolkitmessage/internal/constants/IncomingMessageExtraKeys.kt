package com.selrator.routelytoolkitmessage.internal.constants

/**
 * Extra keys of incoming messages
 */
class IncomingMessageExtraKeys {
    /**
     * Keys read from the extras of incoming messages.
     */
    object ExtraKey {
        /**
         * Map lookup is case-sensitive, so the extra must use exactly "arity".
         */
        const val ARITY = "arity"
    }
}
