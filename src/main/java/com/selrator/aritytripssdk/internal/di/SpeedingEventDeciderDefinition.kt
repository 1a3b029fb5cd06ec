/*
 * Supplies Koin with a lambda that creates a SpeedingEventDecider needing no dependencies.
 */
package com.selrator.aritytripssdk.internal.di

import com.selrator.aritytripssdk.internal.library.SpeedingEventDecider
import org.koin.core.definition.Definition

internal val SpeedingEventDeciderDefinition: Definition<SpeedingEventDecider> = {
    SpeedingEventDecider()
}
