/*
 * Backs the More menu screen with Compose-observable state built from a configuration manager,
 * device diagnostics, a core repository and an app repository. Each property is seeded during
 * construction by a fetch helper. Most of these helpers first register a configuration observer
 * that writes later values into the same property, then return the current value or a default. The
 * app bar title and the safety flag get their observers from coroutines in viewModelScope instead.
 * The two recording flags are LiveData seeded by blocking on the first flow value and kept current
 * by collectors, while the diagnostics icon changes only when a lifecycle reaches RESUMED.
 */
package com.selrator.aritymoresdk.internal.ui.compose.moremenu.viewmodels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.selrator.aritymoresdk.R
import com.selrator.routely.core.device.DeviceStatus
import com.selrator.routely.core.repository.CoreRepository
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import com.selrator.routelytoolkitutils.interfaces.IAppRepository

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class MoreMenuViewModel(
    private val configurationManager: ConfigurationManager,
    private val deviceStatus: DeviceStatus,
    private val coreRepository: CoreRepository,
    private val appRepository: IAppRepository
) : ViewModel() {

    /**
     * Callers add this to a lifecycle. ON_ANY delivers every event, and the state check below
     * picks out resumes. That makes it the only way diagnosticFailureIconId changes after
     * construction, because the diagnostics check has no observer.
     */
    val observeLifecycleAndRefreshDataOnResume = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
        fun onAny(source: LifecycleOwner) {
            // When ON_RESUME is dispatched the current state is already RESUMED, so the icon is
            // re-read once per resume. Events such as ON_PAUSE see STARTED or lower and do
            // nothing.
            when (source.lifecycle.currentState) {
                Lifecycle.State.RESUMED -> {
                    diagnosticFailureIconId = fetchDiagnosticsIcon()
                }
                else -> {
                    // no-op
                }
            }
        }
    }

    /**
     * Every property below uses Compose state with a private setter. Reads during composition
     * trigger recomposition when an observer callback writes a new value, and only this class can
     * write.
     */
    var debugEnabled by mutableStateOf(fetchDebugEnabled())
        private set
    var locationOnlyFeatureEnabled by mutableStateOf(fetchLocationOnlyFeatureEnabled())
        private set
    var appBarTitle by mutableStateOf(fetchAppBarTitle())
        private set
    /**
     * This job is kept in a property so the launch happens during construction. viewModelScope
     * cancels it when the ViewModel is cleared. fetchAppBarTitle registers no observer, so updates
     * to appBarTitle come only from this observer.
     */
    private val observeAppBarTitle = viewModelScope.launch {
        configurationManager.observe(
            "language-more-navigation-title",
            { _, value ->
            appBarTitle = value
        },
            "More"
        )
    }
    /**
     * Property initializers run in declaration order, so each fetch helper, and the observer it
     * registers, runs once per ViewModel instance as that property is created.
     */
    var roadsideEnabled by mutableStateOf(fetchRoadSideEnabled())
        private set
    var roadsideTitle by mutableStateOf(fetchRoadsideTitle())
        private set
    var roadsideURL by mutableStateOf(fetchRoadsideURL())
        private set
    var termsOfServiceURL by mutableStateOf(fetchTermsOfServiceURL())
        private set
    var aboutTitle by mutableStateOf(fetchAboutTitle())
        private set
    var faqTitle by mutableStateOf(fetchFAQTitle())
        private set
    var faqURL by mutableStateOf(fetchFaqURL())
        private set
    var contactUsTitle by mutableStateOf(fetchContactUsTitle())
        private set
    var termsOfTitle by mutableStateOf(fetchTermsOfTitle())
        private set
    var privacyTitle by mutableStateOf(fetchPrivacyTitle())
        private set
    var privacyURL by mutableStateOf(fetchPrivacyURL())
        private set
    var diagnosticsTitle by mutableStateOf(fetchDiagnosticsTitle())
        private set
    /**
     * The value is either a drawable resource id or 0, where 0 means no icon is shown.
     */
    var diagnosticFailureIconId by mutableStateOf(fetchDiagnosticsIcon())
        private set
    var discountEnabled by mutableStateOf(fetchDiscountEnabled())
        private set
    var discountTitle by mutableStateOf(fetchDiscountTitle())
        private set
    var safetyFeatureEnabled by mutableStateOf(fetchSafetyFeatureEnabled())
        private set
    /**
     * fetchSafetyFeatureEnabled reads the value without observing it, so this launch supplies
     * later changes to safetyFeatureEnabled.
     */
    private val observeSafetyFeatureEnabled = viewModelScope.launch {
        configurationManager.observe(
            "safety-feature-enabled",
            { _, value -> safetyFeatureEnabled = value },
            false
        )
    }
    var notifications by mutableStateOf(fetchNotifications())
        private set
    var manualRecordingOrgEnabled by mutableStateOf(fetchManualRecordingOrgEnabled())
        private set
    var manualRecordingTitle by mutableStateOf(fetchManualRecordingTitle())
        private set
    var myRewardsTitle by mutableStateOf(fetchMyRewardsTitle())
        private set
    var myRewardsURL by mutableStateOf(fetchMyRewardsURL())
        private set
    /**
     * This value is computed once from the user's org id, and nothing later reassigns it.
     */
    var myRewardsEnabled by mutableStateOf(fetchMyRewardsEnabled())
        private set

    /**
     * This flag uses LiveData rather than Compose state. The backing MutableLiveData stays private
     * so only the collector below can change what observers see.
     */
    private val _isManualTripRecordingEnabled: MutableLiveData<Boolean> =
        MutableLiveData(fetchIsManualTripRecordingEnabled())
    val isManualTripRecordingEnabled: LiveData<Boolean>
        get() = _isManualTripRecordingEnabled

    /**
     * viewModelScope runs on the main dispatcher, which allows assigning LiveData.value directly.
     * Collection continues until the ViewModel is cleared.
     */
    private val observeIsManualTripRecordingEnabled = viewModelScope.launch {
        coreRepository.manualRecordingActive.collect { updatedStatus ->
            _isManualTripRecordingEnabled.value = updatedStatus
        }
    }

    private val _isTripRecordingInProgress: MutableLiveData<Boolean> =
        MutableLiveData(fetchIsTripRecordingInProgress())
    val isTripRecordingInProgress: LiveData<Boolean>
        get() = _isTripRecordingInProgress

    /**
     * Works like the manual-recording collector: each emission from the repository flow replaces
     * the LiveData value, and toggleManualRecordingInProgressStatus updates it only by way of this
     * flow.
     */
    private val observeIsTripRecordingInProgress = viewModelScope.launch {
        coreRepository.tripRecordingInProgress.collect { updatedStatus ->
            _isTripRecordingInProgress.value = updatedStatus
        }
    }

    /**
     * This value is read once with a default of false, and no observer is registered, so
     * configuration changes after construction are not reflected.
     */
    private fun fetchDebugEnabled(): Boolean {
        return configurationManager.fetch(
            "debug-facility-enabled", false
        )
    }

    private fun fetchLocationOnlyFeatureEnabled(): Boolean {
        return configurationManager.fetch(
            "location-only-feature-enabled", false
        )
    }

    private fun fetchAppBarTitle(): String {
        return configurationManager.fetch(
            "language-more-navigation-title",
            "More"
        )
    }

    // region Roadside Assistance
    private fun fetchRoadSideEnabled(): Boolean {
        // The observer is registered before the current value is read. Until the first callback,
        // the property holds the fetched value.
        observeRoadSideEnabled()
        return configurationManager.fetch(
            "more-roadside-assistance-enabled", false
        )
    }

    private fun observeRoadSideEnabled() {
        configurationManager.observe("more-roadside-assistance-enabled", { _, value ->
            roadsideEnabled = value
        }, false)
    }

    private fun fetchRoadsideTitle(): String {
        observeRoadSideTitle()
        return configurationManager.fetch(
            "language-more-menu-roadside-assistance",
            "Roadside Assistance"
        )
    }

    private fun observeRoadSideTitle() {
        configurationManager.observe("language-more-menu-roadside-assistance", { _, value ->
            roadsideTitle = value
        }, "Roadside Assistance")
    }

    /**
     * If the key is absent, the URL defaults to an empty string, unlike the titles, which fall
     * back to readable English text.
     */
    private fun fetchRoadsideURL(): String {
        observeRoadSideURL()
        return configurationManager.fetch(
            "more-roadside-assistance-url",
            ""
        )
    }

    private fun observeRoadSideURL() {
        configurationManager.observe(
            "more-roadside-assistance-url", { _, value ->
            roadsideURL = value
        },
            ""
        )
    }
    // endregion

    // region Terms of Service
    private fun fetchTermsOfServiceURL(): String {
        observeTermsOfServiceURL()
        return configurationManager.fetch(
            "company-terms-of-service-url",
            ""
        )
    }

    private fun observeTermsOfServiceURL() {
        configurationManager.observe(
            "company-terms-of-service-url", { _, value ->
            termsOfServiceURL = value
        },
            ""
        )
    }
    // endregion

    // region About
    private fun fetchAboutTitle(): String {
        observeAboutTitle()
        return configurationManager.fetch("language-more-menu-about", "About")
    }

    private fun observeAboutTitle() {
        configurationManager.observe("language-more-menu-about", { _, value ->
            aboutTitle = value
        }, "About")
    }
    // endregion

    // region FAQ
    private fun fetchFAQTitle(): String {
        observeFAQTitle()
        return configurationManager.fetch("language-more-menu-faqs", "FAQs")
    }

    private fun observeFAQTitle() {
        configurationManager.observe("language-more-menu-faqs", { _, value ->
            faqTitle = value
        }, "FAQs")
    }

    private fun fetchFaqURL(): String {
        observeFaqURL()
        return configurationManager.fetch("company-faq-url", "")
    }

    private fun observeFaqURL() {
        configurationManager.observe("company-faq-url", { _, value ->
            faqURL = value
        }, "")
    }
    // endregion

    // region Contact Us
    private fun fetchContactUsTitle(): String {
        observeContactUsTitle()
        return configurationManager.fetch("language-common-contact-us", "Contact Us")
    }

    private fun observeContactUsTitle() {
        configurationManager.observe("language-common-contact-us", { _, value ->
            contactUsTitle = value
        }, "Contact Us")
    }
    // endregion

    // region Terms of Service title
    private fun fetchTermsOfTitle(): String {
        observeTermsOfTitle()
        return configurationManager.fetch(
            "language-more-menu-terms-of-service",
            "Terms of Service"
        )
    }

    private fun observeTermsOfTitle() {
        configurationManager.observe("language-more-menu-terms-of-service", { _, value ->
            termsOfTitle = value
        }, "Terms of Service")
    }
    // endregion

    // region Privacy Policy
    private fun fetchPrivacyTitle(): String {
        observePrivacyTitle()
        return configurationManager.fetch(
            "language-more-menu-privacy-policy",
            "Privacy Policy"
        )
    }

    private fun observePrivacyTitle() {
        configurationManager.observe("language-more-menu-privacy-policy", { _, value ->
            privacyTitle = value
        }, "Privacy Policy")
    }

    private fun fetchPrivacyURL(): String {
        observePrivacyURL()
        return configurationManager.fetch("company-privacy-policy-url", "")
    }

    private fun observePrivacyURL() {
        configurationManager.observe("company-privacy-policy-url", { _, value ->
            privacyURL = value
        }, "")
    }
    // endregion

    // region Diagnostics
    private fun fetchDiagnosticsTitle(): String {
        observeDiagnosticsTitle()
        return configurationManager.fetch(
            "language-more-menu-app-diagnostics",
            "App Diagnostics"
        )
    }

    private fun observeDiagnosticsTitle() {
        configurationManager.observe("language-more-menu-app-diagnostics", { _, value ->
            diagnosticsTitle = value
        }, "App Diagnostics")
    }

    // This is not observable at this time, user relies on resuming screen
    private fun fetchDiagnosticsIcon(): Int {
        // For example, if any diagnostic failure is reported, this returns R.drawable.ic_alert,
        // and with no failures it returns 0.
        return if (deviceStatus.anyDiagnosticFailures()) {
            R.drawable.ic_alert
        } else {
            0 // No icon
        }
    }
    // endregion

    // region Your Discount
    private fun fetchDiscountEnabled(): Boolean {
        observeDiscountEnabled()
        return configurationManager.fetch("more-discount-feature-enabled", false)
    }

    private fun observeDiscountEnabled() {
        configurationManager.observe("more-discount-feature-enabled", { _, value ->
            discountEnabled = value
        }, false)
    }

    private fun fetchDiscountTitle(): String {
        observeDiscountTitle()
        return configurationManager.fetch(
            "language-more-discount-title",
            "Your Discount"
        )
    }

    private fun observeDiscountTitle() {
        configurationManager.observe("language-more-discount-title", { _, value ->
            discountTitle = value
        }, "Your Discount")
    }
    // endregion

    private fun fetchSafetyFeatureEnabled(): Boolean {
        // No observer is registered here, because the launch stored in observeSafetyFeatureEnabled
        // already watches this key.
        return configurationManager.fetch("safety-feature-enabled", false)
    }

    private fun fetchNotifications(): String {
        observeNotifications()
        return configurationManager.fetch(
            "language-more-menu-notifications",
            "Notifications"
        )
    }

    private fun observeNotifications() {
        configurationManager.observe("language-more-menu-notifications", { _, value ->
            notifications = value
        }, "Notifications")
    }

 // region Manual Recording
    private fun fetchManualRecordingOrgEnabled(): Boolean {
        observeManualRecordingOrgEnabled()
        return configurationManager.fetch("manual-trip-recording-enabled", false)
    }

    private fun observeManualRecordingOrgEnabled() {
        configurationManager.observe("manual-trip-recording-enabled", { _, value ->
            manualRecordingOrgEnabled = value
        }, false)
    }

    private fun fetchManualRecordingTitle(): String {
        observeManualRecordingTitle()
        return configurationManager.fetch(
            "language-more-menu-manual-recording",
            "Manual Recording"
        )
    }

    private fun observeManualRecordingTitle() {
        configurationManager.observe("language-more-menu-manual-recording", { _, value ->
            manualRecordingTitle = value
        }, "Manual Recording")
    }
 // endregion

    // region My Rewards
    private fun fetchMyRewardsTitle(): String {
        observeMyRewardsTitle()
        return configurationManager.fetch("language-more-menu-my-rewards", "My Rewards")
    }

    private fun observeMyRewardsTitle() {
        configurationManager.observe("language-more-menu-my-rewards", { _, value ->
            myRewardsTitle = value
        }, "My Rewards")
    }

    private fun fetchMyRewardsURL(): String {
        observeMyRewardsURL()
        return configurationManager.fetch("my-rewards-url", "")
    }

    private fun observeMyRewardsURL() {
        configurationManager.observe("my-rewards-url", { _, value ->
            myRewardsURL = value
        }, "")
    }

    private fun fetchMyRewardsEnabled(): Boolean {
        // This is a case-sensitive substring match on the org id. For example,
        // "acme-routely-beta-2" gives true, while "Routely-Beta" gives false.
        return appRepository.coreUserModel.orgId.contains("routely-beta")
    }
 // endregion

    fun toggleManualRecordingEnabledStatus(enabled: Boolean) {
        // The call returns before the repository write finishes. The new value reaches
        // isManualTripRecordingEnabled only when the repository's manualRecordingActive flow emits
        // it to the collector.
        viewModelScope.launch {
            coreRepository.manualRecordingActive(enabled)
        }
    }

    private fun fetchIsManualTripRecordingEnabled(): Boolean {
        // runBlocking holds the thread building the ViewModel until the flow's first value
        // arrives. If the flow has not emitted yet, construction waits until it does.
        return runBlocking {
            coreRepository.manualRecordingActive.first()
        }
    }

    fun toggleManualRecordingInProgressStatus(inProgress: Boolean) {
        // Like the manual-recording toggle, this returns at once. isTripRecordingInProgress
        // changes only when the tripRecordingInProgress flow emits.
        viewModelScope.launch {
            coreRepository.tripRecordingInProgress(inProgress)
        }
    }

    private fun fetchIsTripRecordingInProgress(): Boolean {
        // This blocks construction on the first value of tripRecordingInProgress, giving the
        // LiveData a real starting value before its collector runs.
        return runBlocking {
            coreRepository.tripRecordingInProgress.first()
        }
    }
}
