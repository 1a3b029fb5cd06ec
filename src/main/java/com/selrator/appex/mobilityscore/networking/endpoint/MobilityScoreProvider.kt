/*
 * Builds the mobility score endpoint from the injected Networking, doing so anew on each endpoint
 * call.
 */
package com.selrator.appex.mobilityscore.networking.endpoint

import com.selrator.appex.core.networking.Networking

class MobilityScoreProvider(
    private val networking: Networking
) {
    fun endpoint(): MobilityScoreEndpoint = networking.create(MobilityScoreEndpoint::class.java)
}
