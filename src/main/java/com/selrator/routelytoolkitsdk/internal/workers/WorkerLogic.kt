package com.selrator.routelytoolkitsdk.internal.workers

class WorkerLogic {

    /**
     * This takes a timestamp in milliseconds and removes the number of minutes provided from the timestamp
     * @param timeStamp timestamp in format accepted by Date
     * @param minutes number of minutes to subtract from the timestamp
     * @return timestamp with minutes subtracted
     */
    internal fun removeMinutesFromTimestamp(timeStamp: Long, minutes: Int): Long {
        // The product is computed in Int, so minutes above 35791 overflow. Example: 5 minutes
        // removes 300000 ms.
        return timeStamp - minutes * 1000 * 60
    }


}
