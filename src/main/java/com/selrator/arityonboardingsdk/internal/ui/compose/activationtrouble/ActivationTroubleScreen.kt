/*
 * Shows help for an activation code that does not work. Create builds a content model from the
 * view model's logo, title and body, picking the logo for the current theme. Display draws that
 * model through the view creator inside a scaffold padded for the system bars.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.activationtrouble

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.selrator.arityonboardingsdk.internal.ui.compose.activationtrouble.models.screencontent.ActivationTroubleScreenContentModel
import com.selrator.arityonboardingsdk.internal.ui.compose.activationtrouble.models.screensetup.ActivationTroubleScreenSetupModel
import com.selrator.arityonboardingsdk.internal.ui.compose.activationtrouble.viewmodels.ActivationTroubleScreenViewModel
import com.selrator.routelytoolkitui.external.ViewCreator

/**
 * Help for a user whose activation code does not work: the org logo, a title and where to find or
 * get a code. Back returns to the activation screen.
 */
internal class ActivationTroubleScreen(
    private val activationTroubleScreenViewModel: ActivationTroubleScreenViewModel,
    private val viewCreator: ViewCreator
) {
    /**
     * Made once per screen object and reused on each recomposition.
     */
    private val viewCreatorModelGenerator = ActivationTroubleScreenViewCreatorModelGenerator()

    @Composable
    fun Create(setupModel: ActivationTroubleScreenSetupModel) {
        // Rebuilt on each composition, so a switch between light and dark theme picks the matching
        // logo.
        val contentModel = ActivationTroubleScreenContentModel(
            image = activationTroubleScreenViewModel.fetchLogoId(isSystemInDarkTheme()),
            title = activationTroubleScreenViewModel.title,
            body = activationTroubleScreenViewModel.body
        )
        Display(setupModel, contentModel)
    }

    @Composable
    private fun Display(
        setupModel: ActivationTroubleScreenSetupModel,
        contentModel: ActivationTroubleScreenContentModel
    ) {
        // Unlike the activation screen, no back handler or debug gesture is set up here; the
        // scaffold only adds the system bar padding.
        Scaffold(
            modifier = Modifier.padding(WindowInsets.systemBars.asPaddingValues())
        ) {
            Column(Modifier.fillMaxSize()) {
                viewCreator.CreateMixed(viewCreatorModelGenerator.generate(contentModel))
            }
        }
    }
}
