/*
 * Asks the given Networking to build an implementation of the TripsEndpoint interface, exposed
 * through endpoint().
 */
package com.selrator.appex.intel.trips.networking.endpoint

import com.selrator.appex.core.networking.Networking

internal class TripsEndpointProvider(
    private val network: Networking
) {
    fun endpoint(): TripsEndpoint = network.create(TripsEndpoint::class.java)
}
