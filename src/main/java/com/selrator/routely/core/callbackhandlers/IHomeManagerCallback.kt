/*
 * Callback contract whose single method delivers a Boolean through a lambda instead of returning
 * it.
 */
package com.selrator.routely.core.callbackhandlers

interface IHomeManagerCallback {
    fun scoreReadyCardDismissedCallback(callback: (Boolean) -> Unit)
}
