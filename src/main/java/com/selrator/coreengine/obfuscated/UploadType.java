package com.selrator.coreengine.obfuscated;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Job kinds passed to CoreEngineJobScheduler; TripProcessor enqueues them in list order.
 */
public enum UploadType {
    UPLOAD_ADID,
    UPLOAD_TRIPS,
    UPLOAD_COMMON_EVENT_PAYLOAD,
    CREATE_RAWDATA_ZIP,
    FINALIZE_COMMON_EVENTS,
    UPLOAD_RAW_DATA;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
