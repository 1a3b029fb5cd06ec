/*
 * Renders a swipeable carousel of crash-information pages from a CrashInfoCarouselInsetModel,
 * followed by a row of page indicator dots. Create reads model.pagerInfo once to get the page
 * count, which sizes both the pager and the dot row. One pager state ties them together: the pager
 * updates it as the user swipes, and the dot row reads its current page to choose which dot to
 * highlight. Each page stacks its image, title and body text in a column laid over a shared
 * background image.
 */
package com.selrator.routelytoolkitui.internal.views.insets

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.selrator.routelytoolkitui.external.models.CrashInfoCarouselInsetModel

/**
 * Opting in is needed because the pager state and HorizontalPager come from the experimental
 * foundation API.
 */
@OptIn(ExperimentalFoundationApi::class)
internal class CrashInfoCarouselInset(val tag: String) {

    /**
     * Emits a Box and then a Row as sibling composables, so the caller's layout decides where the
     * dots sit relative to the carousel.
     */
    @Composable
    fun Create(model: CrashInfoCarouselInsetModel) {
        val pageCount = model.pagerInfo.size
        val pagerState =
            rememberPagerState(
                pageCount = { pageCount },
            )
        val scrollState = rememberScrollState()
        // Box stacks its children, so the background image is drawn first and the pager is laid
        // over it, inset 32 dp on each side.
        Box(modifier = Modifier) {
            Image(
                painter = painterResource(id = model.pagerBackground),
                contentDescription = "Slider background image",
                modifier = Modifier.fillMaxWidth(),
            )
            // Pages are keyed by their image resource id, so every entry in pagerInfo needs a
            // distinct pageImg, or the pager is given duplicate keys.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.padding(horizontal = 32.dp),
                key = { model.pagerInfo[it].pageImg },
                pageContent = { page ->
                    Column(
                        modifier = Modifier.verticalScroll(scrollState),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Image(
                            painter = painterResource(id = model.pagerInfo[page].pageImg),
                            contentDescription = "Overlaid image",
                            modifier = Modifier.padding(vertical = 12.dp),
                        )
                        Text(
                            text = model.pagerInfo[page].pageTitle,
                            modifier =
                                Modifier
                                    .testTag("")
                                    .fillMaxWidth()
                                    .padding(vertical = 8.dp),
                            color = Color(MaterialTheme.colors.onBackground.toArgb()),
                            fontWeight = FontWeight.SemiBold,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.body1,
                        )
                        // The body text has a fixed 82 dp height, so every page's text area takes
                        // the same space whatever the length of pageText.
                        Text(
                            text = model.pagerInfo[page].pageText,
                            modifier =
                                Modifier
                                    .testTag("")
                                    .height(82.dp)
                                    .fillMaxWidth()
                                    .padding(vertical = 2.dp),
                            color = Color(MaterialTheme.colors.onSurface.toArgb()),
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.body1,
                        )
                    }
                },
            )
        }
        // Page indicator dots; the current page is highlighted.
        Row(
            modifier = Modifier.height(24.dp),
            verticalAlignment = Alignment.Bottom,
            horizontalArrangement = Arrangement.Center,
        ) {
            // Draws one dot per page. With three pages and currentPage 1, the second dot takes the
            // theme's secondary color and the other two are light gray. During a swipe,
            // currentPage follows the page nearest the snap position.
            repeat(pageCount) { iteration ->
                val color =
                    if (pagerState.currentPage == iteration) {
                        MaterialTheme.colors.secondary
                    } else {
                        Color.LightGray
                    }
                // Padding comes before clip and background, so only the inner 8 dp square is
                // rounded and filled. The 8 dp horizontal padding on each side leaves 16 dp
                // between neighbouring dots.
                Box(
                    modifier =
                        Modifier
                            .padding(horizontal = 8.dp, vertical = 4.dp)
                            .clip(CircleShape)
                            .background(color)
                            .size(8.dp),
                )
            }
        }
    }
}
