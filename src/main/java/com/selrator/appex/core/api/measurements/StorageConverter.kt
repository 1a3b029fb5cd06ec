/*
 * Holds one amount with its unit and converts it by going through bytes: the amount is first
 * scaled up to bytes, then divided by the byte count of the target unit.
 */
package com.selrator.appex.core.api.measurements

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Object aiding in the conversion between units of digital storage (1 KB = 1024 bytes).
 */
@Parcelize
class StorageConverter(private val originalValue: Double,
                       private val originalUnit: StorageUnit = StorageUnit.BYTES) : Parcelable {

    constructor(originalValue: Long, originalUnit: StorageUnit = StorageUnit.BYTES) : this(originalValue.toDouble(), originalUnit)

    enum class StorageUnit(val bytes: Double) {
        BYTES(1.0),
        KILOBYTES(1024.0),
        MEGABYTES(1024.0 * 1024.0),
        GIGABYTES(1024.0 * 1024.0 * 1024.0)
    }

    fun toBytes(): Double = originalValue * originalUnit.bytes

    /**
     * For example 2 MEGABYTES is 2 × 1048576 = 2097152 bytes, and dividing by 1024 gives 2048
     * kilobytes.
     */
    fun toKilobytes(): Double = toBytes() / StorageUnit.KILOBYTES.bytes

    fun toMegabytes(): Double = toBytes() / StorageUnit.MEGABYTES.bytes
}
