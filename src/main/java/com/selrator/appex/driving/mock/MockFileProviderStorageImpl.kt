package com.selrator.appex.driving.mock

import android.content.Context
import android.net.Uri
import java.io.InputStream

class MockFileProviderStorageImpl(
    private val context: Context,
    val fileLocation: Uri
) : MockFileProvider {

    /**
     * Each call opens a new stream through the content resolver; null when the provider behind
     * the uri has nothing to give.
     */
    override fun convertToStream(): InputStream? =
        context.contentResolver.openInputStream(this.fileLocation)

    override fun toString(): String = "Mock File Storage Provider: $fileLocation"

}
