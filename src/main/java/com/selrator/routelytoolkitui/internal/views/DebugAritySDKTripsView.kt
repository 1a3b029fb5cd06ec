/*
 * Renders a debug card in Jetpack Compose for an SDK trips section. Create reads every label and
 * callback from a DebugAritySDKTripsModel and stacks, top to bottom: a title row, a divider and
 * spacer, a trips subtitle with two buttons, another divider and spacer, and a setup subtitle with
 * four buttons. Each button forwards to a model callback through a remembered lambda, so a tap
 * reaches the model the card was last composed with. Preview builds a model by hand whose
 * callbacks only write debug log lines. The card's test tag and the two derived tags come from the
 * tag inherited from ViewCreatorBaseView.
 */
package com.selrator.routelytoolkitui.internal.views

import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.models.ButtonModel
import com.selrator.routelytoolkitui.external.models.DebugAritySDKTripsModel
import com.selrator.routelytoolkitui.external.models.DividerModel
import com.selrator.routelytoolkitui.external.models.SpaceModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.annotations.ExcludeFromJacocoGeneratedReport

/**
 * View for the SDK Trips section for Debug Screen.
 */
class DebugAritySDKTripsView : ViewCreatorBaseView() {

    /**
     * Test tag made by adding a suffix to the inherited tag; a base tag of "Trips" gives
     * "Trips-BodyText".
     */
    internal val tagBodyText = "$tag-BodyText"
    /**
     * Same scheme as above; a base tag of "Trips" gives "Trips-ListDivider".
     */
    internal val tagListDivider = "$tag-ListDivider"

    /**
     * Elements appear on screen in the order of the calls below, so moving a call moves its
     * element. Each button callback is wrapped in remember keyed on model. The lambda therefore
     * survives recomposition and is rebuilt only when a different model arrives. Without the key,
     * a button would keep calling the callback of the first model it saw.
     */
    @Composable
    fun Create(
        model: DebugAritySDKTripsModel,
        displayDividerBetweenItems: Boolean = false,
        firstItem: Boolean = false
    ) {

        // The card carries the plain inherited tag, so tests can find the whole section. The
        // vertical padding puts 8 dp between this card and its neighbours.
        Card(
            modifier = Modifier
                .testTag(tag)
                .padding(
                    horizontal = ComposeConstants.Common.standardHorizontalPadding,
                    vertical = 8.dp
                ),
            shape = RoundedCornerShape(ComposeConstants.Card.cardRoundedCorners),
            elevation = ComposeConstants.Card.cardElevation
        ) {
            // Stretches to the card's width and stacks children from the top-left, inset 16 dp
            // vertically inside the card.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = ComposeConstants.Common.standardHorizontalPadding, vertical = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Holds only the title, aligned to the start and top.
                Row(
                    Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Uses h5, which sets the title apart from the body2 subtitles beneath it.
                    Text(
                        text = model.title,
                        color = MaterialTheme.colors.onBackground,
                        style = MaterialTheme.typography.h5
                    )


                }

                //Divider
                DividerView().Create(DividerModel())
                //Space
                SpaceView().Create(SpaceModel(5.dp))


                // Trips
                Text(
                    text = model.sdkTripsSubtitle,
                    color = MaterialTheme.colors.onBackground,
                    style = MaterialTheme.typography.body2
                )

                // Fetch mock trip
                ButtonView().Create(
                    model = ButtonModel(
                        text = model.fetchMockTripLabel,
                        callback = remember(key1 = model) { { model.fetchMockTripCallback() } }
                    )
                )
                // Fetch real trips
                ButtonView().Create(
                    model = ButtonModel(
                        text = model.fetchTripsLabel,
                        callback = remember(key1 = model) { { model.fetchTripsCallback() } }
                    )
                )

                //Divider
                DividerView().Create(DividerModel())
                //Space
                SpaceView().Create(SpaceModel(5.dp))

                // SDK Setup
                Text(
                    text = model.sdkSetupSubtitle,
                    color = MaterialTheme.colors.onBackground,
                    style = MaterialTheme.typography.body2
                )

                // Trips SDK permissions
                ButtonView().Create(
                    ButtonModel(
                        text = model.permissionsLabel,
                        callback = remember(key1 = model) { { model.permissionsCallback() } }
                    )
                )

                // SDK Opt in
                ButtonView().Create(
                    ButtonModel(
                        text = model.optInLabel,
                        callback = remember(key1 = model) { { model.optInCallback() } }
                    )
                )

                // SDK Opt In with user
                ButtonView().Create(
                    ButtonModel(
                        text = model.optInWithUserLabel,
                        callback = remember(key1 = model) { { model.optInWithUserCallback() } }
                    )
                )

                // SDK Opt Out
                ButtonView().Create(
                    ButtonModel(
                        text = model.optOutLabel,
                        callback = remember(key1 = model) { { model.optOutCallback() } }

                    )
                )
            }
        }
    }

    /**
     * Builds sample data only. Create never calls this method.
     */
    @ExcludeFromJacocoGeneratedReport
    @Composable
    fun Preview() {
        // The model's arguments are positional, so their order must match the constructor's
        // parameter order. Swapping two strings or two lambdas would still compile, but it would
        // show the wrong label or log the wrong name.
        Create(
            model = DebugAritySDKTripsModel("Example SDK", "Fetch SDK Trips", "Fetch Trips",
                {
                    // Preview callbacks only log, so tapping a preview button has no effect beyond
                    // one debug line.
                    Log.d("XXX", "fetchTripsCallback")
                }, "Mocked Trip",
                {
                    // Each of the remaining lambdas logs the name of the callback it stands in
                    // for.
                    Log.d("XXX", "fetchMockTripCallback")
                }, "SDK Setup","Permissions",{Log.d("XXX", "permissionsCallback")}, "Opt In",{Log.d("XXX", "optInCallback")}, "Opt In With User",
                                                   {Log.d("XXX", "optInWithUserCallback")}, "Opt Out",{Log.d("XXX", "optOutCallback")})
        )
    }
}
