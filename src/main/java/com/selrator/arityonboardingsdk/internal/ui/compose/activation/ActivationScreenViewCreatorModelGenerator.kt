/*
 * Builds the list of view-creator models for the activation screen: a centred image, a title and a
 * subtitle, a block for entering the activation code, and a text button for help. Spacer models
 * sit between the header items: 32 dp after the image, 8 dp between the title and subtitle, and 32
 * dp before the code block. Every text, the image resource, the code length, the spinner flag and
 * the help callback come from the content model. Only the activation button's click handler comes
 * from the setup model.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.activation

import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.selrator.arityonboardingsdk.internal.ui.compose.activation.models.screencontent.ActivationScreenContentModel
import com.selrator.arityonboardingsdk.internal.ui.compose.activation.models.screensetup.ActivationScreenSetupModel
import com.selrator.routelytoolkitui.external.enums.ButtonType
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.ActivationModel
import com.selrator.routelytoolkitui.external.models.ButtonModel
import com.selrator.routelytoolkitui.external.models.ImageModel
import com.selrator.routelytoolkitui.external.models.SpaceModel
import com.selrator.routelytoolkitui.external.models.TextFieldModel
import com.selrator.routelytoolkitui.external.models.ViewCreatorBaseModel
import com.selrator.routelytoolkitui.external.models.WordingModel

import java.util.ArrayList

internal class ActivationScreenViewCreatorModelGenerator {

    /**
     * Builds a new list on each call and keeps no state between calls, so one generator can serve
     * repeated calls. The primary button label is uppercased here, so "Activate" becomes
     * "ACTIVATE". Kotlin's uppercase() does not depend on the device locale.
     */
    fun generate(
        contentModel: ActivationScreenContentModel,
        setupModel: ActivationScreenSetupModel
    ): ArrayList<ViewCreatorBaseModel> {

        // The two handlers come from different inputs: the help button takes
        // contentModel.needHelpCallback, while the activation button takes
        // setupModel.activationCallback.
        return arrayListOf(
            ImageModel(
                resourceId = contentModel.image, alignment = Alignment.CenterHorizontally
            ),
            SpaceModel(height = 32.dp),
            WordingModel(
                wording = contentModel.title,
                style = WordingStyle.h6,
                alignment = TextAlign.Center,
                wordingColour = WordingColour.ON_BACKGROUND,
                fontWeight = FontWeight.Medium
            ),
            SpaceModel(height = 8.dp),
            WordingModel(
                wording = contentModel.subtitle,
                style = WordingStyle.body2,
                alignment = TextAlign.Center,
                wordingColour = WordingColour.ON_SURFACE,
            ),
            SpaceModel(height = 32.dp),
            ActivationModel(
                activationCodeText = TextFieldModel(
                    hint = contentModel.placeholderMessage,
                    style = WordingStyle.h6,
                    textAlign = TextAlign.Center
                ),
                errorWording = WordingModel(
                    wording = contentModel.errorMessage,
                    style = WordingStyle.body2
                ),
                activationButton = ButtonModel(
                    buttonText = contentModel.primaryButton.uppercase()
                ),
                activationCodeLength = contentModel.lengthOfActivationCode,
                displaySpinner = contentModel.displaySpinner,
                activationButtonOnClickCallback = setupModel.activationCallback,
            ),
            ButtonModel(
                buttonText = contentModel.helpMessage,
                buttonType = ButtonType.TEXT_BUTTON,
                onClickCallback = contentModel.needHelpCallback
            )
        )
    }
}
