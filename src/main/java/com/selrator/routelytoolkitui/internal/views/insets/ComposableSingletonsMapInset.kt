/*
 * Holds one reusable RowScope composable lambda that shows the question-mark drawable as an Icon
 * with an empty content description.
 */
package com.selrator.routelytoolkitui.internal.views.insets

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.selrator.routelytoolkitui.R

object ComposableSingletonsMapInset {
    internal val questionMarkIcon: @Composable RowScope.() -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_question_mark),
            contentDescription = ""
        )
    }
}
