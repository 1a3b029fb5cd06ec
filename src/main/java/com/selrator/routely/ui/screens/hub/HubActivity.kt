/*
 * Hosts the app's main screen: a bottom navigation bar over one container in which five tab
 * fragments plus a debug fragment are each added once and then switched by hiding and showing. A
 * bar tap only reports its tab to tabUpdater; fragments are switched by selectedTabObserver when
 * the view model's selectedTabFlow emits, and directly in onCreate and the back handler.
 * activeFragment is the shared state that every switch reads and then overwrites. onCreate must
 * set fm and activeFragment before any fragment is added or shown, and the observer and tap
 * listener are attached in onResume and removed in onPause. The launching intent's DEEPLINK_TARGET
 * extra, the history-launch flag and freshLaunch decide the first tab shown.
 */
package com.selrator.routely.ui.screens.hub

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import com.selrator.arityhomesdk.external.ui.fragments.HomeFragment
import com.selrator.aritymoresdk.external.ui.fragments.MoreFragment
import com.selrator.aritysafetysdk.external.ui.fragments.SafetyFragment
import com.selrator.arityscoresdk.external.ui.fragments.ScoreFragment
import com.selrator.aritytripssdk.external.ui.fragments.TripsFragment
import com.selrator.routely.R
import com.selrator.routely.analogue.analogueRecorder.events.HubAnalogueRecorder
import com.selrator.routely.core.enums.DeepLinkTargetScreen
import com.selrator.routely.core.theme.ThemeGenerator
import com.selrator.routely.databinding.ActivityHubBinding
import com.selrator.routely.enums.PopUpFlowType
import com.selrator.aritysafetysdk.internal.ui.compose.CrashDetectionActivity
import com.selrator.routely.inappupdate.InAppUpdater
import com.selrator.routely.ui.HubTab
import com.selrator.routely.ui.TabUpdater
import com.selrator.routely.ui.screens.debug.DebugFragment
import com.selrator.routely.ui.screens.hub.viewmodels.HubActivityViewModel
import com.selrator.routely.ui.screens.popupFlows.CrashDetectionSetupPopUpFlowActivity
import com.selrator.routely.ui.screens.popupFlows.FirstXTripsPopUpFlowActivity
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import com.selrator.routelytoolkitui.external.theme.models.ThemeModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView
import java.io.Serializable
import org.koin.android.ext.android.inject

class HubActivity : AppCompatActivity() {
    private var _binding: ActivityHubBinding? = null

    private val configurationManager: ConfigurationManager by inject()

    /**
     * Non-null view of _binding; throws a NullPointerException if read before onCreate inflates it
     * or after onDestroy clears it.
     */
    private val binding get() = _binding!!

    private lateinit var bottomNavigationView: BottomNavigationView

    /**
     * Each tab's fragment comes from Koin and is added to the container once in addFragments;
     * switching tabs only hides and shows these instances.
     */
    private val homeFragment: HomeFragment by inject()
    private val debugFragment: DebugFragment by inject()
    private val tripsFragment: TripsFragment by inject()
    private val scoreFragment: ScoreFragment by inject()
    private val safetyFragment: SafetyFragment by inject()
    private val moreFragment: MoreFragment by inject()

    private val inAppUpdater: InAppUpdater by inject()

    private val hubActivityViewModel: HubActivityViewModel by inject()
    private val hubAnalogueRecorder: HubAnalogueRecorder by inject()
    private val tabUpdater: TabUpdater by inject()
    private val themeGenerator: ThemeGenerator by inject()

    private lateinit var fm: FragmentManager
    /**
     * The fragment currently shown; each switch hides it and then replaces it with the fragment it
     * shows.
     */
    private lateinit var activeFragment: Fragment

    /**
     * Read once while the activity object is constructed, which resolves the injected view model
     * at that point; the Boolean captured here is what onKeyUp checks from then on.
     */
    private val debugEnabled = hubActivityViewModel.debugEnabled
    /**
     * Derived from the bar's selected item rather than from activeFragment.
     */
    private val currentTab: HubTab
        get() = bottomNavigationView.selectedItemId.let { HubTab.getHubTabFromMenuItemId(it) }
    /**
     * Null until the first observer run or a history launch fills it; passed to handleDeepLink on
     * each resume.
     */
    private var previousTab: String? = null
    /**
     * Set in onCreate when the intent carries no deep-link target; the next observer run consumes
     * it.
     */
    private var freshLaunch = false

    /**
     * Receives tab names from selectedTabFlow. Example: on a launch without a target, freshLaunch
     * is true, so whatever tab the first emission names is replaced by HOME, which is reported to
     * tabUpdater and then shown.
     */
    private val selectedTabObserver =
        Observer<String> { tabName ->
            var tab = HubActivityLogic().tryGetHubTabFromTabName(tabName)
            // While previousTab is still null, it takes the intent's DEEPLINK_TARGET extra, and a
            // non-empty target's tab is shown in place of the emitted one. That extra may also be
            // null, so this branch repeats until a value is set. After that it records the emitted
            // tab's screen name.
            previousTab =
                if (previousTab == null) {
                    intent.extras?.getString("DEEPLINK_TARGET")?.also { target ->
                        if (target.isNotEmpty()) tab = HubTab.getHubTabFromTabName(target.uppercase())
                    }
                } else {
                    tab.name.lowercase()
                }

            // Clearing the flag first makes this override happen once, so later emissions are
            // shown as emitted.
            if (freshLaunch) {
                freshLaunch = false
                tab = HubTab.HOME
                tabUpdater.selectNewTab(tab)
            }

            // Shows the fragment first, then moves the bar selection with the tap listener
            // detached.
            navigateToTab(tab.menuItemID)
            navigationTabSwitch(tab.menuItemID)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Passing null instead of savedInstanceState keeps the framework from restoring fragments
        // saved before recreation, so the container holds only what addFragments adds below.
        super.onCreate(null)
        enableEdgeToEdge()
        _binding = ActivityHubBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupStatusBar()
        hubAnalogueRecorder.analogueEventCreatedScreen()
        // Sets fm and activeFragment, which addFragments and every later switch read.
        createFragments()
        setupBottomNavigation(
            hubActivityViewModel,
            themeGenerator.generateAutomaticThemeModel(),
        )
        // Adds all fragments with only home visible, matching activeFragment as set by
        // createFragments.
        addFragments()

        // When reopened from the recent-apps list, a non-null previousTab makes the observer skip
        // the intent's old DEEPLINK_TARGET extra and hands handleDeepLink the HOME screen name.
        if (intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY != 0) {
            previousTab = DeepLinkTargetScreen.HOME.screenName
        }

        // A non-empty target is uppercased and mapped to a tab, which is reported, shown and
        // marked in the bar at once; a missing or empty one sets freshLaunch so the first observer
        // run shows HOME.
        val targetScreenName = intent.getStringExtra("DEEPLINK_TARGET")
        if (!targetScreenName.isNullOrEmpty()) {
            val tab = HubTab.getHubTabFromTabName(targetScreenName.uppercase())
            tabUpdater.selectNewTab(tab)
            navigateToTab(tab.menuItemID)
            navigationTabSwitch(tab.menuItemID)
        } else {
            freshLaunch = true
        }
        handleBottomNavVisibility()
        checkForUpdateAvailability()
        masterBackHandlerForAllTabs()
    }

    private fun setupStatusBar() {
        // From Android 11 the window draws behind the status bar, and statusBarBg is sized and
        // tinted to fill that strip.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
            binding.statusBarBg.visibility = android.view.View.VISIBLE
            // Color.parseColor throws IllegalArgumentException if the theme's primary string is
            // not a colour it can parse; the colour is computed once, outside the insets listener.
            val statusBarColour =
                Color.parseColor(
                    themeGenerator.generateAutomaticThemeModel().primary,
                )
            Log.d("E2E", "Status Bar Color: $statusBarColour")
            // Runs on each insets dispatch, so the strip follows status bar height changes; the
            // insets are returned unchanged so child views still receive them.
            ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
                // Get the top inset (status bar height)
                val statusBarInset =
                    insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
                // Set the height of the background
                binding.statusBarBg.layoutParams.height = statusBarInset
                // Set background color to the theme's primary colour
                binding.statusBarBg.setBackgroundColor(statusBarColour)
                binding.statusBarBg.requestLayout()
                insets
            }
        } else {
            // Hide the background view if Android < 11
            binding.statusBarBg.visibility = android.view.View.GONE
        }
        // Runs on every API level, after either branch.
        themeGenerator.setStatusBarColourAsPrimary(window)
    }

    private fun masterBackHandlerForAllTabs() {
        // Registered through homeFragment only. On HOME a back press finishes this activity and
        // those below it in the task with the same affinity; on any other tab it reports HOME and
        // shows the home fragment.
        homeFragment.setOnBackPressedCallback {
            if (currentTab.name == "HOME") {
                finishAffinity()
            } else {
                tabUpdater.selectNewTab(HubTab.HOME)
                navigateToTab(HubTab.HOME.menuItemID)
            }
        }
    }

    private fun handleBottomNavVisibility() {
        // Observed with the activity as owner, so values are delivered only while it is started
        // and the observer is dropped when it is destroyed.
        hubActivityViewModel.showBottomNav.observe(this) {
            navVisibilityToggle(it)
        }
    }

    override fun onResume() {
        // Runs on each resume, whereas checkForUpdateAvailability runs only in onCreate.
        checkForStalledUpdate()

        // handle all deep links via this function
        HubActivityLogic().handleDeepLink(
            intent,
            { tabUpdater.selectNewTab(HubTab.HOME) },
            { tabUpdater.selectNewTab(HubTab.TRIPS) },
            { tabUpdater.selectNewTab(HubTab.SCORE) },
            { tabUpdater.selectNewTab(HubTab.MORE) },
            { tabUpdater.selectNewTab(HubTab.SAFETY) },
            { startCrashDetectionActivity() },
            { popUpFlowType -> startPopupFlow(popUpFlowType) },
            previousTab,
        )

        // handleDeepLink runs first, so its tab selections are made before the observer is
        // attached; re-attaching on every resume also hands the observer the flow's current value
        // again.
        hubActivityViewModel.selectedTabFlow.observe(this, selectedTabObserver)
        // Restores the tap listener that onPause cleared.
        bottomNavigationView.setOnItemSelectedListener(mOnNavigationItemSelectedListener)
        super.onResume()
    }

    /**
     * Declared after onResume but initialised with the other properties when the activity is
     * constructed, so it exists before onCreate passes it to the bar.
     */
    private val mOnNavigationItemSelectedListener =
        NavigationBarView.OnItemSelectedListener { menuItem ->
            hubAnalogueRecorder.analogueEventTappedTab(menuItem.itemId)
            // No fragment is shown here; the tapped tab is only reported to tabUpdater, followed
            // by the two notification checks.
            val destinationTab = HubTab.getHubTabFromMenuItemId(menuItem.itemId)
            tabUpdater.selectNewTab(destinationTab)
            tabUpdater.checkBeforeTriggeringTripListNotification(destinationTab)
            tabUpdater.checkBeforeTriggeringHomeNotification(destinationTab)
            // Returning true lets the bar show the tapped item as selected.
            true
        }

    override fun onPause() {
        // Detaching both while paused keeps emissions and taps from switching fragments while the
        // activity is not in front.
        hubActivityViewModel.selectedTabFlow.removeObserver(selectedTabObserver)
        bottomNavigationView.setOnItemSelectedListener(null)
        super.onPause()
    }

    override fun onDestroy() {
        // Drops the binding so the view tree is not held past destruction; binding reads after
        // this throw.
        _binding = null
        super.onDestroy()
    }

    private fun startCrashDetectionActivity() {
        // Read from the activity's intent; inside the block the local intent shadows it, so the
        // getters read the launching extras and putExtra writes the new intent. Without tripId
        // nothing starts; missing coordinates and times default to 0, and a missing contact list
        // is passed as null.
        val bundle = intent.extras
        if (bundle != null && bundle.containsKey("tripId")) {
            val intent = Intent(this, CrashDetectionActivity::class.java)
            intent.putExtra("tripId", bundle.getString("tripId"))
            intent.putExtra("latitude", bundle.getDouble("latitude", 0.0))
            intent.putExtra("longitude", bundle.getDouble("longitude", 0.0))
            intent.putExtra(
                "crashEventStartTime",
                bundle.getLong("crashEventStartTime", 0),
            )
            intent.putExtra(
                "collisionNotificationStartTime",
                bundle.getLong("collisionNotificationStartTime", 0),
            )
            intent.putExtra(
                "EmergencyContacts",
                bundle.getStringArrayList("EmergencyContacts") as Serializable?,
            )
            startActivity(intent)
        }
    }

    fun startPopupFlow(popUpFlowType: PopUpFlowType) {
        // Only SAFETY_CRASH_DETECTION_SETUP opens the crash detection setup flow; every other type
        // opens the first-trips flow.
        val intent = if (popUpFlowType == PopUpFlowType.SAFETY_CRASH_DETECTION_SETUP) {
            Intent(this, CrashDetectionSetupPopUpFlowActivity::class.java)
        } else {
            Intent(this, FirstXTripsPopUpFlowActivity::class.java)
        }
        // These flags clear the current task, this activity included, before the popup flow starts
        // as the new task's root.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("TARGET_POPUP_FLOW", popUpFlowType.name)
        startActivity(intent)
    }

    private fun addFragments() {
        // Each fragment gets its own commit; commits run later in the order made, so the
        // navigateToTab transaction in onCreate applies after these adds.
        fm
            .beginTransaction()
            .add(R.id.contentFL, homeFragment, "home")
            .commit()
        fm
            .beginTransaction()
            .add(R.id.contentFL, tripsFragment, "trips")
            .hide(tripsFragment)
            .commit()
        fm
            .beginTransaction()
            .add(R.id.contentFL, scoreFragment, "score")
            .hide(scoreFragment)
            .commit()
        fm
            .beginTransaction()
            .add(R.id.contentFL, safetyFragment, "safety")
            .hide(safetyFragment)
            .commit()
        fm
            .beginTransaction()
            .add(R.id.contentFL, moreFragment, "more")
            .hide(moreFragment)
            .commit()
        fm
            .beginTransaction()
            .add(R.id.contentFL, debugFragment, "debug")
            .hide(debugFragment)
            .commit()
    }

    private fun setupBottomNavigation(
        hubActivityViewModel: HubActivityViewModel,
        themeModel: ThemeModel,
    ) {
        // Tab labels default to shown, and the bar's text and icons share one colour state list
        // built from the theme model.
        val hubLogic = HubActivityLogic()

        val namesDisplayed = hubActivityViewModel.navigationTabNamesDisplayed.value ?: true
        val colourList = hubLogic.generateColourList(themeModel)

        // Throws if the layout has no nav_view.
        bottomNavigationView = findViewById(R.id.nav_view)!!
        bottomNavigationView.setOnItemSelectedListener(mOnNavigationItemSelectedListener)
        // With a reselection listener set, tapping the already selected tab goes here instead of
        // to the selection listener, so nothing is reported.
        bottomNavigationView.setOnItemReselectedListener { /*No action needed here*/ }
        bottomNavigationView.labelVisibilityMode =
            hubLogic.calculateLabelVisibilityMode(namesDisplayed)

        // Get the color from the current theme
        val typedValue = TypedValue()
        // Resolved with references followed, so typedValue.data holds the colour value itself.
        theme.resolveAttribute(
            com.google.android.material.R.attr.colorSurface,
            typedValue,
            true,
        )
        val backgroundColor = typedValue.data

        // Set the computed colors
        bottomNavigationView.setBackgroundColor(backgroundColor)
        bottomNavigationView.itemTextColor = colourList
        bottomNavigationView.itemIconTintList = colourList

        // Each call renames its item or removes it from the menu; home is never removed. Score,
        // trips and more show when their flag is unset, while safety shows only when its flag is
        // true.
        homeTabAppearance(hubActivityViewModel)
        scoreTabAppearance(hubActivityViewModel)
        tripTabAppearance(hubActivityViewModel)
        safetyTabAppearance(hubActivityViewModel)
        moreTabAppearance(hubActivityViewModel)
    }

    private fun homeTabAppearance(hubActivityViewModel: HubActivityViewModel) {
        val homeTabItem = bottomNavigationView.menu.findItem(R.id.hubActivity_homeTab)
        // Falls back to the literal title when the view model has none; the content description
        // stays fixed.
        homeTabItem.title = hubActivityViewModel.homeNavigationTitle.value ?: "Home"
        homeTabItem.contentDescription = "Home"
    }

    private fun scoreTabAppearance(hubActivityViewModel: HubActivityViewModel) {
        val showScore = hubActivityViewModel.scoreFeatureEnabled.value ?: true
        if (showScore) {
            val scoreTabItem = bottomNavigationView.menu.findItem(R.id.hubActivity_scoreTab)
            scoreTabItem.title = hubActivityViewModel.scoreNavigationTitle.value ?: "Score"
            scoreTabItem.contentDescription = "Score"
        } else {
            // Only the bar item is removed; the score fragment is still added and hidden by
            // addFragments.
            bottomNavigationView.menu.removeItem(R.id.hubActivity_scoreTab)
        }
    }

    private fun tripTabAppearance(hubActivityViewModel: HubActivityViewModel) {
        val showTrips = hubActivityViewModel.tripsFeatureEnabled.value ?: true
        if (showTrips) {
            val tripsTabItem = bottomNavigationView.menu.findItem(R.id.hubActivity_tripsTab)
            tripsTabItem.title = hubActivityViewModel.tripsNavigationTitle.value ?: "Trips"
            tripsTabItem.contentDescription = "Trips"
        } else {
            bottomNavigationView.menu.removeItem(R.id.hubActivity_tripsTab)
        }
    }

    private fun safetyTabAppearance(hubActivityViewModel: HubActivityViewModel) {
        // Unlike the other tabs, an unset value hides this tab.
        val showSafety = hubActivityViewModel.safetyFeatureEnabled.value ?: false
        if (showSafety) {
            val safetyTabItem = bottomNavigationView.menu.findItem(R.id.hubActivity_safetyTab)
            safetyTabItem.title = hubActivityViewModel.safetyNavigationTitle.value ?: "Safety"
            safetyTabItem.contentDescription = "Safety"
        } else {
            bottomNavigationView.menu.removeItem(R.id.hubActivity_safetyTab)
        }
    }

    private fun moreTabAppearance(hubActivityViewModel: HubActivityViewModel) {
        val showMore = hubActivityViewModel.moreFeatureEnabled.value ?: true
        if (showMore) {
            val moreTabItem = bottomNavigationView.menu.findItem(R.id.hubActivity_moreTab)
            moreTabItem.title = hubActivityViewModel.moreNavigationTitle.value ?: "More"
            moreTabItem.contentDescription = "More"
        } else {
            bottomNavigationView.menu.removeItem(R.id.hubActivity_moreTab)
        }
    }

    private fun createFragments() {
        // Must run before addFragments and any switch, since both lateinit fields are read there.
        fm = supportFragmentManager
        activeFragment = homeFragment
    }

    override fun onKeyUp(
        keyCode: Int,
        event: KeyEvent?,
    ): Boolean {
        // The debug fragment is not in navigateToTab's
        // mapping and is reachable only this way. Because it becomes activeFragment, the next tab
        // navigation hides it.
        if (debugEnabled && keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            fm
                .beginTransaction()
                .hide(activeFragment)
                .show(debugFragment)
                .commit()
            activeFragment = debugFragment
            return true
        }
        // Other keys, and volume-down while debug is off, get the default handling.
        return super.onKeyUp(keyCode, event)
    }

    override fun onKeyDown(
        keyCode: Int,
        event: KeyEvent?,
    ): Boolean = super.onKeyDown(keyCode, event)

    /**
     * Maps the menu id to one of the five tab fragments, hides whatever is active (the debug
     * fragment included) and shows the target, then records it as active so the next switch hides
     * the right one.
     */
    private fun navigateToTab(menuItemId: Int) {
        val targetFragment =
            HubActivityLogic().getFragmentFromMenuItemId(
                menuItemId,
                homeFragment,
                tripsFragment,
                scoreFragment,
                safetyFragment,
                moreFragment,
            )

        fm
            .beginTransaction()
            .hide(activeFragment)
            .show(targetFragment)
            .commit()
        activeFragment = targetFragment
    }

    private fun navigationTabSwitch(menuItemId: Int) {
        // Setting selectedItemId fires the item-selected listener, so it is detached around the
        // change; otherwise a programmatic switch would record a tap and report the tab to
        // tabUpdater again.
        bottomNavigationView.setOnItemSelectedListener(null)
        bottomNavigationView.selectedItemId = menuItemId
        bottomNavigationView.setOnItemSelectedListener(mOnNavigationItemSelectedListener)
    }

    private fun navVisibilityToggle(showNavBar: Boolean) {
        if (showNavBar) {
            bottomNavigationView.visibility = View.VISIBLE
        } else {
            // GONE also frees the bar's space for the content.
            bottomNavigationView.visibility = View.GONE
        }
    }

    private fun checkForUpdateAvailability() {
        // Off unless the configuration sets this key; setup runs before each update call.
        val updateAlwaysAllowed: Boolean =
            configurationManager.fetch("in-app-update-ui-enabled", false)
        if (updateAlwaysAllowed) {
            inAppUpdater.setup()
            inAppUpdater.tryExecuteAppUpdate(this)
        }
    }

    private fun checkForStalledUpdate() {
        val updateAlwaysAllowed: Boolean =
            configurationManager.fetch("in-app-update-ui-enabled", false)
        if (updateAlwaysAllowed) {
            inAppUpdater.setup()
            inAppUpdater.tryCheckForStalledUpdate(this)
        }
    }

    companion object {
        /**
         * Builds an intent that starts the hub as the root of a freshly cleared task, with the
         * target screen that onCreate and the first observer run read; the HOME screen name is
         * used when none is given.
         */
        internal fun getHubActivityIntent(
            context: Context,
            screenName: String = DeepLinkTargetScreen.HOME.screenName,
        ): Intent =
            Intent(context, HubActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra("DEEPLINK_TARGET", screenName)
            }

        /**
         * Same as getHubActivityIntent with the safety screen name as the target.
         */
        internal fun getSafetyActivityIntent(context: Context): Intent =
            Intent(context, HubActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra("DEEPLINK_TARGET", DeepLinkTargetScreen.SAFETY.screenName)
            }
    }
}
