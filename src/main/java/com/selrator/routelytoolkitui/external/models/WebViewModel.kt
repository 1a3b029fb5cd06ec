/*
 * Carries a URL plus optional callbacks and flags, all defaulted so only the URL is required; it
 * extends ViewCreatorBaseModel.
 */
package com.selrator.routelytoolkitui.external.models

import android.net.Uri

data class WebViewModel(
    val url: String,
    val onErrorResponse: () -> Unit = {},
    val onSuccessResponse: () -> Unit = {},
    val handleLinkClicked: (uri: Uri) -> Boolean = { false },
    val uniqueViewId: Int = 0,
    val clickable: Boolean = false,
    val callback: (statusCode: Int) -> Unit = {}
) : ViewCreatorBaseModel()
