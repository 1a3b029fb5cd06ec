/*
 * Draws a line chart with Jetpack Compose from a LineChartModel. Create turns the model's Dp sizes
 * into pixels, builds three framework Paints and hands everything to DrawChart. DrawChart scales
 * the values against a rounded-up maximum and draws a baseline, two gridlines with value labels on
 * the right, the polyline with its points, and one label under the axis for each point. Taps and
 * drawing share remembered state: each draw pass rebuilds the list of point hit boxes that the tap
 * handler searches, and the tap handler stores the chosen point, which the next draw highlights
 * with a tooltip. The text margins are also remembered state that grows from text measured while
 * drawing, so the layout settles over more than one draw pass.
 */
package com.selrator.routelytoolkitui.internal.views

import android.graphics.Typeface
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.models.LineChartModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.annotations.ExcludeFromJacocoGeneratedReport
import java.text.DecimalFormat
import kotlin.math.ceil

/**
 * This class represents the line chart view
 */

class LineChartView : ViewCreatorBaseView() {

    /**
     * This is the method that creates the Composable UI of the line chart
     *
     * @param model the model to be used in implementing the chart
     *
     */
    @Composable
    fun Create(model: LineChartModel) {
        // Text sizes, stroke widths and the point radius are converted from Dp to pixels with the
        // current density, because the framework Paint and the DrawScope calls below take raw
        // pixel values.
        val labelsTextSizePx = with(LocalDensity.current) { model.labelsTextSize.toPx() }
        val labelsColour = oldColourFromComposeColour(model.labelsColour)
        // Framework Paints are needed because text is drawn through the native canvas; this label
        // Paint's typeface is switched for each label later, while drawing.
        val textPaint = Paint().asFrameworkPaint().apply {
            isAntiAlias = true
            textSize = labelsTextSizePx
            typeface = Typeface.DEFAULT
            color = labelsColour
        }
        val valuesTextSizePx = with(LocalDensity.current) { model.valuesTextSize.toPx() }
        val valuesColour = oldColourFromComposeColour(model.valuesColour)
        val valuesPaint = Paint().asFrameworkPaint().apply {
            isAntiAlias = true
            textSize = valuesTextSizePx
            typeface = Typeface.DEFAULT
            color = valuesColour
        }
        val tooltipsTextSizePx = with(LocalDensity.current) { model.valuesTextSize.toPx() }
        val tooltipsColour = oldColourFromComposeColour(model.tooltipsTextColour)
        val tooltipsPaint = Paint().asFrameworkPaint().apply {
            isAntiAlias = true
            textSize = tooltipsTextSizePx
            typeface = Typeface.DEFAULT
            color = tooltipsColour
        }
        // The baseline is drawn at twice axisStrokeWidthPx, and the hit box and the selection halo
        // are sized from pointSize.
        val axisStrokeWidthPx = with(LocalDensity.current) { model.axisStrokeWidth.toPx() }
        val lineStrokeWidthPx = with(LocalDensity.current) { model.lineStrokeWidth.toPx() }
        val pointSize = with(LocalDensity.current) { model.pointSize.toPx() }
        // LINE_COUNT fixes the vertical division of the plot into four bands.
        DrawChart(

            model.values,
            valuesPaint,
            model.labels,
            textPaint,
            model.tooltips,
            tooltipsPaint,
            model.height,
            model.widthPercentage,
            model.backgroundColour,
            model.tooltipsBackgroundColour,
            LINE_COUNT,
            model.axisColour,
            axisStrokeWidthPx,
            model.lineColour,
            pointSize,
            lineStrokeWidthPx
        )
    }


    /**
     * Lays out and draws the chart and handles taps. labels and tooltips are read by the index of
     * each value, so each must hold at least as many entries as values. Horizontal positions come
     * from the value count and vertical positions from the rounded maximum computed first, so a
     * value equal to that maximum sits on the top gridline and zero sits on the baseline.
     */
    @Composable
    private fun DrawChart(
        values: ArrayList<Double>,
        valuesPaint: android.graphics.Paint,
        labels: ArrayList<String>,
        textPaint: android.graphics.Paint,
        tooltips: ArrayList<String>,
        tooltipsPaint: android.graphics.Paint,
        chartHeight: Dp,
        chartWidthPercentage: Int,
        bgColour: androidx.compose.ui.graphics.Color,
        popupBgColour: androidx.compose.ui.graphics.Color,
        lineCount: Int,
        axisColour: Color,
        axisStrokeWidth: Float,
        lineColour: Color,
        pointSize: Float,
        lineStrokeWidth: Float
    ) {

        // highest value rounded up to the next even number, or 1 when there is nothing above zero
        var heighestValue = 0.0
        // Only a value above the current maximum replaces it. With 0, 1, 11, 4, 4: the 1 gives
        // ceil(0.5)*2 = 2, the 11 gives ceil(5.5)*2 = 12, and the fours are skipped, so the scale
        // top is 12.
        for (value in values) {
            if (value > heighestValue) {
                heighestValue = ceil(value / 2) * 2.0
            }
        }
        // With no values, or only zeros and negatives, the maximum stays 0; using 1 keeps the
        // later division by the maximum away from zero.
        if (heighestValue == 0.0) {
            heighestValue = 1.0
        }
        // These are the margins for the bottom labels (tallest label height) and the right labels
        // (widest value label width), in pixels. They start at 0 and are only raised inside
        // onDraw; because onDraw reads them, each raise causes another draw with wider margins.
        val paddingBottom = remember { mutableStateOf(0F) }
        val paddingRight = remember { mutableStateOf(0F) }
        // This 4dp gap, in pixels, separates the chart's right edge from the value labels and also
        // pads the tooltips.
        val rightPadding = with(LocalDensity.current) { TEXT_PADDING_DP.dp.toPx() }
        // Holds the hit boxes of the drawn points in index order and is cleared and refilled on
        // each draw pass. Mutating the list does not replace the state value, so filling it does
        // not by itself trigger a redraw.
        val clickableAreas = remember { mutableStateOf(arrayListOf<Rect>()) }
        // Holds the centre of the tapped point, or Offset(0, 0) when nothing is selected; the draw
        // pass compares each point against it by equality.
        val selectedArea = remember { mutableStateOf(Offset(0F, 0F)) }
        Box(
            modifier = Modifier
                .fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // The plot area is computed as left = 2 × right margin, top = 2 × bottom margin, right
            // = width − (1.5 × right margin + 2 × text gap) and bottom = height − 2 × bottom
            // margin. A 1000 × 500 canvas with a right margin of 30, a bottom margin of 20 and a
            // gap of 10 gives left 60, top 40, right 935 and bottom 460, leaving room for value
            // labels on the right and point labels below.
            Canvas(
                modifier = Modifier
                    .height(chartHeight)
                    .fillMaxWidth(chartWidthPercentage * 0.01F)
                    .background(bgColour, RoundedCornerShape(ComposeConstants.Card.cardRoundedCorners))
                    .pointerInput(Unit) {
                        // pointerInput is keyed on Unit, so the detector is installed once; it
                        // reads clickableAreas.value at tap time and so searches the boxes from
                        // the latest draw.
                        detectTapGestures(
                            onTap = { offset ->
                                clickableAreas.value.forEach { area ->
                                    val clickableArea = Rect(
                                        left = area.left - CLICKABLE_AREA_OFFSET_PX,
                                        top = area.top - CLICKABLE_AREA_OFFSET_PX,
                                        right = area.right + CLICKABLE_AREA_OFFSET_PX,
                                        bottom = area.bottom + CLICKABLE_AREA_OFFSET_PX
                                    )
                                    // Each point box is grown by 24px on every side before the
                                    // test. For a 4px-radius point at (100, 200), any tap inside x
                                    // 72..128 and y 172..228 selects it.
                                    if (clickableArea.contains(
                                            Offset(
                                                offset.x, offset.y
                                            )
                                        )
                                    ) {
                                        // The grown box's centre equals the point's centre, which
                                        // is the value the draw pass compares against.
                                        selectedArea.value = Offset(
                                            clickableArea.center.x,
                                            clickableArea.center.y,
                                        )
                                        // Leaves the tap handler at the first matching box, so
                                        // when enlarged boxes overlap, the lower index wins.
                                        return@detectTapGestures
                                    } else {
                                        // A miss clears the selection, but a later box can still
                                        // set it, so the selection ends up cleared only when no
                                        // box matched.
                                        selectedArea.value = Offset(0F, 0F)
                                    }
                                }
                            }
                        )
                    }
                    .testTag(tag),
                onDraw = {
                    val shadowPaint = drawContext.canvas
                    clickableAreas.value.clear()
                    // Draw lines for the axes
                    val canvasSize = Rect(
                        paddingRight.value * SPACE_MULTIPLIER_FOR_LARGE_TICK_LENGTH,
                        paddingBottom.value * SPACE_MULTIPLIER_FOR_LARGE_TICK_LENGTH,
                        this.size.width - ((paddingRight.value * SPACE_MULTIPLIER_FOR_SMALL_TICK_LENGTH) + (rightPadding * SPACE_MULTIPLIER_FOR_LARGE_TICK_LENGTH)),
                        this.size.height - (paddingBottom.value * SPACE_MULTIPLIER_FOR_LARGE_TICK_LENGTH)
                    )
                    val rotatedSpace = (this.size.height - canvasSize.bottom) * 0.75F
                    val lineSpacing = canvasSize.height / lineCount
                    drawLine(
                        axisColour,
                        start = Offset(canvasSize.left, canvasSize.bottom),
                        end = Offset(canvasSize.right, canvasSize.bottom),
                        strokeWidth = axisStrokeWidth * SPACE_MULTIPLIER_FOR_LARGE_TICK_LENGTH
                    )
                    val vRect = android.graphics.Rect()
                    valuesPaint.getTextBounds("0", 0, "0".length, vRect)
                    shadowPaint.nativeCanvas.drawText(
                        "0",
                        (canvasSize.right + rightPadding),
                        (canvasSize.bottom + (vRect.height() / 2)),
                        valuesPaint
                    )
                    for (i in 0 until lineCount) {
                        // Only odd indexes draw, so with LINE_COUNT 4 the gridlines fall at i = 1
                        // and i = 3, two and four bands above the baseline, which is half height
                        // and the top. With a maximum of 12 the labels read 6 and 12; with a
                        // maximum of 1 they read 0.5 and 1, since "0.#" keeps at most one decimal.
                        if (i % 2 != 0) {
                            val linePosition = canvasSize.bottom - (i + 1) * lineSpacing
                            val labelText =
                                DecimalFormat("0.#").format((heighestValue / lineCount) * (i + 1))
                            val bounds = android.graphics.Rect()
                            valuesPaint.getTextBounds(
                                labelText,
                                0,
                                labelText.length,
                                bounds
                            )
                            // The widest value label becomes the right margin, which only grows.
                            if (bounds.width() > paddingRight.value) {
                                paddingRight.value = bounds.width().toFloat()
                            }
                            // Draw label
                            shadowPaint.nativeCanvas.drawText(
                                labelText,
                                (canvasSize.right + rightPadding),
                                (linePosition + (bounds.height() / 2)),
                                valuesPaint
                            )
                            // Gridlines use the plain axis stroke, half the width of the
                            // baseline's doubled stroke.
                            drawLine(
                                axisColour,
                                start = Offset(canvasSize.left, linePosition),
                                end = Offset(canvasSize.right, linePosition),
                                strokeWidth = axisStrokeWidth
                            )
                        }

                    }
                    val padding = canvasSize.width * CHART_CANVAS_PADDING
                    val drawArea = Rect(
                        canvasSize.left + padding,
                        canvasSize.top,
                        canvasSize.right - padding,
                        canvasSize.bottom
                    )
                    // render lines and circles for each value
                    val coordinates = ArrayList<Pair<Float, Float>>(10)
                    for (i in values.indices) {
                        // Positions are computed inside drawArea, which is the plot area narrowed
                        // by 10% of its width on each side. y maps the maximum to the top and 0 to
                        // the bottom: with a maximum of 12 and a height of 400, the value 4 lands
                        // 8 × 400/12 ≈ 266.7px below the top. x spaces the points evenly: 5 values
                        // over a width of 700 give steps of 175, running from the left edge to the
                        // right edge. A single value sits at the left edge because the divisor is
                        // held at 1 or more. Negative values fall below the baseline.
                        val value = values[i]
                        // calculate percentage the height might represent based on local max
                        // normalise additional height upwards

                        // reverse height direction as the origin of canvas is top left and we
                        // want zero to be at the bottom
                        val canvasHeight = ((heighestValue - value) *
                                (drawArea.height / heighestValue)) + drawArea.top
                        // treat each width segment as a portion of the whole. 1/5 for example.
                        // start every line at the left edge
                        val canvasWidth = drawArea.left + (drawArea.width /
                                (values.size - 1).coerceAtLeast(1) * i)
                        // add the points to the list
                        coordinates.add(Pair(canvasWidth, canvasHeight.toFloat()))
                    }
                    for ((i, pair) in coordinates.withIndex()) {
                        // Each point is joined to the next, so n points give n − 1 segments. The
                        // point's circle is drawn after its segments so it sits on top of them,
                        // and its square hit box, reaching pointSize out from the centre, is
                        // recorded.
                        val current = pair
                        val x1 = pair.first
                        val y1 = pair.second
                        // don't try to read beyond the size of the list
                        if (i != coordinates.size - 1) {
                            // get the next point and draw a line segment
                            val x2 = coordinates[i + 1].first
                            val y2 = coordinates[i + 1].second
                            drawLine(
                                lineColour,
                                start = Offset(x1, y1),
                                end = Offset(x2, y2),
                                strokeWidth = lineStrokeWidth
                            )
                        }
                        val clickableArea = Offset(current.first, current.second)
                        drawCircle(lineColour, pointSize, clickableArea)
                        clickableAreas.value.add(
                            Rect(
                                center = clickableArea,
                                radius = pointSize
                            )
                        )
                        // This matches only when the stored tap centre equals this point's
                        // position exactly. The point then gets a halo at 30% opacity with twice
                        // its radius, plus a tooltip.
                        if (selectedArea.value == clickableArea) {
                            drawCircle(
                                lineColour.copy(alpha = 0.3f),
                                radius = pointSize * SPACE_MULTIPLIER_FOR_LARGE_TICK_LENGTH,
                                selectedArea.value
                            )
                            val tooltipText = tooltips[i]
                            val tooltipBounds = android.graphics.Rect()
                            tooltipsPaint.getTextBounds(
                                tooltipText,
                                0,
                                tooltipText.length,
                                tooltipBounds
                            )
                            // The tooltip box is the measured text plus three text gaps in each
                            // direction; with 10px gaps, a 100 × 20 text gives a 130 × 50 box.
                            val tooltipWidth = (tooltipBounds.width().toFloat() + rightPadding * SPACE_MULTIPLIER_FOR_MEDIUM_TICK_LENGTH)
                            val tooltipHeight = tooltipBounds.height().toFloat() + rightPadding * SPACE_MULTIPLIER_FOR_MEDIUM_TICK_LENGTH
                            // A point whose y is less than half the draw area's height gets its
                            // tooltip below it, with the box top 0.75 box heights under the point;
                            // any other point gets a box ending 0.75 box heights above it. For a
                            // 50px box that is y+37.5..y+87.5 or y−87.5..y−37.5, and both are
                            // centred horizontally on the point.
                            val rect = if (y1 < drawArea.height / 2) {
                                val offset =
                                    Offset(
                                        x = selectedArea.value.x - tooltipWidth / 2,
                                        y = selectedArea.value.y + tooltipHeight * 1.75f - tooltipHeight
                                    )
                                val size = Size(
                                    tooltipWidth,
                                    tooltipHeight
                                )
                                Rect(offset, size)
                            } else {
                                val offset =
                                    Offset(
                                        x = selectedArea.value.x - tooltipWidth / 2,
                                        y = selectedArea.value.y - tooltipHeight * 1.75f
                                    )
                                val size = Size(
                                    tooltipWidth,
                                    tooltipHeight
                                )
                                Rect(offset, size)
                            }
                            // TOOLTIP_CORNER_RADIUS is applied in raw pixels and is not converted
                            // from Dp.
                            drawRoundRect(
                                popupBgColour,
                                rect.topLeft,
                                rect.size,
                                CornerRadius(TOOLTIP_CORNER_RADIUS)
                            )
                            // The text is centred in the box: its left edge is the centre x minus
                            // half the text width, and its baseline is the centre y plus half the
                            // text height, both halves taken in integer division.
                            shadowPaint.nativeCanvas.drawText(
                                tooltipText,
                                (rect.center.x - tooltipBounds.width() / 2),
                                (rect.center.y + tooltipBounds.height() / 2),
                                tooltipsPaint
                            )
                        }
                        // Every point gets a label, whether or not it is selected.
                        val label = labels[i]
                        val bounds = android.graphics.Rect()
                        textPaint.getTextBounds(label, 0, label.length, bounds)
                        // The tallest point label becomes the bottom margin. The plot bottom then
                        // sits 2 × that height above the canvas edge, and rotatedSpace (0.75 of
                        // that gap, i.e. 1.5 × the label height) is how far below the axis these
                        // label baselines are drawn.
                        if (bounds.height() > paddingBottom.value) {
                            paddingBottom.value = bounds.height().toFloat()
                        }
                        shadowPaint.nativeCanvas.drawText(
                            label,
                            (x1 - bounds.width() / 2),
                            (canvasSize.bottom + rotatedSpace),
                            textPaint.apply {
                                // textPaint is shared by all labels, so the typeface is reset for
                                // every label: bold for the selected point and regular for the
                                // rest.
                                typeface = if (selectedArea.value == clickableArea) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                            }
                        )
                    }
                }
            )
        }
    }


    /**
     * For example, a Compose colour with ARGB 0x80FF0000 keeps 0xFF0000, formats as "#FF0000" and
     * parses back to 0xFFFF0000, which is fully opaque.
     */
    private fun oldColourFromComposeColour(givenColor: Color): Int {
        // converts to an opaque android.graphics colour through a "#RRGGBB" string, dropping alpha
        return android.graphics.Color.parseColor(
            String.format(
                "#%06X",
                0xFFFFFF and givenColor.toArgb()
            )
        )
    }

    /**
     * The multipliers scale the margins, strokes and tooltip padding used in DrawChart.
     * CLICKABLE_AREA_OFFSET_PX and TOOLTIP_CORNER_RADIUS are applied as pixels directly, while
     * TEXT_PADDING_DP is converted from dp.
     */
    companion object {
        const val SPACE_MULTIPLIER_FOR_LARGE_TICK_LENGTH = 2F
        const val SPACE_MULTIPLIER_FOR_MEDIUM_TICK_LENGTH = 3F
        const val SPACE_MULTIPLIER_FOR_SMALL_TICK_LENGTH = 1.5F
        const val CLICKABLE_AREA_OFFSET_PX = 24F
        const val TOOLTIP_CORNER_RADIUS = 32F
        const val TEXT_PADDING_DP = 4
        const val LINE_COUNT = 4
        const val CHART_CANVAS_PADDING = 0.1F
    }

    /**
     * This sample has values 0, 1, 11, 4, 4, so the scale top becomes 12 and the gridlines read 6
     * and 12.
     */
    @Composable
    @ExcludeFromJacocoGeneratedReport
    fun Preview() {
        Create(
            LineChartModel(
                labels = arrayListOf<String>("Jan", "Feb", "Mar", "Apr", "Apr"),
                values = arrayListOf<Double>(
                    0.0,
                    1.0,
                    11.0,
                    4.0,
                    4.0
                ),
                tooltips = arrayListOf<String>("0 events", "1 events", "11 events", "4 events", "4 events"),
                lineColour = Color.Gray,
                lineStrokeWidth = 1.dp,
                axisColour = Color.Black,
                axisStrokeWidth = 2.dp,
                backgroundColour = Color.White,
                widthPercentage = 90,
                pointSize = 4.dp
            )
        )
    }

    /**
     * Here 900 is already even, so the scale top stays 900, the gridlines read 450 and 900, and
     * the other points sit near the baseline.
     */
    @Composable
    @ExcludeFromJacocoGeneratedReport
    fun PreviewEmpty() {
        Create(
            LineChartModel(
                labels = arrayListOf<String>("Jan", "Feb", "Mar", "Apr", "Apr"),
                values = arrayListOf<Double>(
                    0.0,
                    1.0,
                    900.0,
                    4.0,
                    4.0
                ),
                tooltips = arrayListOf<String>("0 events", "1 events", "900 events", "4 events", "4 events"),
                lineColour = Color.Gray,
                lineStrokeWidth = 1.dp,
                axisColour = Color.Black,
                axisStrokeWidth = 2.dp,
                backgroundColour = Color.White,
                pointSize = 4.dp
            )
        )
    }

    /**
     * Two zeros and 2.7 give ceil(1.35)*2 = 4, so the scale top is 4, the gridlines read 2 and 4,
     * and the 2.7 point sits about two-thirds of the way up.
     */
    @Composable
    @ExcludeFromJacocoGeneratedReport
    fun PreviewZeroes() {
        Create(
            LineChartModel(
                labels = arrayListOf<String>("Jan", "Feb", "Mar"),
                values = arrayListOf<Double>(
                    0.0,
                    0.0,
                    2.7,
                ),
                tooltips = arrayListOf<String>("0 events", "0 events", "0 events"),
                lineColour = Color.Gray,
                lineStrokeWidth = 1.dp,
                axisColour = Color.Black,
                axisStrokeWidth = 2.dp,
                backgroundColour = Color.White,
                pointSize = 4.dp
            )
        )
    }
}
