/*
 * Confirmation data with plain wording as its body and two required buttons, neither of which may
 * be null.
 */
package com.selrator.routelytoolkitui.external.models

data class VMConfirmationPrimerModel(
    val title: WordingModel,
    val content: WordingModel,
    val primaryButton: ButtonModel,
    val secondaryButton: ButtonModel,
    val uniqueViewId: Int = 0,
    val clickable: Boolean = false,
    val callback: (Int) -> Unit = { _ -> },
) : ViewCreatorBaseModel()
