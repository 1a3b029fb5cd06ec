/*
 * Provides a shared no-op callback that takes a string and ignores it.
 */
package com.selrator.routelytoolkitui.internal.views.insets

internal val IgnoreStringAction: (String) -> Unit = {}
