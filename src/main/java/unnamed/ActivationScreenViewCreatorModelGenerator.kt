/*
 * Turns an activation screen's content and setup models into an ordered list of view-creator
 * models: a centred image, a title, a subtitle, an activation-code block and a help text button,
 * with spacer models between them. Nearly every value comes from the content model; only the
 * activation callback comes from the setup model. The generator holds no state, so each call
 * builds a new list.
 */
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
     * Fills a fixed eight-slot array by index and spreads it into an ArrayList, so the list order
     * is exactly slot order 0 to 7.
     */
    fun generate(
        contentModel: ActivationScreenContentModel,
        setupModel: ActivationScreenSetupModel
    ): ArrayList<ViewCreatorBaseModel> {
        // The size must equal the number of slots assigned below, because any unassigned slot
        // would stay null and the unchecked cast at the end would not catch it.
        val viewCreatorBaseModels: Array<ViewCreatorBaseModel?> = arrayOfNulls(8)

            viewCreatorBaseModels[0] =
                ImageModel(contentModel.image, Alignment.CenterHorizontally)
            viewCreatorBaseModels[1] = SpaceModel(Dp(32.0f))
            viewCreatorBaseModels[2] = WordingModel(
                words = contentModel.title,
                style = WordingStyle.h6,
                align = TextAlign.Center,
                weight = FontWeight.Medium,
                colour = WordingColour.ON_BACKGROUND
            )
            viewCreatorBaseModels[3] = SpaceModel(Dp(8.0f))
            viewCreatorBaseModels[4] = WordingModel(
                words = contentModel.subtitle,
                style = WordingStyle.body2,
                align = TextAlign.Center,
                colour = WordingColour.ON_SURFACE
            )
            viewCreatorBaseModels[5] = SpaceModel(Dp(32.0f))
            // Groups the code entry field, its error wording and the submit button, and passes the
            // code length, spinner flag and activation callback through unchanged. Uppercasing
            // with Locale.ROOT keeps the button text the same whatever the device locale is.
            viewCreatorBaseModels[6] = ActivationModel(
                activationCodeTextFieldModel = TextFieldModel(
                    placeholder= contentModel.activationCodePlaceholderMessage.toString(),
                    style = WordingStyle.h6,
                    align = TextAlign.Center
                ),
                errorMessageWordingModel = WordingModel(
                    words = contentModel.errorMessage,
                    style = WordingStyle.body2
                ),
                buttonModel = ButtonModel(
                    text = contentModel
                        .primaryButton
                        .uppercase(Locale.ROOT)
                ),
                activationCodeLength = contentModel.lengthOfActivationCode,
                displaySpinner = contentModel.displaySpinner,
                activationCodeCallback = setupModel.activationCallback
            )
            // This button takes its callback from the content model, while the activation callback
            // above comes from the setup model.
            viewCreatorBaseModels[7] = ButtonModel(
                text = contentModel.helpMessage,
                buttonType = ButtonType.TEXT_BUTTON,
                callback = contentModel.needHelpCallback
            )

        // every slot is filled above, so the list holds no nulls
        @Suppress("UNCHECKED_CAST")
        return arrayListOf(*viewCreatorBaseModels) as ArrayList<ViewCreatorBaseModel>
    }

}
