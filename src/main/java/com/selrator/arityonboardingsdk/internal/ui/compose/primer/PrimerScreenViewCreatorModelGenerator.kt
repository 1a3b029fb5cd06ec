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
 * Maps the primer screen's content and setup into a single PermissionModel that the toolkit UI
 * renders.
 */
class PrimerScreenViewCreatorModelGenerator {
    fun generate(
        contentModel: PrimerScreenContentModel,
        setupModel: PrimerScreenSetupModel
    ): ViewCreatorBaseModel {
        // isNatgenModel is derived only from the NatGen URL, so an empty URL turns it off even
        // when label text is present.
        return PermissionModel(
            image = ImageModel(imageResId = contentModel.imageResId),
            title = WordingModel(
                wording = contentModel.title,
                wordingTextStyle = WordingStyle.h6
            ),
            description = WordingModel(
                wording = contentModel.body,
                wordingTextStyle = WordingStyle.body2,
                wordingColour = WordingColour.ON_SURFACE
            ),
            positiveButton = ButtonModel(
                buttonText = contentModel.buttonText.uppercase(Locale.getDefault()),
                isButtonEnabled = true,
                buttonHorizontalPadding = ComposeConstants.Common.standardHorizontalPaddingLarge,
                buttonClick = {
                    setupModel.continueCallback()
                }
            ),
            isNatgenModel = contentModel.natGenPrivacyStatementUrl.isNotEmpty(),
            natgenPrivacyStatementUrlLink = contentModel.natGenPrivacyStatementUrl,
            natgenPrivacyStatementLabelText = contentModel.natGenPrivacyStatementText,
            arityPrivacyStatementUrl = contentModel.arityPrivacyStatementUrl,
            arityPrivacyStatementDocName = contentModel.arityPrivacyStatementText
        )
    }
}
