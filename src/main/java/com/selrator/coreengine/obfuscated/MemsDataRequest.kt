/*
 * Describes one pending snapshot: the inclusive received-time window to export, the listener that
 * receives the CSV lists, and a DrivingSignal reference. Equality and hashing cover all four
 * fields, so MemsDataManager's remove matches a request by these values.
 */
package com.selrator.coreengine.obfuscated

class MemsDataRequest(
    private val commonEventModule: DrivingSignal,
    val timestampBeforeEventEnd: Long,
    val timestampAfterEventEnd: Long,
    val memsDataListener: MemsDataManager.MemsDataListener
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MemsDataRequest) return false

        // The signal is compared by reference, so requests holding distinct but equal signals are
        // not equal.
        if (commonEventModule !== other.commonEventModule) return false
        if (timestampBeforeEventEnd != other.timestampBeforeEventEnd) return false
        if (timestampAfterEventEnd != other.timestampAfterEventEnd) return false
        if (memsDataListener != other.memsDataListener) return false

        return true
    }

    override fun hashCode(): Int {
        var result = commonEventModule.hashCode()
        result = 31 * result + timestampBeforeEventEnd.hashCode()
        result = 31 * result + timestampAfterEventEnd.hashCode()
        result = 31 * result + memsDataListener.hashCode()
        return result
    }

    override fun toString(): String {
        return "MemsDataRequest(commonEventModule=$commonEventModule, timestampBeforeEventEnd=$timestampBeforeEventEnd, timestampAfterEventEnd=$timestampAfterEventEnd, memsDataListener=$memsDataListener)"
    }
}
