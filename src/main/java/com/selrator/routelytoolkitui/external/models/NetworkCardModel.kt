package com.selrator.routelytoolkitui.external.models

/**
 * Dataclass which contains image and message to be shown on a network card
 */
data class NetworkCardModel(
    // Text to shown on network cards
    val message: String = "",
    // image id to be shown on network cards
    val imageId: Int = 0,
    val uniqueViewId: Int = 0,
    val clickable: Boolean = false,
    val callback: (Int) -> Unit = {}
) : ViewCreatorBaseModel()
