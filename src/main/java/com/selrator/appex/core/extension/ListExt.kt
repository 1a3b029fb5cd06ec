/*
 * Joins elements by their string form with the delimiter only between them, so [1, 2, 3] gives
 * "1,2,3"; an empty list gives an empty string.
 */
package com.selrator.appex.core.extension

fun <E> List<E>.flattenToDelimitedString(delimiter: String = ","): String {
    if (this.isNullOrEmpty()) {
        return ""
    }
    val list: List<E> = this
    return buildString {
        list.forEachIndexed { index, element ->
            if (index > 0) append(delimiter)
            append(element)
        }
    }
}
