/*
 * Builds a fixed-height Material card that shows a titled crash-information carousel with Jetpack
 * Compose. Create copies the title and four title, image and body triples from the view model into
 * a SafetyCrashAlertsInfoCardModel, then passes that model to CardContents inside the card.
 * CardContents places a header row with the title above a CrashInfoCarouselInset, which renders
 * the carousel part of the model. The images and the slider background are picked using the system
 * dark-theme flag each time the view composes.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.carousel

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.selrator.aritysafetysdk.internal.ui.compose.carousel.viewmodels.CrashInfoCarouselViewModel
import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.models.CarouselContentsModel
import com.selrator.routelytoolkitui.external.models.CrashInfoCarouselInsetModel
import com.selrator.routelytoolkitui.external.models.SafetyCrashAlertsInfoCardModel
import com.selrator.routelytoolkitui.internal.views.insets.CrashInfoCarouselInset

/**
 * The crash carousel View
 * @param crashInfoCarouselViewModel The crash info carousel view model
 * @constructor
 */
internal class CrashInfoCarouselView(
	private val crashInfoCarouselViewModel: CrashInfoCarouselViewModel,
) {

	/**
	 * Create the crash info carousel view
	 */
	@Composable
	fun Create() {
		// All four pages are rebuilt on every composition, listed in pager order 1 to 4; each
		// image and the slider background is requested with the current dark-theme flag, so the
		// view model decides which variant to return.
		val alertsInfoCardModel = SafetyCrashAlertsInfoCardModel(
			crashInfoCarouselViewModel.crashInfoCardTitle,
			CrashInfoCarouselInsetModel(
				crashInfoCarouselViewModel.fetchSliderBackground(isSystemInDarkTheme()),
				arrayListOf(
					CarouselContentsModel(
						crashInfoCarouselViewModel.crashInfoCardTitlePager1,
						crashInfoCarouselViewModel.fetchPagerViewImg1(isSystemInDarkTheme()),
						crashInfoCarouselViewModel.crashInfoCardBodyPager1
					),
					CarouselContentsModel(
						crashInfoCarouselViewModel.crashInfoCardTitlePager2,
						crashInfoCarouselViewModel.fetchPagerViewImg2(isSystemInDarkTheme()),
						crashInfoCarouselViewModel.crashInfoCardBodyPager2
					),
					CarouselContentsModel(
						crashInfoCarouselViewModel.crashInfoCardTitlePager3,
						crashInfoCarouselViewModel.fetchPagerViewImg3(isSystemInDarkTheme()),
						crashInfoCarouselViewModel.crashInfoCardBodyPager3
					),
					CarouselContentsModel(
						crashInfoCarouselViewModel.crashInfoCardTitlePager4,
						crashInfoCarouselViewModel.fetchPagerViewImg4(isSystemInDarkTheme()),
						crashInfoCarouselViewModel.crashInfoCardBodyPager4
					),
				)
			)
		)

		// The card is a fixed 320dp tall and fills the width minus the shared horizontal padding,
		// so the 60dp header row leaves 260dp for the carousel below it.
		val modifier = Modifier
			.padding(horizontal = ComposeConstants.Common.standardHorizontalPadding)
			.fillMaxWidth()
			.height(320.dp)
		val elevation = ComposeConstants.Card.cardElevation

		Card(
			modifier = modifier,
			shape = RoundedCornerShape(ComposeConstants.Card.cardRoundedCorners),
			elevation = elevation,
		) {
			// The model is built once in Create and passed down, so CardContents reads no view
			// model state itself.
			CardContents(alertsInfoCardModel)
		}
	}

	/**
	 * The contents of crash alert card carousel
	 * @param alertsInfoCardModel the crash alert card carousel model
	 */
	@Composable
	private fun CardContents(alertsInfoCardModel: SafetyCrashAlertsInfoCardModel) {
		// Top arrangement puts the title row first with the carousel directly under it, both
		// centered horizontally.
		Column(
			modifier = Modifier.fillMaxWidth(),
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.CenterHorizontally
		) {

			Row(
				Modifier
					.height(60.dp)
					.padding(horizontal = 20.dp),
				Arrangement.Start,
				Alignment.CenterVertically,
			) {
				// The title color tracks the current MaterialTheme's onBackground color, so it
				// follows the app theme.
				Text(
					text = alertsInfoCardModel.title,
					modifier = Modifier.testTag(""),
					color = Color(MaterialTheme.colors.onBackground.toArgb()),
					fontSize = 16.sp,
					style = MaterialTheme.typography.h6
				)
			}
			// The inset receives only the carousel part of the model, because the title is already
			// drawn in the row above.
			CrashInfoCarouselInset("tag").Create(alertsInfoCardModel.carouselInsetModel)
		}
	}
}
