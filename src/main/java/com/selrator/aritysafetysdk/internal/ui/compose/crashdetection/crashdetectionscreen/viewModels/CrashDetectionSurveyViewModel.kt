/*
 * Holds the localized texts and inactive-button colours for a crash-detection survey screen as
 * Compose state that stays in sync with the configuration manager. Each value is read once with
 * fetch when its property is built, then a coroutine in viewModelScope calls observe on the same
 * key and writes each new value back into that state. Only the class can write these values, while
 * Compose readers recompose when they change. The two selection states are public and are not
 * written anywhere in this class.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.crashdetection.crashdetectionscreen.viewModels

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import kotlinx.coroutines.launch

/**
 * The configuration manager is a constructor property, so it is ready before any property
 * initializer below calls fetch or observe.
 */
internal class CrashDetectionSurveyViewModel(
    private val configurationManager: ConfigurationManager
) : ViewModel() {

    /**
     * Each property is set once from its fetch method, then overwritten by its observer below. The
     * private setter keeps writes inside the class, so any other text for this screen has to come
     * through the configuration keys.
     */
    var surveyTitle by mutableStateOf(fetchCrashDetectedSurveyTitle())
        private set

    var surveySubHeading by mutableStateOf(fetchCrashDetectedSurveySubheading())
        private set

    var surveyOption1 by mutableStateOf(fetchCrashDetectedSurveyOption1())
        private set

    var surveyOption2 by mutableStateOf(fetchCrashDetectedSurveyOption2())
        private set

    var surveyOption3 by mutableStateOf(fetchCrashDetectedSurveyOption3())
        private set

    var surveyActivationButton by mutableStateOf(fetchCrashDetectedSurveyActivationButton())
        private set

    var surveyGoBackButton by mutableStateOf(fetchCrashDetectedSurveyGoBackButton())
        private set

    /**
     * This is a MutableState held in a var rather than delegated, so callers read and write its
     * value themselves; it starts empty.
     */
    var selectedOption = mutableStateOf("")


    /**
     * Starts false and keeps that value until code outside this class sets it.
     */
    val isOptionSelected: MutableState<Boolean> = mutableStateOf(false)


    /**
     * The job is stored only so that the launch runs during construction; viewModelScope cancels
     * it when the ViewModel is cleared. The launch body can start at once on the main thread, so
     * each launch must stay below the state property it writes, or the observer could assign to a
     * delegate that does not exist yet. The observer ignores its first argument and takes only the
     * new value.
     */
    private val observeCrashDetectedSurveyTitle = viewModelScope.launch {
        with(configurationManager) {
            observe(
                key = "language-safety-crash-detected-survey-title",
                observer = { _, newValue ->
                    surveyTitle = newValue
                },
                defaultValue = "We’re glad you’re OK"
            )
        }
    }
    /**
     * In Kotlin source, the backslash-backslash-n in this default gives a backslash followed by n,
     * not a line break. The TIME token is left as it is here.
     */
    private val observeCrashDetectedSurveySubheading = viewModelScope.launch {
        with(configurationManager) {
            observe(
                key = "language-safety-crash-detected-survey-subheading",
                observer = { _, newValue ->
                    surveySubHeading = newValue
                },
                defaultValue = "Our sensors detected that you may have been in a crash at TIME.\\n\\nTo help us understand what happened, please provide some additional details"
            )
        }
    }
    private val observeCrashDetectedSurveyOption1 = viewModelScope.launch {
        with(configurationManager) {
            observe(
                key = "language-safety-crash-detected-survey-option-1",
                observer = { _, newValue ->
                    surveyOption1 = newValue
                },
                defaultValue = "I was in a crash and have received the help that I need."
            )
        }
    }
    private val observeCrashDetectedSurveyOption2 = viewModelScope.launch {
        with(configurationManager) {
            observe(
                key = "language-safety-crash-detected-survey-option-2",
                observer = { _, newValue ->
                    surveyOption2 = newValue
                },
                defaultValue = "I was in a crash, but don’t need help. "
            )
        }
    }
    private val observeCrashDetectedSurveyOption3 = viewModelScope.launch {
        with(configurationManager) {
            observe(
                key = "language-safety-crash-detected-survey-option-3",
                observer = { _, newValue ->
                    surveyOption3 = newValue
                },
                defaultValue = "I was not in a crash."
            )
        }
    }
    /**
     * The two button labels use keys without the crash-survey prefix, unlike the survey texts
     * above.
     */
    private val observeCrashDetectedSurveyActivationButton = viewModelScope.launch {
        with(configurationManager) {
            observe(
                key = "language-activation-primary-button",
                observer = { _, newValue ->
                    surveyActivationButton = newValue
                },
                defaultValue = "Submit"
            )
        }
    }
    private val observeCrashDetectedSurveyGoBackButton = viewModelScope.launch {
        with(configurationManager) {
            observe(
                key = "language-go-back-button",
                observer = { _, newValue ->
                    surveyGoBackButton = newValue
                },
                defaultValue = "Go back"
            )
        }
    }
    /**
     * This key and default have to match the observe call for the title. If they differ, the first
     * value shown and later updates come from different sources.
     */
    private fun fetchCrashDetectedSurveyTitle(): String {
        return configurationManager.fetch(
            key = "language-safety-crash-detected-survey-title",
            defaultValue = "We’re glad you’re OK",
        )
    }

    /**
     * The default repeats the one passed to observe, character for character, so the first value
     * and an update that falls back to the default stay the same.
     */
    private fun fetchCrashDetectedSurveySubheading(): String {
        return configurationManager.fetch(
            key = "language-safety-crash-detected-survey-subheading",
            defaultValue = "Our sensors detected that you may have been in a crash at TIME.\\n\\nTo help us understand what happened, please provide some additional details",
        )
    }

    private fun fetchCrashDetectedSurveyOption1(): String {
        return configurationManager.fetch(
            key = "language-safety-crash-detected-survey-option-1",
            defaultValue = "I was in a crash and have received the help that I need.",
        )
    }

    private fun fetchCrashDetectedSurveyOption2(): String {
        return configurationManager.fetch(
            key = "language-safety-crash-detected-survey-option-2",
            defaultValue = "I was in a crash, but don’t need help. ",
        )
    }
    private fun fetchCrashDetectedSurveyOption3(): String {
        return configurationManager.fetch(
            key = "language-safety-crash-detected-survey-option-3",
            defaultValue = "I was not in a crash.",
        )
    }

    private fun fetchCrashDetectedSurveyActivationButton(): String {
        return configurationManager.fetch(
            key = "language-activation-primary-button",
            defaultValue = "Submit",
        )
    }
    /**
     * Goes with the go-back observer, with the same key and default.
     */
    private fun fetchCrashDetectedSurveyGoBackButton(): String {
        return configurationManager.fetch(
            key = "language-go-back-button",
            defaultValue = "Go back",
        )
    }

    /**
     * Here each colour property is declared just above its observer and fetch method. The colour
     * is held as the configured string, and nothing in this class parses it.
     */
    var buttonInactiveColourLightMode by mutableStateOf(fetchButtonInactiveColourLightMode())
        private set
    private val observeButtonInactiveColourLightMode = viewModelScope.launch {
        with(configurationManager) {
            observe(
                key = "colour-light-widget-inactive-button",
                observer = { _, newValue ->
                    buttonInactiveColourLightMode = newValue
                },
                defaultValue = "#B9C0C4"
            )
        }
    }
    /**
     * The default string is returned when the manager gives no value for the key, and it must
     * match the observer's default.
     */
    private fun fetchButtonInactiveColourLightMode(): String {
        return configurationManager.fetch(
            key = "colour-light-widget-inactive-button",
            defaultValue = "#B9C0C4"
        )
    }

    /**
     * The dark-mode value of the inactive button colour has its own key and default, separate from
     * the light-mode value above.
     */
    var buttonInactiveColourDarkMode by mutableStateOf(fetchButtonInactiveColourDarkMode())
        private set
    private val observeButtonInactiveColourDarkMode = viewModelScope.launch {
        with(configurationManager) {
            observe(
                key = "colour-dark-widget-inactive-button",
                observer = { _, newValue ->
                    buttonInactiveColourDarkMode = newValue
                },
                defaultValue = "#121212"
            )
        }
    }
    private fun fetchButtonInactiveColourDarkMode(): String {
        return configurationManager.fetch(
            key = "colour-dark-widget-inactive-button",
            defaultValue = "#121212"
        )
    }

    /**
     * The text colour of an inactive button is stored apart from the button colour, with one value
     * for each mode.
     */
    var buttonInactiveTextColourLightMode by mutableStateOf(fetchButtonInactiveTextColourLightMode())
        private set
    private val observeButtonInactiveTextColourLightMode = viewModelScope.launch {
        with(configurationManager) {
            observe(
                key = "colour-light-text-inactive-button",
                observer = { _, newValue ->
                    buttonInactiveTextColourLightMode = newValue
                },
                defaultValue = "#FFFFFF"
            )
        }
    }
    private fun fetchButtonInactiveTextColourLightMode(): String {
        return configurationManager.fetch(
            key = "colour-light-text-inactive-button",
            defaultValue = "#FFFFFF"
        )
    }

    /**
     * Same seed-then-observe pattern, and its default repeats the light-mode button colour string.
     */
    var buttonInactiveTextColourDarkMode by mutableStateOf(fetchButtonInactiveTextColourDarkMode())
        private set
    private val observeButtonInactiveTextColourDarkMode = viewModelScope.launch {
        with(configurationManager) {
            observe(
                key = "colour-dark-text-inactive-button",
                observer = { _, newValue ->
                    buttonInactiveTextColourDarkMode = newValue
                },
                defaultValue = "#B9C0C4"
            )
        }
    }
    /**
     * The last fetch follows the same rule as the others: its key and default match the observe
     * call just above.
     */
    private fun fetchButtonInactiveTextColourDarkMode(): String {
        return configurationManager.fetch(
            key = "colour-dark-text-inactive-button",
            defaultValue = "#B9C0C4"
        )
    }
}
