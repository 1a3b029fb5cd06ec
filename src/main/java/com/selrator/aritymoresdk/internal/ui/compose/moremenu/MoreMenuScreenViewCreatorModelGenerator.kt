/*
 * Builds the ordered list of row models for the more-menu screen, and maps a tapped row's id back
 * to a URL. generate reads text, feature flags and an icon id from a MoreMenuContentModel and adds
 * one ImageWordingImageModel for each visible row. Every tappable row is wired to cardCallback,
 * with its MoreMenuViewIdType ordinal as its id. The optional manual-recording row is a toggle:
 * its checked state comes from the view model's LiveData, and its changes go to toggleCallback.
 * pairClickedViewToURL takes the id a card reports and looks it up in a URL map, so both methods
 * depend on the same ordinal numbering.
 */
package com.selrator.aritymoresdk.internal.ui.compose.moremenu

import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import com.selrator.aritymoresdk.internal.enums.MoreMenuViewIdType
import com.selrator.aritymoresdk.internal.ui.compose.moremenu.models.MoreMenuContentModel
import com.selrator.aritymoresdk.internal.ui.compose.moremenu.viewmodels.MoreMenuViewModel
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.ImageModel
import com.selrator.routelytoolkitui.external.models.ImageWordingImageModel
import com.selrator.routelytoolkitui.external.models.ViewCreatorBaseModel
import com.selrator.routelytoolkitui.external.models.WordingModel

/**
 * Holds no state, and each call to generate builds a fresh list, so the rows can be rebuilt on
 * every recomposition.
 */
internal class MoreMenuScreenViewCreatorModelGenerator {

    @Composable
    fun generate(
        model: MoreMenuContentModel,
        menuViewModel: MoreMenuViewModel,
        cardCallback: (id: Int) -> Unit,
        toggleCallback: (isChecked: Boolean) -> Unit
    ): ArrayList<ViewCreatorBaseModel> {

        // Rows appear in the order they are added. With every flag false, the list holds six rows:
        // about, FAQ, contact, terms, privacy and diagnostics. With every flag true, it holds
        // eleven, with the toggle last.
        val items = ArrayList<ViewCreatorBaseModel>()

        // When enabled, roadside assistance is the first row. Ids are enum ordinals, so reordering
        // MoreMenuViewIdType changes the numbers that cardCallback receives.
        if (model.roadSideEnabled) {
            items.add(
                ImageWordingImageModel(
                    startImage = ImageModel(0),
                    endImage = ImageModel(0),
                    wording = WordingModel(
                        words = model.roadSide,
                        style = WordingStyle.subtitle2,
                        colour = WordingColour.ON_SURFACE
                    ),
                    uniqueViewId = MoreMenuViewIdType.ROADSIDE_ASSISTANCE.ordinal,
                    clickable = true,
                    callback = cardCallback
                )
            )
        }

        items.add(
            ImageWordingImageModel(
                startImage = ImageModel(0),
                endImage = ImageModel(0),
                wording = WordingModel(
                    words = model.about,
                    style = WordingStyle.subtitle2,
                    colour = WordingColour.ON_SURFACE
                ),
                uniqueViewId = MoreMenuViewIdType.ABOUT.ordinal,
                clickable = true,
                callback = cardCallback
            )
        )

        // When enabled, my rewards sits between About and FAQ.
        if (model.myRewardsEnabled) {
            items.add(
                ImageWordingImageModel(
                    startImage = ImageModel(0),
                    endImage = ImageModel(0),
                    wording = WordingModel(
                        words = model.myRewardsTitle,
                        style = WordingStyle.subtitle2,
                        colour = WordingColour.ON_SURFACE
                    ),
                    uniqueViewId = MoreMenuViewIdType.MY_REWARDS.ordinal,
                    clickable = true,
                    callback = cardCallback
                )
            )
        }

        // The FAQ, contact, terms and privacy rows follow unconditionally, and each passes its own
        // ordinal.
        items.add(
            ImageWordingImageModel(
                startImage = ImageModel(0),
                endImage = ImageModel(0),
                wording = WordingModel(
                    words = model.faq,
                    style = WordingStyle.subtitle2,
                    colour = WordingColour.ON_SURFACE
                ),
                uniqueViewId = MoreMenuViewIdType.FAQ.ordinal,
                clickable = true,
                callback = cardCallback
            )
        )

        items.add(
            ImageWordingImageModel(
                startImage = ImageModel(0),
                endImage = ImageModel(0),
                wording = WordingModel(
                    words = model.contact,
                    style = WordingStyle.subtitle2,
                    colour = WordingColour.ON_SURFACE
                ),
                uniqueViewId = MoreMenuViewIdType.CONTACT_US.ordinal,
                clickable = true,
                callback = cardCallback
            )
        )

        items.add(
            ImageWordingImageModel(
                startImage = ImageModel(0),
                endImage = ImageModel(0),
                wording = WordingModel(
                    words = model.terms,
                    style = WordingStyle.subtitle2,
                    colour = WordingColour.ON_SURFACE
                ),
                uniqueViewId = MoreMenuViewIdType.TERMS_OF_SERVICE.ordinal,
                clickable = true,
                callback = cardCallback
            )
        )

        items.add(
            ImageWordingImageModel(
                startImage = ImageModel(0),
                endImage = ImageModel(0),
                wording = WordingModel(
                    words = model.privacy,
                    style = WordingStyle.subtitle2,
                    colour = WordingColour.ON_SURFACE
                ),
                uniqueViewId = MoreMenuViewIdType.PRIVACY_POLICY.ordinal,
                clickable = true,
                callback = cardCallback
            )
        )

        // Diagnostics is the only row whose end image comes from the content model rather than 0,
        // so the caller sets its trailing image.
        items.add(
            ImageWordingImageModel(
                startImage = ImageModel(0),
                endImage = ImageModel(model.diagnosticsFailureIconResId),
                wording = WordingModel(
                    words = model.diagnostics,
                    style = WordingStyle.subtitle2,
                    colour = WordingColour.ON_SURFACE
                ),
                uniqueViewId = MoreMenuViewIdType.DIAGNOSTICS.ordinal,
                clickable = true,
                callback = cardCallback
            )
        )

        // When enabled, discount follows diagnostics. pairClickedViewToURL has no branch for its
        // id, so that id resolves to an empty string.
        if(model.discountEnabled){
            items.add(
                ImageWordingImageModel(
                    startImage = ImageModel(0),
                    endImage = ImageModel(0),
                    wording = WordingModel(
                        words = model.discountTitle,
                        style = WordingStyle.subtitle2,
                        colour = WordingColour.ON_SURFACE
                    ),
                    uniqueViewId = MoreMenuViewIdType.DISCOUNT.ordinal,
                    clickable = true,
                    callback = cardCallback
                )
            )
        }

        // This row is gated by safetyEnabled, but its text is the notifications string and its id
        // is NOTIFICATIONS.
        if (model.safetyEnabled) {
            items.add(
                ImageWordingImageModel(
                    startImage = ImageModel(0),
                    endImage = ImageModel(0),
                    wording = WordingModel(
                        words = model.notifications,
                        style = WordingStyle.subtitle2,
                        colour = WordingColour.ON_SURFACE
                    ),
                    uniqueViewId = MoreMenuViewIdType.NOTIFICATIONS.ordinal,
                    clickable = true,
                    callback = cardCallback
                )
            )
        }

        // The toggle row passes no uniqueViewId and is not clickable, so taps never reach
        // cardCallback. Only switch changes reach toggleCallback, carrying the new checked value.
        if (model.manualRecordingEnabled) {
            // Toggle row: the leading flag marks it as a switch item
            items.add(
                ImageWordingImageModel(
                    true,
                    startImage = ImageModel(0),
                    endImage = ImageModel(0),
                    wording = WordingModel(
                        words = model.manualRecordingTitle,
                        style = WordingStyle.subtitle2,
                        colour = WordingColour.ON_SURFACE
                    ),
                    toggleStateChecked = menuViewModel.isManualTripRecordingEnabled.observeAsState().value!!,
                    clickable = false,
                    onToggleCheckedStateChangeCallback = { toggleCallback(it) }
                )
            )
        }
        // The list is a new ArrayList on each call, so a caller that mutates it does not affect
        // later calls.
        return items
    }

    /**
     * Resolves an id delivered through cardCallback to a URL string.
     */
    internal fun pairClickedViewToURL(
        uniqueViewID: Int,
        urls: Map<MoreMenuViewIdType, String>,
    ): String {

        // Only six ids have a branch. About, contact us, diagnostics and discount fall through to
        // else and produce null here.
        val url = when {
            uniqueViewID == MoreMenuViewIdType.ROADSIDE_ASSISTANCE.ordinal ->
                urls[MoreMenuViewIdType.ROADSIDE_ASSISTANCE]

            uniqueViewID == MoreMenuViewIdType.FAQ.ordinal ->
                urls[MoreMenuViewIdType.FAQ]

            uniqueViewID == MoreMenuViewIdType.PRIVACY_POLICY.ordinal ->
                urls[MoreMenuViewIdType.PRIVACY_POLICY]

            uniqueViewID == MoreMenuViewIdType.TERMS_OF_SERVICE.ordinal ->
                urls[MoreMenuViewIdType.TERMS_OF_SERVICE]

            uniqueViewID == MoreMenuViewIdType.NOTIFICATIONS.ordinal ->
                urls[MoreMenuViewIdType.NOTIFICATIONS]

            uniqueViewID == MoreMenuViewIdType.MY_REWARDS.ordinal ->
                urls[MoreMenuViewIdType.MY_REWARDS]

            else -> null
        }
        // An unmatched id and a matched id missing from urls both yield "". An empty result
        // therefore means there is no link, without saying which case occurred.
        return if (url == null) "" else url
    }
}
