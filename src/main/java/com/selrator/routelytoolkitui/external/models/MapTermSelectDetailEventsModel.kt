package com.selrator.routelytoolkitui.external.models

import androidx.compose.material.SnackbarHostState

/**
 * Model class to hold the map, termination prompt, trip selector, trip detail and trip events models
 */
data class MapTermSelectDetailEventsModel(
    val mapModel: MapModel,
    val terminationInfoModel: TripTerminationInformationPromptModel,
    val selectorModel: TripSelectorModel,
    val detailModel: TripDetailModel,
    val eventsModel: TripEventsModel,
    val doesNotAffect: String,
    val snackbarHostState: SnackbarHostState
) : ViewCreatorBaseModel()
