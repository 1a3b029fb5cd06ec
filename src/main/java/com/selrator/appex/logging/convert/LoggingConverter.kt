/*
 * Converts logging events to and from Moshi JSON and wraps that JSON in EventModel rows for
 * storage. Event failures are logged under "Sdk Logging" and become null, but payload
 * serialization errors are not caught.
 */
package com.selrator.appex.logging.convert

import android.util.Log
import com.selrator.appex.logging.data.Event
import com.selrator.appex.logging.data.db.table.EventModel
import com.selrator.appex.logging.http.request.LoggingMetaInfoRequest
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

class LoggingConverter(
    private val moshi: Moshi
) {

    /**
     * Each adapter is built on first use, then reused for every later call.
     */
    private val eventAdapter: JsonAdapter<Event> by lazy {
        moshi.adapter(Event::class.java)
    }

    private val payloadAdapter: JsonAdapter<LoggingMetaInfoRequest> by lazy {
        moshi.adapter(LoggingMetaInfoRequest::class.java)
    }

    /**
     * On any adapter exception, the stack trace is logged and null is returned.
     */
    internal fun eventToJson(event: Event): String? =
        try {
            eventAdapter.toJson(event)
        } catch (exception: Exception) {
            Log.e("Sdk Logging", Log.getStackTraceString(exception))
            null
        }

    fun eventToModel(event: Event): EventModel? = eventToJson(event)?.let(::EventModel)

    internal fun jsonToEvent(json: String): Event? =
        try {
            eventAdapter.fromJson(json)
        } catch (exception: Exception) {
            Log.e("Sdk Logging", Log.getStackTraceString(exception))
            null
        }

    fun modelToEvent(eventModel: EventModel): Event? = jsonToEvent(eventModel.eventJson)

    /**
     * Models whose JSON fails to decode are skipped and the order is kept. For example, three
     * models with one corrupt row give two events.
     */
    fun modelsToEvents(models: List<EventModel>): List<Event> = mutableListOf<Event>().apply {
        models.forEach { model ->
            modelToEvent(model)?.let(::add)
        }
    }

    /**
     * Unlike the event methods, this lets serialization exceptions reach the caller.
     */
    fun payloadToJson(payload: LoggingMetaInfoRequest): String = payloadAdapter.toJson(payload)
}

/**
 * Registers one shared converter in Koin, using the passed Moshi or else the one from the
 * container.
 */
fun arityLoggingConverterModule(moshi: Moshi? = null): Module = module {
    single {
        LoggingConverter(
            moshi = moshi ?: get()
        )
    } bind LoggingConverter::class
}
