/*
 * Contract for a messaging backend: register an exception sink, read the push token, and forward
 * custom events, screen views and a user id.
 */
package com.selrator.routelytoolkitmessage.internal.implementations

import com.selrator.routelytoolkitconfigurationanalogue.external.models.analogue.AnalogueExceptionModel

interface IMessageHelper {
    fun setExceptionCallback(callback: (AnalogueExceptionModel) -> Unit)

    fun pushToken(): String

    fun uploadCustomEvent(customEvent: String)

    fun uploadScreenView(screenName: String)

    fun setNamedUser(userId: String)
}
