/*
 * Holds four default-valued deceleration coefficients that kotlinx.serialization can decode from
 * JSON.
 */
package com.selrator.collisionevent.configuration

import kotlinx.serialization.Serializable

@Serializable
data class DecelerationParameters(val gamma0: Float = -0.965f,
                                  val gammaV: Float = -0.115f,
                                  val gammaA: Float = -0.995f,
                                  val gammaP: Float = 0.5f)
