package com.selrator.arityscoresdk.external

import com.selrator.arityscoresdk.internal.di.fetchScoreModule
import com.selrator.arityscoresdk.internal.di.fetchScoreUIModule

/**
 * A list of modules for assembling with Koin
 */
val scoreModule = listOf(fetchScoreModule(), fetchScoreUIModule())
