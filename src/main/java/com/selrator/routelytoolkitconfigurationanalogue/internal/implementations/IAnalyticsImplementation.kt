/*
 * Analytics backends take the shared contract unchanged and add nothing.
 */
package com.selrator.routelytoolkitconfigurationanalogue.internal.implementations

interface IAnalyticsImplementation : IAnalogueImplementation
