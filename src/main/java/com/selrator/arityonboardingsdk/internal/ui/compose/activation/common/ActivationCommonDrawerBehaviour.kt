/*
 * Connects a shared bottom-sheet drawer to the activation screen. The content lambda chooses what
 * to draw from the data it receives, and the two suspend methods set that data and then open or
 * close the sheet. Setting the content type before show and before hide keeps the sheet from
 * animating with stale content.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.activation.common

import androidx.compose.runtime.Composable

import com.selrator.arityonboardingsdk.internal.ui.compose.activation.drawer.ActivationFAQDrawer
import com.selrator.arityonboardingsdk.internal.ui.compose.activation.drawer.ActivationFAQDrawerContentModel
import com.selrator.routelytoolkitui.external.drawer.CommonDrawer

import androidx.compose.material.ModalBottomSheetState

internal class ActivationCommonDrawerBehaviour(
    private val activationFAQDrawer: ActivationFAQDrawer,
    private val resetDrawerContent: ResetDrawerContents
) {
    @Composable
    fun generateDrawerContent(): @Composable (data: Any) -> Unit {
        // Any data that is not an ActivationFAQDrawerContentModel falls into the else branch,
        // including null or a String such as "RESET", and shows the reset contents.
        return {
            when (it) {
                is ActivationFAQDrawerContentModel -> {
                    activationFAQDrawer.Create(it)
                }
                else -> {
                    resetDrawerContent.Create()
                }
            }
        }
    }

    suspend fun showActivationFAQDrawer(
        drawerContent: ActivationFAQDrawerContentModel,
        drawer: CommonDrawer,
        drawerState: ModalBottomSheetState
    ) {
        // The FAQ content is set before the sheet starts to open.
        drawer.setDrawerContentType(drawerContent)
        drawerState.show()
    }

    suspend fun closeDrawer(
        drawer: CommonDrawer,
        drawerState: ModalBottomSheetState
    ) {
        // The content goes back to the reset view before hiding, so the FAQ content is not kept
        // for the next time the sheet opens.
        drawer.setDrawerContentType("RESET")
        drawerState.hide()
    }
}
