/*
 * Turns a list of mixed view-creator models into Compose UI, one list position at a time. The
 * class keeps the whole list. Each time it is invoked with an index, it looks up the model at that
 * position, picks the matching view by the model's runtime type, and passes the model to that
 * view's Create. Data moves in one direction: from the list, through a single type dispatch, into
 * a newly built view object that draws it. Nothing is cached between calls, and the list is never
 * modified. Any model type without a branch falls through to a plain red Box, so an unmapped type
 * still produces a composable instead of throwing.
 */
package com.selrator.routelytoolkitui.external

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.selrator.routelytoolkitui.external.models.ActivationModel
import com.selrator.routelytoolkitui.external.models.AlertDialogModel
import com.selrator.routelytoolkitui.external.models.BodyCardModel
import com.selrator.routelytoolkitui.external.models.ButtonModel
import com.selrator.routelytoolkitui.external.models.ButtonRowModel
import com.selrator.routelytoolkitui.external.models.CircleProgressModel
import com.selrator.routelytoolkitui.external.models.CrashAlertsConfirmationDrawerModel
import com.selrator.routelytoolkitui.external.models.DebugAritySDKTripsModel
import com.selrator.routelytoolkitui.external.models.DebugConfigurableTripInputModel
import com.selrator.routelytoolkitui.external.models.DebugDeleteTripsModel
import com.selrator.routelytoolkitui.external.models.DebugPresetTripsInputModel
import com.selrator.routelytoolkitui.external.models.DebugSafetyModel
import com.selrator.routelytoolkitui.external.models.DebugScoreDateAndTimeInputModel
import com.selrator.routelytoolkitui.external.models.DebugScoreInputModel
import com.selrator.routelytoolkitui.external.models.DebugVehicleModeConfirmationFlowModel
import com.selrator.routelytoolkitui.external.models.DebugWordingInputModel
import com.selrator.routelytoolkitui.external.models.DividerModel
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
import com.selrator.routelytoolkitui.external.models.MapModel
import com.selrator.routelytoolkitui.external.models.MapTermSelectDetailEventsModel
import com.selrator.routelytoolkitui.external.models.NetworkCardModel
import com.selrator.routelytoolkitui.external.models.NotificationToggleInsetModel
import com.selrator.routelytoolkitui.external.models.PermissionModel
import com.selrator.routelytoolkitui.external.models.RegistrationModel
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
import com.selrator.routelytoolkitui.internal.views.ButtonRowView
import com.selrator.routelytoolkitui.internal.views.ButtonView
import com.selrator.routelytoolkitui.internal.views.CircleProgressView
import com.selrator.routelytoolkitui.internal.views.CrashAlertsConfirmationDrawerView
import com.selrator.routelytoolkitui.internal.views.DebugAritySDKTripsView
import com.selrator.routelytoolkitui.internal.views.DebugConfigurableTripInputView
import com.selrator.routelytoolkitui.internal.views.DebugDeleteTripsView
import com.selrator.routelytoolkitui.internal.views.DebugPresetTripsInputView
import com.selrator.routelytoolkitui.internal.views.DebugSafetyView
import com.selrator.routelytoolkitui.internal.views.DebugScoreDateAndTimeInputView
import com.selrator.routelytoolkitui.internal.views.DebugScoreInputView
import com.selrator.routelytoolkitui.internal.views.DebugVehicleModeConfirmationFlowView
import com.selrator.routelytoolkitui.internal.views.DebugWordingInputView
import com.selrator.routelytoolkitui.internal.views.DetailView
import com.selrator.routelytoolkitui.internal.views.DividerView
import com.selrator.routelytoolkitui.internal.views.EventsView
import com.selrator.routelytoolkitui.internal.views.FilterOptionView
import com.selrator.routelytoolkitui.internal.views.FilterOptionsView
import com.selrator.routelytoolkitui.internal.views.HtmlTextView
import com.selrator.routelytoolkitui.internal.views.IconWordingIconView
import com.selrator.routelytoolkitui.internal.views.ImageView
import com.selrator.routelytoolkitui.internal.views.ImageWordingImageView
import com.selrator.routelytoolkitui.internal.views.InfoBannerView
import com.selrator.routelytoolkitui.internal.views.InformationCardView
import com.selrator.routelytoolkitui.internal.views.LineChartView
import com.selrator.routelytoolkitui.internal.views.LineChartWebView
import com.selrator.routelytoolkitui.internal.views.MapTermSelectDetailEventsView
import com.selrator.routelytoolkitui.internal.views.MapView
import com.selrator.routelytoolkitui.internal.views.NetworkCardView
import com.selrator.routelytoolkitui.internal.views.RegistrationView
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
import com.selrator.routelytoolkitui.internal.views.VehicleModeView
import com.selrator.routelytoolkitui.internal.views.WebView
import com.selrator.routelytoolkitui.internal.views.WelcomeView
import com.selrator.routelytoolkitui.internal.views.WordingDropdownView
import com.selrator.routelytoolkitui.internal.views.WordingIconView
import com.selrator.routelytoolkitui.internal.views.WordingSwitchView
import com.selrator.routelytoolkitui.internal.views.WordingView
import com.selrator.routelytoolkitui.internal.views.insets.NotificationsToggleInset

import unnamed.PermissionView

/**
 * Holds the models behind one lazy list. They are read by position only, so the item count the
 * caller gives the list must equal items.size. Each model is typed only as ViewCreatorBaseModel,
 * and its concrete subtype decides which view draws it. For example, with three models, indices 0,
 * 1 and 2 are valid, and each can resolve to a different view even when they sit next to each
 * other.
 */
class MixedItemContent(private val items: List<ViewCreatorBaseModel>) {
  /**
   * Composable entry point for a single lazy-list position. Its parameters mirror the (scope,
   * index) pair a lazy list provides for each item, so a caller can forward both from an item
   * block. The view drawn depends only on the model found at index. The function runs again on
   * every recomposition of that item, which repeats the lookup and the dispatch each time.
   */
  @Composable
  operator fun invoke(scope: LazyItemScope, index: Int) {
    // This is plain List indexing with no bounds check. An index below 0, or at or above
    // items.size, throws IndexOutOfBoundsException. With an empty list, every call throws. The
    // caller must therefore request only indices in 0 until items.size. With two items, index 1
    // returns the second model and index 2 throws.
    val item = items[index]

    // Branches are tested from top to bottom, and only the first matching is check runs. If one
    // listed model type extends another listed type, the subtype's branch must sit above its
    // supertype's branch, or it will never be reached. Each branch builds a new view instance and
    // calls its Create, so a view keeps no field state from one call to the next. Some pairings do
    // not follow the model names: TripDetailModel goes to DetailView, SummaryCardModel to
    // SummaryView, TripEventsModel to EventsView, and NotificationToggleInsetModel to
    // NotificationsToggleInset. A new model type needs its own branch above else.
    when (item) {
      is ActivationModel -> ActivationView().Create(item)
      is RegistrationModel -> RegistrationView().Create(item)
      is AlertDialogModel -> AlertDialogView().Create(item)
      is BodyCardModel -> BodyCardView().Create(item)
      is ButtonModel -> ButtonView().Create(item)
      is ButtonRowModel -> ButtonRowView().Create(item)
      is CircleProgressModel -> CircleProgressView().Create(item)
      is DebugAritySDKTripsModel -> DebugAritySDKTripsView().Create(item)
      is DebugScoreInputModel -> DebugScoreInputView().Create(item)
      is DebugScoreDateAndTimeInputModel -> DebugScoreDateAndTimeInputView().Create(item)
      is DebugWordingInputModel -> DebugWordingInputView().Create(item)
      is DebugConfigurableTripInputModel -> DebugConfigurableTripInputView().Create(item)
      is DebugDeleteTripsModel -> DebugDeleteTripsView().Create(item)
      is DebugSafetyModel -> DebugSafetyView().Create(item)
      is DebugPresetTripsInputModel -> DebugPresetTripsInputView().Create(item)
      is DebugVehicleModeConfirmationFlowModel -> DebugVehicleModeConfirmationFlowView().Create(item)
      is DividerModel -> DividerView().Create(item)
      is FilterOptionModel -> FilterOptionView().Create(item)
      is FilterOptionsModel -> FilterOptionsView().Create(item)
      is HtmlTextModel -> HtmlTextView().Create(item)
      is ImageModel -> ImageView().Create(item)
      is ImageWordingImageModel -> ImageWordingImageView().Create(item)
      is IconWordingIconModel -> IconWordingIconView().Create(item)
      is InfoBannerModel -> InfoBannerView().Create(item)
      is InformationCardModel -> InformationCardView().Create(item)
      is LineChartWebModel -> LineChartWebView().Create(item)
      is LineChartModel -> LineChartView().Create(item)
      is NetworkCardModel -> NetworkCardView().Create(item)
      is ScoreCardModel -> ScoreCardView().Create(item)
      is ScoringFactorCardModel -> ScoringFactorCardView().Create(item)
      is ScoringFactorModel -> ScoringFactorView().Create(item)
      is SpaceModel -> SpaceView().Create(item)
      is StreaksCardModel -> StreaksCardView().Create(item)
      is TripDetailModel -> DetailView().Create(item)
      is MapTermSelectDetailEventsModel -> MapTermSelectDetailEventsView().Create(item)
      is MapModel -> MapView().Create(item)
      is NotificationToggleInsetModel -> NotificationsToggleInset().Create(item)
      is CrashAlertsConfirmationDrawerModel -> CrashAlertsConfirmationDrawerView().Create(item)
      is PermissionModel -> PermissionView().Create(item)
      is SummaryCardModel -> SummaryView().Create(item)
      is SelectableWordingModel -> SelectableWordingView().Create(item)
      is TermsOfServiceModel -> TermsOfServiceView().Create(item)
      is TripEventsModel -> EventsView().Create(item)
      is TripGroupedListModel -> TripGroupedListView().Create(item)
      is TripMapCardModel -> TripMapCardView().Create(item)
      is TripSummaryCardModel -> TripSummaryCardView().Create(item)
      is TripTerminationInformationPromptModel -> TripTerminationInformationPromptView().Create(item)
      is TripTerminationReasonModel -> TripTerminationReasonView().Create(item)
      is TripsSummaryModel -> TripsSummaryView().Create(item)
      is VehicleModeModel -> VehicleModeView().Create(item)
      is WebViewModel -> WebView().Create(item)
      is WordingDropdownModel -> WordingDropdownView().Create(item)
      is WordingModel -> WordingView().Create(item)
      is WordingIconModel -> WordingIconView().Create(item)
      is WordingSwitchModel -> WordingSwitchView().Create(item)
      is WelcomeModel -> WelcomeView().Create(item)

      // Unsupported model types render as an empty red placeholder
      else -> {
        // Reached for any ViewCreatorBaseModel subtype not matched above, including subtypes added
        // later without a branch. The Box takes the full size its parent's constraints allow and
        // paints that area red. Its content lambda is empty, so its size comes only from those
        // constraints, and nothing is drawn on top of the color.
        Box(
          modifier = Modifier
            .fillMaxSize()
            .background(Color.Red),
          contentAlignment = Alignment.TopStart,
        ) {

        }
      }
    }
  }
}
