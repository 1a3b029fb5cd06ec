/*
 * Draws a line chart in Compose by building an HTML page that uses the Google Charts JavaScript
 * library and showing it in an embedded WebView. Create checks the model, buildChartHTML turns the
 * labels, values, tooltips and styling into a data table and chart options, and DrawChart
 * base64-encodes that page and loads it into the WebView. A model that fails the checks leaves
 * only an empty box.
 */
package com.selrator.routelytoolkitui.internal.views

import android.util.Base64
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.viewinterop.AndroidView
import com.selrator.routelytoolkitui.external.models.LineChartWebModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.annotations.ExcludeFromJacocoGeneratedReport

internal class LineChartWebView : ViewCreatorBaseView() {
    /**
     * Test tag for the embedded WebView, made by adding a suffix to the base view's tag.
     */
    internal val tagWebView = "$tag-WebView"

    @Composable
    fun Create(model: LineChartWebModel) {
        Box(
            modifier = Modifier.testTag(tag).fillMaxWidth(), contentAlignment = Alignment.TopStart
        ) {
            // Only draw when the lists line up and the sizes and colours are in range
            if ((model.values.size == model.labels.size && model.values.size == model.tooltips.size && model.values.isNotEmpty()) && model.heightInPx in 100..500 && model.widthInPercent in 50..100 && model.pointSize in 5..15 && (if (
                    model.lineColour.length == 6
                ) "#${model.lineColour}" else model.lineColour).length == 7 && (if (
                    model.axisColour.length == 6
                ) "#${model.axisColour}" else model.axisColour).length == 7 && (if (
                    model.backgroundColour.length == 6
                ) "#${model.backgroundColour}" else model.backgroundColour).length == 7
            ) {
                // Reached only for valid models, so buildChartHTML can index values and tooltips
                // by label position. A colour such as "022c45" becomes "#022c45" (7 characters)
                // and passes, while "#FFF" fails.
                val html: String = buildChartHTML(model)
                DrawChart(html)
            }
        }
    }

    // Escapes text placed inside a single-quoted JavaScript string in the page's script
    private fun escapeJs(text: String): String =
        text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("<", "\\x3C")

    private fun buildChartHTML(
        model: LineChartWebModel,
    ): String {
        // Builds one row per label, e.g. "['Jan', 2.0, '2 Events']", with a comma after each row.
        var jsArray = ""
        model.labels.forEachIndexed { i, label ->
            jsArray += "['${escapeJs(label)}', ${model.values[i]}, '${escapeJs(model.tooltips[i])}'],"
        }
        // Removes the comma after the last row so the rows join the header row as a valid array
        // literal.
        jsArray = jsArray.dropLast(1)

        // Upper limit of the vertical axis: the largest value truncated to an integer, plus one.
        // For example, values 2.0, 1.0, 2.0, 0.0 give 3. The 0 fallback is not reached because
        // Create rejects empty lists.
        val yAxisMax = (model.values.maxByOrNull { it }?.toInt() ?: 0) + 1

        // Text fields go through escapeJs so quotes or "<" cannot end the single-quoted strings or
        // the script block. The numeric size fields are inserted as they are, within the ranges
        // Create has already checked.
        val html = "<html>  <head>    <script type=\"text/javascript\" src=\"https://www.google.com/jsapi\"></script><script type=\"text/javascript\">google.charts.load(\"visualization\", \"1\", {packages:[\"corechart\"]});google.setOnLoadCallback(drawChart);function drawChart() {var data = google.visualization.arrayToDataTable([['Label', 'Values', {type: 'string', role: 'tooltip'}],$jsArray]);var options = {colors: ['${escapeJs(model.lineColour)}'],backgroundColor: '${escapeJs(model.backgroundColour)}',pointShape: 'circle',pointSize: ${model.pointSize},legend: 'none',series: {0: {targetAxisIndex: 1}},hAxis: {textStyle:{color: '${escapeJs(model.axisColour)}'},gridlines: {minorTickInterval: 0.0,}},vAxis: {textStyle:{color: '${escapeJs(model.lineColour)}'},viewWindow: {min: 0, max: $yAxisMax}},chartArea: {width: '${model.widthInPercent}%',stroke: '#4322c0',strokeWidth: 3,},};var chart = new google.visualization.LineChart(document.getElementById('line_chart'));chart.draw(data, options);}</script>  </head>  <body>    <div id=\"line_chart\" style=\"height:${model.heightInPx}px; border-radius:10px; overflow:hidden;\"></div>  </body></html>\n"
        return html
    }

    @Composable
    private fun DrawChart(html: String) {
        // Starts with the encoding of the first page, so the WebView has content on its first
        // update.
        val base64 = remember { mutableStateOf(Base64.encodeToString(html.toByteArray(), 0)) }
        // Re-encodes whenever the HTML changes. The state write recomposes the view, which runs
        // update again with the new page.
        LaunchedEffect(key1 = html) {
            base64.value = Base64.encodeToString(html.toByteArray(), 0)
        }
        AndroidView(
            factory = {
                (WebView(it).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    // The chart library is loaded and drawn by script, so nothing renders without
                    // JavaScript.
                    settings.javaScriptEnabled = true
                    settings.allowContentAccess = true
                    settings.allowFileAccess = true
                    // File URLs may not read other file URLs or other origins.
                    settings.allowFileAccessFromFileURLs = false
                    settings.allowUniversalAccessFromFileURLs = false
                })
            },
            update = {
                it.loadData(base64.value, "text/html; charset=UTF-8", "base64")
            },
            modifier = Modifier
                .fillMaxWidth()
                .testTag(tagWebView)
        )
    }

    @ExcludeFromJacocoGeneratedReport
    @Composable
    fun Preview() {
        // Sample model within every range Create checks, so the chart is drawn.
        Create(
            model = LineChartWebModel(
                labels = arrayListOf("Jan", "Feb", "Mar", "Apr"),
                values = arrayListOf(2.0, 1.0, 2.0, 0.0),
                tooltips = arrayListOf("2 Events", "1 Event", "2 Events", "0 Events"),
                lineColour = "#022c45",
                axisColour = "#022c45",
                backgroundColour = "#F7F7F7",
                heightInPx = 150,
                widthInPercent = 85,
                pointSize = 6
            )
        )
    }
}
