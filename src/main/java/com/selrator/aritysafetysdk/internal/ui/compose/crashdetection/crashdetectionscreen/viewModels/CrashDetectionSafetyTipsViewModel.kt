/*
 * Supplies three localised strings for the crash detection safety tips screen as Compose state.
 * Each state starts from a synchronous fetch during construction. A coroutine in viewModelScope
 * then calls observe for the same key and default, and its callback writes new values into that
 * state. Property initialisers run top to bottom, so every state property exists before any
 * observer is started.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.crashdetection.crashdetectionscreen.viewModels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class CrashDetectionSafetyTipsViewModel(
    private val configurationManager: ConfigurationManager
) : ViewModel() {

    private val tag = javaClass.name

    /**
     * The initialiser calls a private function declared further down. This works because that
     * function only reads the constructor's configurationManager, which is already assigned.
     */
    var safetyTipsTitle by mutableStateOf(
        fetchCrashDetectedSafetyTipsTitle()
    )
        private set

    var surveyGoBackButton by mutableStateOf(
        fetchCrashDetectedSurveyGoBackButton()
    )
        private set

    var allSetButton by mutableStateOf(
        fetchCrashDetectedAllSetButton()
    )
        private set

    /**
     * The key and default here must stay identical to those in fetchCrashDetectedSafetyTipsTitle,
     * or the first value shown and later observed values could disagree. The callback ignores its
     * first argument and stores the second in safetyTipsTitle.
     */
    private val observeCrashDetectedSafetyTipsTitleManager: Job = viewModelScope.launch {
        configurationManager
            .observe(
                "language-safety-crash-detected-tip-title",
                { _, value -> safetyTipsTitle = value },
                "Swipe for safety tips to keep in mind at the scene:"
            )
    }

    private fun fetchCrashDetectedSafetyTipsTitle(): String {
        return configurationManager.fetch(
            key = "language-safety-crash-detected-tip-title",
            defaultValue = "Swipe for safety tips to keep in mind at the scene:"
        )
    }


    /**
     * Same fetch-then-observe pairing for the "language-go-back-button" key, with "Go back" as the
     * default in both places.
     */
    private val observeCrashDetectedSurveyGoBackButton: Job = viewModelScope.launch {
        configurationManager
            .observe(
                "language-go-back-button",
                { _, value -> surveyGoBackButton = value },
                "Go back"
            )
    }

    private fun fetchCrashDetectedSurveyGoBackButton(): String {
        return configurationManager.fetch(
            key = "language-go-back-button",
            defaultValue = "Go back"
        )
    }

    /**
     * Same pairing for "language-all-set-button". Keep "All Set" in step with
     * fetchCrashDetectedAllSetButton.
     */
    private val observeCrashDetectedAllSetButton: Job = viewModelScope.launch {
        configurationManager
            .observe(
                "language-all-set-button",
                { _, value -> allSetButton = value },
                "All Set"
            )
    }

    private fun fetchCrashDetectedAllSetButton(): String {
        return configurationManager.fetch(
            key = "language-all-set-button",
            defaultValue = "All Set"
        )
    }
}
