/*
 * Supplies mock file content from an APK asset. Each convertToStream call opens a new stream that
 * the caller must close, and a missing asset name raises IOException.
 */
package com.selrator.appex.driving.mock

import android.content.Context
import java.io.IOException
import java.io.InputStream

class MockFileProviderAssetImpl(
    private val context: Context,
    val assetName: String
) : MockFileProvider {

    private val assetManager by lazy { context.assets }

    @Throws(IOException::class)
    override fun convertToStream(): InputStream = assetManager.open(this.assetName)

    override fun toString(): String = "Mock File Asset Provider: $assetName"

}
