/*
 * Wraps TripEventsView's rendering of a TripEventsModel in a Box whose only job is to carry the
 * tagEvents test tag.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.selrator.routelytoolkitui.external.models.TripEventsModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView

/**
 * A trip's events on their own, as ViewCreator shows a TripEventsModel.
 */
class EventsView : ViewCreatorBaseView() {
    /**
     * Extends the inherited tag so tests can find this wrapper apart from TripEventsView itself.
     */
    internal val tagEvents = "$tag-Events"

    @Composable
    fun Create(model: TripEventsModel) {
        Box(modifier = Modifier.testTag(tagEvents)) {
            TripEventsView().Create(model)
        }
    }
}
