/*
 * Builds the toolkit PermissionModel for the phone permission screen from a
 * PhoneScreenContentModel. The image, an h6 title and a body2 body in ON_SURFACE colour come
 * straight from the content, and the single continue button runs the given callback.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.permissions.phone

import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.phone.models.screenContent.PhoneScreenContentModel
import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.ButtonModel
import com.selrator.routelytoolkitui.external.models.ImageModel
import com.selrator.routelytoolkitui.external.models.PermissionModel
import com.selrator.routelytoolkitui.external.models.ViewCreatorBaseModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import java.util.Locale

internal class PhoneScreenViewCreatorModelGenerator {
    fun generate(contentModel: PhoneScreenContentModel, onContinue: () -> Unit): ViewCreatorBaseModel {
        // The button label is uppercased with the device's default locale, so "enable" shows as
        // "ENABLE". The callback lambda calls onContinue on each tap. The defer button gets empty
        // text and is hidden through showDeferButton = false.
        return PermissionModel(
            imageModel = ImageModel(contentModel.imageResId),
            titleWordingModel = WordingModel(contentModel.title, WordingStyle.h6),
            bodyWordingModel = WordingModel(contentModel.body, WordingStyle.body2, colour = WordingColour.ON_SURFACE),
            continueButtonModel = ButtonModel(contentModel.buttonText.uppercase(Locale.getDefault()), enabled = true, maxWidthHorizontalPadding = ComposeConstants.Common.standardHorizontalPaddingLarge, callback = { onContinue() }),
            // No second choice on this screen
            deferButtonModel = ButtonModel(text = ""),
            showDeferButton = false)
    }
}
