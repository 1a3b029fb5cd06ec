/*
 * Renders the drawer's placeholder content, which is a space, a divider and another space, given
 * to the view creator as one mixed list.
 */
package com.selrator.aritymoresdk.internal.ui.compose.common.drawer

import androidx.compose.runtime.Composable
import com.selrator.routelytoolkitui.external.ViewCreator
import com.selrator.routelytoolkitui.external.models.DividerModel
import com.selrator.routelytoolkitui.external.models.SpaceModel
import com.selrator.routelytoolkitui.external.models.ViewCreatorBaseModel

internal class ResetDrawerContent(private val viewCreator: ViewCreator) {

    @Composable
    fun Create() {
        // A fresh list is built on every composition, and each model uses its default sizes.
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
