/*
 * Callback contract for reporting a screen view by name and a custom event string.
 */
package com.selrator.routely.core.callbackhandlers

interface IMessageManagerCallback {
    fun uploadScreenView(screenName: String)

    fun uploadCustomEvent(customEvent: String)
}
