/*
 * Groups web view, button row, dialog, retry button and error wording models; the id, clickability
 * and Int callback default to 0, false and a no-op.
 */
package com.selrator.routelytoolkitui.external.models

data class TermsOfServiceModel(
    val webViewModel: WebViewModel,
    val buttonRowModel: ButtonRowModel,
    val alertDialogModel: AlertDialogModel,
    val tryAgainLaterButtonModel: ButtonModel,
    val errorMessageWordingModel: WordingModel,
    val uniqueViewId: Int = 0,
    val clickable: Boolean = false,
    val callback: ((Int) -> Unit) = {}
) : ViewCreatorBaseModel()
