/*
 * Draws the drawer's reset view as a short fixed layout of space, a divider, then space, built by
 * the shared view creator.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.activation.common

import androidx.compose.runtime.Composable

import com.selrator.routelytoolkitui.external.ViewCreator
import com.selrator.routelytoolkitui.external.models.DividerModel
import com.selrator.routelytoolkitui.external.models.SpaceModel
import com.selrator.routelytoolkitui.external.models.ViewCreatorBaseModel

import java.util.ArrayList

class ResetDrawerContents(
    private val viewCreator: ViewCreator
) {
    @Composable
    fun Create() {
        // A new three-item list is built on every recomposition. The order of the items is the
        // order they appear, top to bottom.
        Display(
            arrayListOf(
                SpaceModel(),
                DividerModel(),
                SpaceModel()
            )
        )
    }

    /**
     * Passes the whole list to the view creator in one call to CreateMixed.
     */
    @Composable
    private fun Display(modelList: ArrayList<ViewCreatorBaseModel>) {
        viewCreator.CreateMixed(modelList)
    }
}
