/*
 * Renders the about screen of the more SDK. Create merges the label texts from AboutViewModel with
 * the version name, version code and activation code from the caller's AboutSetupModel into one
 * AboutContentModel. AboutScreenViewCreatorModelGenerator turns that model into toolkit view
 * models, which ViewCreator.CreateMixed draws inside a Scaffold. The top bar uses the Material
 * primary colour as its background; its text colour is a hex string from the colours view model
 * for the current light or dark theme, converted by ToolkitUITheme.
 */
package com.selrator.aritymoresdk.internal.ui.compose.about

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
import com.selrator.aritymoresdk.internal.ui.compose.about.models.AboutContentModel
import com.selrator.aritymoresdk.internal.ui.compose.about.models.AboutSetupModel
import com.selrator.aritymoresdk.internal.ui.compose.about.viewmodels.AboutViewModel
import com.selrator.aritymoresdk.internal.ui.compose.common.viewModels.MoreColoursViewModel
import com.selrator.routelytoolkitui.external.ViewCreator
import com.selrator.routelytoolkitui.external.theme.ToolkitUITheme

/**
 * The about screen: version, build, description and activation code under an app bar with a back
 * button.
 */
internal class AboutScreen(
    private val aboutViewModel: AboutViewModel,
    private val moreColourViewModel: MoreColoursViewModel,
    private val viewCreator: ViewCreator,
    private val toolkitUITheme: ToolkitUITheme
) {
    /**
     * Test tags used to find the top app bar and its back button.
     */
    internal val tagAppBar = javaClass.simpleName + "-topAppBar"
    /**
     * Marks the back button; like tagAppBar it is built from the runtime class name, so it reads
     * "AboutScreen-topAppBarIconButton".
     */
    internal val tagAppBarIconButton = javaClass.simpleName + "-topAppBarIconButton"

    /**
     * Rebuilds the content model on every composition and remembers nothing. The trim covers an
     * empty program name: the template then yields " brings together...", and trim drops the
     * leading space.
     */
    @Composable
    fun Create(setupModel: AboutSetupModel) {
        // The configured description continues the programme name, e.g. "<name> brings together...".
        val model = AboutContentModel(
            appBarTitle = aboutViewModel.appBarTitle,
            versionTitle = aboutViewModel.versionTitle,
            version = setupModel.versionName,
            buildTitle = aboutViewModel.buildTitle,
            build = setupModel.versionCode,
            activationCodeTitle = aboutViewModel.activationCodeTitle,
            activationCode = setupModel.activationCode,
            descriptionTitle = aboutViewModel.descriptionTitle,
            description = "${aboutViewModel.programName} ${aboutViewModel.description}".trim()
        )
        // The title comes from the content model built above, and a back tap runs the setup
        // model's appBarNavCallback.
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
                            backButtonIcon()
                        }
                    },
                    backgroundColor = MaterialTheme.colors.primary,
                    contentColor = toolkitUITheme.hexToColour(
                        moreColourViewModel.fetchToolbarText(isSystemInDarkTheme())
                    )
                )
            }
        ) { innerPadding ->
            Box(modifier = Modifier.padding(innerPadding)) {
                // A new generator is created on each composition to map the content model to the
                // list that CreateMixed renders.
                viewCreator.CreateMixed(AboutScreenViewCreatorModelGenerator().generate(model))
            }
        }
    }
}
