/*
 * Holds one shared integer constant: the onboarding module request offset of 20000.
 */
package com.selrator.arityonboardingsdk.internal.defaults

object Common {
    const val ONBOARDING_MODULE_REQUEST_OFFSET = 20000
}
