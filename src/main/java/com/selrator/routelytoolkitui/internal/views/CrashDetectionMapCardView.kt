/*
 * Renders a Compose card for a crash location: a title wording at the top, a map with an
 * external-link icon in the middle, and the first address line at the bottom. Create chooses a
 * clickable or a plain Material Card from model.cardClickable, and both branches render the same
 * CardContents. CardContents keeps one MapInset for as long as it stays in composition. When the
 * card leaves composition, it passes that inset's markers and polylines to cleanupMapExtensions
 * and reports any failure to the injected recorder. Preview builds a sample model with map
 * rendering switched off.
 */
package com.selrator.routelytoolkitui.internal.views

import android.location.Address
import android.util.Log
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.selrator.routelytoolkitconfigurationanalogue.external.models.analogue.AnalogueExceptionModel
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder
import com.selrator.routelytoolkitui.R
import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.CrashDetectionDetailModel
import com.selrator.routelytoolkitui.external.models.CrashDetectionMapCardModel
import com.selrator.routelytoolkitui.external.models.MapMarkerModel
import com.selrator.routelytoolkitui.external.models.MapModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.annotations.ExcludeFromJacocoGeneratedReport
import com.selrator.routelytoolkitui.internal.extensions.cleanupMapExtensions
import com.selrator.routelytoolkitui.internal.views.insets.MapInset
import com.selrator.routelytoolkitui.internal.views.insets.WordingInset
import com.google.android.libraries.maps.model.LatLng
import java.util.Locale

/**
 * In the code shown here, baseAnalogueRecorder is used only to report exceptions thrown while the
 * map is cleaned up on disposal.
 */
class CrashDetectionMapCardView(private val baseAnalogueRecorder: BaseAnalogueRecorder) :
    ViewCreatorBaseView() {
    /**
     * These tags are built from the base tag by adding a suffix, so a base tag "X" gives the map
     * row the test tag "X-Map". Each one marks a child node for UI tests.
     */
    private val tagMap = "$tag-Map"
    private val addressTag = "$tag-Address"
    private val tagProcessing = "$tag-Processing-Progress"
    private val tagDetail = "$tag-Detail"
    private val tagEvents = "$tag-Events"

    @OptIn(androidx.compose.material.ExperimentalMaterialApi::class)
    @Composable
    fun Create(model: CrashDetectionMapCardModel) {
        // Both Card branches share this modifier. The padding comes before height, so the given
        // height applies inside the padding. With a cardHeightInDp of 600, the card surface is
        // 600dp tall and takes up 616dp once the two 8dp vertical paddings are added.
        val cardModifier = Modifier
            .padding(
                horizontal = ComposeConstants.Common.standardHorizontalPadding,
                vertical = 8.dp
            )
            .testTag(tag)
            .fillMaxWidth()
            .height(model.cardHeightInDp.dp)

        // Only this branch passes onClick. The Card overload that takes onClick is the one that
        // needs the ExperimentalMaterialApi opt-in above.
        if (model.cardClickable) {
            // The callback receives uniqueViewId, so one handler shared by several cards can tell
            // which card was tapped.
            Card(
                onClick = {
                    model.cardCallback.invoke(model.uniqueViewId)
                },
                modifier = cardModifier,
                shape = RoundedCornerShape(ComposeConstants.Card.cardRoundedCorners),
                elevation = ComposeConstants.Card.cardElevation
            ) {
                CardContents(model = model)
            }
        } else {
            Card(
                modifier = cardModifier,
                shape = RoundedCornerShape(ComposeConstants.Card.cardRoundedCorners),
                elevation = ComposeConstants.Card.cardElevation
            ) {
                CardContents(model = model)
            }
        }
    }
    @Composable
    private fun CardContents(model: CrashDetectionMapCardModel, maxLines: Int = 2) {
        // remember keeps the same MapInset across recompositions. This matters because the
        // disposal block must clean up the markers and polylines held by the instance that drew
        // the map, not by a fresh one.
        val mapInset = remember { MapInset() }

        val lifecycleOwner = LocalLifecycleOwner.current

        // The effect is keyed on the lifecycle owner. The onDispose block runs when the card
        // leaves composition, and also when the owner changes, before the effect starts again.
        DisposableEffect(lifecycleOwner) {
            onDispose {
                try {
                    // The shared invisibleMarker is added to the single-event markers through
                    // listOfNotNull, so a null marker is dropped instead of being passed to the
                    // cleanup.
                    cleanupMapExtensions(
                        mapInset.singleEventMarkers + listOfNotNull(MapInset.invisibleMarker),
                        mapInset.eventPolylines
                    )
                } catch (e: Exception) {
                    // The exception is caught and recorded here instead of being thrown out of
                    // onDispose. If the exception has no message, the report uses "Unknown error"
                    // in its place.
                    baseAnalogueRecorder.exception(
                        tagMap,
                        AnalogueExceptionModel(
                            "Memory Leak Prevention: CrashDetectionMapCard Cleanup Error",
                            hashMapOf("operation" to "mapInsetCleanup", "error_message" to (e.message ?: "Unknown error"))
                        )
                    )
                }
            }
        }

        // Only the map row carries a weight, so the title and the address take their natural
        // height and the map row fills whatever height the card has left.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            WordingInset(tag).Create(
                model.crashLocationTitleWording,
                Modifier.padding(16.dp)
            )

            // Add map
            Row(
                modifier = Modifier
                    .weight(weight = 1f, fill = true)
                    .testTag(tagMap),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // When this flag is set, the map is not drawn and an error is logged, which leaves
                // the weighted map area blank. Preview sets this flag.
                if (model.mapModel.preventMapRenderingInComposePreview) {
                    Log.e(
                        "CrashDetectionMapCardView",
                        "MAP NOT DISPLAYING, Check MapModel.preventMapRenderingInComposePreview property"
                    )
                } else {
                    Box(
                        Modifier.fillMaxSize(),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The only constrained reference is linked to all four parent edges, which
                        // centres the map box within the layout.
                        ConstraintLayout(modifier = Modifier.fillMaxSize()) {
                            // Only the first reference is constrained; the other two are created but unused
                            val (mapCard, secondRef, thirdRef) = createRefs()

                            Box(
                                modifier = Modifier
                                    .constrainAs(mapCard) {
                                        top.linkTo(parent.top)
                                        bottom.linkTo(parent.bottom)
                                        start.linkTo(parent.start)
                                        end.linkTo(parent.end)
                                    }
                                    .padding(horizontal = 16.dp),
                                contentAlignment = Alignment.TopStart
                            ) {
                                // This draws the map from mapModel. It fills the same MapInset
                                // instance whose markers and polylines the disposal block cleans
                                // up.
                                mapInset.Create(model.mapModel)
                                // Invisible clickable overlay
                                if (model.cardClickable) {
                                    // The overlay is drawn after the map in the same Box, so it
                                    // lies above the map and receives taps over the map's area,
                                    // sending them to the card callback. The icon is drawn after
                                    // the overlay, so taps on the icon still reach the icon. A null
                                    // indication means these taps show no ripple.
                                    val interactionSource = remember { MutableInteractionSource() }
                                    Box(
                                        modifier = Modifier
                                            .matchParentSize()
                                            .clickable(
                                                interactionSource = interactionSource,
                                                indication = null // No ripple
                                            ) {
                                                model.cardCallback.invoke(model.uniqueViewId)
                                            }
                                    )
                                }
                                // parseColor reads an ARGB hex string. For example, "#FFFF0000"
                                // gives an opaque red, and the resulting int is wrapped as a
                                // Compose Color. A string it cannot parse makes it throw.
                                val colorId = android.graphics.Color.parseColor(model.iconTintColourHex)
                                // The icon is drawn last and placed in the bottom-end corner.
                                // Because clickable comes before the padding in the modifier
                                // chain, the tap area includes the 12dp padding on each side: 22 +
                                // 2 × 12 = 46dp square.
                                Icon(
                                    painter = painterResource(R.drawable.ic_external_link),
                                    contentDescription = "Maps external link",
                                    modifier = Modifier
                                        .clickable { model.mapsOnClickCallback.invoke() }
                                        .align(Alignment.BottomEnd)
                                        .padding(12.dp)
                                        .size(22.dp),
                                    tint = Color(colorId)
                                )
                            }
                        }
                    }
                }
            }

            // Address
            val detailsModel = model.detailModel
            // The address row wraps its content height and takes the full width, sitting below the
            // weighted map row.
            Row(
                modifier = Modifier
                    .padding(16.dp)
                    .wrapContentHeight()
                    .fillMaxWidth()
                    .testTag(tagDetail),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Only the first address line is shown.
                Address(detailsModel.address.getAddressLine(0), maxLines)
            }
        }
    }
    /**
     * This renders the address text in medium weight with the theme's onBackground colour. Text
     * longer than maxLines is ended with an ellipsis. The end padding keeps the text off the
     * card's right edge.
     */
    @Composable
    fun Address(
        wording: String,
        maxLines: Int,
        modifier: Modifier = Modifier
    ) {
        Text(
            text = wording,
            modifier = modifier
                .padding(vertical = 8.dp)
                .padding(end = ComposeConstants.Common.standardHorizontalPadding)
                .testTag(addressTag),
            color = MaterialTheme.colors.onBackground,
            fontWeight = FontWeight.Medium,
            overflow = TextOverflow.Ellipsis,
            maxLines = maxLines,
            style = MaterialTheme.typography.body1
        )
    }

    /**
     * The annotation leaves this sample composable out of the coverage report.
     */
    @ExcludeFromJacocoGeneratedReport
    @Composable
    fun Preview() {
        // The sample marker uses the collision icon. Its anchor of (0.5, 0.5) places the icon's
        // centre on the given position.
        val mapMarkerModel = MapMarkerModel(
            position = LatLng(44.926, 70.705),
            R.drawable.ic_collision,
            iconAnchor = Pair(.5f, .5f)
        )
        val mapMarkers = arrayListOf(mapMarkerModel)

        // The style JSON hides labels for land parcels, points of interest and local roads.
        val mapModel = MapModel(
            mapStyleJson =
            "[ " +
                "{ \"featureType\": \"administrative.land_parcel\", \"elementType\": \"labels\", \"stylers\": [ { \"visibility\": \"off\" } ] }, " +
                "{ \"featureType\": \"poi\", \"elementType\": \"labels\", \"stylers\": [ { \"visibility\": \"off\" } ] }, " +
                "{ \"featureType\": \"road.local\", \"elementType\": \"labels\", \"stylers\": [ { \"visibility\": \"off\" } ] } " +
                "]",
            markers = mapMarkers,
            markerOnClick = { index, _ ->
                Log.d(
                    "XXX",
                    "MapModel Marker Callback: selection:<$index>"
                )
            },
            polyLines = arrayListOf(),
            polyLineOnClick = { index ->
                Log.d(
                    "XXX",
                    "MapModel Polyline Callback: selection:<$index>"
                )
            },
            true,
            false,
            0,
            false,
            {},
            0
        )
        // The flag is set after construction, so in the preview the card shows a blank map area
        // and logs an error instead of drawing a real map.
        mapModel.preventMapRenderingInComposePreview = true

        // Inside this class the name Address also refers to the composable above. Passing a Locale
        // selects the android.location.Address constructor instead.
        val address = Address(Locale.getDefault())
        address.setAddressLine(0, "30 Memorial Drive Mooselookmeguntic, MA 23220")

        // The sample passes an opaque red icon tint and an empty maps callback, so the link icon
        // is drawn but tapping it does nothing.
        Create(
            CrashDetectionMapCardModel(
                crashLocationTitleWording = WordingModel(
                    "Crash Location:",
                    WordingStyle.body2,
                    colour = WordingColour.ON_SURFACE
                ),
                mapModel = mapModel,
                CrashDetectionDetailModel(address),
                600,
                iconTintColourHex = "#FFFF0000",
                mapsOnClickCallback = { }
            ),
        )
    }
}
