package unnamed

import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp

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

import java.util.Locale

class ActivationScreenViewCreatorModelGenerator  {

    /**
     * List order follows slot index, from image down to the help button.
     */
    fun generate(
        contentModel: ActivationScreenContentModel,
        setupModel: ActivationScreenSetupModel
    ): ArrayList<ViewCreatorBaseModel> {
        // Sized to exactly the eight slots filled below. A new element needs a bigger array, or
        // its index throws; a bigger array with a slot left unfilled puts a null in the returned
        // list despite the cast.
        val viewCreatorBaseModels: Array<ViewCreatorBaseModel?> = arrayOfNulls(8)

            viewCreatorBaseModels[0] =
                ImageModel(contentModel.image, Alignment.CenterHorizontally)
            // The 32 dp gaps frame the title block, and the 8 dp gap keeps the title close to its
            // subtitle.
            viewCreatorBaseModels[1] = SpaceModel(Dp(32.0f))
            viewCreatorBaseModels[2] = WordingModel(
                wording = contentModel.title,
                wordingStyle = WordingStyle.h6,
                textAlign = TextAlign.Center,
                fontWeight = FontWeight.Medium,
                wordingColour = WordingColour.ON_BACKGROUND
            )
            viewCreatorBaseModels[3] = SpaceModel(Dp(8.0f))
            viewCreatorBaseModels[4] = WordingModel(
                wording = contentModel.subtitle,
                wordingStyle = WordingStyle.body2,
                textAlign = TextAlign.Center,
                wordingColour = WordingColour.ON_SURFACE
            )
            viewCreatorBaseModels[5] = SpaceModel(Dp(32.0f))
            // The button title is uppercased with Locale.ROOT so the result does not depend on the
            // device locale (the Turkish dotted and dotless i, for example). The activation
            // callback comes from the setup model, not the content model.
            viewCreatorBaseModels[6] = ActivationModel(
                activationTextFieldModel = TextFieldModel(
                    activationTextField= contentModel.activationCodePlaceholderMessage.toString(),
                    textFieldStyle = WordingStyle.h6,
                    textAlign = TextAlign.Center
                ),
                errorMessageWordingModel = WordingModel(
                    wording = contentModel.errorMessage,
                    wordingStyle = WordingStyle.body2
                ),
                primaryButtonModel = ButtonModel(
                    buttonTitle = contentModel
                        .primaryButton
                        .uppercase(Locale.ROOT)
                ),
                activationCodeLength = contentModel.lengthOfActivationCode,
                displaySpinner = contentModel.displaySpinner,
                activationCallback = setupModel.activationCallback
            )
            viewCreatorBaseModels[7] = ButtonModel(
                buttonTitle = contentModel.helpMessage,
                buttonType = ButtonType.TEXT_BUTTON,
                textButtonOnClickCallback = contentModel.needHelpCallback
            )

        // every slot is filled above, so the list holds no nulls
        @Suppress("UNCHECKED_CAST")
        return arrayListOf(*viewCreatorBaseModels) as ArrayList<ViewCreatorBaseModel>
    }

}
