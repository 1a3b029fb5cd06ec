package com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails

import android.content.Context
import androidx.compose.material.ModalBottomSheetState
import com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails.models.screencontent.FAQDrawerContentModel

/**
 * isDisplayDarkMode is fixed at construction, so the arrow matches the mode at that point.
 */
internal class TripDetailsScreenCreateTripDetailScreenContentModel3_1(
    private val screen: TripDetailsScreen,
    private val isDisplayDarkMode: Boolean,
    private val state: ModalBottomSheetState,
    private val context: Context,
) {
    suspend fun openDrawer() {
        // Texts and the arrow are read each time the drawer opens, not when this object is built.
        // Both the email and link handlers share the same context.
        val faqDrawerContentModel = FAQDrawerContentModel(
            faqTitle = screen.tripDisplayViewModel.faqTitle,
            faqQuestion1 = screen.tripDisplayViewModel.faqQuestion1,
            faqAnswer1 = screen.tripDisplayViewModel.faqAnswer1,
            faqQuestion2 = screen.tripDisplayViewModel.faqQuestion2,
            faqAnswer2 = screen.tripDisplayViewModel.faqAnswer2,
            faqQuestion3 = screen.tripDisplayViewModel.faqQuestion3,
            faqAnswer3 = screen.tripDisplayViewModel.faqAnswer3,
            faqAnswer3Email = screen.tripDisplayViewModel.faqAnswer3Email,
            faqAnswer3Subtitle = screen.tripDisplayViewModel.faqAnswer3Subtitle,
            faqQuestion4 = screen.tripDisplayViewModel.faqQuestion4,
            faqAnswer4 = screen.tripDisplayViewModel.faqAnswer4,
            faqQuestion5 = screen.tripDisplayViewModel.faqQuestion5,
            faqAnswer5 = screen.tripDisplayViewModel.faqAnswer5,
            faqInfoTitle = screen.tripDisplayViewModel.faqInfoTitle,
            faqInfoSubtitle1 = screen.tripDisplayViewModel.faqInfoSubtitle1,
            faqInfoSubtitle2 = screen.tripDisplayViewModel.faqInfoSubtitle2,
            faqLink = screen.tripDisplayViewModel.faqLink,
            onEmailClick = TripDetailsScreenCreateTripDetailScreenContentModel3_1_1(
                screen = screen,
                context = context,
            ),
            openBrowserClient = TripDetailsScreenCreateTripDetailScreenContentModel3_1_2(
                screen = screen,
                context = context,
            ),
            faqDropDownArrow = screen.tripColoursViewModel.fetchFAQDropDownArrow(
                isDisplayDarkMode,
            ),
            onClick = TripDetailsScreenCreateTripDetailScreenContentModel3_1_3(
                screen = screen,
            ),
        )

        // The model is fully built before the drawer is asked to open, so its content is complete
        // when shown.
        screen.openFAQDrawer(
            faqDrawerContentModel = faqDrawerContentModel,
            state = state,
        )
    }
}
