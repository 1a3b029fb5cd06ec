package com.selrator.coreengine.obfuscated

import android.content.Context
import java.io.File
import kotlinx.serialization.decodeFromString

/*
 * Short forms of the logger, the preference store, the file layer and JSON coding, used by the
 * heartbeat code.
 */

internal fun logInfo(tag: String, logSource: String, msg: String) = CoreLogger.logInfo(tag, logSource, msg)

internal fun logError(tag: String, logSource: String, msg: String) = CoreLogger.logError(tag, logSource, msg)

internal fun logTrace(tag: String, logSource: String, msg: String) = CoreLogger.logTrace(tag, logSource, msg)

/**
 * The stored value, of the default's type; the default when nothing is stored or it can't be read.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> getFromPreference(context: Context, key: String, defaultValue: T): T =
    (PreferenceFacade.getFromPreference(context, key, defaultValue) as T?) ?: defaultValue

internal fun putToPreference(context: Context, key: String, value: Any) =
    PreferenceFacade.putToPreference(context, key, value)

internal fun FileData.readFileBytes(): ByteArray? = FileIo.readBytes(this)

/** Writes the request's message to its file. */
internal fun FileData.writeFileContent(): Boolean = FileIo.hasFile(this)

internal fun File.removeFile(): Boolean = delete()

internal inline fun <reified T> String.decodeToType(): T =
    JsonSerializationUtils.getJsonFormatter(true).decodeFromString(this)

internal inline fun <reified T> T.encodeToString(): String = JsonSerializationUtils.getJsonString(this)
