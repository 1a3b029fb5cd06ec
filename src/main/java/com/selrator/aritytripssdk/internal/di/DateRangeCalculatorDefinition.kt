/*
 * Tells Koin how to build a DateRangeCalculator, resolving its single constructor dependency from
 * the container.
 */
package com.selrator.aritytripssdk.internal.di

import com.selrator.aritytripssdk.internal.library.DateRangeCalculator
import org.koin.core.definition.Definition

internal val DateRangeCalculatorDefinition: Definition<DateRangeCalculator> = {
    DateRangeCalculator(
        get()
    )
}
