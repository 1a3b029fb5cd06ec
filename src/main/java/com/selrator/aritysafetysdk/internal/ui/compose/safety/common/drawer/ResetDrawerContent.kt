/*
 * Renders filler drawer content: a space, a divider and another space, passed as one mixed list to
 * the shared view creator.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.safety.common.drawer

import androidx.compose.runtime.Composable
import com.selrator.routelytoolkitui.external.ViewCreator
import com.selrator.routelytoolkitui.external.models.DividerModel
import com.selrator.routelytoolkitui.external.models.SpaceModel
import com.selrator.routelytoolkitui.external.models.ViewCreatorBaseModel

internal class ResetDrawerContent(private val viewCreator: ViewCreator) {

    @Composable
    fun Create() {
        // The creator receives the list in the order it is built, so the divider sits between the
        // two spaces.
        Display(
            arrayListOf(
                SpaceModel(),
                DividerModel(),
                SpaceModel()
            )
        )
    }

    @Composable
    private fun Display(list: ArrayList<ViewCreatorBaseModel>) {
        viewCreator.CreateMixed(list)
    }
}
