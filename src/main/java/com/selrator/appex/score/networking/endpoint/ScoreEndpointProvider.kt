/*
 * Builds a ScoreEndpoint implementation from the injected Networking instance.
 */
package com.selrator.appex.score.networking.endpoint

import com.selrator.appex.core.networking.Networking

internal class ScoreEndpointProvider(private val network: Networking) {
    fun endpoint(): ScoreEndpoint = network.create(ScoreEndpoint::class.java)
}
