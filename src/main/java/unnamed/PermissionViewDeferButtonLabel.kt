/*
 * Draws the defer button's label as the model's text, in the theme's body1 style and secondary
 * color, both read from MaterialTheme on each composition.
 */
package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.text.TextStyle

import com.selrator.routelytoolkitui.external.models.ButtonModel

internal class PermissionViewDeferButtonLabel(
    private val deferButtonModel: ButtonModel
) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(rowScope: RowScope, composer: Composer, i: Int) {
        // Skips when the low bits of i show no change and the composer allows skipping.
        if ((i and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // Tracing is recorded only while a trace runs, and the matching end below closes it.
        if (isTraceInProgress()) {
            traceEventStart(
                -426787360,
                i,
                -1,
                "PermissionView.DeferButton.<anonymous>.<anonymous> (PermissionView.kt:365)"
            )
        }
        val text = deferButtonModel.text
        val body1: TextStyle = MaterialTheme.getTypography(composer, MaterialTheme.`$stable`).body1
        // The remaining arguments stay null or zero, so only the text, color and style are set
        // here.
        Text(
            text,
            null,
            MaterialTheme.getColors(composer, MaterialTheme.`$stable`).secondary,
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            body1,
            composer,
            0,
            0,
            65530
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
