package com.selrator.routelytoolkitui.external.models

/**
 * Same chart data as LineChartModel, but colours are hex strings and sizes are plain Ints, not Dp.
 */
data class LineChartWebModel(
    val labels : ArrayList<String> = ArrayList(),
    val values : ArrayList<Double> = ArrayList(),
    val tooltips : ArrayList<String> = ArrayList(),
    val lineColour : String = "#022c45",
    val axisColour : String = "#022c45",
    val backgroundColour: String = "#F7F7F7",
    val heightInPx : Int = 150,
    val widthInPercent: Int = 85, // percentage of the width of parent
    val pointSize: Int = 6 // how big marked points are on line chart
) : ViewCreatorBaseModel()
