package com.selrator.routelytoolkitsdk.external

import android.content.ContentResolver
import android.content.Context
import android.net.Uri

/**
 * Get a Uri of [resourceId]
 */
fun Context.resourceUri(resourceId: Int): Uri =
    with(resources) {
        Uri.Builder()
            .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
            .authority(getResourcePackageName(resourceId))
            .appendPath(getResourceTypeName(resourceId))
            .appendPath(getResourceEntryName(resourceId))
            .build()
    }
