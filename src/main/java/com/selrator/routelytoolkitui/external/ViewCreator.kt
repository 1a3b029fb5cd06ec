/*
 * Turns UI model objects into the Compose views that draw them, choosing the view from each
 * model's runtime type. The single-model Create is the core dispatcher: it builds a fresh view
 * object for the matching model class and calls that view's Create, or draws a red placeholder box
 * for unrecognised models. The list Create handles homogeneous lists: it first checks that every
 * element has the same exact class, then hands the whole list to a dedicated list view, but only
 * for the few types that have one. CreateMixed handles heterogeneous lists by putting each item
 * through the single-model dispatcher inside a LazyColumn. The class holds no state besides the
 * tag strings used for logging and for test lookup, so calls can be made in any order.
 */
package com.selrator.routelytoolkitui.external

import android.util.Log

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag

import com.selrator.routelytoolkitui.external.models.ActivationModel
import com.selrator.routelytoolkitui.external.models.AlertDialogModel
import com.selrator.routelytoolkitui.external.models.BodyCardModel
import com.selrator.routelytoolkitui.external.models.BulkEditMenuModel
import com.selrator.routelytoolkitui.external.models.ButtonModel
import com.selrator.routelytoolkitui.external.models.ButtonRowModel
import com.selrator.routelytoolkitui.external.models.CircleProgressModel
import com.selrator.routelytoolkitui.external.models.CrashAlertsConfirmationDrawerModel
import com.selrator.routelytoolkitui.external.models.CrashDetectionSetupFlowModel
import com.selrator.routelytoolkitui.external.models.DebugAritySDKTripsModel
import com.selrator.routelytoolkitui.external.models.DebugConfigurableTripInputModel
import com.selrator.routelytoolkitui.external.models.DebugDeleteTripsModel
import com.selrator.routelytoolkitui.external.models.DebugPresetTripsInputModel
import com.selrator.routelytoolkitui.external.models.DebugScoreDateAndTimeInputModel
import com.selrator.routelytoolkitui.external.models.DebugSafetyModel
import com.selrator.routelytoolkitui.external.models.DebugScoreInputModel
import com.selrator.routelytoolkitui.external.models.DebugVehicleModeConfirmationFlowModel
import com.selrator.routelytoolkitui.external.models.DebugWordingInputModel
import com.selrator.routelytoolkitui.external.models.DividerModel
import com.selrator.routelytoolkitui.external.models.FAQDrawerModel
import com.selrator.routelytoolkitui.external.models.FilterOptionModel
import com.selrator.routelytoolkitui.external.models.FilterOptionsModel
import com.selrator.routelytoolkitui.external.models.HtmlTextModel
import com.selrator.routelytoolkitui.external.models.IconWordingIconModel
import com.selrator.routelytoolkitui.external.models.ImageModel
import com.selrator.routelytoolkitui.external.models.ImageWordingImageModel
import com.selrator.routelytoolkitui.external.models.InfoBannerModel
import com.selrator.routelytoolkitui.external.models.InformationCardModel
import com.selrator.routelytoolkitui.external.models.LineChartModel
import com.selrator.routelytoolkitui.external.models.LineChartWebModel
import com.selrator.routelytoolkitui.external.models.ManualTripRecordingModel
import com.selrator.routelytoolkitui.external.models.MapModel
import com.selrator.routelytoolkitui.external.models.MapTermSelectDetailEventsModel
import com.selrator.routelytoolkitui.external.models.NetworkCardModel
import com.selrator.routelytoolkitui.external.models.NotificationToggleInsetModel
import com.selrator.routelytoolkitui.external.models.OrgIconChangeModel
import com.selrator.routelytoolkitui.external.models.PermissionModel
import com.selrator.routelytoolkitui.external.models.RegistrationModel
import com.selrator.routelytoolkitui.external.models.SafetyCrashAlertsSetupCardModel
import com.selrator.routelytoolkitui.external.models.SafetyEmergencyContactInsetModel
import com.selrator.routelytoolkitui.external.models.SafetyEmergencyContactsCardModel
import com.selrator.routelytoolkitui.external.models.SafetyRoadsideAssistanceCardModel
import com.selrator.routelytoolkitui.external.models.ScoreCardModel
import com.selrator.routelytoolkitui.external.models.ScoringFactorCardModel
import com.selrator.routelytoolkitui.external.models.ScoringFactorModel
import com.selrator.routelytoolkitui.external.models.SelectableWordingModel
import com.selrator.routelytoolkitui.external.models.SpaceModel
import com.selrator.routelytoolkitui.external.models.StreaksCardModel
import com.selrator.routelytoolkitui.external.models.SummaryCardModel
import com.selrator.routelytoolkitui.external.models.TermsOfServiceModel
import com.selrator.routelytoolkitui.external.models.TripDetailModel
import com.selrator.routelytoolkitui.external.models.TripEventsModel
import com.selrator.routelytoolkitui.external.models.TripGroupedListModel
import com.selrator.routelytoolkitui.external.models.TripMapCardModel
import com.selrator.routelytoolkitui.external.models.TripSummaryCardModel
import com.selrator.routelytoolkitui.external.models.TripTerminationInformationPromptModel
import com.selrator.routelytoolkitui.external.models.TripTerminationReasonModel
import com.selrator.routelytoolkitui.external.models.TripsSummaryModel
import com.selrator.routelytoolkitui.external.models.VMConfirmationCommonModel
import com.selrator.routelytoolkitui.external.models.VMConfirmationTaggingModel
import com.selrator.routelytoolkitui.external.models.VehicleModeBulkEditModel
import com.selrator.routelytoolkitui.external.models.VehicleModeModel
import com.selrator.routelytoolkitui.external.models.ViewCreatorBaseModel
import com.selrator.routelytoolkitui.external.models.WebViewModel
import com.selrator.routelytoolkitui.external.models.WelcomeModel
import com.selrator.routelytoolkitui.external.models.WordingDropdownModel
import com.selrator.routelytoolkitui.external.models.WordingIconModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import com.selrator.routelytoolkitui.external.models.WordingSwitchModel
import com.selrator.routelytoolkitui.internal.views.ActivationView
import com.selrator.routelytoolkitui.internal.views.AlertDialogView
import com.selrator.routelytoolkitui.internal.views.BodyCardView
import com.selrator.routelytoolkitui.internal.views.BulkEditMenuView
import com.selrator.routelytoolkitui.internal.views.ButtonRowView
import com.selrator.routelytoolkitui.internal.views.ButtonView
import com.selrator.routelytoolkitui.internal.views.CircleProgressView
import com.selrator.routelytoolkitui.internal.views.ColourDemo
import com.selrator.routelytoolkitui.internal.views.CrashAlertsConfirmationDrawerView
import com.selrator.routelytoolkitui.internal.views.CrashDetectionOnboardingSetupView
import com.selrator.routelytoolkitui.internal.views.DebugAritySDKTripsView
import com.selrator.routelytoolkitui.internal.views.DebugConfigurableTripInputView
import com.selrator.routelytoolkitui.internal.views.DebugDeleteTripsView
import com.selrator.routelytoolkitui.internal.views.DebugPresetTripsInputView
import com.selrator.routelytoolkitui.internal.views.DebugScoreDateAndTimeInputView
import com.selrator.routelytoolkitui.internal.views.DebugSafetyView
import com.selrator.routelytoolkitui.internal.views.DebugScoreInputView
import com.selrator.routelytoolkitui.internal.views.DebugScoreInputViewList
import com.selrator.routelytoolkitui.internal.views.DebugVehicleModeConfirmationFlowView
import com.selrator.routelytoolkitui.internal.views.DebugWordingInputView
import com.selrator.routelytoolkitui.internal.views.DetailView
import com.selrator.routelytoolkitui.internal.views.DividerView
import com.selrator.routelytoolkitui.internal.views.EventsView
import com.selrator.routelytoolkitui.internal.views.FAQDrawerView
import com.selrator.routelytoolkitui.internal.views.FilterOptionView
import com.selrator.routelytoolkitui.internal.views.FilterOptionsView
import com.selrator.routelytoolkitui.internal.views.HtmlTextView
import com.selrator.routelytoolkitui.internal.views.HtmlTextViewList
import com.selrator.routelytoolkitui.internal.views.IconWordingIconView
import com.selrator.routelytoolkitui.internal.views.ImageView
import com.selrator.routelytoolkitui.internal.views.ImageViewList
import com.selrator.routelytoolkitui.internal.views.ImageWordingImageView
import com.selrator.routelytoolkitui.internal.views.ImageWordingImageViewList
import com.selrator.routelytoolkitui.internal.views.InfoBannerView
import com.selrator.routelytoolkitui.internal.views.InformationCardView
import com.selrator.routelytoolkitui.internal.views.InformationCardViewList
import com.selrator.routelytoolkitui.internal.views.LineChartView
import com.selrator.routelytoolkitui.internal.views.LineChartWebView
import com.selrator.routelytoolkitui.internal.views.MapTermSelectDetailEventsView
import com.selrator.routelytoolkitui.internal.views.MapView
import com.selrator.routelytoolkitui.internal.views.NetworkCardView
import com.selrator.routelytoolkitui.internal.views.OrgIconChangeView
import com.selrator.routelytoolkitui.internal.views.RegistrationView
import com.selrator.routelytoolkitui.internal.views.SafetyCrashAlertsSetUpCardView
import com.selrator.routelytoolkitui.internal.views.SafetyEmergencyContactsCardView
import com.selrator.routelytoolkitui.internal.views.SafetyRoadsideAssistanceCardView
import com.selrator.routelytoolkitui.internal.views.ScoreCardView
import com.selrator.routelytoolkitui.internal.views.ScoringFactorCardView
import com.selrator.routelytoolkitui.internal.views.ScoringFactorView
import com.selrator.routelytoolkitui.internal.views.SelectableWordingView
import com.selrator.routelytoolkitui.internal.views.SpaceView
import com.selrator.routelytoolkitui.internal.views.StreaksCardView
import com.selrator.routelytoolkitui.internal.views.SummaryView
import com.selrator.routelytoolkitui.internal.views.TermsOfServiceView
import com.selrator.routelytoolkitui.internal.views.TripGroupedListView
import com.selrator.routelytoolkitui.internal.views.TripMapCardView
import com.selrator.routelytoolkitui.internal.views.TripSummaryCardView
import com.selrator.routelytoolkitui.internal.views.TripTerminationInformationPromptView
import com.selrator.routelytoolkitui.internal.views.TripTerminationReasonView
import com.selrator.routelytoolkitui.internal.views.TripsSummaryView
import com.selrator.routelytoolkitui.internal.views.TypographyDemo
import com.selrator.routelytoolkitui.internal.views.VMConfirmationCommonView
import com.selrator.routelytoolkitui.internal.views.VMConfirmationTaggingView
import com.selrator.routelytoolkitui.internal.views.VehicleModeBulkEditView
import com.selrator.routelytoolkitui.internal.views.VehicleModeView
import com.selrator.routelytoolkitui.internal.views.WebView
import com.selrator.routelytoolkitui.internal.views.WelcomeView
import com.selrator.routelytoolkitui.internal.views.WordingDropdownView
import com.selrator.routelytoolkitui.internal.views.WordingIconView
import com.selrator.routelytoolkitui.internal.views.WordingSwitchView
import com.selrator.routelytoolkitui.internal.views.WordingSwitchViewList
import com.selrator.routelytoolkitui.internal.views.WordingView
import com.selrator.routelytoolkitui.internal.views.WordingViewList
import com.selrator.routelytoolkitui.internal.views.insets.EmergencyContactInset
import com.selrator.routelytoolkitui.internal.views.insets.NotificationsToggleInset
import com.selrator.routelytoolkitui.internal.views.utils.ManualTripRecordingView

import unnamed.PermissionView

/**
 * The class keeps no per-call state, so one instance can serve any number of Create calls; every
 * branch constructs a new view object each time it composes.
 */
class ViewCreator {

    /**
     * The log tag comes from the runtime class name. The class is not open, so this is the fixed
     * string "ViewCreator", and tagMixedList builds on it.
     */
    private val tag = this.javaClass.simpleName

    /**
     * The unchecked-cast suppression covers the two generic branches below (SummaryCardModel and
     * WordingDropdownModel), whose type arguments are erased at runtime and cannot be checked by
     * is. The modifier argument reaches only the TripGroupedListModel branch; the other views get
     * no modifier from here.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    fun Create(
        model: ViewCreatorBaseModel,
        modifier: Modifier = Modifier,
        colors: ButtonColors = ButtonDefaults.buttonColors(
            backgroundColor =
            Color.Transparent
        )
    ) {
        // The branches are tested from top to bottom, and the first matching is check wins. If one
        // model class extends another, the subclass branch must come before its parent's, or the
        // parent's view will draw it. Any model that matches no branch falls to the red full-size
        // Box at the end, so an unmapped type shows up on screen instead of failing.
        when (model) {
            is ActivationModel -> ActivationView().Create(model)
            is AlertDialogModel -> AlertDialogView().Create(model)
            is RegistrationModel -> RegistrationView().Create(model)
            is BodyCardModel -> BodyCardView().Create(model)
            is ButtonModel -> ButtonView().Create(model)
            is ButtonRowModel -> ButtonRowView().Create(model)
            is CircleProgressModel -> CircleProgressView().Create(model)
            is CrashDetectionSetupFlowModel -> CrashDetectionOnboardingSetupView().Create(model)
            is DebugAritySDKTripsModel -> DebugAritySDKTripsView().Create(model)
            is DebugWordingInputModel -> DebugWordingInputView().Create(model)
            is DebugScoreInputModel -> DebugScoreInputView().Create(model)
            is DebugVehicleModeConfirmationFlowModel ->
                DebugVehicleModeConfirmationFlowView().Create(model)
            is DebugScoreDateAndTimeInputModel ->
                DebugScoreDateAndTimeInputView().Create(model)
            is DebugConfigurableTripInputModel -> DebugConfigurableTripInputView().Create(model)
            is DebugDeleteTripsModel -> DebugDeleteTripsView().Create(model)
            is DebugSafetyModel -> DebugSafetyView().Create(model)
            is DebugPresetTripsInputModel -> DebugPresetTripsInputView().Create(model)
            is DividerModel -> DividerView().Create(model)
            is FilterOptionModel -> FilterOptionView().Create(model)
            is FilterOptionsModel -> FilterOptionsView().Create(model)
            is FAQDrawerModel -> FAQDrawerView().Create(model)
            is HtmlTextModel -> HtmlTextView().Create(model)
            is ImageModel -> ImageView().Create(model)
            is ImageWordingImageModel -> ImageWordingImageView().Create(model)
            is IconWordingIconModel -> IconWordingIconView().Create(model)
            is InfoBannerModel -> InfoBannerView().Create(model)
            is InformationCardModel -> InformationCardView().Create(model)
            is LineChartWebModel -> LineChartWebView().Create(model)
            is LineChartModel -> LineChartView().Create(model)
            is NetworkCardModel -> NetworkCardView().Create(model)
            is NotificationToggleInsetModel ->
                NotificationsToggleInset().Create(model)
            is CrashAlertsConfirmationDrawerModel ->
                CrashAlertsConfirmationDrawerView().Create(model)
            is ScoreCardModel -> ScoreCardView().Create(model)
            is ScoringFactorCardModel -> ScoringFactorCardView().Create(model)
            is ScoringFactorModel -> ScoringFactorView().Create(model)
            is SpaceModel -> SpaceView().Create(model)
            is StreaksCardModel -> StreaksCardView().Create(model)
            is TripDetailModel -> DetailView().Create(model)
            is ManualTripRecordingModel -> ManualTripRecordingView().Create(model)
            is MapTermSelectDetailEventsModel -> MapTermSelectDetailEventsView().Create(model)
            is MapModel -> MapView().Create(model)
            is OrgIconChangeModel -> OrgIconChangeView().Create(model)
            is PermissionModel -> PermissionView().Create(model)
            is SafetyCrashAlertsSetupCardModel ->
                SafetyCrashAlertsSetUpCardView().Create(model)
            is SafetyEmergencyContactsCardModel ->
                SafetyEmergencyContactsCardView().Create(model)
            is SafetyEmergencyContactInsetModel ->
                EmergencyContactInset().Create(model)
            is SafetyRoadsideAssistanceCardModel ->
                SafetyRoadsideAssistanceCardView().Create(model)
            is SummaryCardModel<*> -> SummaryView().Create(model as SummaryCardModel<Any>)
            is SelectableWordingModel -> SelectableWordingView().Create(model)
            is TermsOfServiceModel -> TermsOfServiceView().Create(model)
            is TripEventsModel -> EventsView().Create(model)
            is TripGroupedListModel -> TripGroupedListView().Create(model, modifier)
            is TripMapCardModel -> TripMapCardView().Create(model)
            is TripSummaryCardModel -> TripSummaryCardView().Create(model)
            is TripTerminationInformationPromptModel ->
                TripTerminationInformationPromptView().Create(model)
            is TripTerminationReasonModel -> TripTerminationReasonView().Create(model)
            is TripsSummaryModel -> TripsSummaryView().Create(model)
            is VehicleModeModel -> VehicleModeView().Create(model)
            is VehicleModeBulkEditModel -> VehicleModeBulkEditView().Create(model)
            is VMConfirmationTaggingModel -> VMConfirmationTaggingView().Create(model)
            is VMConfirmationCommonModel -> VMConfirmationCommonView().Create(model)
            is WebViewModel -> WebView().Create(model)
            is WordingDropdownModel<*> -> WordingDropdownView().Create(model as WordingDropdownModel<Any?>)
            is WordingModel -> WordingView().Create(model)
            is WordingIconModel -> WordingIconView().Create(model)
            is WordingSwitchModel -> WordingSwitchView().Create(model)
            is WelcomeModel -> WelcomeView().Create(model)
            is BulkEditMenuModel -> BulkEditMenuView().Create(model)
            else -> (
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Red), contentAlignment = Alignment.TopStart
                ) {
                }
                )
        }
    }

    /**
     * Renders a list whose elements all share one class, using that class's list view and an
     * optional divider flag. Only DebugScoreInputModel, HtmlTextModel, ImageWordingImageModel,
     * ImageModel, InformationCardModel, WordingModel and WordingSwitchModel have list views. For
     * example, two WordingModel items go to WordingViewList. Any other uniform list, or a list
     * that mixes classes, draws nothing.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    fun Create(
        list: ArrayList<ViewCreatorBaseModel>,
        displayDividerBetweenItems: Boolean = false
    ) {
        // With an empty list, list[0] below would throw, so the method returns here and nothing is
        // drawn.
        if (list.isEmpty()) {
            // An empty list produces no composable output at all, not even an empty container.
            return
        }
        // The same-type check decides whether the casts in the when below are valid. Without it,
        // casting a mixed list to, say, ArrayList<WordingModel> would only fail later, when the
        // list view reads an element of another class.
        if (!checkModelsAreAllSameType(list)) {
            // A mixed list is left undrawn here; checkModelsAreAllSameType has already logged both
            // class names. Callers with mixed content should use CreateMixed.
            return
        }
        // After the check above, the first element's type stands for the whole list, so the list is
        // cast to that type for its list view.
        val model = list[0]
        // The is checks follow the same first-match-wins rule as the single-model dispatcher. If
        // any listed type is a subclass of another listed type, it must appear above its parent.
        // Uniform lists of types not named here hit the empty else branch and draw nothing, with
        // no log.
        when (model) {
            is DebugScoreInputModel ->
                DebugScoreInputViewList().Create(list as ArrayList<DebugScoreInputModel>, displayDividerBetweenItems)
            is HtmlTextModel ->
                HtmlTextViewList().Create(list as ArrayList<HtmlTextModel>, displayDividerBetweenItems)
            is ImageWordingImageModel ->
                ImageWordingImageViewList().Create(list as ArrayList<ImageWordingImageModel>, displayDividerBetweenItems)
            is ImageModel ->
                ImageViewList().Create(list as ArrayList<ImageModel>, displayDividerBetweenItems)
            is InformationCardModel ->
                InformationCardViewList().Create(list as ArrayList<InformationCardModel>, displayDividerBetweenItems)
            is WordingModel ->
                WordingViewList().Create(list as ArrayList<WordingModel>, displayDividerBetweenItems)
            is WordingSwitchModel ->
                WordingSwitchViewList().Create(list as ArrayList<WordingSwitchModel>, displayDividerBetweenItems)
            else -> {
            }
        }
    }

    /**
     * Reports whether every element has exactly the same runtime class as the first one. The test
     * compares classes, not is-compatibility, so a subclass instance placed next to an instance of
     * its parent counts as a mismatch even though both would pass the same is check. An empty list
     * yields true because the loop never runs, but the composable caller returns on empty before
     * calling this.
     */
    internal fun checkModelsAreAllSameType(
        list: ArrayList<ViewCreatorBaseModel>
    ): Boolean {
        // The loop also compares list[0] with itself. That always passes and only costs one extra
        // comparison.
        list.forEach {
            // The !== test compares Class object identity. That is correct for the same class from
            // one class loader, where there is exactly one Class instance. For example,
            // [WordingModel, WordingModel] passes, while [WordingModel, ImageModel] fails on the
            // second element.
            if (it.javaClass !== list[0].javaClass) {
                // The message logs the offending element's Kotlin class next to the first
                // element's class, so the log shows which type broke the uniform list.
                Log.e(
                    tag,
                    "Models in list are not all of the same type.: <" +
                        it::class +
                        "> and <" +
                        list[0]::class +
                        ">. Use createMixed instead.  "
                )
                // The method stops at the first mismatch, so only that one pair is logged, even
                // when several later elements also differ.
                return false
            }
        }
        // Reached only when no element's class differed from the first element's, including the
        // single-element case.
        return true
    }

    /**
     * A test tag for the LazyColumn in CreateMixed, "ViewCreator-MixedList". It is internal so UI
     * tests in the same module can find the column by tag. Because CreateMixed returns early on an
     * empty list, no node carries this tag then.
     */
    internal val tagMixedList = tag + "-MixedList"

    /**
     * Renders a list whose elements may be of different model classes. Each element goes through
     * the single-model Create with its default modifier and button colours, so no divider option
     * exists here, and unmapped items appear as red placeholder boxes.
     */
    @Composable
    fun CreateMixed(
        list: ArrayList<ViewCreatorBaseModel>
    ) {
        // An empty list is skipped before the LazyColumn is built, so nothing, including the
        // tagged column, enters the composition.
        if (list.isEmpty()) {
            return
        }

        // LazyColumn composes only the rows currently on screen, so item views are created and
        // disposed as the user scrolls rather than all at once. Any state held inside an item view
        // lasts only while its row is composed.
        LazyColumn(
            modifier = Modifier.testTag(tagMixedList),
        ) {
            // items keys each row by its position in the list, since no key is given. Inserting or
            // removing elements shifts which row is composed for which model.
            items(list) { item ->
                Create(item)
            }
        }
    }

    /**
     * A composable entry point that draws the typography demo with no model input.
     */
    @Composable
    fun CreateTypographyDemo() {
        // TypographyDemo exposes a lowercase create, unlike the Create methods on the other views
        // called in this class.
        TypographyDemo().create()
    }

    /**
     * A composable entry point that draws the colour demo with no model input.
     */
    @Composable
    fun CreateColourDemo() {
        // A new ColourDemo instance is built on each composition, the same way the model
        // dispatcher builds its views.
        ColourDemo().Create()
    }
}
