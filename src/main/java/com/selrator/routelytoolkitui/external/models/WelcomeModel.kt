/*
 * Holds the data for a welcome view; being a data class, it compares and copies by value.
 */
package com.selrator.routelytoolkitui.external.models

import androidx.annotation.IdRes

/**
 * Only the four models are required; the rest default to false, empty strings, id 0 and a no-op
 * callback that takes an Int.
 */
data class WelcomeModel(
    val imageModel: ImageModel, val titleWordingModel: WordingModel,
    val bodyWordingModel: WordingModel, val buttonModel: ButtonModel,
    val showToSLink: Boolean = false, val tosLink: String = "", val tosLinkText: String = "",
    @IdRes val uniqueViewId: Int = 0, val clickable: Boolean = false, val callback: (Int) -> Unit = {},
    val natGenOrg:Boolean = false, val darkOnSurface: String? = "", val darkBackground: String? = ""
) : ViewCreatorBaseModel()
