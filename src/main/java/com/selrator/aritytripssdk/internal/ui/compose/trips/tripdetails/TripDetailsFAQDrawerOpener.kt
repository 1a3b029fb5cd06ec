/*
 * Builds an FAQDrawerContentModel from the FAQ texts on the screen's trip display view model and
 * asks the screen to show it in the given bottom sheet state. The model also carries click
 * handlers for email, link and question taps, and an arrow tint chosen by dark mode. openDrawer
 * suspends, so it must be called from a coroutine.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails

import android.content.Context
import androidx.compose.material.ModalBottomSheetState
import com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails.models.screencontent.FAQDrawerContentModel

internal class TripDetailsFAQDrawerOpener(
    private val screen: TripDetailsScreen,
    private val isDisplayDarkMode: Boolean,
    private val state: ModalBottomSheetState,
    private val context: Context,
) {
    /**
     * Builds a fresh model on each call, so the drawer shows the view model's values as they are
     * when it is opened.
     */
    suspend fun openDrawer() {
        // The email and link handlers share this screen and context, and each takes the tapped
        // address or link as its String argument.
        val faqDrawerContentModel = FAQDrawerContentModel(
            title = screen.tripDisplayViewModel.faqTitle,
            question1 = screen.tripDisplayViewModel.faqQuestion1,
            answer1 = screen.tripDisplayViewModel.faqAnswer1,
            question2 = screen.tripDisplayViewModel.faqQuestion2,
            answer2 = screen.tripDisplayViewModel.faqAnswer2,
            question3 = screen.tripDisplayViewModel.faqQuestion3,
            answer3 = screen.tripDisplayViewModel.faqAnswer3,
            answer3Email = screen.tripDisplayViewModel.faqAnswer3Email,
            answer3SubText = screen.tripDisplayViewModel.faqAnswer3Subtitle,
            question4 = screen.tripDisplayViewModel.faqQuestion4,
            answer4 = screen.tripDisplayViewModel.faqAnswer4,
            question5 = screen.tripDisplayViewModel.faqQuestion5,
            answer5 = screen.tripDisplayViewModel.faqAnswer5,
            infoTitle = screen.tripDisplayViewModel.faqInfoTitle,
            infoSubtitle1 = screen.tripDisplayViewModel.faqInfoSubtitle1,
            infoSubtitle2 = screen.tripDisplayViewModel.faqInfoSubtitle2,
            faqLink = screen.tripDisplayViewModel.faqLink,
            emailOnClick = TripDetailsFAQEmailClickHandler(
                screen = screen,
                context = context,
            ),
            faqOnClick = TripDetailsFAQLinkClickHandler(
                screen = screen,
                context = context,
            ),
            iconTint = screen.tripColoursViewModel.fetchFAQDropDownArrow(
                isDisplayDarkMode,
            ),
            questionClicked = TripDetailsFAQQuestionClickHandler(
                screen = screen,
            ),
        )

        // Called only after the model is fully built, so the screen receives complete content
        // together with the sheet state to show it in.
        screen.openFAQDrawer(
            contentModel = faqDrawerContentModel,
            modalSheetState = state,
        )
    }
}
