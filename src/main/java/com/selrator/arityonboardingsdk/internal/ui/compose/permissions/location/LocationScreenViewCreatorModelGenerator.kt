/*
 * Turns a LocationScreenContentModel into a PermissionModel for the toolkit's view creator. That
 * model holds the image, a title and a body in fixed wording styles, and one full-width continue
 * button wired to the caller's onContinue. The generator keeps no state, so one instance can serve
 * any number of calls.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.permissions.location

import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.ButtonModel
import com.selrator.routelytoolkitui.external.models.ImageModel
import com.selrator.routelytoolkitui.external.models.PermissionModel
import com.selrator.routelytoolkitui.external.models.ViewCreatorBaseModel
import com.selrator.routelytoolkitui.external.models.WordingModel

import java.util.Locale

internal class LocationScreenViewCreatorModelGenerator {
    fun generate(
        contentModel : LocationScreenContentModel,
        onContinue : () -> Unit
    ) : ViewCreatorBaseModel {

        val image = ImageModel(
            imageId = contentModel.imageResId)

        val title = WordingModel(
            words = contentModel.title,
            style = WordingStyle.h6)

        val body = WordingModel(
            words = contentModel.body,
            style = WordingStyle.body2,
            colour = WordingColour.ON_SURFACE
        )

        // The label is upper-cased with the device's default locale, so "Enable" becomes "ENABLE";
        // the lambda makes the button's callback call onContinue.
        val continueButton = ButtonModel(
            text = contentModel.buttonText.uppercase(Locale.getDefault()),
            fillMaxWidth = true,
            maxWidthHorizontalPadding = ComposeConstants.Common.standardHorizontalPaddingLarge,
            callback = { onContinue() })


        // PermissionModel is returned through its ViewCreatorBaseModel supertype.
        return PermissionModel(
            imageModel = image,
            titleWordingModel = title,
            bodyWordingModel = body,
            continueButtonModel = continueButton,
            // No second choice on this screen
            deferButtonModel = ButtonModel(text = ""),
            showDeferButton = false
        )
    }
}
