/*
 * Receives the push message token that Airship setup obtains, as a plain string.
 */
package com.selrator.routelytoolkitmessage.internal.implementations

interface IAmplitudeAirshipListener {
    fun onMessageTokenReceived(messageToken: String)
}
