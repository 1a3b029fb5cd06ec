/*
 * Exposes a title and an instruction string, held in Compose state, for a screen shown when
 * something fails. Each string is first read synchronously through fetch. It is then kept current
 * by a coroutine that calls observe on the same key with the same default. Both coroutines start
 * during construction and end when viewModelScope is cancelled.
 */
package com.selrator.aritymoresdk.internal.ui.compose.somethingwentwrong.viewmodels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import kotlinx.coroutines.launch

internal class SomethingWentWrongViewModel(
    private val configurationManager: ConfigurationManager
) : ViewModel() {

    /**
     * Seeding from fetch gives the UI a value before the observer's first callback arrives. The
     * private setter leaves the observer callback as the only writer.
     */
    var somethingWentWrongTitle by mutableStateOf(fetchSomethingWentWrongTitle())
        private set
    /**
     * Launches at construction, after the initializer above, so the observed update lands on an
     * already-seeded value.
     */
    private val observeSomethingWentWrongTitle = viewModelScope.launch {
        configurationManager.observe(
            key = "language-more-something-went-wrong-title",
            observer = { _, currentValue ->
                somethingWentWrongTitle = currentValue
            },
            defaultValue = "Something went wrong."
        )
    }

    var somethingWentWrongInstruction by mutableStateOf(fetchSomethingWentWrongInstruction())
        private set
    private val observeSomethingWentWrongInstruction = viewModelScope.launch {
        configurationManager.observe(
            key = "language-more-something-went-wrong-instruction",
            observer = { _, currentValue ->
                somethingWentWrongInstruction = currentValue
            },
            defaultValue = "Tap here to fix."
        )
    }

    /**
     * Key and default must match the observe call above, or the seeded and observed values could
     * disagree.
     */
    private fun fetchSomethingWentWrongTitle(): String {
        return configurationManager.fetch(
            key = "language-more-something-went-wrong-title",
            defaultValue = "Something went wrong."
        )
    }

    private fun fetchSomethingWentWrongInstruction(): String {
        return configurationManager.fetch(
            key = "language-more-something-went-wrong-instruction",
            defaultValue = "Tap here to fix."
        )
    }
}
