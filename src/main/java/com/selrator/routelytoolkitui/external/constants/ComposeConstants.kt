/*
 * Groups the Compose layout and styling values the toolkit UI draws with into nested objects:
 * screen and view names, automation tags, Dp dimensions, text sizes and styles, colours and form
 * field indices. Values built with Dp(...) and TextUnit(...) equal the dp and sp extensions, so
 * Dp(16f) is the same as 16.dp. Only the two composable functions at the end read MaterialTheme,
 * so only they must be called from inside composition, and their results change with the active
 * theme.
 */
package com.selrator.routelytoolkitui.external.constants

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.sp

/**
 * Toolkit Compose based UI Constants.
 * UI constants
 */
object ComposeConstants {
    object Screen {
        const val WELCOME_SCREEN = "Welcome Screen"
        const val ACTIVATION_SCREEN = "Activation Screen"
    }

    object View {
        const val ROUTELY_REWARDS_LOGO_ACTIVATION_SCREEN = "Routely Rewards: logo Activation Screen"
        const val ROUTELY_REWARDS_LOGO_WELCOME_SCREEN = "Routely Rewards: logo Welcome Screen"
    }

    object AutomationIdentifiers {
        const val DISMISS_BUTTON = "dismiss button"
        const val BUTTON = "button"
        const val BUTTON_LABEL = "button label"
        /**
         * Holds the same text as RoutelyRewardsPrefix.ROUTELY_REWARDS, but it is declared
         * separately, so editing one leaves the other unchanged.
         */
        const val ROUTELY_REWARDS = "Routely Rewards:"
        const val TEXT_FIELD = "Textfield:"
    }

    object RoutelyRewardsPrefix {
        const val ROUTELY_REWARDS = "Routely Rewards:"
        /**
         * This is built by a string template from constants only, so it stays a compile-time const
         * and always reads as the prefix above, a space, then logo.
         */
        const val ROUTELY_REWARDS_LOGO = "$ROUTELY_REWARDS logo"
    }

    object Card {
        val cardElevation = Dp(4f)
        val cardRoundedCorners = Dp(10f)
        val cardSemiRoundedCorners = Dp(5f)
        val carMinHeight = Dp(50f)
        val cardContentPadding = Dp(16f)
    }

    object Common {
        // Padding Horizontal
        val standardHorizontalPaddingXSmall = Dp(4f)
        val standardHorizontalPaddingSmall = Dp(8f)
        val standardHorizontalPadding = Dp(16f)
        val standardHorizontalPaddingLarge = Dp(32f)
        val standardHorizontalPaddingXLarge = Dp(48f)
        val standardHorizontalTextPadding = Dp(24f)

        // Padding Vertical
        val standardVerticalPaddingXSmall = Dp(4f)
        val standardVerticalPaddingSmall = Dp(8f)
        val standardVerticalPadding = Dp(16f)
        val standardVerticalPaddingLarge = Dp(32f)
        val standardVerticalPaddingXLarge = Dp(64f)
        val standardVerticalPaddingXXLarge = Dp(72f)

        // Standard Spacing
        val standardSpace = Dp(8f)
        val standardSpaceSmall = Dp(12f)
        val standardSpaceMedium = Dp(16f)
        val standardSpaceLarge = Dp(24f)
        val standardSpaceExtraLarge = Dp(48f)

        // Touch target and text sizes
        val minTouchTarget = Dp(42f)
        /**
         * A TextUnit with TextUnitType.Sp is the same value as 12.sp, so it scales with the user's
         * font size setting, unlike the Dp values.
         */
        val standardTextSmall = TextUnit(12f, TextUnitType.Sp)
        val standardTextMedium = TextUnit(14f, TextUnitType.Sp)
        val standardTextLarge = TextUnit(20f, TextUnitType.Sp)
        // Height
        val standardHeight = Dp(8f)
        val standardHeightSmall = Dp(12f)
        val standardHeightMedium = Dp(16f)
        val standardHeightLarge = Dp(24f)
        val standardHeightXLarge = Dp(40f)

        val standardHeightXXLarge = Dp(48f)
    }

    object Safety {
        object EmergencyContacts {
            const val PLUS_ONE_PREFIX = "+1"
        }
    }

    object CrashAlertsFAQLineSpacing {
        val body2LineSpacing = 20.sp
    }

    object VMIconDialog {
        const val DO_NOT_SHOW_AGAIN = "do_not_show_again"
    }

    object BetaColours {
        /**
         * Color is written with its full package here because, inside ComposeConstants, the nested
         * object Color below hides the imported class, and a bare Color(...) would resolve to that
         * object.
         */
        val BUTTON_DISABLED_LABEL = androidx.compose.ui.graphics.Color(0xFF2E2E2E)
    }

    object BetaMeasurements {
        val BOX_HEIGHT_LARGE = Dp(112f)
        val IMAGE_HEIGHT_MEDIUM = Dp(40f)
        val SPACER_HEIGHT_MEDIUM = Dp(32f)
        val SPACER_HEIGHT_LARGE = Dp(40f)
        val REGISTRATION_FORM_HEIGHT = Dp(500f)
    }

    object BetaRegistrationScreen {
        /**
         * These indices give the order of the four registration text fields, 0 to 3. They are
         * plain vals, not const, so they are not compile-time constants.
         */
        val FIRST_NAME_TEXT_FIELD_INDEX = 0
        val LAST_NAME_TEXT_FIELD_INDEX = 1
        val EMAIL_TEXT_FIELD_INDEX = 2
        val CONFIRM_EMAIL_TEXT_FIELD_INDEX = 3
        val THREE_CHARS_MINIMUM = 3
    }

    object Body {
        /**
         * These styles use a fixed size and weight that ignore the current theme, unlike
         * textStylePrimary and textStyleSecondary, which read MaterialTheme.typography on each
         * call.
         */
        val primaryBold = androidx.compose.ui.text.TextStyle(
            fontSize = 16.sp,
            fontWeight = androidx.compose.ui.text.font.FontWeight.Bold
        )
        val callOutBold = androidx.compose.ui.text.TextStyle(
            fontSize = 14.sp,
            fontWeight = androidx.compose.ui.text.font.FontWeight.Bold
        )
    }

    /**
     * This nested object is the one that shadows the imported graphics Color throughout
     * ComposeConstants, so its own members name androidx.compose.ui.graphics.Color in full as
     * well.
     */
    object Color {
        val primaryLight = androidx.compose.ui.graphics.Color(0xFFFFFFFF)
        val warningHigh = androidx.compose.ui.graphics.Color(0xFFD32F2F)
    }

    object Image {
        val imageCircleBadgeSizeSmall = Dp(24f)
    }

    /**
     * Text style of a primary line (a reason, a title) in the theme's typography.
     */
    @androidx.compose.runtime.Composable
    fun textStylePrimary(): androidx.compose.ui.text.TextStyle =
        androidx.compose.material.MaterialTheme.typography.subtitle1

    /**
     * Text style of a secondary line (an explanation under a title).
     */
    @androidx.compose.runtime.Composable
    fun textStyleSecondary(): androidx.compose.ui.text.TextStyle =
        androidx.compose.material.MaterialTheme.typography.body2
}
