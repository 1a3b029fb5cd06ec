/*
 * Draws a full-screen carousel from a MigrationWelcomeCarouselModel: a horizontal pager showing
 * each page's title fills the top three quarters, and a button above a row of dots shares the
 * bottom quarter. One pager state drives all three parts, so the button label, the highlighted dot
 * and the reported titles all follow the page the pager is on. The button moves the pager forward
 * through a coroutine and calls onDismiss on the last page. A LaunchedEffect keyed on the current
 * page reports single forward steps through analogueCallback. A preview renders it with four
 * sample pages.
 */
package com.selrator.routelytoolkitui.internal.views.insets

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.selrator.routelytoolkitui.external.enums.ButtonType
import com.selrator.routelytoolkitui.R
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.ButtonModel
import com.selrator.routelytoolkitui.external.models.CarouselContentsModel
import com.selrator.routelytoolkitui.external.models.MigrationWelcomeCarouselModel
import com.selrator.routelytoolkitui.external.theme.ToolkitUITheme
import com.selrator.routelytoolkitui.internal.views.ButtonView

import kotlinx.coroutines.launch

/**
 * Holds no fields, so each call to Create builds its own pager state and two carousels never share
 * a position.
 */
class MigrationWelcomeCarouselInset {

    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    fun Create(
        model: MigrationWelcomeCarouselModel,
    ) {
        // carouselInfo must hold at least one page, because the label lookup below indexes it by
        // the current page, which starts at 0.
        val pageCount = model.carouselInfo.size

        // The pager reads its page count through this lambda and starts on page 0 with no offset.
        val pagerState = rememberPagerState(
            initialPage = 0,
            initialPageOffsetFraction = 0f
        ) { pageCount }

        val coroutineScope = rememberCoroutineScope()
        // Starts empty, but the next line overwrites it on every recomposition, so it always holds
        // the current page's optionalButtonText.
        val dynamicButtonText = remember { mutableStateOf("") }

        // Runs during composition rather than in an effect, so moving to page 2 sets the label to
        // carouselInfo[2].optionalButtonText on that same pass.
        dynamicButtonText.value = model.carouselInfo[pagerState.currentPage].optionalButtonText
        // Reports the title of the page that was just left
        val previousPage = remember { mutableStateOf(pagerState.currentPage) }
        LaunchedEffect(pagerState.currentPage) {
            // Swiping from page 1 to 2 reports carouselInfo[1].pageTitle, but going back from 2 to
            // 1 reports nothing. On first composition previousPage equals the current page, so the
            // first run reports nothing either.
            if (previousPage.value == pagerState.currentPage - 1) when (pagerState.currentPage) {
                // This runs once per page change, and only when moving forward by one page. Page 0
                // and pages past index 3 report nothing.
                1 -> {
                    model.analogueCallback(
                        model.carouselInfo[0].pageTitle
                    )
                }

                2 -> {
                    model.analogueCallback(
                        model.carouselInfo[1].pageTitle
                    )
                }

                3 -> {
                    model.analogueCallback(
                        model.carouselInfo[2].pageTitle
                    )
                }
            }
            // Updated after the when on every run, including backward moves, so the next change is
            // compared against the page just shown.
            previousPage.value = pagerState.currentPage
        }

        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Together with the 25f weight below, this splits the column's height 3:1 between the
            // pager and the controls.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(75f, true),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Each page lays out only its pageTitle, centred in the full pager area.
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier.fillMaxSize()
                ) { page ->
                    val pageContents = model.carouselInfo[page]
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(text = pageContents.pageTitle)
                    }
                }
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(25f, true),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The button row and the dot row split the bottom quarter evenly, and the 64dp
                    // side padding narrows the button.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(50f, true)
                            .padding(
                                horizontal = 64.dp
                            ),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Rebuilt on each recomposition with the current label. The callback
                        // captures pagerState, so its check reads the page at the moment the
                        // coroutine runs, not at the moment of composition.
                        ButtonView().Create(
                            model = ButtonModel(
                                text = dynamicButtonText.value,
                                textStyle = WordingStyle.h6,
                                buttonType = ButtonType.OUTLINE,
                                callback = {
                                    coroutineScope.launch {
                                        // Checks currentPage when the coroutine runs, so the
                                        // button stops at the last page instead of scrolling past
                                        // the end. On the last page a tap closes the carousel.
                                        if (pagerState.currentPage < model.carouselInfo.size - 1) {
                                            // With four pages, a tap on page 1 animates to page 2,
                                            // and a tap on page 3 (size - 1) takes the else branch
                                            // instead.
                                            pagerState.animateScrollToPage(pagerState.currentPage + 1)
                                        } else model.onDismiss()
                                    }
                                }
                            )
                        )
                    }
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(50f, true),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Draws one dot per page. The dot whose index equals currentPage takes the
                        // theme's secondary colour. All other dots parse the
                        // paginationInactiveColor hex string through ToolkitUITheme on every
                        // recomposition.
                        for (index in 0 until pageCount) {
                            val color = if (pagerState.currentPage == index) {
                                MaterialTheme.colors.secondary
                            } else ToolkitUITheme().hexToColour(model.paginationInactiveColor)
                            // Padding comes before clip and size, so each dot is a 16dp circle
                            // with its 12dp side spacing left outside the clipped background,
                            // taking 40dp of width in all.
                            Box(
                                modifier = Modifier
                                    .padding(horizontal = 12.dp, vertical = 4.dp)
                                    .clip(CircleShape)
                                    .background(color)
                                    .size(16.dp)
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses four pages, so each of the three reported forward steps (to pages 1, 2 and 3) can
     * occur.
     */
    @Preview
    @Composable
    fun PreviewCarousel() {
        val carouselModels = arrayListOf(
            CarouselContentsModel(
                "Page 1 Title",
                R.drawable.test_icon,
                "Page 1 Text"
            ),
            CarouselContentsModel(
                "Page 2 Title",
                R.drawable.test_icon,
                "Page 2 Text"
            ),
            CarouselContentsModel(
                "Page 3 Title",
                R.drawable.test_icon,
                "Page 3 Text"
            ),
            CarouselContentsModel(
                "Page 4 Title",
                R.drawable.test_icon,
                "Page 4 Text"
            )
        )
        // The first two positional arguments are the pages and the inactive dot colour, and the
        // callback does nothing.
        val carouselModel = MigrationWelcomeCarouselModel(
            carouselModels,
            "#EDEEF0",
            analogueCallback = {}
        )


        // Gives the carousel a white background in the preview.
        Surface(
            color = Color.White
        ) {
            Create(model = carouselModel)
        }
    }
}
