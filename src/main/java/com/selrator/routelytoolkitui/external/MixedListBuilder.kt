/*
 * Renders a fixed list of view models as lazy-list items, choosing each item's composable by the
 * model's runtime type. Because it is a function of LazyListScope, an instance can act as a lazy
 * list's content block, and each call adds one item per model in list order.
 */
package com.selrator.routelytoolkitui.external

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.ui.Modifier
import com.selrator.routelytoolkitui.external.models.*

internal class MixedListBuilder(
    private val list: ArrayList<ViewCreatorBaseModel>
) : Function1<LazyListScope, Unit> {
    override fun invoke(vewCreatorBaseModelList: LazyListScope) {
        // Every model becomes an item, even one whose type matches no branch; that item renders
        // nothing. No key is passed, so items are keyed by position.
        vewCreatorBaseModelList.itemsIndexed(list) { _, item ->
            when (item) {
                is TextViewModel -> TextView(textViewModel = item, Modifier)
                is IconViewModel ->  IconView(iconViewModel = item, Modifier)
                is TimeDistanceViewModel -> TimeDistanceView(
                    timeDistanceModel = item,
                    Modifier
                )
                is UnitViewModel -> UnitView(unitViewModel = item, Modifier)
                is VerticalSpaceViewModel -> item.VerticalSpaceEvenly(Modifier)
                is VerticalCenterViewModel -> item.VerticalCenter(Modifier)
                is CardViewModel -> item.Card(Modifier)
                is ContainerViewModel -> item.ContainerView(Modifier)
                is ColumnViewModel -> ColumnView(columnViewModel = item, Modifier)
                is ImageViewModel -> item.ImageView(Modifier)
                is ToolbarViewModel -> item.ImageView(Modifier)
                is ScenicRouteViewModel -> item.ImageView(Modifier)
                else -> {}
            }
        }
    }
}
