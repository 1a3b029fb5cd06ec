/*
 * Sets up the permission screen's constraint layout and hands its children to
 * PermissionViewCreateConstraintLayoutContent. A Measurer, a ConstraintLayoutScope and a Boolean
 * MutableState are each created once and kept in the composition. The scope and the state go to
 * rememberConstraintLayoutMeasurePolicy, which returns the measure policy and the callback that
 * the content runs when its helpers change. MultiMeasureLayout then measures the content with that
 * policy, while the model, view, color and both web view states pass straight through.
 */
package unnamed

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MultiMeasureLayout
import androidx.compose.ui.semantics.semantics
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.rememberConstraintLayoutMeasurePolicy

import com.selrator.routelytoolkitui.external.models.PermissionModel

/**
 * Builds the constraint layout of the permission screen and hands its content
 * to [PermissionViewCreateConstraintLayoutContent].
 */
internal class PermissionViewCreateContent(
    private val model: PermissionModel,
    private val view: PermissionView,
    private val mainColor: Long,
    private val showWebView: MutableState<Boolean>,
    private val webViewUrl: MutableState<String>
) : Function2<Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, i: Int) {
        // Skips the whole layout when i reports no changed inputs and the composer may skip.
        if ((i and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // Trace events are recorded only while a trace is running; the matching end below uses the
        // same check.
        if (isTraceInProgress()) {
            traceEventStart(-1476091268, i, -1, "PermissionView.Create.<anonymous> (PermissionView.kt:112)")
        }
        // Only the height is filled; no width modifier is set here.
        val modifier = Modifier.fillMaxHeight()
        composer.startReplaceableGroup(-270267587)
        sourceInformation(composer, "C(ConstraintLayout)P(1,2)")

        composer.startReplaceableGroup(-3687241)
        sourceInformation(composer, "C(remember):Composables.kt#9igjgp")
        var measurerValue = composer.rememberedValue()
        // Created only while the slot is empty, so the same Measurer survives recompositions and
        // serves both the semantics and the measure policy.
        if (measurerValue === Composer.Empty) {
            measurerValue = Measurer()
            composer.updateRememberedValue(measurerValue)
        }
        composer.endReplaceableGroup()
        val measurer = measurerValue as Measurer

        composer.startReplaceableGroup(-3687241)
        sourceInformation(composer, "C(remember):Composables.kt#9igjgp")
        var scopeValue = composer.rememberedValue()
        if (scopeValue === Composer.Empty) {
            // The same scope instance goes to the measure policy and to the content, which creates
            // its references in it.
            scopeValue = ConstraintLayoutScope()
            composer.updateRememberedValue(scopeValue)
        }
        composer.endReplaceableGroup()
        val rememberColumn = scopeValue as ConstraintLayoutScope

        composer.startReplaceableGroup(-3687241)
        sourceInformation(composer, "C(remember):Composables.kt#9igjgp")
        var stateValue = composer.rememberedValue()
        if (stateValue === Composer.Empty) {
            // Starts false and is handed only to the measure policy here.
            stateValue = mutableStateOf(false)
            composer.updateRememberedValue(stateValue)
        }
        composer.endReplaceableGroup()
        val remember2 = stateValue as MutableState<Boolean>

        /** Returns the measure policy and the callback run when the layout helpers change */
        val (first, second) = rememberConstraintLayoutMeasurePolicy(257, rememberColumn, remember2, measurer, composer, 4544)

        // The semantics modifier uses the same Measurer as the policy, and the content is wrapped
        // with a fixed key through composableLambda.
        MultiMeasureLayout(
            modifier.semantics(mergeDescendants = false, properties = PermissionViewCreateSemantics(measurer)),
            composableLambda(
                composer,
                -819894182,
                true,
                PermissionViewCreateConstraintLayoutContent(
                    scope = rememberColumn,
                    changed = 6,
                    onHelpersChanged = second,
                    model = model,
                    view = view,
                    mainColor = mainColor,
                    showWebView = showWebView,
                    webViewUrl = webViewUrl
                )
            ),
            first,
            composer,
            48,
            0
        )
        composer.endReplaceableGroup()
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
