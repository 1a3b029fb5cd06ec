/*
 * Supplies the text, icon resource ids and a pagination colour for a migration welcome carousel,
 * reading strings from a configuration manager with built-in fallback text. Each text value is a
 * Compose state property seeded by a synchronous fetch when the view model is built. A coroutine
 * observing the same key then overwrites that state, so composables reading it recompose on
 * change. Icon and colour lookups are plain functions that the UI calls with the current dark-mode
 * flag, and they are not observed.
 */
package com.selrator.arityhomesdk.internal.ui.compose.migration.viewmodels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.selrator.arityhomesdk.R
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager

import kotlinx.coroutines.launch

/**
 * Takes its only dependency through the constructor. Every property initializer and fetch helper
 * reads it, so it must be usable as soon as the view model is created.
 */
class MigrationWelcomeViewModel constructor(
    private val configurationManager: ConfigurationManager
) : ViewModel() {

    /**
     * Seeded from a fetch rather than left empty, so the first composition already shows text
     * before the observer below delivers anything.
     */
    var migrationWelcomeCarouselWelcomeBackTitle by mutableStateOf(
        fetchMigrationWelcomeCarouselWelcomeBackTitle()
    )
        /**
         * Only the observer callback below writes this, so configuration stays the single source
         * of the value.
         */
        private set

    /**
     * Declared after the state it writes because initializers run top to bottom. Since
     * viewModelScope dispatches on the main thread immediately, the coroutine can start during
     * construction, and any early callback must find the delegate already set. The job is
     * cancelled along with viewModelScope when the view model is cleared.
     */
    private val observeMigrationWelcomeCarouselWelcomeBackTitle = viewModelScope.launch {
        // The callback ignores its first argument and stores only the new string. The key and the
        // fallback passed last must match those in the fetch helper, or the seeded and observed
        // values can differ.
        configurationManager.observe(
            "language-migration-welcome-carousel-welcome-back-title",
            { _, value: String ->
                migrationWelcomeCarouselWelcomeBackTitle = value
            },
            "Welcome!"
        )
    }

    /**
     * Same seed-then-observe pairing as the title above, applied to the body text of the
     * welcome-back page.
     */
    var migrationWelcomeCarouselWelcomeBackBody by mutableStateOf(
        fetchMigrationWelcomeCarouselWelcomeBackBody()
    )
        private set

    private val observeMigrationWelcomeCarouselWelcomeBackBody = viewModelScope.launch {
        configurationManager.observe(
            "language-migration-welcome-carousel-welcome-back-body",
            { _, value: String ->
                migrationWelcomeCarouselWelcomeBackBody = value
            },
            "Welcome to RouteMate! We need to get you set up."
        )
    }

    /**
     * Reordering this property below its observer would let the callback write an uninitialized
     * delegate.
     */
    var migrationWelcomeCarouselWhatsNewTitle by mutableStateOf(
        fetchMigrationWelcomeCarouselWhatsNewTitle()
    )
        private set

    private val observeMigrationWelcomeCarouselWhatsNewTitle = viewModelScope.launch {
        configurationManager.observe(
            "language-migration-welcome-carousel-whats-new-title",
            { _, value: String ->
                migrationWelcomeCarouselWhatsNewTitle = value
            },
            "What's New?"
        )
    }

    var migrationWelcomeCarouselWhatsNewBody by mutableStateOf(
        fetchMigrationWelcomeCarouselWhatsNewBody()
    )
        private set

    private val observeMigrationWelcomeCarouselWhatsNewBody = viewModelScope.launch {
        configurationManager.observe(
            "language-migration-welcome-carousel-whats-new-body",
            { _, value: String ->
                migrationWelcomeCarouselWhatsNewBody = value
            },
            "This app is faster, smoother and supports new features including a brand new trips page and dark mode"
        )
    }

    /**
     * Each title and body pair is independent; updating one key never touches the other property.
     */
    var migrationWelcomeCarouselDidYouKnowTitle by mutableStateOf(
        fetchMigrationWelcomeCarouselDidYouKnowTitle()
    )
        private set

    private val observeMigrationWelcomeCarouselDidYouKnowTitle = viewModelScope.launch {
        configurationManager.observe(
            "language-migration-welcome-carousel-did-you-know-title",
            { _, value: String ->
                migrationWelcomeCarouselDidYouKnowTitle = value
            },
            "Did you know?"
        )
    }

    var migrationWelcomeCarouselDidYouKnowBody by mutableStateOf(
        fetchMigrationWelcomeCarouselDidYouKnowBody()
    )
        private set

    private val observeMigrationWelcomeCarouselDidYouKnowBody = viewModelScope.launch {
        configurationManager.observe(
            "language-migration-welcome-carousel-did-you-know-body",
            { _, value: String ->
                migrationWelcomeCarouselDidYouKnowBody = value
            },
            "You now have more control to view and tag your trip. Check out the trips page to view the new trip filter and vehicle mode edit tool"
        )
    }

    /**
     * The fallbacks here and in the fetch helper are written out separately, so a change to one
     * must be copied to the other.
     */
    var migrationWelcomeCarouselHitTheRoadTitle by mutableStateOf(
        fetchMigrationWelcomeCarouselHitTheRoadTitle()
    )
        private set

    private val observeMigrationWelcomeCarouselHitTheRoadTitle = viewModelScope.launch {
        configurationManager.observe(
            "language-migration-welcome-carousel-hit-the-road-title",
            { _, value: String ->
                migrationWelcomeCarouselHitTheRoadTitle = value
            },
            "Hit the road!"
        )
    }

    var migrationWelcomeCarouselHitTheRoadBody by mutableStateOf(
        fetchMigrationWelcomeCarouselHitTheRoadBody()
    )
        private set

    private val observeMigrationWelcomeCarouselHitTheRoadBody = viewModelScope.launch {
        configurationManager.observe(
            "language-migration-welcome-carousel-hit-the-road-body",
            { _, value: String ->
                migrationWelcomeCarouselHitTheRoadBody = value
            },
            "We've populated you latest 30 days of data. Keep driving and we'll gather the rest of your data as you go."
        )
    }

    /**
     * Label for the advancing button, seeded and observed under the next-button-text key rather
     * than a carousel-page key.
     */
    var migrationWelcomeCarouselButtonNext by mutableStateOf(
        fetchMigrationWelcomeCarouselButtonNext()
    )
        private set

    private val observeMigrationWelcomeCarouselButtonNext = viewModelScope.launch {
        configurationManager.observe(
            "language-migration-welcome-carousel-next-button-text",
            { _, value: String ->
                migrationWelcomeCarouselButtonNext = value
            },
            "Next"
        )
    }

    /**
     * Second button label, kept apart from the next-button state so both can be shown without
     * refetching.
     */
    var migrationWelcomeCarouselButtonAllSet by mutableStateOf(
        fetchMigrationWelcomeCarouselButtonAllSet()
    )
        private set

    private val observeMigrationWelcomeCarouselButtonAllSet = viewModelScope.launch {
        configurationManager.observe(
            "language-migration-welcome-carousel-all-set-button-text",
            { _, value: String ->
                migrationWelcomeCarouselButtonAllSet = value
            },
            "All set!"
        )
    }

    /**
     * The fetch helpers are called from property initializers, which is why they depend only on
     * the constructor parameter and never on a state property declared later. This one passes
     * Welcome! as the second argument, the same value its observer uses.
     */
    private fun fetchMigrationWelcomeCarouselWelcomeBackTitle() : String {
        return configurationManager.fetch(
            "language-migration-welcome-carousel-welcome-back-title",
            "Welcome!"
        )
    }

    private fun fetchMigrationWelcomeCarouselWelcomeBackBody() : String {
        return configurationManager.fetch(
            "language-migration-welcome-carousel-welcome-back-body",
            "Welcome to RouteMate! We need to get you set up."
        )
    }

    private fun fetchMigrationWelcomeCarouselWhatsNewTitle() : String {
        return configurationManager.fetch(
            "language-migration-welcome-carousel-whats-new-title",
            "What's New?"
        )
    }

    private fun fetchMigrationWelcomeCarouselWhatsNewBody() : String {
        return configurationManager.fetch(
            "language-migration-welcome-carousel-whats-new-body",
            "This app is faster, smoother and supports new features including a brand new trips page and dark mode"
        )
    }

    private fun fetchMigrationWelcomeCarouselDidYouKnowTitle() : String {
        return configurationManager.fetch(
            "language-migration-welcome-carousel-did-you-know-title",
            "Did you know?"
        )
    }

    /**
     * A long body string is passed as one literal, so any wording change must be made here and in
     * the matching observer.
     */
    private fun fetchMigrationWelcomeCarouselDidYouKnowBody() : String {
        return configurationManager.fetch(
            "language-migration-welcome-carousel-did-you-know-body",
            "You now have more control to view and tag your trip. Check out the trips page to view the new trip filter and vehicle mode edit tool"
        )
    }

    private fun fetchMigrationWelcomeCarouselHitTheRoadTitle() : String {
        return configurationManager.fetch(
            "language-migration-welcome-carousel-hit-the-road-title",
            "Hit the road!"
        )
    }

    /**
     * The fallback text must stay identical to the one in the hit-the-road body observer above.
     */
    private fun fetchMigrationWelcomeCarouselHitTheRoadBody() : String {
        return configurationManager.fetch(
            "language-migration-welcome-carousel-hit-the-road-body",
            "We've populated you latest 30 days of data. Keep driving and we'll gather the rest of your data as you go."
        )
    }

    private fun fetchMigrationWelcomeCarouselButtonNext() : String {
        return configurationManager.fetch(
            "language-migration-welcome-carousel-next-button-text",
            "Next"
        )
    }

    /**
     * This is the last helper and is only reached through the all-set property initializer.
     */
    private fun fetchMigrationWelcomeCarouselButtonAllSet() : String {
        return configurationManager.fetch(
            "language-migration-welcome-carousel-all-set-button-text",
            "All set!"
        )
    }

    /**
     * Returns a drawable resource id rather than state, so callers pass the current theme on every
     * composition. The value true selects the dark variant and false selects the light one.
     */
    fun fetchWelcomeBackIcon(isDarkMode : Boolean) : Int {
        return if (isDarkMode) R.drawable.ic_migration_welcome_back_dark else R.drawable.ic_migration_welcome_back
    }

    /**
     * This uses the same theme switch as the welcome-back icon, with a separate pair of drawables.
     */
    fun fetchWhatsNewIcon(isDarkMode : Boolean) : Int {
        return if (isDarkMode) R.drawable.ic_migration_whats_new_dark else R.drawable.ic_migration_whats_new
    }

    fun fetchDidYouKnowIcon(isDarkMode : Boolean) : Int {
        return if (isDarkMode) R.drawable.ic_migration_did_you_know_dark else R.drawable.ic_migration_did_you_know
    }

    /**
     * Not tied to configuration, so these icons cannot be changed remotely the way the texts can.
     */
    fun fetchHitTheRoadIcon(isDarkMode : Boolean) : Int {
        return if (isDarkMode) R.drawable.ic_migration_hit_the_road_dark else R.drawable.ic_migration_hit_the_road
    }

    /**
     * Returns a colour as a string, so the caller must parse it. Dark mode passes #77838D as the
     * fallback and light mode passes #EDEEF0. Unlike the text properties, it is fetched on every
     * call and not observed.
     */
    fun fetchPaginationInactive(isDarkMode: Boolean) : String {
        return if (isDarkMode) {
            configurationManager.fetch(
                "colour-dark-pagination-inactive-colour",
                "#77838D"
            )
        } else {
            configurationManager.fetch(
                "colour-light-pagination-inactive-colour",
                "#EDEEF0"
            )
        }
    }

}
