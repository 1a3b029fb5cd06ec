/*
 * Maps a primer screen's content and setup models onto one PermissionModel for the shared
 * view-creator toolkit. The content model supplies the image, wording, button text and privacy
 * statements. The setup model supplies only the continue callback.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.primer

import com.selrator.arityonboardingsdk.internal.ui.compose.primer.models.screensetup.PrimerScreenContentModel
import com.selrator.arityonboardingsdk.internal.ui.compose.primer.models.screensetup.PrimerScreenSetupModel
import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.ButtonModel
import com.selrator.routelytoolkitui.external.models.ImageModel
import com.selrator.routelytoolkitui.external.models.PermissionModel
import com.selrator.routelytoolkitui.external.models.ViewCreatorBaseModel
import com.selrator.routelytoolkitui.external.models.WordingModel

import java.util.Locale

/**
 * Holds no state, so one instance can serve any number of generate calls.
 */
internal class PrimerScreenViewCreatorModelGenerator {
    /**
     * Uppercases the button text with the device's default locale, so "continue" becomes
     * "CONTINUE". isNatGen is true only when the NatGen privacy URL is non-empty. Both privacy URL
     * and text pairs are passed through unchanged either way.
     */
    fun generate(
        contentModel: PrimerScreenContentModel,
        setupModel: PrimerScreenSetupModel
    ): ViewCreatorBaseModel {
        // The button lambda runs setupModel.continueCallback only when the button is pressed, not
        // during generate.
        return PermissionModel(
            imageModel = ImageModel(imageId = contentModel.imageResId),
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
                enabled = true,
                maxWidthHorizontalPadding = ComposeConstants.Common.standardHorizontalPaddingLarge,
                callback = {
                    setupModel.continueCallback()
                }
            ),
            isNatGen = contentModel.natGenPrivacyStatementUrl.isNotEmpty(),
            natGenPrivacyStatementUrl = contentModel.natGenPrivacyStatementUrl,
            natGenPrivacyStatementText = contentModel.natGenPrivacyStatementText,
            arityPrivacyStatementUrl = contentModel.arityPrivacyStatementUrl,
            arityPrivacyStatementText = contentModel.arityPrivacyStatementText,
            // No second choice on this screen
            deferButtonModel = ButtonModel(text = ""),
            showDeferButton = false
        )
    }
}
