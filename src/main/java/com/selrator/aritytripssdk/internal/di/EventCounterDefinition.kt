/*
 * Koin definition that builds an EventCounter with its argument-free constructor.
 */
package com.selrator.aritytripssdk.internal.di

import com.selrator.aritytripssdk.internal.library.EventCounter
import org.koin.core.definition.Definition

internal val EventCounterDefinition: Definition<EventCounter> = {
    EventCounter()
}
