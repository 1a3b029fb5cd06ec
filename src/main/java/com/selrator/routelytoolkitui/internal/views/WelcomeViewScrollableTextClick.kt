/*
 * Turns a click offset in the annotated text into a link callback: the first "URL" annotation
 * covering that offset supplies the string passed to onLinkClick, and clicks elsewhere do nothing.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.ui.text.AnnotatedString

private class WelcomeViewScrollableTextClick(
    private val annotatedText: AnnotatedString,
    private val onLinkClick: (String) -> Unit,
) : (Int) -> Unit {
    override fun invoke(offset: Int) {
        annotatedText
            .getStringAnnotations(
                tag = "URL",
                start = offset,
                end = offset
            )
            .firstOrNull()
            ?.let { annotation ->
                onLinkClick(
                    annotation.item
                )
            }
    }
}
