package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.selrator.routelytoolkitui.external.models.MapModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.views.insets.MapInset

/**
 * A map with the model's markers and lines, drawn by MapInset. Callers that need the markers
 * afterwards (to open an info window) pass their own MapInset.
 */
class MapView : ViewCreatorBaseView() {
    internal val tagMap = "$tag-Map"

    @Composable
    fun Create(model: MapModel, mapInset: MapInset = remember { MapInset() }) {
        Box(
            modifier = Modifier
                .testTag(tagMap)
                .fillMaxWidth()
                .height(300.dp)
        ) {
            mapInset.Create(model)
        }
    }
}
