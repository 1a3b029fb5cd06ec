/*
 * Lifecycle states of a service: not started, starting, started and stopped.
 */
package com.selrator.coreengine.obfuscated;

public enum ServiceState {
    NOT_STARTED,
    STARTING,
    STARTED ,
    STOPPED
}
