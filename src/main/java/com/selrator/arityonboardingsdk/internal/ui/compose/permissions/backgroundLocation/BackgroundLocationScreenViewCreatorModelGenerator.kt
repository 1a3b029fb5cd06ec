/*
 * Turns the background-location screen's content model and two callbacks into a PermissionModel
 * for the toolkit UI to render. The image, title and body come straight from the content model.
 * Both button labels are upper-cased with the device's default locale. Each button's callback
 * wraps the lambda the caller passed in.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.permissions.backgroundLocation

import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.location.BackgroundLocationScreenContentModel
import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.ButtonModel
import com.selrator.routelytoolkitui.external.models.ImageModel
import com.selrator.routelytoolkitui.external.models.PermissionModel
import com.selrator.routelytoolkitui.external.models.ViewCreatorBaseModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import java.util.Locale

internal class BackgroundLocationScreenViewCreatorModelGenerator {

    /**
     * The callbacks are wrapped, not called, so generating the model runs neither; they fire only
     * when the rendered buttons invoke them.
     */
    fun generate(
        contentModel: BackgroundLocationScreenContentModel,
        onContinue: () -> Unit,
        onDefer: () -> Unit
    ): ViewCreatorBaseModel {
        return PermissionModel(
            imageModel = ImageModel(
                imageId = contentModel.imageResId
            ),
            titleWordingModel = WordingModel(
                words = contentModel.title,
                style = WordingStyle.h6
            ),
            bodyWordingModel = WordingModel(
                words = contentModel.body,
                style = WordingStyle.body2,
                colour = WordingColour.ON_SURFACE
            ),
            continueButtonModel = ButtonModel(
                text = contentModel.buttonText.uppercase(Locale.getDefault()),
                maxWidthHorizontalPadding = ComposeConstants.Common.standardHorizontalPaddingLarge,
                callback = { onContinue() }
            ),
            deferButtonModel = ButtonModel(
                text = contentModel.deferButtonText.uppercase(Locale.getDefault()),
                callback = { onDefer() }
            ),
            true
        )
    }
}
