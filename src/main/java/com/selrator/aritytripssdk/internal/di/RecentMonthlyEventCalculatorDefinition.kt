/*
 * Koin definition for RecentMonthlyEventCalculator, where each of the two constructor arguments is
 * looked up by its parameter type through get().
 */
package com.selrator.aritytripssdk.internal.di

import com.selrator.aritytripssdk.internal.library.RecentMonthlyEventCalculator
import org.koin.core.definition.Definition

internal val RecentMonthlyEventCalculatorDefinition: Definition<RecentMonthlyEventCalculator> = {
    RecentMonthlyEventCalculator(
        get(),
        get()
    )
}
