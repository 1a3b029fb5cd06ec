/*
 * Holds one shared delay length, given as a whole number of seconds.
 */
package com.selrator.routelytoolkitsdk.internal.constants

internal object InitialDelayConstant {
    const val INITIAL_DELAY_IN_SECONDS = 15
}
