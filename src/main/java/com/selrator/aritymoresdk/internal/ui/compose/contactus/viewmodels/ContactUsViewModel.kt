/*
 * Supplies the contact screen's texts, contact details, link and link colour to Compose as
 * observable state, each read from ConfigurationManager by key with a fallback default. Every text
 * property is backed by a MutableState whose initializer registers an observer for its key and
 * then fetches the current value, so later updates flow from the observer into the state and
 * recompose readers. Initializers run in declaration order during construction, which is also when
 * the lazy manager is first resolved. The link colour works differently: fetchLinkTextColour is
 * called on demand with the dark-mode flag, picks its key through ContactUsViewModelLogic and
 * trims the configured aRGB value to a hex colour.
 */
package com.selrator.aritymoresdk.internal.ui.compose.contactus.viewmodels

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager

/**
 * The manager arrives as a Lazy and is reached through .value, but the first property initializer
 * already reads it, so it is resolved while the view model is being constructed.
 */
internal class ContactUsViewModel(
    private val configurationManager: Lazy<ConfigurationManager>
) : ViewModel() {

    /**
     * The initializer runs fetchAppBarTitle, so the observer is registered and the current value
     * read before this state field exists; the field is assigned only after both calls return.
     */
    private val appBarTitleState: MutableState<String> = mutableStateOf(fetchAppBarTitle())
    var appBarTitle: String
        get() = appBarTitleState.value
        /**
         * The setter is private, so only the observer changes the title, and it writes the
         * MutableState rather than a plain field, which is what makes composables reading
         * appBarTitle recompose.
         */
        private set(value) {
            appBarTitleState.value = value
        }

    /**
     * Registers first, then fetches. The observe and fetch calls must keep the same key and
     * default, or the initial value and the later updates would come from different entries.
     */
    private fun fetchAppBarTitle(): String {
        observeAppBarTitle()
        return configurationManager.value.fetch(
            "language-common-contact-us",
            "Contact Us"
        )
    }

    private fun observeAppBarTitle() {
        // The observer ignores its first argument and uses only the new value.
        configurationManager.value.observe(
            key = "language-common-contact-us",
            observer = { _, value ->
                appBarTitle = value
            },
            defaultValue = "Contact Us"
        )
    }

    private val titleState: MutableState<String> = mutableStateOf(fetchTitle())
    var title: String
        get() = titleState.value
        private set(value) {
            titleState.value = value
        }

    /**
     * Same observe-then-fetch order as the app bar title, keyed on the title entry.
     */
    private fun fetchTitle(): String {
        observeTitle()
        return configurationManager.value.fetch(
            "language-more-contact-us-title",
            "Need Help?"
        )
    }

    private fun observeTitle() {
        configurationManager.value.observe(
            key = "language-more-contact-us-title",
            observer = { _, value ->
                title = value
            },
            defaultValue = "Need Help?"
        )
    }

    private val bodyState: MutableState<String> = mutableStateOf(fetchBody())
    var body: String
        get() = bodyState.value
        private set(value) {
            bodyState.value = value
        }

    private fun fetchBody(): String {
        observeBody()
        return configurationManager.value.fetch(
            "language-more-contact-us-subtitle",
            "Having difficulties with this app? Contact us 24/7"
        )
    }

    private fun observeBody() {
        configurationManager.value.observe(
            key = "language-more-contact-us-subtitle",
            observer = { _, value ->
                body = value
            },
            defaultValue = "Having difficulties with this app? Contact us 24/7"
        )
    }

    private val openingTimesState: MutableState<String> = mutableStateOf(fetchOpeningTimes())
    var openingTimes: String
        get() = openingTimesState.value
        private set(value) {
            openingTimesState.value = value
        }

    private fun fetchOpeningTimes(): String {
        observeOpeningTimes()
        return configurationManager.value.fetch(
            "language-more-contact-us-opening-times",
            ""
        )
    }

    private fun observeOpeningTimes() {
        configurationManager.value.observe(
            key = "language-more-contact-us-opening-times",
            observer = { _, value ->
                openingTimes = value
            },
            defaultValue = ""
        )
    }

    private val emailLabelState: MutableState<String> = mutableStateOf(fetchEmailLabel())
    var emailLabel: String
        get() = emailLabelState.value
        private set(value) {
            emailLabelState.value = value
        }

    private fun fetchEmailLabel(): String {
        observeEmailLabel()
        return configurationManager.value.fetch(
            "language-more-contact-us-email",
            "Email"
        )
    }

    private fun observeEmailLabel() {
        configurationManager.value.observe(
            key = "language-more-contact-us-email",
            observer = { _, value ->
                emailLabel = value
            },
            defaultValue = "Email"
        )
    }

    private val emailState: MutableState<String> = mutableStateOf(fetchEmail())
    var email: String
        get() = emailState.value
        private set(value) {
            emailState.value = value
        }

    private fun fetchEmail(): String {
        observeEmail()
        return configurationManager.value.fetch(
            "more-contact-us-email",
            ""
        )
    }

    private fun observeEmail() {
        configurationManager.value.observe(
            key = "more-contact-us-email",
            observer = { _, value ->
                email = value
            },
            defaultValue = ""
        )
    }

    private val phoneLabelState: MutableState<String> = mutableStateOf(fetchPhoneLabel())
    var phoneLabel: String
        get() = phoneLabelState.value
        private set(value) {
            phoneLabelState.value = value
        }

    private fun fetchPhoneLabel(): String {
        observePhoneLabel()
        return configurationManager.value.fetch(
            "language-more-contact-us-phone",
            "Phone"
        )
    }

    private fun observePhoneLabel() {
        configurationManager.value.observe(
            key = "language-more-contact-us-phone",
            observer = { _, value ->
                phoneLabel = value
            },
            defaultValue = "Phone"
        )
    }

    private val phoneState: MutableState<String> = mutableStateOf(fetchPhone())
    var phone: String
        get() = phoneState.value
        private set(value) {
            phoneState.value = value
        }

    private fun fetchPhone(): String {
        observePhone()
        return configurationManager.value.fetch(
            "more-contact-us-phone-number",
            ""
        )
    }

    private fun observePhone() {
        configurationManager.value.observe(
            key = "more-contact-us-phone-number",
            observer = { _, value ->
                phone = value
            },
            defaultValue = ""
        )
    }

    private val tollFreeLabelState: MutableState<String> = mutableStateOf(fetchTollFreeLabel())
    var tollFreeLabel: String
        get() = tollFreeLabelState.value
        private set(value) {
            tollFreeLabelState.value = value
        }

    private fun fetchTollFreeLabel(): String {
        observeTollFreeLabel()
        return configurationManager.value.fetch(
            "language-more-contact-us-toll-free-phone",
            "Toll Free"
        )
    }

    private fun observeTollFreeLabel() {
        configurationManager.value.observe(
            key = "language-more-contact-us-toll-free-phone",
            observer = { _, value ->
                tollFreeLabel = value
            },
            defaultValue = "Toll Free"
        )
    }

    private val tollFreeState: MutableState<String> = mutableStateOf(fetchTollFree())
    var tollFree: String
        get() = tollFreeState.value
        private set(value) {
            tollFreeState.value = value
        }

    private fun fetchTollFree(): String {
        observeTollFree()
        return configurationManager.value.fetch(
            "more-contact-us-toll-free-phone-number",
            ""
        )
    }

    private fun observeTollFree() {
        configurationManager.value.observe(
            key = "more-contact-us-toll-free-phone-number",
            observer = { _, value ->
                tollFree = value
            },
            defaultValue = ""
        )
    }

    /**
     * The state is filled at construction from fetchContactUsLabel and then kept current by its
     * observer, the same way as the other labels.
     */
    private val contactUsLabelState: MutableState<String> = mutableStateOf(fetchContactUsLabel())
    var contactUsLabel: String
        get() = contactUsLabelState.value
        private set(value) {
            contactUsLabelState.value = value
        }

    private fun fetchContactUsLabel(): String {
        observeContactUsLabel()
        // Reads the same key as fetchEmailLabel, so once that key is configured both labels show
        // the same text; only the fallback defaults differ, "Contact us" against "Email".
        return configurationManager.value.fetch(
            "language-more-contact-us-email",
            "Contact us"
        )
    }

    private fun observeContactUsLabel() {
        configurationManager.value.observe(
            key = "language-more-contact-us-email",
            observer = { _, value ->
                contactUsLabel = value
            },
            defaultValue = "Contact us"
        )
    }

    private val contactUsLinkState: MutableState<String> = mutableStateOf(fetchContactUsLink())
    var contactUsLink: String
        get() = contactUsLinkState.value
        private set(value) {
            contactUsLinkState.value = value
        }

    private fun fetchContactUsLink(): String {
        observeContactUsLink()
        return configurationManager.value.fetch(
            "contact-us-link-url",
            ""
        )
    }

    private fun observeContactUsLink() {
        configurationManager.value.observe(
            key = "contact-us-link-url",
            observer = { _, value ->
                contactUsLink = value
            },
            defaultValue = ""
        )
    }

    private val contactUsLinkTextState: MutableState<String> =
        mutableStateOf(fetchContactUsLinkText())
    /**
     * Unlike the other properties, this setter is not private, so code outside the view model can
     * also write the state; the next observer update for the key replaces such a write.
     */
    var contactUsLinkText: String
        get() = contactUsLinkTextState.value
        set(value) {
            contactUsLinkTextState.value = value
        }

    private fun fetchContactUsLinkText(): String {
        observeContactUsLinkText()
        return configurationManager.value.fetch(
            "language-more-contact-us-org-contact-link",
            ""
        )
    }

    private fun observeContactUsLinkText() {
        configurationManager.value.observe(
            key = "language-more-contact-us-org-contact-link",
            observer = { _, value ->
                contactUsLinkText = value
            },
            defaultValue = ""
        )
    }

    /**
     * Last of the text fields; its observe and fetch are the last manager calls made during
     * construction.
     */
    private val footerContentState: MutableState<String> = mutableStateOf(fetchFooterContent())
    var footerContent: String
        get() = footerContentState.value
        private set(value) {
            footerContentState.value = value
        }

    private fun fetchFooterContent(): String {
        observeFooterContent()
        return configurationManager.value.fetch(
            "language-more-contact-us-footer-content",
            "",
        )
    }

    private fun observeFooterContent() {
        configurationManager.value.observe(
            key = "language-more-contact-us-footer-content",
            observer = { _, value ->
                footerContent = value
            },
            defaultValue = ""
        )
    }

    /**
     * Declared after all the text fields, which is safe only because no initializer above uses it;
     * it is first needed when fetchLinkTextColour is called after construction.
     */
    private val contactUsViewModelLogic = ContactUsViewModelLogic()

    /**
     * Holds the last trimmed colour the observer delivered, starting empty. fetchLinkTextColour
     * never returns this value; it only reads it so that a composable caller is subscribed.
     */
    private val linkTextColourState: MutableState<String> = mutableStateOf("")

    /**
     * The fetched value is not held in state; the observer's updates are, so a composable caller
     * recomposes and fetches again. Each call fetches again and registers another observer for
     * the key chosen by isDarkMode. The result is "#RRGGBB"; for example, the default "#FF0000FF"
     * gives "#0000FF".
     */
    fun fetchLinkTextColour(isDarkMode: Boolean): String {
        observeLinkTextColour(isDarkMode)
        // Reading the state subscribes a composable caller to the observer's updates.
        linkTextColourState.value

        // Uses the same key helper and default as observeLinkTextColour, so the returned colour
        // and the state update follow the same entry for a given isDarkMode.
        return configurationManager.value.fetch(
            contactUsViewModelLogic.linkTextColourKey(isDarkMode),
            "#FF0000FF"
        ).let { colour ->
            contactUsViewModelLogic.linkColourHex(colour)
        }
    }

    /**
     * The observer stores the trimmed hex, not the raw aRGB. A value shorter than six characters
     * is kept whole, so "#FFF" would become "##FFF".
     */
    private fun observeLinkTextColour(isDarkMode: Boolean) {
        configurationManager.value.observe(
            key = contactUsViewModelLogic.linkTextColourKey(isDarkMode),
            observer = { _, value ->
                linkTextColourState.value = contactUsViewModelLogic.linkColourHex(value)
            },
            defaultValue = "#FF0000FF"
        )
    }
}
