/*
 * Exposes, outside the internal package, the tag values that the toolkit's internal view classes
 * define for themselves and their inner elements. Each nested holder object builds one instance of
 * its view with a no-argument constructor and copies that instance's tag properties into public
 * read-only vals. A holder is initialized the first time it is accessed, under normal JVM class
 * initialization, not when ViewTags itself loads. The values are captured once at that moment, so
 * later reassignments inside the view instance never show up here.
 */
package com.selrator.routelytoolkitui.external.constants

import com.selrator.routelytoolkitui.internal.views.AlertDialogView
import com.selrator.routelytoolkitui.internal.views.ButtonRowView
import com.selrator.routelytoolkitui.internal.views.ButtonView
import com.selrator.routelytoolkitui.internal.views.CircleProgressView
import com.selrator.routelytoolkitui.internal.views.DebugScoreInputView
import com.selrator.routelytoolkitui.internal.views.DebugScoreInputViewList
import com.selrator.routelytoolkitui.internal.views.DividerView
import com.selrator.routelytoolkitui.internal.views.HtmlTextView
import com.selrator.routelytoolkitui.internal.views.HtmlTextViewList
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
import com.selrator.routelytoolkitui.internal.views.NetworkCardView
import com.selrator.routelytoolkitui.internal.views.OrgIconChangeView
import com.selrator.routelytoolkitui.internal.views.ScoreCardView
import com.selrator.routelytoolkitui.internal.views.ScoringFactorCardView
import com.selrator.routelytoolkitui.internal.views.ScoringFactorView
import com.selrator.routelytoolkitui.internal.views.SelectableWordingView
import com.selrator.routelytoolkitui.internal.views.SpaceView
import com.selrator.routelytoolkitui.internal.views.StreaksCardView
import com.selrator.routelytoolkitui.internal.views.TermsOfServiceView
import com.selrator.routelytoolkitui.internal.views.TripTerminationInformationPromptView
import com.selrator.routelytoolkitui.internal.views.TripTerminationReasonView
import com.selrator.routelytoolkitui.internal.views.TripsSummaryView
import com.selrator.routelytoolkitui.internal.views.VehicleModeView
import com.selrator.routelytoolkitui.internal.views.WelcomeView
import com.selrator.routelytoolkitui.internal.views.WordingDropdownView
import com.selrator.routelytoolkitui.internal.views.WordingSwitchView
import com.selrator.routelytoolkitui.internal.views.WordingSwitchViewList
import com.selrator.routelytoolkitui.internal.views.WordingView
import com.selrator.routelytoolkitui.internal.views.WordingViewList

/**
 * This Object exposes custom tags for views
 */
object ViewTags {
    /**
     * viewInstance is private, so callers only ever see the copied tags. It must stay declared
     * above the tag vals because an object's property initializers run in textual order. If
     * AlertDialogView's constructor throws, the first access to this holder fails with
     * ExceptionInInitializerError, and later accesses fail with NoClassDefFoundError.
     */
    object AlertDialog {
        private val viewInstance = AlertDialogView()
        /**
         * Every holder exposes tag. The other vals mirror same-named properties of the view, so a
         * tag added to a view class is invisible to outside code until a matching line is added
         * here.
         */
        val tag = viewInstance.tag
        val tagTitle = viewInstance.tagTitle
        val tagText = viewInstance.tagText
        val tagConfirmButton = viewInstance.tagConfirmButton
        val tagDismissButton = viewInstance.tagDismissButton
    }

    object ActivationView {
        /**
         * The name must be fully qualified. Inside object ActivationView, the simple name
         * ActivationView resolves to this holder and not to the internal view class, so an
         * unqualified constructor call would not compile. DetailView, EventsView, MapView,
         * FAQDrawerView, FilterOptionsView, FilterOptionView and WebView below need the same
         * treatment.
         */
        private val viewInstance = com.selrator.routelytoolkitui.internal.views.ActivationView()
        val tag = viewInstance.tag
        val tagTextField = viewInstance.tagTextField
        val tagText = viewInstance.tagText
        val tagButton = viewInstance.tagButton
        val tagSpinner = viewInstance.tagSpinner
    }

    /**
     * Four element tags are copied here alongside the view's own tag. Renaming any of them in
     * ButtonView breaks this holder at compile time, because it reads the properties by name.
     */
    object Button {
        private val viewInstance = ButtonView()
        val tag = viewInstance.tag
        val tagButton = viewInstance.tagButton
        val tagButtonText = viewInstance.tagButtonText
        val tagTextButton = viewInstance.tagTextButton
        val tagTextButtonText = viewInstance.tagTextButtonText
    }

    /**
     * Only the two button tags are re-exported; any other tag ButtonRowView defines stays
     * internal.
     */
    object ButtonRow {
        private val viewInstance = ButtonRowView()
        val tag = viewInstance.tag
        val tagPrimaryButton = viewInstance.tagPrimaryButton
        val tagSecondaryButton = viewInstance.tagSecondaryButton
    }

    object CircleProgress {
        private val viewInstance = CircleProgressView()
        val tag = viewInstance.tag
        /**
         * tagProgress here comes from CircleProgressView. ScoreCard, ScoringFactor and
         * ScoringFactorCard read a property of the same name from their own classes, and nothing
         * shown says the values match.
         */
        val tagProgress = viewInstance.tagProgress
    }

    object DebugScoreInput {
        private val viewInstance = DebugScoreInputView()
        val tag = viewInstance.tag
    }

    /**
     * DebugScoreInputList and the other list holders (HtmlTextList, ImageList,
     * ImageWordingImageList, InformationCardList, WordingList, WordingSwitchList) copy only the
     * list view's own tag. Tags for anything inside a list are not re-exported by these holders.
     */
    object DebugScoreInputList {
        private val viewInstance = DebugScoreInputViewList()
        val tag = viewInstance.tag
    }

    object DetailView {
        /**
         * The name is qualified for the same reason as ActivationView, since the holder shares the
         * view's simple name.
         */
        private val viewInstance = com.selrator.routelytoolkitui.internal.views.DetailView()
        val tag = viewInstance.tag
        val tagDetail = viewInstance.tagDetail
    }

    object Divider {
        private val viewInstance = DividerView()
        val tag = viewInstance.tag
    }

    object EventsView {
        /**
         * tagEvents is read from EventsView. MapDetailEventsView below reads tagEvents, tagDetail
         * and tagMap from a different class, so use the holder that matches the view actually on
         * screen.
         */
        private val viewInstance = com.selrator.routelytoolkitui.internal.views.EventsView()
        val tag = viewInstance.tag
        val tagEvents = viewInstance.tagEvents
    }

    object MapView {
        private val viewInstance = com.selrator.routelytoolkitui.internal.views.MapView()
        val tag = viewInstance.tag
        val tagMap = viewInstance.tagMap
    }

    /**
     * The three value/label pairs are copied one by one. Adding a fourth pair to TripsSummaryView
     * needs two new lines here.
     */
    object TripsSummary {
        private val viewInstance = TripsSummaryView()
        val tag = viewInstance.tag
        val tagTitle = viewInstance.tagTitle
        val tagFirstValue = viewInstance.tagFirstValue
        val tagSecondValue = viewInstance.tagSecondValue
        val tagThirdValue = viewInstance.tagThirdValue
        val tagFirstLabel = viewInstance.tagFirstLabel
        val tagSecondLabel = viewInstance.tagSecondLabel
        val tagThirdLabel = viewInstance.tagThirdLabel
    }

    object FAQDrawerView {
        /**
         * The name is qualified because the holder is also called FAQDrawerView.
         */
        private val viewInstance = com.selrator.routelytoolkitui.internal.views.FAQDrawerView()
        val tag = viewInstance.tag
        val tagTitle = viewInstance.tagTitle
        val tagQuestionDropdown = viewInstance.tagQuestionDropdown
        val tagFooterTitle = viewInstance.tagFooterTitle
        val tagFooterSubtitle = viewInstance.tagFooterSubtitle
    }

    object FilterOptionsView {
        /**
         * FilterOptionsView and FilterOptionView below differ by one letter and wrap different
         * classes; this one exposes tagOptionButton.
         */
        private val viewInstance = com.selrator.routelytoolkitui.internal.views.FilterOptionsView()
        val tag = viewInstance.tag
        val tagOptionButton = viewInstance.tagOptionButton
    }

    object FilterOptionView {
        /**
         * This holder exposes three numbered button tags, read from the singular FilterOptionView
         * class.
         */
        private val viewInstance = com.selrator.routelytoolkitui.internal.views.FilterOptionView()
        val tag = viewInstance.tag
        val tagFirstButton = viewInstance.tagFirstButton
        val tagSecondButton = viewInstance.tagSecondButton
        val tagThirdButton = viewInstance.tagThirdButton
    }

    object HtmlText {
        private val viewInstance = HtmlTextView()
        val tag = viewInstance.tag
        val tagTextView = viewInstance.tagTextView
    }

    object HtmlTextList {
        /**
         * This holder is separate from HtmlText above: it constructs HtmlTextViewList, not
         * HtmlTextView.
         */
        private val viewInstance = HtmlTextViewList()
        val tag = viewInstance.tag
    }

    object Image {
        private val viewInstance = ImageView()
        val tag = viewInstance.tag
        val tagImage = viewInstance.tagImage
    }

    object ImageList {
        private val viewInstance = ImageViewList()
        val tag = viewInstance.tag
    }

    /**
     * ImageWordingImage reads tagWordingStyle from ImageWordingImageView. Wording and
     * WordingSwitch read a property of the same name from their own classes.
     */
    object ImageWordingImage {
        private val viewInstance = ImageWordingImageView()
        val tag = viewInstance.tag
        val tagWordingStyle = viewInstance.tagWordingStyle
        val tagImageStart = viewInstance.tagImageStart
        val tagImageEnd = viewInstance.tagImageEnd
    }

    object ImageWordingImageList {
        private val viewInstance = ImageWordingImageViewList()
        val tag = viewInstance.tag
    }

    object InfoBanner {
        private val viewInstance = InfoBannerView()
        val tag = viewInstance.tag
        val tagImage = viewInstance.tagImage
    }

    /**
     * The four element tags are listed here in a different order from their view's names; order
     * has no effect, since each is read independently.
     */
    object InformationCard {
        private val viewInstance = InformationCardView()
        val tag = viewInstance.tag
        val tagImage = viewInstance.tagImage
        val tagLinkText = viewInstance.tagLinkText
        val tagBodyText = viewInstance.tagBodyText
        val tagTitleText = viewInstance.tagTitleText
    }

    object InformationCardList {
        private val viewInstance = InformationCardViewList()
        val tag = viewInstance.tag
    }

    /**
     * LineChart exposes only its outer tag, while LineChartWeb below adds tagWebView from
     * LineChartWebView.
     */
    object LineChart {
        private val viewInstance = LineChartView()
        val tag = viewInstance.tag
    }

    object LineChartWeb {
        private val viewInstance = LineChartWebView()
        val tag = viewInstance.tag
        val tagWebView = viewInstance.tagWebView
    }

    /**
     * The holder name differs from the class it wraps, MapTermSelectDetailEventsView. Search by
     * the class name when tracing where these values come from.
     */
    object MapDetailEventsView {
        private val viewInstance = MapTermSelectDetailEventsView()
        val tag = viewInstance.tag
        val tagEvents = viewInstance.tagEvents
        val tagDetail = viewInstance.tagDetail
        val tagMap = viewInstance.tagMap
        val tagProcessing = viewInstance.tagProcessing
    }

    object NetworkCard {
        private val viewInstance = NetworkCardView()
        val tag = viewInstance.tag
        val tagImage = viewInstance.tagImage
        val tagMessage = viewInstance.tagMessage
    }

    /**
     * The holder is named OrgChangeIconView but constructs OrgIconChangeView; the word order
     * differs between the two.
     */
    object OrgChangeIconView {
        private val viewInstance = OrgIconChangeView()
        val tag = viewInstance.tag
        val tagArrowImage = viewInstance.tagArrowImage
        val tagCurrentAppIconImage = viewInstance.tagCurrentAppIconImage
        val tagNewAppIconImage = viewInstance.tagNewAppIconImage
        val tagCurrentAppIconWording = viewInstance.tagCurrentAppIconWording
        val tagNewAppIconWording = viewInstance.tagNewAppIconWording
    }

    object PermissionView {
        /**
         * Qualified because the holder and the view (in package unnamed) are both named
         * PermissionView.
         */
        private val viewInstance = unnamed.PermissionView()
        /**
         * The Welcome holder below copies the first seven of these property names, from
         * WelcomeView. This holder adds tagContinueButton and tagDeferButton.
         */
        val tag = viewInstance.tag
        val tagImage = viewInstance.tagImage
        val tagTitle = viewInstance.tagTitle
        val tagBody = viewInstance.tagBody
        val tagScrollableText = viewInstance.tagScrollableText
        val tagTopFade = viewInstance.tagTopFade
        val tagBottomFade = viewInstance.tagBottomFade
        val tagContinueButton = viewInstance.tagContinueButton
        val tagDeferButton = viewInstance.tagDeferButton
    }

    object ScoreCard {
        private val viewInstance = ScoreCardView()
        /**
         * ScoreCard constructs ScoreCardView, so this tagProgress is independent of the one in
         * CircleProgress.
         */
        val tag = viewInstance.tag
        val tagProgress = viewInstance.tagProgress
    }

    object ScoringFactor {
        private val viewInstance = ScoringFactorView()
        val tag = viewInstance.tag
        val tagIconStart = viewInstance.tagIconStart
        val tagIconEnd = viewInstance.tagIconEnd
        val tagProgress = viewInstance.tagProgress
    }

    /**
     * ScoringFactorCard copies the same three property names as ScoringFactor but constructs
     * ScoringFactorCardView. The two holders must be updated separately when either view changes.
     */
    object ScoringFactorCard {
        private val viewInstance = ScoringFactorCardView()
        val tag = viewInstance.tag
        val tagIconStart = viewInstance.tagIconStart
        val tagIconEnd = viewInstance.tagIconEnd
        val tagProgress = viewInstance.tagProgress
    }

    object SelectableWording {
        /**
         * Only the view tag and tagSelectionContainer are re-exported from SelectableWordingView.
         */
        private val viewInstance = SelectableWordingView()
        val tag = viewInstance.tag
        val tagSelectionContainer = viewInstance.tagSelectionContainer
    }

    object Space {
        private val viewInstance = SpaceView()
        val tag = viewInstance.tag
    }

    /**
     * The holder is named Streaks but constructs StreaksCardView, and it re-exports only
     * tagTitleText besides the view tag.
     */
    object Streaks {
        private val viewInstance = StreaksCardView()
        val tag = viewInstance.tag
        val tagTitleText = viewInstance.tagTitleText
    }

    object TermsOfService {
        private val viewInstance = TermsOfServiceView()
        val tag = viewInstance.tag
        val tagScrollableText = viewInstance.tagScrollableText
    }

    /**
     * TripTerminationInformationPrompt and TripTerminationReason both expose a tagIcon, each read
     * from its own view class.
     */
    object TripTerminationInformationPrompt {
        private val viewInstance = TripTerminationInformationPromptView()
        val tag = viewInstance.tag
        val tagIcon = viewInstance.tagIcon
        val tagTitle = viewInstance.tagTitle
        val tagLink = viewInstance.tagLink
    }

    object TripTerminationReason {
        private val viewInstance = TripTerminationReasonView()
        val tag = viewInstance.tag
        val tagIcon = viewInstance.tagIcon
        val tagOtherIcon = viewInstance.tagOtherIcon
        val tagOtherReason = viewInstance.tagOtherReason
        val tagOtherExplanation = viewInstance.tagOtherExplanation
    }

    /**
     * There is one val for each vehicle-mode property of VehicleModeView, plus tagVehicleMode.
     * Adding a mode to the view needs a new line here before outside code can reach its tag.
     */
    object VehicleMode {
        private val viewInstance = VehicleModeView()
        val tag = viewInstance.tag
        val tagVehicleMode = viewInstance.tagVehicleMode
        val tagVehicleModeDriver = viewInstance.tagVehicleModeDriver
        val tagVehicleModePassenger = viewInstance.tagVehicleModePassenger
        val tagVehicleModeTrain = viewInstance.tagVehicleModeTrain
        val tagVehicleModeBus = viewInstance.tagVehicleModeBus
        val tagVehicleModeBike = viewInstance.tagVehicleModeBike
        val tagVehicleModeMotorcycle = viewInstance.tagVehicleModeMotorcycle
        val tagVehicleModeBoat = viewInstance.tagVehicleModeBoat
        val tagVehicleModePlane = viewInstance.tagVehicleModePlane
        val tagVehicleModeOther = viewInstance.tagVehicleModeOther
    }

    object WebView {
        /**
         * The internal WebView class is qualified so that it is not confused with this holder of
         * the same simple name.
         */
        private val viewInstance = com.selrator.routelytoolkitui.internal.views.WebView()
        val tag = viewInstance.tag
    }

    /**
     * WelcomeView's tags parallel PermissionView's, minus the two button tags.
     */
    object Welcome {
        private val viewInstance = WelcomeView()
        val tag = viewInstance.tag
        val tagImage = viewInstance.tagImage
        val tagTitle = viewInstance.tagTitle
        val tagBody = viewInstance.tagBody
        val tagScrollableText = viewInstance.tagScrollableText
        val tagTopFade = viewInstance.tagTopFade
        val tagBottomFade = viewInstance.tagBottomFade
    }

    object Wording {
        private val viewInstance = WordingView()
        val tag = viewInstance.tag
        /**
         * tagListDivider and tagWordingStyle are copied from WordingView, not from
         * WordingViewList, which WordingList wraps.
         */
        val tagListDivider = viewInstance.tagListDivider
        val tagWordingStyle = viewInstance.tagWordingStyle
    }

    object WordingDropdown {
        /**
         * Both the menu tag and the option tag are single values copied once from one
         * WordingDropdownView instance.
         */
        private val viewInstance = WordingDropdownView()
        val tag = viewInstance.tag
        val tagDropdownMenu = viewInstance.tagDropdownMenu
        val tagDropdownMenuOption = viewInstance.tagDropdownMenuOption
    }

    object WordingList {
        private val viewInstance = WordingViewList()
        val tag = viewInstance.tag
    }

    object WordingSwitch {
        private val viewInstance = WordingSwitchView()
        /**
         * WordingSwitch adds tagSwitch to the wording style tag it shares by name with Wording.
         * WordingSwitchList below copies only the list view's tag.
         */
        val tag = viewInstance.tag
        val tagWordingStyle = viewInstance.tagWordingStyle
        val tagSwitch = viewInstance.tagSwitch
    }

    object WordingSwitchList {
        private val viewInstance = WordingSwitchViewList()
        val tag = viewInstance.tag
    }
}
