package com.selrator.routelytoolkitui.external.models

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 ** Line Chart view model
 **
 ** labels maps to the x axis labels
 **
 ** values maps to the y axis values, these are also the points that are matched to the labels
 **
 * */
data class LineChartModel(
    val labels : ArrayList<String> = ArrayList(),
    val labelsTextSize : Dp = 14.dp,
    val labelsColour : Color = Color.Black,
    val values : ArrayList<Double> = ArrayList(),
    val valuesTextSize : Dp = 14.dp,
    val valuesColour : Color = Color.Black,
    val tooltips : ArrayList<String> = ArrayList(),
    val tooltipsTextSize : Dp = 14.dp,
    val tooltipsTextColour: Color = Color.Black,
    val tooltipsBackgroundColour: Color = Color.White,
    val lineColour : Color = Color.Black,
    val lineStrokeWidth : Dp = 1.dp,
    val axisColour : Color = Color.Black,
    val axisStrokeWidth : Dp = 1.dp,
    val backgroundColour: Color = Color.White,
    val height : Dp = 150.dp,
    val widthPercentage: Int = 100, // percentage of the width of parent
    val pointSize: Dp = 2.dp // how big marked points are on line chart
) : ViewCreatorBaseModel()
