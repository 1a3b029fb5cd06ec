/*
 * Exposes the hub screen's navigation state to the UI as LiveData and Compose state: the selected
 * tab, which feature tabs are on, whether tab names show, each tab's title, and bottom-nav
 * visibility. Each configuration-backed value is seeded at construction by a synchronous
 * ConfigurationManager.fetch. A viewModelScope coroutine then updates it by calling observe with
 * the same key and default. The selected tab and bottom-nav visibility come from repository flows
 * copied into LiveData. Kotlin initializes properties top to bottom, so each backing LiveData must
 * stay above the job that writes into it.
 */
package com.selrator.routely.ui.screens.hub.viewmodels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.selrator.routely.core.repository.CoreRepository
import com.selrator.routely.repository.AppRepository
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first

/**
 * All three dependencies are used during construction, both by the seeding fetches and by the jobs
 * launched from property initializers.
 */
class HubActivityViewModel(
    private val configurationManager: ConfigurationManager,
    private val appRepository: AppRepository,
    private val coreRepository: CoreRepository
) :
    ViewModel() {

    /**
     * These are the configuration keys. Each fetch helper and its matching observe call must use
     * the same key, or the seeded value and the live value would come from different settings.
     */
    companion object {
        const val DEBUG_FACILITY_ENABLED = "debug-facility-enabled"
        const val TRIPS_FEATURE_ENABLED = "trips-feature-enabled"
        const val SCORE_FEATURE_ENABLED = "score-feature-enabled"
        const val SAFETY_FEATURE_ENABLED = "safety-feature-enabled"
        const val MORE_FEATURE_ENABLED = "more-feature-enabled"
        const val NAVIGATION_TAB_NAMES_DISPLAYED = "navigation-tab-names-displayed"
        const val HOME_NAVIGATION_TITLE_LANGUAGE = "language-home-navigation-title"
        const val TRIPS_NAVIGATION_TITLE_LANGUAGE = "language-trips-navigation-title"
        const val SCORE_NAVIGATION_TITLE_LANGUAGE = "language-score-navigation-title"
        const val SAFETY_NAVIGATION_TITLE_LANGUAGE = "language-safety-navigation-title"
        const val MORE_NAVIGATION_TITLE_LANGUAGE = "language-more-navigation-title"
    }

    /**
     * Holds "HOME" until the repository flow emits a later value.
     */
    private val _selectedTabFlow: MutableLiveData<String> = MutableLiveData<String>("HOME")

    internal val selectedTabFlow: LiveData<String>
        get() = _selectedTabFlow

    /**
     * This block runs in declaration order, after _selectedTabFlow is initialized, so the
     * collector can write into it safely.
     */
    init {
        viewModelScope.launch {
            // drop(1) discards the first value the flow delivers, so only later emissions replace
            // the "HOME" seed. If that first value is not "HOME", it never reaches the UI.
            appRepository.selectedTabFlow
                .drop(1)
                .collect { selectedTabName ->
                    _selectedTabFlow.value = selectedTabName
                }
        }
    }

    /**
     * The value is read once at construction and no observer updates it, so later configuration
     * changes to this key do not reach it. The private setter is never called in this class.
     */
    var debugEnabled by mutableStateOf(fetchDebugEnabled())
        private set

    /**
     * Seeding from fetch gives the UI a value before observe first calls back.
     */
    private val _tripsFeatureEnabled: MutableLiveData<Boolean> =
        MutableLiveData<Boolean>(fetchTripsFeatureEnabled())
    val tripsFeatureEnabled: LiveData<Boolean> = _tripsFeatureEnabled

    /**
     * The Job reference is kept, and viewModelScope cancels it when the ViewModel is cleared. The
     * default true matches fetchTripsFeatureEnabled, so both paths agree when the key is absent.
     */
    private val observeTripsFeatureEnabled: Job = viewModelScope.launch {
        configurationManager.observe(
            TRIPS_FEATURE_ENABLED,
            { _, value ->
                _tripsFeatureEnabled.value = value
            },
            true
        )
    }

    private val _scoreFeatureEnabled: MutableLiveData<Boolean> =
        MutableLiveData<Boolean>(fetchScoreFeatureEnabled())
    val scoreFeatureEnabled: LiveData<Boolean> = _scoreFeatureEnabled

    private val observeScoreFeatureEnabled: Job = viewModelScope.launch {
        configurationManager.observe(
            SCORE_FEATURE_ENABLED,
            { _, value ->
                _scoreFeatureEnabled.value = value
            },
            true
        )
    }

    private val _safetyFeatureEnabled: MutableLiveData<Boolean> =
        MutableLiveData<Boolean>(fetchSafetyFeatureEnabled())
    val safetyFeatureEnabled: LiveData<Boolean> = _safetyFeatureEnabled

    /**
     * Safety is the one feature flag that defaults to false, in both observe and
     * fetchSafetyFeatureEnabled. Changing only one of the two defaults could make the tab flip
     * state once observation starts.
     */
    private val observeSafetyFeatureEnabled: Job = viewModelScope.launch {
        configurationManager.observe(
            SAFETY_FEATURE_ENABLED,
            { _, value ->
                _safetyFeatureEnabled.value = value
            },
            false
        )
    }

    private val _moreFeatureEnabled: MutableLiveData<Boolean> =
        MutableLiveData<Boolean>(fetchMoreFeatureEnabled())
    val moreFeatureEnabled: LiveData<Boolean> = _moreFeatureEnabled

    private val observeMoreFeatureEnabled: Job = viewModelScope.launch {
        configurationManager.observe(
            MORE_FEATURE_ENABLED,
            { _, value ->
                _moreFeatureEnabled.value = value
            },
            true
        )
    }

    private val _navigationTabNamesDisplayed: MutableLiveData<Boolean> =
        MutableLiveData<Boolean>(fetchNavigationTabNamesDisplayed())
    val navigationTabNamesDisplayed: LiveData<Boolean> = _navigationTabNamesDisplayed

    private val observeNavigationTabNamesDisplayed: Job = viewModelScope.launch {
        configurationManager.observe(
            NAVIGATION_TAB_NAMES_DISPLAYED,
            { _, value ->
                _navigationTabNamesDisplayed.value = value
            },
            true
        )
    }

    /**
     * Titles follow the same pattern as the flags: seed with fetch, then update from observe. The
     * literal fallback "Home" is repeated in fetchHomeNavigationTitle.
     */
    private val _homeNavigationTitle: MutableLiveData<String> =
        MutableLiveData<String>(fetchHomeNavigationTitle())
    val homeNavigationTitle: LiveData<String> = _homeNavigationTitle

    private val observeHomeNavigationTitle: Job = viewModelScope.launch {
        configurationManager.observe(
            HOME_NAVIGATION_TITLE_LANGUAGE,
            { _, value ->
                _homeNavigationTitle.value = value
            },
            "Home"
        )
    }

    private val _tripsNavigationTitle: MutableLiveData<String> =
        MutableLiveData<String>(fetchTripsNavigationTitle())
    val tripsNavigationTitle: LiveData<String> = _tripsNavigationTitle

    private val observeTripsNavigationTitle: Job = viewModelScope.launch {
        configurationManager.observe(
            TRIPS_NAVIGATION_TITLE_LANGUAGE,
            { _, value ->
                _tripsNavigationTitle.value = value
            },
            "Trips"
        )
    }

    private val _scoreNavigationTitle: MutableLiveData<String> =
        MutableLiveData<String>(fetchScoreNavigationTitle())
    val scoreNavigationTitle: LiveData<String> = _scoreNavigationTitle

    private val observeScoreNavigationTitle: Job = viewModelScope.launch {
        configurationManager.observe(
            SCORE_NAVIGATION_TITLE_LANGUAGE,
            { _, value ->
                _scoreNavigationTitle.value = value
            },
            "Score"
        )
    }

    private val _safetyNavigationTitle: MutableLiveData<String> =
        MutableLiveData<String>(fetchSafetyNavigationTitle())
    val safetyNavigationTitle: LiveData<String> = _safetyNavigationTitle

    /**
     * The fallback "Safety" must stay equal to the one in fetchSafetyNavigationTitle.
     */
    private val observeSafetyNavigationTitle: Job = viewModelScope.launch {
        configurationManager.observe(
            SAFETY_NAVIGATION_TITLE_LANGUAGE,
            { _, value ->
                _safetyNavigationTitle.value = value
            },
            "Safety"
        )
    }

    private val _moreNavigationTitle: MutableLiveData<String> =
        MutableLiveData<String>(fetchMoreNavigationTitle())
    val moreNavigationTitle: LiveData<String> = _moreNavigationTitle

    private val observeMoreNavigationTitle: Job = viewModelScope.launch {
        configurationManager.observe(
            MORE_NAVIGATION_TITLE_LANGUAGE,
            { _, value ->
                _moreNavigationTitle.value = value
            },
            "More"
        )
    }

    /**
     * Unlike the configuration values, this seed comes from a flow, read by blocking in
     * fetchShowBottomNav.
     */
    private val _showBottomNav: MutableLiveData<Boolean> =
        MutableLiveData<Boolean>(fetchShowBottomNav())
    val showBottomNav: LiveData<Boolean> = _showBottomNav

    /**
     * The collector has no drop, so the value already read by fetchShowBottomNav is assigned again
     * on the first emission. Observers then see the same state twice before any real change.
     */
    private val observeShowBottomNav: Job = viewModelScope.launch {
        coreRepository.showBottomNavMenu.collect { show ->
            _showBottomNav.value = show
        }
    }

    /**
     * Each helper pairs a key with its default. The observe calls above repeat these defaults as
     * literals, so edit both places together.
     */
    private fun fetchDebugEnabled(): Boolean =
        configurationManager.fetch(DEBUG_FACILITY_ENABLED, true)

    private fun fetchTripsFeatureEnabled(): Boolean =
        configurationManager.fetch(TRIPS_FEATURE_ENABLED, true)

    private fun fetchScoreFeatureEnabled(): Boolean =
        configurationManager.fetch(SCORE_FEATURE_ENABLED, true)

    /**
     * false here mirrors the false passed to observe for SAFETY_FEATURE_ENABLED.
     */
    private fun fetchSafetyFeatureEnabled(): Boolean =
        configurationManager.fetch(SAFETY_FEATURE_ENABLED, false)

    private fun fetchMoreFeatureEnabled(): Boolean =
        configurationManager.fetch(MORE_FEATURE_ENABLED, true)

    private fun fetchNavigationTabNamesDisplayed(): Boolean =
        configurationManager.fetch(NAVIGATION_TAB_NAMES_DISPLAYED, true)

    private fun fetchHomeNavigationTitle(): String =
        configurationManager.fetch(HOME_NAVIGATION_TITLE_LANGUAGE, "Home")

    private fun fetchTripsNavigationTitle(): String =
        configurationManager.fetch(TRIPS_NAVIGATION_TITLE_LANGUAGE, "Trips")

    private fun fetchScoreNavigationTitle(): String =
        configurationManager.fetch(SCORE_NAVIGATION_TITLE_LANGUAGE, "Score")

    private fun fetchSafetyNavigationTitle(): String =
        configurationManager.fetch(SAFETY_NAVIGATION_TITLE_LANGUAGE, "Safety")

    private fun fetchMoreNavigationTitle(): String =
        configurationManager.fetch(MORE_NAVIGATION_TITLE_LANGUAGE, "More")

    /**
     * runBlocking blocks the constructing thread until showBottomNavMenu emits once. Construction
     * therefore waits on that flow, and would not finish if the flow never emitted.
     */
    private fun fetchShowBottomNav(): Boolean = runBlocking {
        coreRepository.showBottomNavMenu.first()
    }
}
