/*
 * Compose UI tests under Robolectric that render a model through ViewCreator.Create inside
 * MaterialTheme, then check text, enabled state, taps and the callbacks each model carries. A
 * RuleChain registers ComponentActivity with the package manager and starts Koin before the
 * compose rule launches that activity, and it stops Koin once the test is done. The map test
 * searches the composed view tree for the MapView, gets its GoogleMap, and checks the markers, the
 * polyline, the marker tap callback and the info window contents.
 */
package com.selrator.routelytoolkitui

import android.app.Application
import android.content.ComponentName
import androidx.test.core.app.ApplicationProvider
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.material.MaterialTheme
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.google.android.libraries.maps.GoogleMap
import com.google.android.libraries.maps.MapView
import com.google.android.libraries.maps.model.LatLng
import com.selrator.routelytoolkitconfigurationanalogue.external.analogueModules
import com.selrator.routelytoolkitui.external.ViewCreator
import com.selrator.routelytoolkitui.external.constants.ViewTags
import com.selrator.routelytoolkitui.external.extensions.models.InfoWindowInformationModel
import com.selrator.routelytoolkitui.external.models.ActivationModel
import com.selrator.routelytoolkitui.external.models.BodyCardModel
import com.selrator.routelytoolkitui.external.models.BulkEditMenuModel
import com.selrator.routelytoolkitui.external.models.ButtonModel
import com.selrator.routelytoolkitui.external.models.CrashAlertsConfirmationDrawerModel
import com.selrator.routelytoolkitui.external.models.IconModel
import com.selrator.routelytoolkitui.external.models.ImageModel
import com.selrator.routelytoolkitui.external.models.InformationCardModel
import com.selrator.routelytoolkitui.external.models.MapLineModel
import com.selrator.routelytoolkitui.external.models.MapMarkerModel
import com.selrator.routelytoolkitui.external.models.MapModel
import com.selrator.routelytoolkitui.external.models.PermissionModel
import com.selrator.routelytoolkitui.external.models.SafetyCrashAlertsSetupCardFlagsModel
import com.selrator.routelytoolkitui.external.models.SafetyCrashAlertsSetupCardModel
import com.selrator.routelytoolkitui.external.models.TextFieldModel
import com.selrator.routelytoolkitui.external.models.TripDetailModel
import com.selrator.routelytoolkitui.external.models.TripMapCardModel
import com.selrator.routelytoolkitui.external.models.TripTerminationInformationPromptModel
import com.selrator.routelytoolkitui.external.models.VehicleModeConfirmationDialogModel
import com.selrator.routelytoolkitui.external.models.VehicleModeModel
import com.selrator.routelytoolkitui.external.models.ViewCreatorBaseModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import com.selrator.routelytoolkitui.external.toolkitUIModules
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runners.model.Statement
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Each kind of view as a screen shows it: a model handed to the ViewCreator that the app's Koin
 * modules provide.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ViewCreatorTest {

    /**
     * Assigned inside the rule before each test body runs, so it is always set when show is
     * called.
     */
    private lateinit var viewCreator: ViewCreator

    /**
     * Not annotated as a rule itself; it runs as the inner rule of the chain below, which fixes
     * the order of setup.
     */
    private val composeRule = createAndroidComposeRule<ComponentActivity>()

    /**
     * There is no merged manifest, so the host activity is made known to the package manager before
     * the compose rule starts it; Koin runs around each test with the app's UI and recorder modules.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule { base, _ ->
        object : Statement() {
            // The activity registration and the Koin start both happen before base.evaluate, which
            // starts the compose rule and then runs the test.
            override fun evaluate() {
                val context = ApplicationProvider.getApplicationContext<Application>()
                shadowOf(context.packageManager)
                    .addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
                // get() infers ViewCreator from the field's type.
                viewCreator = startKoin { modules(toolkitUIModules + analogueModules) }.koin.get()
                try {
                    base.evaluate()
                } finally {
                    // Stopping Koin in finally lets the next test call startKoin again even after
                    // a failure, since a second start without a stop throws.
                    stopKoin()
                }
            }
        }
    }.around(composeRule)

    /**
     * The compose rule allows setContent only once per test, so a test that needs several views
     * composes them inside one call instead.
     */
    private fun show(model: ViewCreatorBaseModel) =
        composeRule.setContent { MaterialTheme { viewCreator.Create(model) } }

    @Test
    fun cardShowsItsBodyAndReportsItsIdWhenTapped() {
        val tapped = mutableListOf<Int>()
        // The callback receives the model's uniqueViewId.
        show(BodyCardModel(body = "Drive safely", uniqueViewId = 7, clickable = true, callback = { tapped += it }))

        composeRule.onNodeWithText("Drive safely").performClick()

        assertEquals(listOf(7), tapped)
    }

    @Test
    fun buttonTapReportsItsIdAndDisabledButtonIgnoresTaps() {
        val tapped = mutableListOf<Int>()
        // Both buttons share one setContent inside a Column, because a second setContent call is
        // not allowed.
        composeRule.setContent {
            MaterialTheme {
                Column {
                    viewCreator.Create(ButtonModel(text = "GO", uniqueViewId = 3, callback = { tapped += it }))
                    viewCreator.Create(ButtonModel(text = "LATER", uniqueViewId = 4, enabled = false, callback = { tapped += it }))
                }
            }
        }

        composeRule.onNodeWithText("GO").performClick()
        // Tapping the disabled button must not reach its callback.
        composeRule.onNodeWithText("LATER").performClick()

        assertEquals(listOf(3), tapped)
    }

    @Test
    fun activationFieldKeepsLettersAndDigitsUppercasedUpToTheCodeLength() {
        val submitted = mutableListOf<String>()
        show(
            ActivationModel(
                activationCodeTextFieldModel = TextFieldModel("e.g. ABCDEF"),
                errorMessageWordingModel = WordingModel(""),
                buttonModel = ButtonModel(text = "SUBMIT"),
                activationCodeLength = 6,
                activationCodeCallback = { submitted += it }
            )
        )
        val field = composeRule.onNodeWithTag(ViewTags.ActivationView.tagTextField)
        val submit = composeRule.onNodeWithTag(ViewTags.ActivationView.tagButton)
        // With the field empty, submit starts out disabled.
        submit.assertIsNotEnabled()

        // The hyphen is dropped and the letters are uppercased, so "ab-1" becomes "AB1", three of
        // the six characters.
        field.performTextInput("ab-1")
        // Longer than six characters: dropped whole, the field keeps "AB1".
        field.performTextInput("cdefg")
        // Submit is enabled at three characters, so the code does not have to reach its full
        // length before it can be sent.
        submit.assertIsEnabled().performClick()

        // One submission, holding exactly what the field kept.
        assertEquals(listOf("AB1"), submitted)
    }

    @Test
    fun permissionViewShowsItsWordingAndHandsOnBothButtons() {
        val taps = mutableListOf<String>()
        show(
            PermissionModel(
                imageModel = ImageModel(R.drawable.test_circle),
                titleWordingModel = WordingModel("Let's Get Set Up"),
                bodyWordingModel = WordingModel("We need a few permissions."),
                continueButtonModel = ButtonModel(text = "ENABLE", callback = { taps += "continue" }),
                deferButtonModel = ButtonModel(text = "LATER", callback = { taps += "defer" })
            )
        )

        composeRule.onNodeWithText("Let's Get Set Up").assertExists()
        composeRule.onNodeWithText("We need a few permissions.").assertExists()
        // The continue button is tapped first, so the callbacks must come back in the order
        // "continue", "defer".
        composeRule.onNodeWithText("ENABLE").performClick()
        composeRule.onNodeWithText("LATER").performClick()

        assertEquals(listOf("continue", "defer"), taps)
    }

    @Test
    fun crashAlertsDrawerShowsAShortFirstParagraph() {
        show(
            CrashAlertsConfirmationDrawerModel(
                title = WordingModel("Turn off Crash Alerts?"),
                paragraph1 = WordingModel("Are you sure?"),
                paragraph2 = WordingModel("We will no longer detect crashes."),
                firstButton = ButtonModel(text = "TURN OFF"),
                secondButton = ButtonModel(text = "NEVERMIND")
            )
        )

        // Only the first paragraph's text is checked.
        composeRule.onNodeWithText("Are you sure?").assertExists()
    }

    @Test
    fun crashAlertsSetupCardShowsTheCallersQueryText() {
        show(
            SafetyCrashAlertsSetupCardModel(
                crashAlertsSetupCardFlagsModel = SafetyCrashAlertsSetupCardFlagsModel(false, false, false, true, true),
                informationCardModel = InformationCardModel(R.drawable.test_icon, "Crash Alerts", "Help when you need it", "Manage", 0),
                setupButton = ButtonModel(text = "SET UP"),
                queryText = WordingModel("What are crash alerts?"),
                queryIcon = IconModel(R.drawable.ic_question_mark),
                faqOnClick = {}
            )
        )

        // The query text shows as given by the model.
        composeRule.onNodeWithText("What are crash alerts?").assertExists()
    }

    @Test
    fun bulkEditCancelClosesTheDialogAndTellsTheCaller() {
        val dismissed = mutableListOf<Unit>()
        val chosen = mutableListOf<String>()
        show(
            BulkEditMenuModel(
                countOfChecked = 2,
                driverWordingModel = WordingModel("DRIVER"),
                driverImage = R.drawable.test_icon,
                driverIcon = R.drawable.ic_bulk_edit_driver,
                passengerWordingModel = WordingModel("PASSENGER"),
                passengerImage = R.drawable.test_icon,
                passengerIcon = R.drawable.ic_bulk_edit_passenger,
                otherWordingModel = WordingModel("OTHER"),
                otherImage = R.drawable.ic_bulk_edit_other,
                isEditMenuEnabled = true,
                vehicleModeConfirmationDialogModel = VehicleModeConfirmationDialogModel(
                    isBulkEdit = true,
                    confirmDialogTitle = "Confirm trip type change",
                    confirmDialogText = "You are about to change %f trips to %f. Do you wish to proceed?",
                    doNotShowAgainTextLabel = "Do not show again",
                    confirmButtonText = "Confirm",
                    dismissButtonText = "Cancel",
                    doNotShowAgain = false,
                    vehicleModeIconHex = "#0070D6",
                    vehicleModeIconDisabledHex = "#97A0A9",
                    doNotShowAgainCallback = {}
                ),
                onDialogDismiss = { dismissed += Unit },
                onClick = { chosen += it }
            )
        )

        // Tapping DRIVER opens the confirmation dialog whose Cancel button is tapped next.
        composeRule.onNodeWithText("DRIVER").performClick()
        composeRule.onNodeWithText("Cancel").performClick()

        // After Cancel the dialog is gone, the dismiss callback has run once, and onClick was
        // never called with a mode.
        composeRule.onNodeWithText("Confirm trip type change").assertDoesNotExist()
        assertEquals(1, dismissed.size)
        assertEquals(emptyList<String>(), chosen)
    }

    @Test
    fun vehicleModeConfirmReportsTheTickedDoNotShowAgainBox() {
        val chosen = mutableListOf<Int>()
        val doNotShowAgain = mutableListOf<Boolean>()
        show(
            VehicleModeModel(
                driverTitle = WordingModel("DRIVER", uniqueViewId = 1),
                currentVehicleMode = 2,
                callback = { _, mode -> chosen += mode },
                vehicleModeConfirmationDialogModel = VehicleModeConfirmationDialogModel(
                    isBulkEdit = false,
                    confirmDialogTitle = "Confirm trip type change",
                    confirmDialogText = "This can only be done once.",
                    doNotShowAgainTextLabel = "Do not show again",
                    confirmButtonText = "Confirm",
                    dismissButtonText = "Cancel",
                    doNotShowAgain = false,
                    vehicleModeIconHex = "#0070D6",
                    vehicleModeIconDisabledHex = "#97A0A9",
                    doNotShowAgainCallback = { doNotShowAgain += it }
                ),
                onDialogDismissed = {}
            )
        )

        // The driver option is found by its content description, which matches its title wording.
        composeRule.onNodeWithContentDescription("DRIVER").performClick()
        // onNode fails when more than one node matches, so the dialog must hold exactly one
        // toggleable node, the do-not-show-again box.
        composeRule.onNode(isToggleable()).performClick()
        composeRule.onNodeWithText("Confirm").performClick()

        // The chosen mode is 1, not the current mode 2, and the ticked box is reported once as
        // true.
        assertEquals(listOf(1), chosen)
        assertEquals(listOf(true), doNotShowAgain)
    }

    @Test
    fun mapCardDrawsTheModelsMarkersAndLinesAndReportsMarkerTaps() {
        val tappedMarkers = mutableListOf<Int>()
        val start = LatLng(41.88, -87.63)
        val end = LatLng(41.90, -87.65)
        val mapModel = MapModel(
            mapStyleJson = "",
            markers = listOf(
                MapMarkerModel(start, title = "Start"),
                MapMarkerModel(end, title = "End", infoWindowInformationModel = InfoWindowInformationModel("Hard braking", "7:02am"))
            ),
            markerOnClick = { index, _ -> tappedMarkers += index },
            polyLines = listOf(MapLineModel(arrayListOf(start, end), clickable = true)),
            polyLineOnClick = {},
            isCurrentlyProcessing = false
        )
        show(
            TripMapCardModel(
                latestTripTitleWording = WordingModel("Latest Trip"),
                mapModel = mapModel,
                terminationInfoModel = TripTerminationInformationPromptModel(),
                detailModel = tripDetail()
            )
        )
        // Waits until composition has settled, so the map view is in the view tree before it is
        // searched.
        composeRule.waitForIdle()

        composeRule.onNodeWithText("Latest Trip").assertExists()
        // The MapView is inside the composed hierarchy, so it is found by walking down from the
        // window's decor view.
        val googleMap = googleMapOf(findMapView(composeRule.activity.window.decorView))
        assertEquals(listOf("Start", "End"), googleMap.markers.map { it.title })
        // single fails unless exactly one polyline was drawn.
        assertEquals(listOf(start, end), googleMap.polylines.single().points)

        // Index 1 is the end marker, the only one with info window data.
        googleMap.click(googleMap.markers[1])

        assertEquals(listOf(1), tappedMarkers)
        assertTrue(googleMap.markers[1].isInfoWindowShown)
        val infoWindow = googleMap.infoWindowAdapter!!.getInfoContents(googleMap.markers[1]) as ViewGroup
        assertEquals("Hard braking", (infoWindow.getChildAt(0) as TextView).text.toString())
        // The adapter returns contents only for a marker that has info window data; for the start
        // marker it returns null, which leaves the map's default window.
        assertNull(googleMap.infoWindowAdapter!!.getInfoContents(googleMap.markers[0]))
    }

    /**
     * Values for a driver trip with no events; the map test needs a detail model but checks none
     * of these values.
     */
    private fun tripDetail() = TripDetailModel(
        startTime = "6:30am",
        endTime = "7:00am",
        distance = "3 mi",
        duration = "30 min",
        addressLine = "In Cook County, IL",
        isDriver = true,
        isAutomobile = true,
        numberOfEvents = 0,
        hadSpeeding = false,
        nonDriverStampWording = "Not driver",
        speedingStampWording = "Speeding",
        eventCountStampWording = "Events",
        perfectTripStampWording = "Perfect Trip",
        nonDriverStampHex = "#FF000000",
        speedingStampHex = "#FFDF762C",
        perfectTripStampHex = "#FF222222",
        vehicleModeImageModel = ImageModel(R.drawable.test_icon, iconTintColourHex = "#FF0070D6"),
        vehicleModeDisabledHex = "#FF97A0A9",
        vehicleModeStatus = "PREDICTED_VEHICLE_MODE"
    )

    /**
     * A depth-first search that returns the first MapView it meets, or null when the tree holds
     * none.
     */
    private fun findMapView(view: View): MapView? = when (view) {
        is MapView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findMapView(view.getChildAt(it)) }
        else -> null
    }

    /**
     * waitForIdle gives getMapAsync a chance to deliver the map; the !! on the MapView fails if
     * none was found, and the one on the result fails if the callback never ran.
     */
    private fun googleMapOf(mapView: MapView?): GoogleMap {
        var map: GoogleMap? = null
        mapView!!.getMapAsync { map = it }
        composeRule.waitForIdle()
        return map!!
    }
}
