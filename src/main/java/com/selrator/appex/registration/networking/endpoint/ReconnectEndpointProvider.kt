/*
 * Builds the ReconnectEndpoint implementation by handing the interface to the given Networking's
 * create.
 */
package com.selrator.appex.registration.networking.endpoint

import com.selrator.appex.core.networking.Networking

class ReconnectEndpointProvider(val networking: Networking) {
    fun endpoint(): ReconnectEndpoint = networking.create(ReconnectEndpoint::class.java)
}
