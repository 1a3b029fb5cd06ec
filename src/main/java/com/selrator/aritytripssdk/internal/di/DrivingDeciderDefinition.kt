/*
 * Gives Koin a no-argument lambda that creates a DrivingDecider instance.
 */
package com.selrator.aritytripssdk.internal.di

import com.selrator.aritytripssdk.internal.library.DrivingDecider
import org.koin.core.definition.Definition

internal val DrivingDeciderDefinition: Definition<DrivingDecider> = { DrivingDecider() }
