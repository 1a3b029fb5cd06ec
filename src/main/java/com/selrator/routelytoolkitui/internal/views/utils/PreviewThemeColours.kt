/*
 * Holds fixed Material Colors pairs for Compose previews: a default light and dark set at the top
 * level, plus nested objects that each supply their own light and dark pair. Each set fills all
 * twelve colour slots explicitly, so the results of lightColors and darkColors differ only in
 * their values and the isLight flag each builder sets. The sets are built once, when the object is
 * first accessed. Callers only read the properties, so there is no state to update and no call
 * order to follow.
 */
package com.selrator.routelytoolkitui.internal.views.utils

import androidx.compose.material.Colors
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.ui.graphics.Color

/**
 * Theme colour sets for Compose previews.
 */
internal object PreviewThemeColours {
    // Default light theme colors
    val lightColours = lightColors(
        primary = Color(0xFF011C2C),
        primaryVariant = Color(0xFF00529E),
        secondary = Color(0xFF0070D6),
        secondaryVariant = Color(0xFF0070D6),
        background = Color(0xFFEFF0F2),
        surface = Color(0xFFF7F7F7),
        error = Color(0xFFBE0407),
        onPrimary = Color(0xFFFFFFFF),
        onSecondary = Color(0xFFFFFFFF),
        onBackground = Color(0xFF022C45),
        onSurface = Color(0xFF63727E),
        onError = Color(0xFFFFFFFF)
    )

    // Default dark theme colors
    val darkColours = darkColors(
        primary = Color(0xFF2E2E2E),
        primaryVariant = Color(0xFF4FA3F3),
        secondary = Color(0xFF4FA3F3),
        secondaryVariant = Color(0xFF4FA3F3),
        background = Color(0xFF121212),
        surface = Color(0xFF2E2E2E),
        error = Color(0xFFBE0407),
        onPrimary = Color(0xFF00141D),
        onSecondary = Color(0xFF00141D),
        onBackground = Color(0xFFF6F6F6),
        onSurface = Color(0xFFDCDFE1),
        onError = Color(0xFF00141D)
    )

    // === Brand-specific colors ===
    
    object Arity {
        // Matches the top-level lightColours slot for slot, but as a separate instance, so a
        // change to one set is not picked up by the other and both must be edited together.
        val lightColours = lightColors(
            primary = Color(0xFF011C2C),
            primaryVariant = Color(0xFF00529E),
            secondary = Color(0xFF0070D6),
            secondaryVariant = Color(0xFF0070D6),
            background = Color(0xFFEFF0F2),
            surface = Color(0xFFF7F7F7),
            error = Color(0xFFBE0407),
            onPrimary = Color(0xFFFFFFFF),
            onSecondary = Color(0xFFFFFFFF),
            onBackground = Color(0xFF022C45),
            onSurface = Color(0xFF63727E),
            onError = Color(0xFFFFFFFF)
        )

        // Also identical to the top-level darkColours value for value, so it has to be kept in
        // step with it by hand.
        val darkColours = darkColors(
            primary = Color(0xFF2E2E2E),
            primaryVariant = Color(0xFF4FA3F3),
            secondary = Color(0xFF4FA3F3),
            secondaryVariant = Color(0xFF4FA3F3),
            background = Color(0xFF121212),
            surface = Color(0xFF2E2E2E),
            error = Color(0xFFBE0407),
            onPrimary = Color(0xFF00141D),
            onSecondary = Color(0xFF00141D),
            onBackground = Color(0xFFF6F6F6),
            onSurface = Color(0xFFDCDFE1),
            onError = Color(0xFF00141D)
        )
    }

    /**
     * Differs from the default sets only in the accent slots, while background, surface, error and
     * every on-colour keep the default values.
     */
    object Nodak {
        /**
         * Only primary, primaryVariant and the two secondary slots differ from the default light
         * set, and the last three share one value.
         */
        val lightColours = lightColors(
            primary = Color(0xFFFFFFFF),
            primaryVariant = Color(0xFFBD3B34),
            secondary = Color(0xFFBD3B34),
            secondaryVariant = Color(0xFFBD3B34),
            background = Color(0xFFEFF0F2),
            surface = Color(0xFFF7F7F7),
            error = Color(0xFFBE0407),
            onPrimary = Color(0xFFFFFFFF),
            onSecondary = Color(0xFFFFFFFF),
            onBackground = Color(0xFF022C45),
            onSurface = Color(0xFF63727E),
            onError = Color(0xFFFFFFFF)
        )

        /**
         * Keeps the default dark primary and changes only primaryVariant and the two secondary
         * slots, which again share one value.
         */
        val darkColours = darkColors(
            primary = Color(0xFF2E2E2E),
            primaryVariant = Color(0xFFE6434E),
            secondary = Color(0xFFE6434E),
            secondaryVariant = Color(0xFFE6434E),
            background = Color(0xFF121212),
            surface = Color(0xFF2E2E2E),
            error = Color(0xFFBE0407),
            onPrimary = Color(0xFF00141D),
            onSecondary = Color(0xFF00141D),
            onBackground = Color(0xFFF6F6F6),
            onSurface = Color(0xFFDCDFE1),
            onError = Color(0xFF00141D)
        )
    }
}
