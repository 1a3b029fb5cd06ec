/*
 * Renders the discount screen of the more SDK. Create reads the dark-theme flag once and uses it
 * to pick the discount image id and the toolbar text colour. It puts the title, image and text
 * into a DiscountContentModel. DiscountScreenViewCreatorModelGenerator turns that model into
 * toolkit views, which ViewCreator.CreateMixed draws inside a Scaffold under a top bar whose back
 * button runs the setup model's appBarNavCallback.
 */
package com.selrator.aritymoresdk.internal.ui.compose.discount

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.selrator.aritymoresdk.internal.ui.compose.common.viewModels.MoreColoursViewModel
import com.selrator.aritymoresdk.internal.ui.compose.discount.models.DiscountContentModel
import com.selrator.aritymoresdk.internal.ui.compose.discount.models.DiscountSetupModel
import com.selrator.aritymoresdk.internal.ui.compose.discount.viewmodels.DiscountViewModel
import com.selrator.routelytoolkitui.external.ViewCreator
import com.selrator.routelytoolkitui.external.theme.ToolkitUITheme

/**
 * The discount screen: the theme's discount image and the configured text under an app bar with a
 * back button.
 */
internal class DiscountScreen(
    private val discountViewModel: DiscountViewModel,
    private val moreColourViewModel: MoreColoursViewModel,
    private val viewCreator: ViewCreator,
    private val toolkitUITheme: ToolkitUITheme
) {
    /**
     * Test tags used to find the top app bar and its back button.
     */
    internal val tagAppBar = javaClass.simpleName + "-topAppBar"
    /**
     * Both tags use the runtime class name, e.g. "DiscountScreen-topAppBarIconButton".
     */
    internal val tagAppBarIconButton = javaClass.simpleName + "-topAppBarIconButton"

    /**
     * Only appBarNavCallback is taken from the setup model; the title, image and text come from
     * the view model.
     */
    @Composable
    fun Create(setupModel: DiscountSetupModel) {
        // One flag serves both the image choice and the toolbar colour, so the two agree within a
        // composition.
        val isDarkMode = isSystemInDarkTheme()
        // Rebuilt on every composition; nothing is remembered between compositions.
        val model = DiscountContentModel(
            appBarTitle = discountViewModel.appBarTitle,
            discountImage = discountViewModel.fetchDiscountImageId(isDarkMode),
            discountText = discountViewModel.discountText
        )
        // The top bar has a Material primary background, and its content colour is the view
        // model's hex string converted by ToolkitUITheme.
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text(text = model.appBarTitle) },
                    modifier = Modifier.testTag(tagAppBar),
                    navigationIcon = {
                        IconButton(
                            modifier = Modifier.testTag(tagAppBarIconButton),
                            onClick = setupModel.appBarNavCallback
                        ) {
                            DiscountBackIcon()
                        }
                    },
                    backgroundColor = MaterialTheme.colors.primary,
                    contentColor = toolkitUITheme.hexToColour(
                        moreColourViewModel.fetchToolbarText(isDarkMode)
                    )
                )
            }
        ) { innerPadding ->
            Box(modifier = Modifier.padding(innerPadding)) {
                // A new generator on each composition maps the content model to the list that
                // CreateMixed renders.
                viewCreator.CreateMixed(DiscountScreenViewCreatorModelGenerator().generate(model))
            }
        }
    }
}
