/*
 * Renders a fixed spacer, divider, spacer sequence through the injected ViewCreator; Create builds
 * the list and hands it to the private Display step.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.common.drawer

import androidx.compose.runtime.Composable
import com.selrator.routelytoolkitui.external.ViewCreator
import com.selrator.routelytoolkitui.external.models.DividerModel
import com.selrator.routelytoolkitui.external.models.SpaceModel
import com.selrator.routelytoolkitui.external.models.ViewCreatorBaseModel

class ResetDrawerContent(
    private val viewCreator: ViewCreator
) {

    @Composable
    fun Create() {
        // A new list is built on every recomposition of Create, with the divider between the two
        // spaces.
        val list = arrayListOf<ViewCreatorBaseModel>(
            SpaceModel(),
            DividerModel(),
            SpaceModel()
        )
        Display(list)
    }

    @Composable
    private fun Display(list: ArrayList<ViewCreatorBaseModel>) {
        viewCreator.CreateMixed(list)
    }
}
