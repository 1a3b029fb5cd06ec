/*
 * Internal to the module, this class turns RegistrationEndpoint into a callable implementation
 * through the given Networking's create.
 */
package com.selrator.appex.registration.networking.endpoint

import com.selrator.appex.core.networking.Networking

internal class RegistrationEndpointProvider(val networking: Networking) {
    fun endpoint(): RegistrationEndpoint = networking.create(RegistrationEndpoint::class.java)
}
