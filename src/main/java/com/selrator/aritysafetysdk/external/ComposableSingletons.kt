/*
 * Holds one shared composable lambda that takes an Int, a CommonDrawer and a sheet state, and
 * draws nothing.
 */
package com.selrator.aritysafetysdk.external

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import com.selrator.routelytoolkitui.external.drawer.CommonDrawer

internal object ComposableSingletons {
  val lambda1: @Composable (Int, CommonDrawer, ModalBottomSheetState) -> Unit = { _, _, _ -> }
}
