/*
 * Names three states for a URL load: in progress, succeeded, or failed.
 */
package com.selrator.routelytoolkitui.internal.enums

enum class UrlLoadState {
    LOADING,
    SUCCESS,
    ERROR
}
