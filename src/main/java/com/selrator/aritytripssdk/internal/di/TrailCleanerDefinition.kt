/*
 * Koin definition that constructs a TrailCleaner with its no-argument constructor.
 */
package com.selrator.aritytripssdk.internal.di

import com.selrator.aritytripssdk.internal.library.TrailCleaner
import org.koin.core.definition.Definition

internal val TrailCleanerDefinition: Definition<TrailCleaner> = {
    TrailCleaner()
}
