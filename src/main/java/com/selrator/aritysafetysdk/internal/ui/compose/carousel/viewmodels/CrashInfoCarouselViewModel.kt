/*
 * Holds the text and images for a four-page crash-tips carousel, with each text taken from a
 * ConfigurationManager under a fixed key. Each text is a Compose state property whose first value
 * comes from a synchronous fetch with an English fallback. A coroutine in viewModelScope then
 * calls observe with the same key and fallback, and its callback writes new values into that state
 * so composables reading it recompose. Image choices are not configured: plain functions map a
 * dark-mode flag to a drawable resource id. The observers are tied to viewModelScope, so they are
 * cancelled when the ViewModel is cleared.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.carousel.viewmodels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selrator.aritysafetysdk.R
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import kotlinx.coroutines.launch

/**
 * Needs a ConfigurationManager at construction, because every text property reads from it while
 * the instance is still being initialized.
 */
class CrashInfoCarouselViewModel(private val configurationManager: ConfigurationManager) : ViewModel() {

    /**
     * The setter is private, so only the observe callback below changes the value after the first
     * fetch; readers see the fetched or fallback text until then.
     */
    var crashInfoCardTitle by mutableStateOf(fetchCrashInfoCardTitle())
        private set
    /**
     * Declared after the property it writes. viewModelScope runs on the main dispatcher in
     * immediate mode, so the launched block can start at once, and its callback must not assign a
     * delegate that is not yet initialized.
     */
    private val observeCrashInfoCardTitle = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-crash-info-tip-card-title",
            { _, value -> crashInfoCardTitle = value },
            "What to do at the scene of a crash"
        )
    }
    /**
     * Titles for pages 1 to 4 use the subheading-N keys and pair with the bodies of the same N
     * below, so the page order follows these numbers.
     */
    var crashInfoCardTitlePager1 by mutableStateOf(fetchCrashInfoCardTitlePager1())
        private set
    private val observeCrashInfoCardTitlePager1 = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-crash-info-tip-card-subheading-1",
            { _, value -> crashInfoCardTitlePager1 = value },
            "Check for injuries"
        )
    }
    var crashInfoCardTitlePager2 by mutableStateOf(fetchCrashInfoCardTitlePager2())
        private set
    private val observeCrashInfoCardTitlePager2 = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-crash-info-tip-card-subheading-2",
            { _, value -> crashInfoCardTitlePager2 = value },
            "Take photographs"
        )
    }
    var crashInfoCardTitlePager3 by mutableStateOf(fetchCrashInfoCardTitlePager3())
        private set
    private val observeCrashInfoCardTitlePager3 = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-crash-info-tip-card-subheading-3",
            { _, value -> crashInfoCardTitlePager3 = value },
            "Collect information"
        )
    }
    var crashInfoCardTitlePager4 by mutableStateOf(fetchCrashInfoCardTitlePager4())
        private set
    private val observeCrashInfoCardTitlePager4 = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-crash-info-tip-card-subheading-4",
            { _, value -> crashInfoCardTitlePager4 = value },
            "Collect police information"
        )
    }
    /**
     * Bodies for pages 1 to 4 use the caption-N keys, each paired with the subheading of the same
     * N.
     */
    var crashInfoCardBodyPager1 by mutableStateOf(fetchCrashInfoCardBodyPager1())
        private set
    private val observeCrashInfoCardBodyPager1 = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-crash-info-tip-card-caption-1",
            { _, value -> crashInfoCardBodyPager1 = value },
            "Double check that you and your passengers are OK."
        )
    }
    var crashInfoCardBodyPager2 by mutableStateOf(fetchCrashInfoCardBodyPager2())
        private set
    private val observeCrashInfoCardBodyPager2 = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-crash-info-tip-card-caption-2",
            { _, value -> crashInfoCardBodyPager2 = value },
            "Photograph damage to your vehicle and others involved."
        )
    }
    var crashInfoCardBodyPager3 by mutableStateOf(fetchCrashInfoCardBodyPager3())
        private set
    private val observeCrashInfoCardBodyPager3 = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-crash-info-tip-card-caption-3",
            { _, value -> crashInfoCardBodyPager3 = value },
            "\u2022 Drivers license number(s)\n\u2022 Insurance policy number(s)\n\u2022 Contact information"
        )
    }
    var crashInfoCardBodyPager4 by mutableStateOf(fetchCrashInfoCardBodyPager4())
        private set
    private val observeCrashInfoCardBodyPager4 = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-crash-info-tip-card-caption-4",
            { _, value -> crashInfoCardBodyPager4 = value },
            "Names and badge numbers of police officers present."
        )
    }

    /**
     * Each private fetch helper repeats the key and fallback of its observe call. Change both
     * together, or the starting text and the observed value will come from different entries.
     */
    private fun fetchCrashInfoCardTitle() = configurationManager.fetch(
        "language-safety-crash-info-tip-card-title",
        "What to do at the scene of a crash"
    )

    /**
     * Returns a drawable resource id, not a bitmap. For example, true gives the dark background
     * and false gives the light one.
     */
    fun fetchSliderBackground(isDarMode: Boolean) =
        if (isDarMode) R.drawable.ic_crash_background_dark else R.drawable.ic_crash_background_light

    /**
     * Page images 1 to 4 use the same numbering as the titles and bodies, and the same flag rule
     * as the background.
     */
    fun fetchPagerViewImg1(isDarMode: Boolean) =
        if (isDarMode) R.drawable.ic_crash_tips_medic_dark else R.drawable.ic_crash_tips_medic_light

    fun fetchPagerViewImg2(isDarMode: Boolean) =
        if (isDarMode) R.drawable.ic_crash_tips_photo_dark else R.drawable.ic_crash_tips_photo_light

    fun fetchPagerViewImg3(isDarMode: Boolean) =
        if (isDarMode) R.drawable.ic_crash_tips_info_dark else R.drawable.ic_crash_tips_info_light

    fun fetchPagerViewImg4(isDarMode: Boolean) =
        if (isDarMode) R.drawable.ic_crash_tips_police_dark else R.drawable.ic_crash_tips_police_light

    private fun fetchCrashInfoCardTitlePager1() = configurationManager.fetch(
        "language-safety-crash-info-tip-card-subheading-1",
        "Check for injuries"
    )

    private fun fetchCrashInfoCardTitlePager2() = configurationManager.fetch(
        "language-safety-crash-info-tip-card-subheading-2",
        "Take photographs"
    )

    private fun fetchCrashInfoCardTitlePager3() = configurationManager.fetch(
        "language-safety-crash-info-tip-card-subheading-3",
        "Collect information"
    )

    private fun fetchCrashInfoCardTitlePager4() = configurationManager.fetch(
        "language-safety-crash-info-tip-card-subheading-4",
        "Collect police information"
    )

    private fun fetchCrashInfoCardBodyPager1() = configurationManager.fetch(
        "language-safety-crash-info-tip-card-caption-1",
        "Double check that you and your passengers are OK."
    )

    private fun fetchCrashInfoCardBodyPager2() = configurationManager.fetch(
        "language-safety-crash-info-tip-card-caption-2",
        "Photograph damage to your vehicle and others involved."
    )

    /**
     * Must use the same bulleted fallback as the page 3 observer so the text does not change shape
     * when the observer first delivers a value.
     */
    private fun fetchCrashInfoCardBodyPager3() = configurationManager.fetch(
        "language-safety-crash-info-tip-card-caption-3",
        "\u2022 Drivers license number(s)\n\u2022 Insurance policy number(s)\n\u2022 Contact information"
    )

    /**
     * The last helper is for page 4, which ends the fixed set of four pages this class supplies.
     */
    private fun fetchCrashInfoCardBodyPager4() = configurationManager.fetch(
        "language-safety-crash-info-tip-card-caption-4",
        "Names and badge numbers of police officers present."
    )
}
