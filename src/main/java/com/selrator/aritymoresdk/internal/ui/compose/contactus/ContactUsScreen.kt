package com.selrator.aritymoresdk.internal.ui.compose.contactus

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.Toast
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.MaterialTheme
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import com.selrator.aritymoresdk.internal.analogueRecorder.MoreAnalogueRecorder
import com.selrator.aritymoresdk.internal.ui.compose.common.viewModels.MoreColoursViewModel
import com.selrator.aritymoresdk.internal.ui.compose.contactus.models.ContactUsContentModel
import com.selrator.aritymoresdk.internal.ui.compose.contactus.models.ContactUsSetupModel
import com.selrator.aritymoresdk.internal.ui.compose.contactus.viewmodels.ContactUsViewModel
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import com.selrator.routelytoolkitui.external.ViewCreator
import com.selrator.routelytoolkitui.external.theme.ToolkitUITheme
import com.selrator.routelytoolkitutils.interfaces.IAppRepository

/**
 * Class is used to create the contact compose screen for the contact us screen.
 * @param moreAnalogueRecorder Used to retrieve the recorder.
 * @param configurationManager Used to retrieve the contact email and subject.
 * @param moreColourViewModel holds the configurations for more sdk ui fragments.
 * @param toolkitUITheme  is allows configuration of toolkit screen colors and font libraries.
 * @param contactUsViewModel Used to retrieve text.
 * @param viewCreator Used to get the view and display.
 * @param appRepository used to retrieve the org id.
 */
internal class ContactUsScreen(
    private val moreAnalogueRecorder: MoreAnalogueRecorder,
    private val configurationManager: ConfigurationManager,
    private val contactUsViewModel: Lazy<ContactUsViewModel>,
    private val moreColourViewModel: Lazy<MoreColoursViewModel>,
    private val appRepository: IAppRepository,
    private val viewCreator: ViewCreator,
    private val toolkitUITheme: ToolkitUITheme
) {
    private val tag = this::class.java.simpleName

    /**
     * Test tag used to find the top app bar.
     */
    internal val tagAppBar = this::class.java.simpleName + "-topAppBar"

    /**
     * Test tag reserved for the app bar navigation button.
     */
    internal val tagAppBarIconButton = this::class.java.simpleName + "-topAppBarIconButton"

    /**
     * Read once when the screen is constructed; a later change to the core user's org is not seen
     * by mapContactMethods.
     */
    internal val org = appRepository.coreUserModel.orgId

    companion object {
        const val ROUTE = "contact"
    }


    @Composable
    fun Create(setupModel: ContactUsSetupModel) {
        // contactUsViewModel is Lazy, so this first .value access creates the view model.
        Display(model = setupModel, title = contactUsViewModel.value.appBarTitle)
    }

    /**
     * Used to display and retrieve text based on the data passed
     * from the view model.
     */
    @Composable
    fun contactUsContentModel(): ContactUsContentModel {
        val contactsState = mapContactMethods(contactUsViewModel.value)
        val context = LocalContext.current
        val title = contactUsViewModel.value.title
        val body = contactUsViewModel.value.body
        val contactUsLinkText = contactUsViewModel.value.contactUsLinkText
        val openingTimes = contactUsViewModel.value.openingTimes
        val footerContent = contactUsViewModel.value.footerContent
        // The type argument is ignored; handleContactClick chooses the action from the text of the
        // value alone.
        val linkClick: (contact: String, type: Int) -> Unit = { recipient, _ ->
            handleContactClick(context, recipient)
        }
        // Passing isSystemInDarkTheme() means the link colour follows the current system theme on
        // each recomposition.
        val linkTextColour = contactUsViewModel.value.fetchLinkTextColour(isSystemInDarkTheme())

        return ContactUsContentModel(
            title = title,
            body = body,
            linkText = contactUsLinkText,
            openingTimes = openingTimes,
            footerContent = footerContent,
            contacts = contactsState,
            callback = linkClick,
            linkTextColour = linkTextColour
        )
    }

    /**
     * Displays the screen content.
     */
    @Composable
    fun ScreenContent() {
        val model = contactUsContentModel()
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            // The four sections are always drawn in this order: need help, contact methods,
            // opening times, footer. Each one comes from a fresh generator over the same model.
            viewCreator.CreateMixed(ContactUsScreenViewCreatorModelGenerator().generateNeedHelpModels(model))
            viewCreator.CreateMixed(ContactUsScreenViewCreatorModelGenerator().generateContactMethodModels(model))
            viewCreator.CreateMixed(ContactUsScreenViewCreatorModelGenerator().generateOpeningTimesModels(model))
            viewCreator.CreateMixed(ContactUsScreenViewCreatorModelGenerator().generateFooterContentModels(model))

        }
    }

    /**
     * Displays the app bar and content.
     */
    @Composable
    private fun Display(model: ContactUsSetupModel, title: String){
        Scaffold(
            modifier = Modifier,
            topBar = {
                TopAppBar(
                    title = {
                        Text(text = title)
                    },
                    modifier = Modifier.testTag(tagAppBar),
                    navigationIcon = {
                        IconButton(
                            modifier = Modifier.testTag(tagAppBarIconButton),
                            onClick = model.appBarNavCallback
                        ) {
                            arrowBackIcon()
                        }
                    },
                    backgroundColor =  MaterialTheme.colors.primary,
                    contentColor = toolkitUITheme.hexToColour(moreColourViewModel.value.fetchToolbarText(isSystemInDarkTheme()))
                )
            },
            content = { ScreenContent() }
        )
    }

    /**
     * Opens the action related to the data selected on
     * screen.
     * @param context retrieve the current context.
     * @param recipient data selected which indicates the action.
     */
    fun handleContactClick(context: Context, recipient: String) {
        // The tapped value only decides which branch runs. The "@" test comes first, so a value
        // holding both "@" and "https" opens email. In that case the address and subject come from
        // configuration, not from the tapped value.
        if (recipient.contains("@")) {
            val emailIntent = getOrgLanguageAndEmailIntent()
            val packageManager = context.packageManager
            val list = packageManager.queryIntentActivities(
                emailIntent, PackageManager.MATCH_DEFAULT_ONLY
            )
            // Querying first means a device with no email handler shows a message instead of
            // having startActivity throw ActivityNotFoundException.
            if (list.isNotEmpty()) {
                try {
                    context.startActivity(emailIntent)
                } catch (ex: Exception) {
                    Toast.makeText(
                        context, "Something went wrong. Please try again.", Toast.LENGTH_LONG
                    ).show()
                }
            } else {
                Toast.makeText(
                    context, "No App Available to send an email", Toast.LENGTH_LONG
                ).show()
            }

        } else if (recipient.contains("https")) {
            handleUrlClick(context, recipient)
        } else {
            // Any value with neither "@" nor "https" is passed on as a phone number.
            try {
                context.startActivity(
                    ContactUsScreenIntents().phoneIntent(
                        recipient
                    )
                )
            } catch (ex: ActivityNotFoundException) {
                Toast.makeText(
                    context, "No App Available to make a call", Toast.LENGTH_LONG
                ).show()
            }
        }
        // Recorded after every branch that returns normally, including the ones that only show a
        // message.
        moreAnalogueRecorder.analogueEventTappedContactOption(tag, recipient)
    }

    /**
     * Builds the intent used when the user selects email, addressed to the
     * configured contact us email with the configured subject.
     *
     * @return Intent which will set up the send and subject.
     */
    fun getOrgLanguageAndEmailIntent(): Intent = ContactUsScreenIntents().emailIntent(
        emailTo = arrayOf(
            configurationManager.fetch(
                key = "more-contact-us-email",
                defaultValue = ""
            )
        ),
        subject = configurationManager.fetch(
            key = "language-more-contact-us-email-subject",
            defaultValue = ""
        )
    )

    /**
     * Based on the org mapped contact methods.
     * @param viewModel model used to hold data.
     */
    @Composable
    private fun mapContactMethods(viewModel: ContactUsViewModel): Map<String, String> {
        // The org checks are substring matches made in this order, so an org containing both names
        // gets the "pouch-connect" set.
        return if(org.contains("pouch-connect")){
            // Keys are the values acted on when tapped and values are the labels shown. mapOf
            // keeps insertion order, so the listing order is the display order. If two getters
            // return the same value, the later entry replaces the earlier one and only one method
            // is shown.
            mapOf(
                viewModel.email to viewModel.emailLabel,
                viewModel.phone to viewModel.phoneLabel,
            )
        }else if(org.contains("michigan")){
            mapOf(
                viewModel.phone to viewModel.phoneLabel,
                viewModel.contactUsLink to viewModel.contactUsLabel,
            )
        }else{
            mapOf(
                viewModel.phone to viewModel.phoneLabel,
                viewModel.tollFree to viewModel.tollFreeLabel,
                viewModel.email to viewModel.emailLabel,
            )
        }

    }

    /**
     * Used to handle if the user clicks on a url.
     * Opens the URL in a Custom Tab.
     * @param context retrieve the current context.
     * @param url url as a string.
     */
    fun handleUrlClick(context: Context, url: String){
        startCustomTab(context, url)
    }

    /**
     * Starts intent to open the web page with the custom
     * tab interface.
     * @param context retrieve the current context.
     * @param url url to open.
     */
    private fun startCustomTab(context: Context, url: String) {
        // Built with the default builder, so the tab uses default styling.
        val intent = CustomTabsIntent.Builder().build()
        intent.launchUrl(context, Uri.parse(url))
    }
}
