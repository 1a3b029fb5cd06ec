package com.selrator.routelytoolkitui.internal.views.utils

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.selrator.routelytoolkitui.external.models.ActivationModel
import com.selrator.routelytoolkitui.external.models.RegistrationModel

object ViewUtils {

    @Composable
    fun OnErrorTextFieldBorderColour(
        model: ActivationModel? = null,
        betaModel: RegistrationModel? = null,
        textFieldBorderColor: MutableState<Color>
    ) {

        // The error colour is set only when both models are present and either one has error
        // words. Otherwise the border state is left as it is and never reset.
        if (model != null && betaModel != null && (model.errorMessageWordingModel.words.isNotEmpty() || betaModel.errorMessageWordingModel.words.isNotEmpty())) {
            textFieldBorderColor.value =  MaterialTheme.colors.error
        }
    }
}
