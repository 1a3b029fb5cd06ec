/*
 * Confirmation data whose body is a composable lambda rather than fixed wording.
 */
package com.selrator.routelytoolkitui.external.models

import androidx.compose.runtime.Composable

/**
 * secondaryButton defaults to null, so only the primary button must be given.
 */
data class VMConfirmationCommonModel(
    val title: WordingModel,
    val content: @Composable () -> Unit,
    val primaryButton: ButtonModel,
    val secondaryButton: ButtonModel? = null,
    val uniqueViewId: Int = 0,
    val clickable: Boolean = false,
    val callback: (Int) -> Unit = { _ -> },
) : ViewCreatorBaseModel()
