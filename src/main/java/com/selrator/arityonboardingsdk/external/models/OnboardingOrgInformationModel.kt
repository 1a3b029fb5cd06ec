package com.selrator.arityonboardingsdk.external.models

import com.selrator.arityonboardingsdk.R

/**
 * Defines the organization icons and logos used to customize the onboarding experience.
 * Every resource id defaults to R.drawable.ic_pixel.
 *
 * @param originalIconId Resource id of the original application icon.
 * @param updatedIconId Resource id of the updated application icon.
 * @param lightModeLogoId Resource id of the logo used in Light Mode.
 * @param darkModeLogoId Resource id of the logo used in Dark Mode.
 * @param preActivationLightModeLogoId Resource id of the pre-activation logo used in Light Mode.
 * @param preActivationDarkModeLogoId Resource id of the pre-activation logo used in Dark Mode.
 */
data class OnboardingOrgInformationModel(
    val originalIconId: Int = R.drawable.ic_pixel,
    val updatedIconId: Int = R.drawable.ic_pixel,
    val lightModeLogoId: Int = R.drawable.ic_pixel,
    val darkModeLogoId: Int = R.drawable.ic_pixel,
    val preActivationLightModeLogoId: Int = R.drawable.ic_pixel,
    val preActivationDarkModeLogoId: Int = R.drawable.ic_pixel
)
