/*
 * Gives Koin a lambda that builds a CompleteTripListAggregator with its no-argument constructor,
 * so it needs no other definitions.
 */
package com.selrator.aritytripssdk.internal.di

import com.selrator.aritytripssdk.internal.library.CompleteTripListAggregator
import org.koin.core.definition.Definition

internal val CompleteTripListAggregatorDefinition: Definition<CompleteTripListAggregator> = {
    CompleteTripListAggregator()
}
