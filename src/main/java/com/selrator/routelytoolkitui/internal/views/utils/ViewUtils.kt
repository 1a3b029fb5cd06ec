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

        // The error colour is set when any model that is present has error
        // words. Otherwise the border state is left as it is and never reset.
        if (model?.errorMessageWordingModel?.words?.isNotEmpty() == true || betaModel?.errorMessageWordingModel?.words?.isNotEmpty() == true) {
            textFieldBorderColor.value =  MaterialTheme.colors.error
        }
    }
}
