/*
 * Supplies mock file content from a raw resource id. Each call opens a new stream for the caller
 * to close, and an unknown id throws Resources.NotFoundException.
 */
package com.selrator.appex.driving.mock

import android.content.Context
import java.io.InputStream

class MockFileProviderResourceImpl(
    private val context: Context,
    val fileResourceId: Int
) : MockFileProvider {

    override fun convertToStream(): InputStream =
        context.resources.openRawResource(this.fileResourceId)

    override fun toString(): String = "Mock File Resource Provider: $fileResourceId"

}
