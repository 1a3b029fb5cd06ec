/*
 * Holds the speed limit points that Gson parses from each response, defaulting to an empty list.
 */
package com.selrator.routelytoolkitsdk.internal.services.contextualSpeed.models

import com.selrator.routelytoolkitsdk.external.models.ArityContextualSpeedGeoPointModel

internal data class ArityContextualSpeedingResponseModel(val speedLimitData: List<ArityContextualSpeedGeoPointModel> = listOf())
