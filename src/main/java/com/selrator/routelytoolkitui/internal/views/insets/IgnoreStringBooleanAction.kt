/*
 * Provides a shared no-op callback that takes a string and a boolean and discards both.
 */
package com.selrator.routelytoolkitui.internal.views.insets

internal val IgnoreStringBooleanAction: (String, Boolean) -> Unit = { _, _ -> }
