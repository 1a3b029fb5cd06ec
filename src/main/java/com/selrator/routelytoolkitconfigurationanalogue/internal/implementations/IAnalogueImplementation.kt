/*
 * Defines the calls every analytics or feedback backend must offer: one-time setup with a key,
 * options and optional activation code, then user identity, events and user properties.
 */
package com.selrator.routelytoolkitconfigurationanalogue.internal.implementations

import android.app.Application

interface IAnalogueImplementation {
    fun setup(application: Application, key: String, setupMap: HashMap<String, Any>,
              activationCode: String? = null)
    fun userId(userId: String)
    fun event(event: String)
    fun event(event: String, map: HashMap<String, Any>)
    fun userProperty(key: String, value:Any)
    fun userProperties(map: HashMap<String, Any>)
}
