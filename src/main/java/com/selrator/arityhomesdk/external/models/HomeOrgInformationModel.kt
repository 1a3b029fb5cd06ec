package com.selrator.arityhomesdk.external.models

import com.selrator.arityhomesdk.R

/**
 * Logo information shown by Home
 *
 * @param lightModeLogoId the id of the light mode logo
 * @param darkModeLogoId the id of the dark mode logo
 */
data class HomeOrgInformationModel(
    val lightModeLogoId: Int = R.drawable.ic_pixel,
    val darkModeLogoId: Int = R.drawable.ic_pixel,
)
