/*
 * Turns a notifications content model into a one-item list of view creator models: a wording entry
 * that shows the model's top text in the on-surface colour.
 */
package com.selrator.aritymoresdk.internal.ui.compose.notifications

import com.selrator.aritymoresdk.internal.ui.compose.notifications.models.NotificationsContentModel
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.models.ViewCreatorBaseModel
import com.selrator.routelytoolkitui.external.models.WordingModel

class NotificationsScreenViewCreatorModelGenerator {

    internal fun generate(model: NotificationsContentModel): ArrayList<ViewCreatorBaseModel> {
        // Each call builds a fresh list, so a caller that adds to it does not change the results
        // of other calls.
        val listOfModels: ArrayList<ViewCreatorBaseModel> = arrayListOf()

        listOfModels.add(
            element = WordingModel(
                words = model.topText,
                colour = WordingColour.ON_SURFACE
            )
        )

        return listOfModels
    }
}
