/*
 * Wraps the no-argument callback supplied for the discount app bar's navigation.
 */
package com.selrator.aritymoresdk.internal.ui.compose.discount.models

data class DiscountSetupModel(val appBarNavCallback: (() -> Unit))
