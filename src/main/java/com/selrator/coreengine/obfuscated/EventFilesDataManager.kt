/*
 * Keeps a list of file URIs for each event name, stored in one JSON preference entry that maps
 * each name to URI strings. Every public call goes through loadEventFileMap. It decodes the entry,
 * converts the strings to URIs, drops URIs whose files no longer exist and writes the pruned map
 * back, so even a read can rewrite storage. Adding and removing then replace one event's list and
 * persist the whole map again. Decode and parse failures are logged and give an empty or partial
 * map rather than an exception.
 */
package com.selrator.coreengine.obfuscated

import android.content.Context
import java.io.File
import java.net.URI
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

internal object EventFilesDataManager {
    fun getUrisForEvent(context: Context, eventName: String): List<URI> {
        return loadUrisForEvent(context, eventName)
    }

    fun removeUriForEvent(context: Context, eventName: String, uri: URI) {
        val eventFiles = loadUrisForEvent(context, eventName)
        // Drops every entry equal to the URI, and writes the list back even when nothing matched.
        val removal = eventFiles.filter { it != uri }
        putEventFiles(context, eventName, removal)
    }

    fun addUriForEvent(context: Context, eventName: String, uri: URI) {
        val currentEventFiles = loadUrisForEvent(context, eventName)
        // Duplicates are refused: the list is persisted only when the URI is new, otherwise an
        // error naming the last path segment is logged.
        if (!currentEventFiles.contains(uri)) {
            val filesToPersist = currentEventFiles + uri
            putEventFiles(context, eventName, filesToPersist)
        } else {
            val str = "URI for \"${uri.path.substringAfterLast(File.separator)}\" already exists for Event: $eventName"
            CoreLogger.logError("EVNT_FILES_DATA_MDL", "addURIForEvent", str)
        }
    }

    private fun putEventFiles(context: Context, event: String, files: List<URI>) {
        // Reloads the full map, which also prunes missing files, and replaces only this event's
        // list, so other events' entries are kept.
        val eventFiles = loadEventFileMap(context).apply {
            this[event] = files
        }
        val persistedData = eventFiles
        persistEventFiles(context, persistedData)
    }

    /**
     * Returns a map of event names to the URIs of their config files that still exist.
     */
    private fun loadEventFileMap(context: Context): MutableMap<String, List<URI>> {
        // A missing entry falls back to an empty JSON object, which gives an empty map.
        val string = PreferenceStore.getValue(context, "event_config_files_current", "recent_event_config_files_response", "{}") as String?
        val stringMap = mutableMapOf<String, List<String>>()
        try {
            val serializer = MapSerializer(String.serializer(), ListSerializer(String.serializer()))
            val map = JsonSerializationUtils.decodeJsonString(string!!, serializer, true)
            map.let {stringMap.putAll(it) }
        } catch (e: Exception) {
            CoreLogger.logInfo("EVNT_FILES_DATA_MDL", "fetchPersistedEventFiles", "Exception: ${e.localizedMessage}")
        }
        val uriMap = stringMap.toUriMap()
        removeMissingFiles(context, uriMap)
        return uriMap
    }

    private fun Map<String, List<String>>.toUriMap(): MutableMap<String, List<URI>> {
        val uriMap = HashMap<String, List<URI>>()
        // One try wraps the whole loop, so the first malformed URI string stops conversion. The
        // map then holds only events finished before it, in HashMap iteration order, and the
        // failing event is left out.
        try {
            forEach { (event, fileStrings) ->
                val uris = mutableListOf<URI>()
                fileStrings.forEach { path ->
                    uris.add(URI(path))
                }
                uriMap[event] = uris
            }
        } catch (e: Exception) {
            CoreLogger.logInfo("EVNT_FILES_DATA_MDL", "convertStringListToUriList", "Exception: ${e.localizedMessage}")
        }
        return uriMap
    }

    private fun persistEventFiles(context: Context, files: MutableMap<String, List<URI>>) {
        val persistedEvents = mutableMapOf<String, List<String>>().apply {
            files.forEach { (event, uris) ->
                val uriStrings = uris.map { uri -> uri.toString() }
                this[event] = uriStrings
            }
        }
        val jsonString = try {
            JsonSerializationUtils
                .getJsonFormatter(encodeDefaults = true)
                .encodeToString(MapSerializer(String.serializer(), ListSerializer(String.serializer())), persistedEvents)
        } catch (e: Exception) {
            // If encoding fails, an empty object is stored instead, which erases every event's
            // list.
            CoreLogger.logInfo("EVNT_FILES_DATA_MDL", "persistEventFiles", "Exception: ${e.localizedMessage}")
            "{}"
        }
        PreferenceStore.putValue(context, "event_config_files_current", "recent_event_config_files_response", jsonString)
    }

    private fun removeMissingFiles(context: Context, eventFiles: MutableMap<String, List<URI>>) {
        eventFiles.forEach { (event, files) ->
            val existingFiles = files.filter {
                val file = File(it)
                file.exists()
            }
            eventFiles[event] = existingFiles
        }
        persistEventFiles(context, eventFiles)
    }

    private fun loadUrisForEvent(context: Context, event: String): List<URI> {
        val eventFiles = loadEventFileMap(context)
        // An event with no stored entry yields an empty list.
        return eventFiles[event] ?: listOf()
    }
}
