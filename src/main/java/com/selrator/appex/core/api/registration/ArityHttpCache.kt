package com.selrator.appex.core.api.registration

import com.selrator.appex.core.api.measurements.StorageConverter
import com.selrator.appex.core.api.measurements.TimeConverter
import java.util.concurrent.TimeUnit

/**
 * Configuration object used to configure HTTP caching.
 * @property isEnabled True if caching should be enabled, false otherwise
 * @property cacheSize The total size that Arity SDK will take up on the device in disk space.
 * @property activeConnectionDuration A measurement of how long the SDK should use existing data
 * when you have a network connection
 * @property offlineConnectionDuration A measurement of how long the SDK should use old data when
 * you do not have a network connection
 */
class ArityHttpCache(
    val isEnabled: Boolean,
    val cacheSize: StorageConverter = StorageConverter(
        100L,
        StorageConverter.StorageUnit.KILOBYTES
    ),
    val activeConnectionDuration: TimeConverter = TimeConverter(30, TimeUnit.SECONDS),
    val offlineConnectionDuration: TimeConverter = TimeConverter(1, TimeUnit.DAYS)
)
