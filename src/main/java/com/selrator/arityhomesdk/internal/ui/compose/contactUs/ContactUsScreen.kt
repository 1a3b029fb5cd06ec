/*
 * Renders the contact-us screen as a Scaffold. Its top bar shows the view model's title and a back
 * button that runs the caller's appBarNavCallback. Its body is delegated entirely to HomeManager,
 * which supplies the composable for the contact-us code. The view model contributes only the title
 * text.
 */
package com.selrator.arityhomesdk.internal.ui.compose.contactUs

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.selrator.arityhomesdk.external.HomeManager
import com.selrator.arityhomesdk.external.enums.HomeRequestedComposableType
import com.selrator.arityhomesdk.internal.ui.compose.contactUs.models.ContactUsSetupModel
import com.selrator.arityhomesdk.internal.ui.compose.contactUs.viewmodels.ContactUsViewModel

/**
 * The contact-us screen reached from the home SDK warning card. Its body is the contact-us
 * composable the assembled app hands home through the remote-composable handler.
 */
internal class ContactUsScreen(
    private val contactUsViewModel: ContactUsViewModel,
    private val homeManager: HomeManager
) {
    /**
     * Destination name for this screen; changing it changes the route any navigation graph must
     * use to reach it.
     */
    val route = "contactus"

    /**
     * Built from the runtime class name, so it reads "ContactUsScreen-topAppBar".
     */
    val tagAppBar = "${this::class.java.simpleName}-topAppBar"

    /**
     * Rebuilds the whole screen on every composition; only the back callback is taken from the
     * setup model.
     */
    @Composable
    fun Create(model: ContactUsSetupModel) {
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text(text = contactUsViewModel.appBarTitle) },
                    modifier = Modifier.testTag(tagAppBar),
                    navigationIcon = {
                        IconButton(onClick = model.appBarNavCallback) {
                            contactUsBackIcon()
                        }
                    }
                )
            }
        ) { innerPadding ->
            Box(modifier = Modifier.padding(innerPadding)) {
                // The body is whatever the handler composes for the CONTACT_US code, and the
                // padded Box keeps that content clear of the top bar.
                homeManager.requestedRemoteComposableWithoutDrawerHandler(
                    HomeRequestedComposableType.CONTACT_US.code
                )
            }
        }
    }
}
