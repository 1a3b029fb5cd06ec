/*
 * Maps each permission type to its Android manifest permission string.
 */
package com.selrator.aritysafetysdk.external.enums

import android.Manifest

enum class PermissionType(val permission: String) {
    CONTACTS(Manifest.permission.READ_CONTACTS);
}
