package com.selrator.routelytoolkitsdk.external.models

import android.content.Context

import java.util.concurrent.TimeUnit

/**Model class to pass the setup data for fetching scores based on scheduler

<param name="context" type="Context" description="Android context."/>
<param name="repeatInterval" type="Int" defaultValue="24" description="Interval after which the scores will be fetched, in repeatTimeUnit."/>
<param name="repeatTimeUnit" type="TimeUnit" defaultValue="TimeUnit.HOURS" description="TimeUnit value of repeatInterval."/>
<param name="delayFetchByDays" type="Int" defaultValue="0" description="Integer value that describes the number of days after which the scores will fetched for the first time."/>
<param name="delayFetchByTripTotal" type="Int" defaultValue="1" description="Integer value that describes the number of trips after which the scores will be fetched."/>
 */
data class AritySDKFetchScoreSetupModel(
    val context: Context,
    val repeatInterval: Int = 24,
    val repeatTimeUnit: TimeUnit = TimeUnit.HOURS,
    val delayFetchByDays: Int = 0,
    val delayFetchByTripTotal: Int = 1
)
